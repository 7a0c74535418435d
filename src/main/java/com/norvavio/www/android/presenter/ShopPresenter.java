/*
 * Loads the shop screen's category tabs and the cart item count for a ShopFragment view. Each
 * method sends one tagged POST request and parses the JSON reply in its callback. getMenu builds
 * two matching lists, tab titles and fragments: one fixed first tab, then one tab for each
 * recommended category. It hands both lists to the view and then shows content. getCartNum maps
 * the whole reply onto CartNumBean and passes the parsed count to the view. Both methods treat
 * only a top-level code of 200 as success, and both switch the view to its error state when the
 * request fails.
 */
package com.norvavio.www.android.presenter;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.CartNumBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.fragment.GoodClassifyMsgFragment;
import com.norvavio.www.android.ui.fragment.ShopFragment;
import com.norvavio.www.android.ui.fragment.ShopTypeOneFragment;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.CommonUtils;

public class ShopPresenter extends XPresent<ShopFragment> {

    public void getMenu() {
        // The tag ties the request to this presenter, so OkGo can find or cancel requests by that
        // object.
        OkGo.<String>post("https://wap.mall.example/ssyapi/index")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            // A reply whose code is not 200 falls through: the view gets no tabs,
                            // no content and no error state.
                            if (mJSONObject.optInt("code") == 200) {
                                String recommendClassList = mJSONObject.getJSONObject("result").optString("recommendClassList");
                                List<Map<String, String>> maps = CommonUtils.parseListMaps(recommendClassList);
                                List<String> titles = new ArrayList<>();
                                List<Fragment> fragments = new ArrayList<>();
                                // The titles and fragments lists stay index-aligned. The fixed
                                // first entry goes into both before the loop, and each category
                                // adds one title and one fragment. A reply with three categories
                                // therefore yields four tabs.
                                titles.add("推荐");
                                fragments.add(ShopTypeOneFragment.newInstance());
                                for (Map<String, String> map : maps) {
                                    LogUtil.e("Shop","gc_name==="+map.get("gc_name"));
                                    LogUtil.e("Shop","gc_id==="+map.get("gc_id"));
                                    titles.add(map.get("gc_name"));
                                    // Each category fragment is created from its gc_name; gc_id is
                                    // only logged.
                                    fragments.add(GoodClassifyMsgFragment.newInstance(map.get("gc_name")));
                                }
                                getV().addTabs(titles, fragments);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only failed requests reach this error state. A JSON parse failure in
                        // onSuccess is just printed and leaves the view as it was.
                        getV().showError();
                    }
                });
    }
    public void getCartNum(){
        OkGo.<String>post("https://wap.mall.example/ssyapi/cart/cartCount")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            Log.e("devlog",response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            if (mJSONObject.optInt("code") == 200) {
                                CartNumBean mCartNumBean= MGson.newGson().fromJson(response.body(),CartNumBean.class);
                                // The count arrives as a string inside result, so Integer.parseInt
                                // needs a decimal string here. The catch below handles only
                                // JSONException.
                                getV().setCartCount(Integer.parseInt(mCartNumBean.getResult().getCount()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getV().showError();
                    }
                });
    }



}
