package com.thl.mvp.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.thl.mvp.R;

import www.thl.com.utils.ScreenUtils;

public abstract class SplashActivity<P extends IPresent> extends XActivity<P> {
    /**
     * Default delay in milliseconds before toNext, used when getTime returns -1.
     */
    protected int TIME = 1000;
    /**
     * Posts the delayed toNext; its callback is removed in onDestroy.
     */
    private Handler handler = new Handler();

    protected abstract int getImageId();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    protected abstract void showImage(ImageView imageView, int imageId);

    protected abstract void toNext();

    // -1 means "use TIME"
    protected long getTime() {
        return -1L;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ScreenUtils.setFullScreen(this);
        ImageView ivSplash = findViewById(R.id.imageview_splash);
        showImage(ivSplash, getImageId());
        // getTime is called twice here, so an override should return the same value each time,
        // e.g. always 2000.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.toNext();
            }
        }, getTime() == -1 ? this.TIME : getTime());
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay elapses must not go on to the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
