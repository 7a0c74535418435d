/*
 * Fetches a server timestamp for StartActivity and stores it through StrConfig.setTime when the
 * reply's code is 200. Other codes and parse failures leave the stored time unchanged. There is no
 * onError override, so a failed request does not reach the view.
 */
package com.norvavio.www.android.presenter;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.StartActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.utils.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPresenter extends XPresent<StartActivity> {

    public void getTime(){
        OkGo.<String>post("https://wap.mall.example/ssyapi/index/getTimestemp")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            Log.e("devlog","time=="+response.body());
                            AppUtil.SmithLog("想要看看这里的数据"+response.body());
                            JSONObject mJSONObject=new JSONObject(response.body());
                            if(mJSONObject.optInt("code")==200){
                                // optInt yields 0 when result is missing or not numeric, and that
                                // 0 is still stored. A numeric string such as "1700" is converted
                                // to its int value.
                                int result=mJSONObject.optInt("result");
                                StrConfig.setTime(result);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
