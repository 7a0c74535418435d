/*
 * ButterKnife view binding for ClassifyActivity. The constructor looks up the back image and the
 * search bar in the source view and assigns them to the target's fields. unbind clears those
 * fields and the target reference, so a second unbind throws IllegalStateException.
 */
package com.norvavio.www.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvavio.www.android.R;

public class ClassifyActivity_ViewBinding<T extends ClassifyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClassifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.img_back = Utils.findRequiredViewAsType(source, R.id.fenlei, "field 'img_back'", ImageView.class);
    target.llt_search = Utils.findRequiredViewAsType(source, R.id.llt_search, "field 'llt_search'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_back = null;
    target.llt_search = null;

    this.target = null;
  }
}
