/*
 * Drives the payment screen: loads a balance figure and the list of payment methods for
 * PayActivity, then submits a payment for a pay_sn with the chosen method. The server's reply
 * decides what happens next. Alipay order info goes to the Alipay SDK on a worker thread, WeChat
 * order info is forwarded to WXPayEntryActivity, and any other method counts as already paid. The
 * Alipay result comes back through mHandler, which shows a success toast and calls paySuccess, or
 * shows a failure toast.
 */
package com.norvavio.www.android.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.PayBean;
import com.norvavio.www.android.base.PayResult;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.ui.activity.PayActivity;
import com.norvavio.www.android.utils.gson.MGson;
import com.norvavio.www.android.wxapi.WXPayEntryActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class PayPresenter extends XPresent<PayActivity> {
    /**
     * The what value that tags Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.e("taohaili", payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showLong("支付成功");
                        getV().paySuccess();
                    } else {
                        ToastUtils.showLong("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Posts with no parameters. A 200 reply passes the parsed PayBean to showAmount and any other
     * code passes null; both cases show the content.
     */
    public void getAmount() {
        PostRequest<String> request = OkGo.<String>post("https://api.mall.example/bbs/AmountBaquery")
                .tag(this);
        request.execute(new BaseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                LogUtil.e("Amount", "response==" + response.body());
                try {
                    JSONObject mJSONObject = new JSONObject(response.body());
                    if (mJSONObject.optInt("code") == 200) {
                        String result = mJSONObject.optString("result");
                        PayBean payBean = MGson.newGson().fromJson(result, new TypeToken<PayBean>() {
                        }.getType());
                        getV().showAmount(payBean);
                        getV().showContent();
                    } else {
                        getV().showAmount(null);
                        getV().showContent();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the payment methods as a list of PayBean; non-200 replies leave the view unchanged.
     */
    public void getPays() {
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/index/paymentType")
                .tag(this);
        request.execute(new BaseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject mJSONObject = new JSONObject(response.body());
                    int code = mJSONObject.optInt("code");
                    LogUtil.e("Amount", "responsepp==" + response.body());
                    if (code == 200) {
                        String result = mJSONObject.optString("result");
                        List<PayBean> list =
                                MGson.newGson().fromJson(result, new TypeToken<List<PayBean>>() {
                                }.getType());
                        getV().showData(list);
                        getV().showContent();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * pass is sent as pay_word. After a 200 reply, pay_type picks the branch: "ali", "wx" or any
     * other value.
     */
    public void pay_order(Activity context, String pay_sn, String pay_type, String pass) {
        Log.e("pay_sn", "PayActivity pay_sn:" + pay_sn);
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/pay/pay_order")
                .tag(this)
                .params("pay_sn", pay_sn)
                .params("pay_type", pay_type)
                .params("pay_word", pass);
        request.execute(new StringDialogCallback(context) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    LogUtil.e("PayActivity", "response==" + response.body());
                    JSONObject mJSONObject = new JSONObject(response.body());
                    int code = mJSONObject.optInt("code");
                    LogUtil.e("PayActivity", "pay_type==" + pay_type);
                    // Example: pay_type "wx" with code 200 opens WXPayEntryActivity carrying the
                    // result string as orderInfo plus pay_sn, then finishes the calling activity.
                    // pay_type "ali" passes the result string to alipay instead.
                    if (code == 200) {
                        if (pay_type.equals("ali")) {
                            String orderInfo = mJSONObject.optString("result");
                            alipay(context, orderInfo);
                        } else if (pay_type.equals("wx")) {
                            String orderInfo = mJSONObject.optString("result");
                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                            intent.putExtra("orderInfo", orderInfo);
                            intent.putExtra("pay_sn", pay_sn);
                            context.startActivity(intent);
                            context.finish();
                        } else {
                            ToastUtils.showLong("支付成功");
                            getV().paySuccess();
                        }
                    } else if (code == 401) {
                        String msg = mJSONObject.optString("msg");
                        ToastUtils.showLong(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the PayTask with the given activity; the second argument to payV2, true, asks the SDK
     * to show its loading indicator.
     */
    private void alipay(final Activity activity, final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result map is sent as a message so PayResult parsing and the view calls in
                // handleMessage run on the handler's thread, not on this worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
