/*
 * Fills ReturnGoodsActivity's view fields and wires its clicks. The constructor looks up each view
 * by id, assigns the typed views to the activity, and gives seven clickable views a
 * DebouncingOnClickListener that forwards to the activity's onClick. unbind undoes this by nulling
 * the activity's fields, removing those listeners and dropping its own references. The constructor
 * must come before unbind, and a second unbind throws IllegalStateException.
 */
package com.norvavio.www.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.www.android.R;

public class ReturnGoodsActivity_ViewBinding<T extends ReturnGoodsActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * These seven fields keep the clickable views so unbind can remove their listeners. Four of them
   * have no matching field on the activity.
   */
  private View view2131296924;

  private View view2131296958;

  private View view2131296906;

  private View view2131296685;

  private View view2131296812;

  private View view2131296579;

  private View view2131296580;

  @UiThread
  public ReturnGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvKuaidi = Utils.findRequiredViewAsType(source, R.id.tv_kuaidi, "field 'tvKuaidi'", TextView.class);
    target.etKuaididanhao = Utils.findRequiredViewAsType(source, R.id.et_kuaididanhao, "field 'etKuaididanhao'", EditText.class);
    target.tvZongjiner = Utils.findRequiredViewAsType(source, R.id.tv_zongjiner, "field 'tvZongjiner'", TextView.class);
    target.tvTuihuidifang = Utils.findRequiredViewAsType(source, R.id.tv_tuihuidifang, "field 'tvTuihuidifang'", TextView.class);
    target.tvTuihui = Utils.findRequiredViewAsType(source, R.id.tv_tuihui, "field 'tvTuihui'", TextView.class);
    target.tvGoodTip = Utils.findRequiredViewAsType(source, R.id.tv_good_tip, "field 'tvGoodTip'", TextView.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.lltOne = Utils.findRequiredViewAsType(source, R.id.llt_one, "field 'lltOne'", LinearLayout.class);
    target.lltTwo = Utils.findRequiredViewAsType(source, R.id.llt_two, "field 'lltTwo'", LinearLayout.class);
    target.lltThree = Utils.findRequiredViewAsType(source, R.id.llt_three, "field 'lltThree'", LinearLayout.class);
    target.lltFour = Utils.findRequiredViewAsType(source, R.id.llt_four, "field 'lltFour'", LinearLayout.class);
    target.tvOrderTip1 = Utils.findRequiredViewAsType(source, R.id.tv_order_tip1, "field 'tvOrderTip1'", TextView.class);
    target.tvOrderTip = Utils.findRequiredViewAsType(source, R.id.tv_order_tip, "field 'tvOrderTip'", TextView.class);
    // Views that are both a field and a click target are found untyped first, kept for unbind, and
    // then cast for the activity field.
    view = Utils.findRequiredView(source, R.id.tv_shexiaoshenqing, "field 'tvShexiaoshenqing' and method 'onClick'");
    target.tvShexiaoshenqing = Utils.castView(view, R.id.tv_shexiaoshenqing, "field 'tvShexiaoshenqing'", TextView.class);
    view2131296924 = view;
    // Debouncing drops further taps that arrive before the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiugaishenqing, "field 'tvXiugaishenqing' and method 'onClick'");
    target.tvXiugaishenqing = Utils.castView(view, R.id.tv_xiugaishenqing, "field 'tvXiugaishenqing'", TextView.class);
    view2131296958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_queren, "field 'tvQueren' and method 'onClick'");
    target.tvQueren = Utils.castView(view, R.id.tv_queren, "field 'tvQueren'", TextView.class);
    view2131296906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views are only click targets, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.rlt_kuaidi, "method 'onClick'");
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chongxiedanhao, "method 'onClick'");
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_jinrudianpu, "method 'onClick'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_lianxishangjia, "method 'onClick'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, or an unbind after the constructor failed to set target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields releases the views once binding is cleared.
    target.tvKuaidi = null;
    target.etKuaididanhao = null;
    target.tvZongjiner = null;
    target.tvTuihuidifang = null;
    target.tvTuihui = null;
    target.tvGoodTip = null;
    target.ivGood = null;
    target.tvGoodName = null;
    target.lltOne = null;
    target.lltTwo = null;
    target.lltThree = null;
    target.lltFour = null;
    target.tvOrderTip1 = null;
    target.tvOrderTip = null;
    target.tvShexiaoshenqing = null;
    target.tvXiugaishenqing = null;
    target.tvQueren = null;

    // Listeners are removed before each reference is dropped so the views no longer call back into
    // the activity.
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
    view2131296906.setOnClickListener(null);
    view2131296906 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;

    // Clearing target last arms the double-unbind check above.
    this.target = null;
  }
}
