/*
 * Shows an address form filled in from the Address passed in the launching intent under "data",
 * and lets the user change name, phone, detail and region before saving through
 * EditAddrPresenter.addressEdit. The region is chosen in ChooseAddressActivity, started with
 * request code 101; only a reply with result code 102 replaces the stored region ids and label.
 * The private string fields carry the ids between initData, onActivityResult and the save click.
 * success() closes the screen.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.presenter.EditAddrPresenter;

import www.thl.com.utils.ToastUtils;

public class EditAddrActivity extends XActivity<EditAddrPresenter>{
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_add)
    EditText etAdd;
    /**
     * Of these, address_id, cityId, countyId, address and is_default are sent on save; provinceId
     * and streetId are only filled from the picker result.
     */
    private String address_id,cityId,provinceId,countyId, streetId,address,is_default;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_addr;
    }
    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("编辑收货地址");
        back();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if (intent!=null){
            Address data= (Address) intent.getSerializableExtra("data");
            // The fields are seeded from the passed record, so a save without re-picking the
            // region still passes the region check and resends the old ids. area_id is what
            // becomes countyId.
            address_id = data.address_id;
            cityId = data.city_id;
            countyId = data.area_id;
            address = data.area_info;
            is_default=data.address_is_default;
            etName.setText(data.address_realname);
            String addr=data.address_mob_phone;
            // Falls back to the landline number when the mobile number is empty, so the phone
            // field shows whichever one the record holds.
            if (TextUtils.isEmpty(addr)) {
                addr=data.address_tel_phone;
            }
            etPhone.setText(addr);
            tvAddr.setText(data.area_info);
            etAdd.setText(data.address_detail);
        }
    }
    public void success(){
        finish();
    }

    @OnClick({R.id.tv_addr, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_addr:
                Intent intent=new Intent(this, ChooseAddressActivity.class);
                startActivityForResult(intent,101);
                break;
            case R.id.tv_save:
                // The checks run in the order contact name, phone, region and detail, and the
                // first empty one shows a toast and stops without calling the presenter.
                String name=etName.getText().toString();
                String phone=etPhone.getText().toString();
                String addr=etAdd.getText().toString();
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showShort("请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.showShort("请输入联系电话");
                    return;
                }
                // This tests the stored region label, not tvAddr's text, so it passes after a
                // successful pick or when the passed record had area_info.
                if (TextUtils.isEmpty(address)){
                    ToastUtils.showShort("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(addr)){
                    ToastUtils.showShort("请输入详细地址");
                    return;
                }
                getP().addressEdit(this,address_id,name,cityId,countyId,address,addr,phone,is_default);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other reply, such as the user backing out of the picker, keeps the region already
        // shown and stored.
        if (requestCode == 101 && resultCode == 102) {
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            countyId = data.getStringExtra("countyId");
            streetId = data.getStringExtra("streetId");
            address = data.getStringExtra("address");
            tvAddr.setText(address);
        }
    }
    @Override
    public EditAddrPresenter newP() {
        return new EditAddrPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below so Umeng analytics can record the time this
        // screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
