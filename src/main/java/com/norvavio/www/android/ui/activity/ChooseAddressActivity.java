/*
 * Lets the user pick a region through the AddressSelector widget, which calls back
 * onAddressSelected once a choice is made. The callback turns each level into an id string and a
 * joined name and returns them to the caller in a result intent with code 102. It then closes the
 * screen.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;

public class ChooseAddressActivity extends XActivity implements OnAddressSelectedListener {
    @BindView(R.id.llt_content)
    LinearLayout lltContent;
    private String provinceId;
    private String cityId;
    private String countyId;
    private String streetId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("选择地区");
        back();

        // The selector view goes into the view with id content, and this assignment overwrites the
        // reference bound to llt_content.
        lltContent = findViewById(R.id.content);
        AddressSelector addressSelector = new AddressSelector(this);
        addressSelector.setOnAddressSelectedListener(this);

        addressSelector.setTextSize(14);
        addressSelector.setIndicatorBackgroundColor(R.color.orange);
        addressSelector.setTextSelectedColor(R.color.orange);
        addressSelector.setTextUnSelectedColor(R.color.colorContent);

        View view = addressSelector.getView();
        lltContent.addView(view);
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Each missing level becomes an empty string rather than null, so callers always get a
        // non-null extra for all four ids.
        provinceId = province == null ? "" : "" + province.id;
        cityId = city == null ? "" : "" + city.id;
        countyId = county == null ? "" : "" + county.id;
        streetId = street == null ? "" : "" + street.id;

        Log.e("数据", "省份id=" + provinceId);
        Log.e("数据", "城市id=" + cityId);
        Log.e("数据", "乡镇id=" + countyId);
        Log.e("数据", "街道id=" + streetId);

        // Names are joined with no separator, and a missing level adds nothing. For example,
        // province "A", city "B" and no county or street give "AB".
        String area = "" + (province == null ? "" : province.name) + (city == null ? "" : city.name) + (county == null ? "" : county.name) +
                (street == null ? "" : street.name);
        Log.e("数据", "数据=" + area);

        Intent intent = new Intent();
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("countyId", countyId);
        intent.putExtra("streetId", streetId);
        intent.putExtra("address", area);
        // Callers must check for result code 102 before reading the extras provinceId, cityId,
        // countyId, streetId and address.
        setResult(102, intent);
        finish();

    }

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
