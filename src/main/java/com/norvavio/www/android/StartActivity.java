/*
 * Splash screen that opens MainActivity only after two separate events: the splash timer calling
 * toNext and the permission request finishing. initData asks the presenter for the server time and
 * starts the request. Each event sets its own flag and calls goOn, and the second one to arrive
 * makes the move.
 */
package com.norvavio.www.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.norvavio.www.android.presenter.StartPresenter;
import com.norvavio.www.android.utils.PermissionUtils;
import com.thl.mvp.mvp.SplashActivity;

import me.weyye.hipermission.PermissionCallback;

/**
 * 启动页: 取服务器时间戳, 申请权限, 然后进入首页
 */
public class StartActivity extends SplashActivity<StartPresenter> {

    /**
     * Both flags start false and are only ever set to true, so the two events can arrive in either
     * order.
     */
    private boolean timeUp, permissionsDone;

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
        new PermissionUtils(this).requesPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                // Closing the permission dialog counts as finishing, so a dismissed request still
                // lets the splash move on.
                onFinish();
            }

            @Override
            public void onFinish() {
                permissionsDone = true;
                goOn();
            }

            @Override
            public void onDeny(String permission, int position) {
            }

            @Override
            public void onGuarantee(String permission, int position) {
            }
        });
    }

    @Override
    protected void toNext() {
        timeUp = true;
        goOn();
    }

    private void goOn() {
        if (timeUp && permissionsDone) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing here removes the splash from the back stack once MainActivity is started.
            finish();
        }
    }

    @Override
    public StartPresenter newP() {
        return new StartPresenter();
    }
}
