/*
 * Form for adding a new shipping address. The region is picked on ChooseAddressActivity and comes
 * back through onActivityResult, which stores the region ids and the display text. Saving checks
 * the typed fields and the chosen region in a fixed order, then hands them to
 * AddAddrPresenter.addressEdit when the user is logged in. success() closes the screen.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.presenter.AddAddrPresenter;
import com.norvavio.www.android.utils.CommonUtils;

import www.thl.com.utils.ToastUtils;

public class AddAddrActivity extends XActivity<AddAddrPresenter> {


    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.et_add)
    EditText etAdd;
    @BindView(R.id.cb_moren)
    CheckBox cbMoren;

    /**
     * These are set only in onActivityResult and stay null until a region has been chosen.
     */
    private String provinceId;
    private String cityId;
    private String countyId;
    private String streetId;
    private String address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_addr;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public AddAddrPresenter newP() {
        return new AddAddrPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("新增收货地址");
        back();
    }


    /**
     * Finishing returns to AddressActivity, whose onResume reloads the list so the new entry
     * appears.
     */
    public void success() {
        finish();
    }

    @OnClick({R.id.tv_save, R.id.tv_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addr:
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                // Request code 101 must match the check in onActivityResult.
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_save:
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                String addr = etAdd.getText().toString();
                // Checks run as name, phone, region, then detailed address; the first empty one
                // shows its toast and stops the save.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入联系电话");
                    return;
                }
                // address is null until a region is picked, and TextUtils.isEmpty treats null as
                // empty, so this blocks saving without a region.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShort("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(addr)) {
                    ToastUtils.showShort("请输入详细地址");
                    return;
                }
                // The default flag is sent as the string "1" when the box is checked and "0"
                // otherwise.
                String is_default = "0";
                if (cbMoren.isChecked()) {
                    is_default = "1";
                } else {
                    is_default = "0";
                }
                // The request is sent only when CommonUtils.isLogin returns true.
                if (CommonUtils.isLogin(this)) {
                    // Of the region ids, only cityId and countyId are passed, together with the
                    // region text and the detailed address.
                    getP().addressEdit(this, "", name, cityId, countyId, address, addr, phone, is_default);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 102 counts; any other return keeps the earlier selection and label.
        if (requestCode == 101 && resultCode == 102) {
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            countyId = data.getStringExtra("countyId");
            streetId = data.getStringExtra("streetId");
            address = data.getStringExtra("address");
            tvAddr.setText(address);
        }
    }


    /**
     * MobclickAgent onResume and onPause are called as a pair so Umeng analytics can time this
     * page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
