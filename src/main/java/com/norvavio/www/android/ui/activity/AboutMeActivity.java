/*
 * Shows the installed version under the title 关于我们. The version is read from this app's own
 * package through PackageManager.
 */
package com.norvavio.www.android.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;

/**
 * "关于我们": the app's icon, name, version and a short description.
 */
public class AboutMeActivity extends XActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("关于我们");
        // A null versionName or a failed package lookup leaves the version text blank, so no "版本
        // null" can appear.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(version == null ? "" : "版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("");
        }
    }
}
