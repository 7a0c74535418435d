package com.norvavio.www.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.norvavio.www.android.presenter.StartPresenter;
import com.thl.mvp.mvp.SplashActivity;

/**
 * 启动页: 取服务器时间戳, 然后进入首页
 */
public class StartActivity extends SplashActivity<StartPresenter> {

    @Override
    protected int getImageId() {
        return R.mipmap.ic_norvavio;
    }

    @Override
    protected void showImage(ImageView imageView, int imageId) {
        imageView.setImageResource(imageId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getP().getTime();
    }

    @Override
    protected void toNext() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public StartPresenter newP() {
        return new StartPresenter();
    }
}
