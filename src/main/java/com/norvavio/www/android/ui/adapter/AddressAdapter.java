/*
 * Binds each Address into a row of a SingleAdapter list, showing the name, a phone number, the
 * area text joined with the detail text, and a default marker. Row taps, the default toggle and
 * the delete control all go to one optional AddressListener, set through setmAddressListener. The
 * edit control opens EditAddrActivity directly. The adapter never changes an Address itself, so
 * any new state shows only once the list is refilled and rebound.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.ui.activity.EditAddrActivity;

public class AddressAdapter extends SingleAdapter<Address> {
    private AddressListener mAddressListener;

    public AddressAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void bindData(SuperViewHolder holder, Address item) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_addr_msg = holder.getView(R.id.tv_addr_msg);
        tv_name.setText("" + item.address_realname);

        // fall back to the landline when no mobile number is set
        String addr = item.address_mob_phone;
        if (TextUtils.isEmpty(addr)) {
            addr = "" + item.address_tel_phone;
        }
        tv_phone.setText(addr);
        tv_addr_msg.setText(item.area_info + item.address_detail);
        TextView tv_morendizhi = holder.getView(R.id.tv_morendizhi);
        // Only the exact string "1" counts as default. The marker drawable is set in both
        // branches, so a recycled row never keeps the previous item's icon.
        if (item.address_is_default.equals("1")) {
            Drawable drawableLeft = getContext().getResources().getDrawable(
                    R.drawable.shopcart_selected);
            tv_morendizhi.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            Drawable drawableLeft = getContext().getResources().getDrawable(
                    R.drawable.shopcart_unselected);
            tv_morendizhi.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

        // Sends the flipped flag, not the current one: a default address ("1") sends "0", and any
        // other value sends "1". Without a listener the tap does nothing.
        holder.getView(R.id.tv_morendizhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAddressListener != null) {
                    mAddressListener.setMoren(item.address_id, item.address_is_default.equals("1") ? "0" : "1");
                }
            }
        });

        holder.getView(R.id.tv_shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddressListener != null) {
                    mAddressListener.del(item.address_id);
                }
            }
        });

        holder.getView(R.id.tv_bianji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Address goes along under the key "data", so Address has to be
                // Parcelable or Serializable for this putExtra call to compile.
                Intent intent = new Intent(getContext(), EditAddrActivity.class);
                intent.putExtra("data", item);
                getContext().startActivity(intent);
            }
        });

        holder.getView(R.id.rlt_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddressListener != null) {
                    mAddressListener.choose(item);
                }
            }
        });

    }

    /**
     * The listener is optional. While it is unset, the default toggle, delete and row selection
     * are ignored, but editing still works.
     */
    public void setmAddressListener(AddressListener addressListener) {
        this.mAddressListener = addressListener;
    }

    public interface AddressListener {
        void setMoren(String id, String moren);

        void del(String id);

        void choose(Address address);
    }
}
