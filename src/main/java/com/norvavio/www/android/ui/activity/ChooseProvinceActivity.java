/*
 * Province-only counterpart of the address picker. It reuses the same layout with
 * AddressProvinceSelecotor and, on selection, returns the province id and title with result code
 * 102 before finishing. The callback's city, county and street arguments are ignored.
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
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.widget.AddressProvinceSelecotor;

public class ChooseProvinceActivity extends XActivity implements OnAddressSelectedListener {
    @BindView(R.id.llt_content)
    LinearLayout lltContent;
    private String provinceId;
    private String provincename;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("选择省份");
        back();

        // As in the address picker, the selector view is added to the view with id content, and
        // this assignment replaces the bound llt_content reference.
        lltContent = findViewById(R.id.content);
        AddressProvinceSelecotor addressProvinceSelecotor = new AddressProvinceSelecotor(this);
        addressProvinceSelecotor.setOnAddressSelectedListener(this);

        addressProvinceSelecotor.setTextSize(14);
        addressProvinceSelecotor.setTextSelectedColor(R.color.orange);
        addressProvinceSelecotor.setTextUnSelectedColor(R.color.colorContent);

        View view = addressProvinceSelecotor.getView();
        lltContent.addView(view);
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        provinceId = province == null ? "" : "" + province.id;
        // The name sent back comes from province.title, not province.name as in
        // ChooseAddressActivity. A null province gives empty strings for both the id and the name.
        provincename = province == null ? "" : "" + province.title;

        Log.e("数据", "省份id=" + provinceId);

        Intent intent = new Intent();
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("provincename", provincename);
        // Callers read "provinceId" and "provincename" after checking for result code 102.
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
