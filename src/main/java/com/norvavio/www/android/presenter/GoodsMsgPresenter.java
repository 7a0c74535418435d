/*
 * Drives a goods detail screen. It fetches one product, wraps the result into five section rows
 * (each bound by a DataHolder) and hands them to the view, then pages through recommended goods
 * that are appended as further rows. The page field is the paging counter: refresh resets it, and
 * each non-empty recommendation response advances it. The isCollection field holds the store
 * follow state: holderTwo sets it on bind and setCollection flips it after a successful request.
 * The order is getGoodsMsg, whose success calls refresh, then loadMore for each later page;
 * getCartNum and getFollowList run independently.
 */
package com.norvavio.www.android.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.XPresent;
import com.thl.mvp.superadapter.DataHolder;
import com.thl.mvp.superadapter.LayoutWrapper;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.BannerBean;
import com.norvavio.www.android.base.CartNumBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.base.GoodMsgBean;
import com.norvavio.www.android.base.SpecBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.StoreActivity;
import com.norvavio.www.android.ui.adapter.GoodShopAdapter;
import com.norvavio.www.android.ui.adapter.GoodsAdapter;
import com.norvavio.www.android.utils.CommonRequest;
import com.norvavio.www.android.utils.GlideImageLoader;
import com.norvavio.www.android.utils.gson.MGson;
import com.norvavio.www.android.widget.RoundImageView;
import com.norvavio.www.android.widget.materialratingbar.MaterialRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ScreenUtils;
import www.thl.com.utils.SizeUtils;
import www.thl.com.utils.ToastUtils;

public class GoodsMsgPresenter extends XPresent<GoodsMsgActivity> {
    /**
     * Mirrors store_info.is_focus from the latest holderTwo bind. setCollection reads it to choose
     * the request direction and inverts it only after a successful response.
     */
    private boolean isCollection = false;

    /**
     * Binds the header section (banner, name, price, stock). The whole body is skipped when
     * goods_info is null, so the banner is not configured in that case either.
     */
    private DataHolder<GoodMsgBean> holderOne = new DataHolder<GoodMsgBean>() {
        @Override
        public void bind(Context context, SuperViewHolder holder, final GoodMsgBean item, int position) {
            Banner mBanner = holder.getView(R.id.banner);
            if (item.goods_info != null) {
                // The banner is started only when there is at least one banner entry; with a null
                // or empty list the Banner view is left as inflated.
                if (item!=null && item.getBanners()!=null && item.getBanners() != null && item.getBanners().size() > 0) {
                    mBanner.updateBannerStyle(BannerConfig.NUM_INDICATOR);
                    List<String> imageUrls = new ArrayList<>(); // 轮播数据
                    List<GoodMsgBean.BannersBean> banners = item.getBanners();
                    // Collects each banner's pic_url in list order. The slides then rotate every
                    // 8000 ms.
                    for(int i=0;i<banners.size();i++){
                        imageUrls.add(banners.get(i).getPic_url());
                    }
                    mBanner.setImages(imageUrls).setImageLoader(new GlideImageLoader())
                            .setDelayTime(8000)
                            .start();
                }

                TextView tvTitle = holder.getView(R.id.tv_good_name);
                TextView tvPrice = holder.getView(R.id.tv_good_price);
                TextView tvStorage = holder.getView(R.id.tv_good_storage);
                tvTitle.setText(item.goods_info.goods_name);
                tvPrice.setText(item.goods_info.goods_price);
                tvStorage.setText("剩余" + item.goods_info.goods_storage + " 件");
            }
        }
    };

    /**
     * Binds the store card: avatar, name, rating, follow icon and two links into StoreActivity.
     * Nothing is bound when store_info is null.
     */
    private DataHolder<GoodMsgBean> holderTwo = new DataHolder<GoodMsgBean>() {
        @Override
        public void bind(final Context context, SuperViewHolder holder, final GoodMsgBean item, int position) {
            if (item.store_info != null) {
                RoundImageView iv_people = holder.getView(R.id.iv_people);
                final ImageView iv_guanzhu = holder.getView(R.id.iv_guanzhu);
                TextView tv_people_name = holder.getView(R.id.tv_people_name);
                MaterialRatingBar ratingbar_pingfen = holder.getView(R.id.ratingbar_pingfen);
                TextView tv_pingfen = holder.getView(R.id.tv_pingfen);
                TextView tv_pingfen_dengji = holder.getView(R.id.tv_pingfen_dengji);
                TextView tv_pingfen_num_msg = holder.getView(R.id.tv_pingfen_num_msg);

                ILFactory.getLoader().loadNet(iv_people, item.store_info.store_avatar, null);
                tv_people_name.setText(item.store_info.store_name);
                // Rating bar and score text are set only for a non-empty average; otherwise they
                // keep whatever they already showed.
                if (!TextUtils.isEmpty(item.store_info.store_credit_average)) {
                    ratingbar_pingfen.setRating(Float.parseFloat(item.store_info.store_credit_average));
                    tv_pingfen.setText(item.store_info.store_credit_average);
                }
                tv_pingfen_dengji.setText(item.store_info.store_credit_average_text);
                tv_pingfen_num_msg.setText(item.store_info.evaluate_count + "    人评分");

                // is_focus true shows icon_guanz_unpress and sets isCollection true; false shows
                // icon_guanz_press and sets it false. setCollection relies on this same mapping
                // when it swaps icons.
                if (item.store_info.is_focus) {
                    iv_guanzhu.setImageResource(R.drawable.icon_guanz_unpress);
                    isCollection = true;
                } else {
                    iv_guanzhu.setImageResource(R.drawable.icon_guanz_press);
                    isCollection = false;
                }

                // Both routes open StoreActivity with the same store_id and differ in the "style"
                // extra. Tapping the rating count sends style 1 plus the credit average; tapping
                // the enter-store view sends style 0 plus the avatar.
                tv_pingfen_num_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getV(),StoreActivity.class);
                        intent.putExtra("store_id",item.store_info.store_id);
                        intent.putExtra("style",1);
                        intent.putExtra("store_credit_average",item.store_info.store_credit_average);
                        getV().startActivity(intent);
                    }
                });
                // Passes the icon view along so that the request callback can swap its image once
                // the server answers.
                holder.getView(R.id.llt_guanzhu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCollection(context, item.store_info.store_id, iv_guanzhu);
                    }
                });
                holder.getView(R.id.tv_jinrudianpu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getV(),StoreActivity.class);
                        intent.putExtra("store_id",item.store_info.store_id);
                        intent.putExtra("style",0);
                        intent.putExtra("store_avatar",item.store_info.store_avatar);
                        getV().startActivity(intent);
                    }
                });
            }

        }
    };

    /**
     * Binds the description list and a dynamically built attribute table with two attributes per
     * row. Each attribute is a list whose element 0 is the title and element 1 is the value.
     */
    private DataHolder<GoodMsgBean> holderThree = new DataHolder<GoodMsgBean>() {
        @Override
        public void bind(Context context, SuperViewHolder holder, final GoodMsgBean item, int position) {
            // Returns before touching any view when goods_info is null.
            if (item.goods_info == null) return;
            ListView ls = holder.getView(R.id.rv_good_view);
            GoodShopAdapter goodShopAdapter = new GoodShopAdapter(context, item.goods_info.goods_body_arr);
            ls.setAdapter(goodShopAdapter);

            // 动态添加布局，每行两列属性
            LinearLayout lltContent = holder.getView(R.id.llt_conent);
            //先清除之前的内容
            lltContent.removeAllViews();
            // Clearing lltContent first matters because bind can run again on the same holder;
            // without removeAllViews the rows would be appended twice.
            List<List<String>> goods_attr = item.goods_info.goods_attr;
            // The row count rounds up: 5 attributes give (5+1)/2 = 3 rows pairing indices (0,1),
            // (2,3) and (4), so the last right cell stays empty. Zero attributes give no rows.
            for (int i = 0; i < (goods_attr.size() + 1) / 2; i++) {
                List<String> strings = goods_attr.get(i * 2);
                LinearLayout rowLayout = new LinearLayout(getV());
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = SizeUtils.dp2px(5);
                rowParams.bottomMargin = SizeUtils.dp2px(5);
                rowLayout.setLayoutParams(rowParams);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout leftLayout = new LinearLayout(getV());
                LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                leftParams.weight =1.0f;
                // Each cell gets half of the screen width minus 40dp, for example (1080 − 120) / 2
                // = 480 px at 3x density. Weight 1.0 on both cells shares any leftover row space
                // equally.
                leftParams.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40)) / 2;
                leftLayout.setLayoutParams(leftParams);
                leftLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvTitle = new TextView(getV());
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvTitle.setLayoutParams(titleParams);
                tvTitle.setText(strings.get(0) + ":");
                tvTitle.setTextColor(Color.parseColor("#bbbbbb"));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                TextView tvValue = new TextView(getV());
                LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                valueParams.leftMargin = SizeUtils.dp2px(15);
                tvValue.setLayoutParams(valueParams);
                tvValue.setText(strings.get(1));
                tvValue.setTextColor(Color.parseColor("#222222"));
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                leftLayout.addView(tvTitle);
                leftLayout.addView(tvValue);


                // The right cell is added even when it has no content, so the left cell still
                // keeps only its half of the row.
                LinearLayout rightLayout = new LinearLayout(getV());
                LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rightParams.weight = 1.0f;
                rightParams.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40)) / 2;
                rightLayout.setLayoutParams(rightParams);
                rightLayout.setOrientation(LinearLayout.HORIZONTAL);

                // Guards the second index; this is only false in the last row when the attribute
                // count is odd.
                if (i * 2 + 1 < goods_attr.size()) {
                    List<String> values = goods_attr.get(i * 2 + 1);

                    TextView tvRightTitle = new TextView(getV());
                    LinearLayout.LayoutParams rightTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvRightTitle.setLayoutParams(rightTitleParams);
                    tvRightTitle.setText(values.get(0) + ":");
                    tvRightTitle.setTextColor(Color.parseColor("#bbbbbb"));
                    tvRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                    TextView tvRightValue = new TextView(getV());
                    LinearLayout.LayoutParams rightValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rightValueParams.leftMargin = SizeUtils.dp2px(15);
                    tvRightValue.setLayoutParams(rightValueParams);
                    tvRightValue.setText(values.get(1));
                    tvRightValue.setTextColor(Color.parseColor("#222222"));
                    tvRightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                    rightLayout.addView(tvRightTitle);
                    rightLayout.addView(tvRightValue);
                }

                rowLayout.addView(leftLayout);
                rowLayout.addView(rightLayout);
                lltContent.addView(rowLayout);
            }
        }
    };

    /**
     * Binds a horizontal list of the look_other goods. When the adapter signals through
     * FinishInterface, the hosting activity is finished.
     */
    private DataHolder<GoodMsgBean> see = new DataHolder<GoodMsgBean>() {
        @Override
        public void bind(Context context, SuperViewHolder holder, GoodMsgBean item, int position) {
            RecyclerView recyclerview = holder.getView(R.id.recyclerview);
            final GoodsAdapter adapter = new GoodsAdapter(context, R.layout.item_goods1);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerview.setLayoutManager(mLinearLayoutManager);
            recyclerview.setAdapter(adapter);
            List<GoodBean> look_other = item.look_other;
            adapter.setData(look_other);
            adapter.setFinishInterface(new GoodsAdapter.FinishInterface() {
                @Override
                public void setFinish() {
                    LogUtil.e("GoodsAdapter","GoodsAdapter====");
                    getV().finish();
                }
            });
        }
    };


    /**
     * Binds nothing, so its row shows only the static content of item_goods_msg_five.
     */
    private DataHolder<BannerBean> banner = new DataHolder<BannerBean>() {
        @Override
        public void bind(Context context, SuperViewHolder holder, BannerBean item, int position) {
    }
    };

    /**
     * Binds one recommended-goods card. A tap opens a new GoodsMsgActivity for that goods_id and
     * finishes the current one, so detail screens replace each other rather than stacking.
     */
    private DataHolder<GoodBean> holderFour = new DataHolder<GoodBean>() {
        @Override
        public void bind(Context context, SuperViewHolder holder, final GoodBean item, int position) {
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvPrice = holder.getView(R.id.tv_price);
            TextView tvPeople = holder.getView(R.id.tv_people);
            ImageView ivGood = holder.getView(R.id.iv_good);

            tvName.setText(item.goods_name);
            tvPrice.setText(item.goods_price);
            tvPeople.setText(item.store_name);
            ILFactory.getLoader().loadNet(ivGood, item.goods_image, null);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getV(), GoodsMsgActivity.class);
                    intent.putExtra("id", item.goods_id);
                    getV().startActivity(intent);
                    getV().finish();
                }
            });
        }
    };
    /**
     * The recommendation page to request next. It starts at 1, refresh resets it to 1, and
     * getRecommendGoods advances it only on a non-empty page.
     */
    private int page = 1; //推荐页数

    /**
     * Posts goods_id and reacts only to code 200; other codes leave the view unchanged.
     */
    public void getGoodsMsg(String goods_id) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/goodsInfo").tag(this)
                .params("goods_id", goods_id)
                .params("time","123")
                .params("time","456", false)
                .params("time","789", false)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Any exception thrown inside this block, including a failed parse or a
                        // null result, routes to getV().error() rather than escaping the callback.
                        try {
                            LogUtil.e("Goods", "response====" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                GoodMsgBean result = MGson.newGson().fromJson(mJSONObject.optString("result"), GoodMsgBean.class);
                                // Section rows are added in a fixed display order. Their second
                                // constructor argument is 2, while recommendation cards use 1.
                                List<LayoutWrapper> data = new ArrayList<>();
                                data.add(new LayoutWrapper(R.layout.item_goods_msg_one,2,result,holderOne));
                                data.add(new LayoutWrapper(R.layout.item_goods_msg_two,2,result,holderTwo));
                                data.add(new LayoutWrapper(R.layout.item_goods_msg_three,2,result,holderThree));
                                data.add(new LayoutWrapper(R.layout.item_goods_msg_four,2,result,see));
                                data.add(new LayoutWrapper(R.layout.item_goods_msg_five,2,new BannerBean(),banner));
                                // The five rows reach the view before refresh runs, so
                                // recommendation cards arrive later through addData and land after
                                // these sections.
                                getV().setResultData(result);
                                getV().setData(data);
                                getV().showContent();
                                refresh();
                                // Copies spec_list, goods_commonid and seven goods fields into a
                                // separate SpecBean, which the view receives through initSpecBean.
                                // This step is skipped when goods_info is null.
                                if (result.goods_info != null) {
                                    SpecBean spec = new SpecBean();
                                    spec.spec_list = result.goods_info.spec_list;
                                    spec.goods_commonid = result.goods_info.goods_commonid;
                                    SpecBean.GoodsInfoBean goods_info = new SpecBean.GoodsInfoBean();
                                    goods_info.goods_id = result.goods_info.goods_id;
                                    goods_info.goods_price = result.goods_info.goods_price;
                                    goods_info.goods_promotion_price = result.goods_info.goods_promotion_price;
                                    goods_info.goods_promotion_type = result.goods_info.goods_promotion_type;
                                    goods_info.goods_image = result.goods_info.goods_image;
                                    goods_info.goods_marketprice = result.goods_info.goods_marketprice;
                                    goods_info.goods_storage = result.goods_info.goods_storage;
                                    spec.goods_info = goods_info;
                                    getV().initSpecBean(spec);
                                }
                            }
                        } catch (Exception e) {
                            getV().error();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Resets paging to 1 before requesting, so a reload starts from the first recommendation page.
     */
    private void refresh() {
        page = 1;
        getRecommendGoods();
    }

    /**
     * Requests the current page without resetting it; it continues from wherever the last
     * non-empty response left page.
     */
    public void loadMore() {
        getRecommendGoods();
    }

    /**
     * 猜你喜欢   /ssyapi/index/recommendGoods
     */
    private void getRecommendGoods() {
        // Asks for 8 recommendations per page.
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/recommendGoods").tag(this)
                .params("guess_limit", 8)
                .params("page", page)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                String guess = mJSONObject.optString("result");
                                // Parses the "result" string as a JSON array of GoodBean through a
                                // TypeToken so that the generic list type is kept.
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(guess, new TypeToken<List<GoodBean>>() {
                                }.getType());
                                // A null or empty page shows a toast, calls setEnableLoadmore on
                                // the view and leaves page unchanged.
                                if (mGoodBeans == null || mGoodBeans.size() < 1) {
                                    ToastUtils.showShort("已经全部加载");
                                    getV().setEnableLoadmore();
                                } else {
                                    List<LayoutWrapper> data = new ArrayList<>();
                                    // page advances only when goods arrived. After pages 1 and 2
                                    // return goods, page is 3; if page 3 comes back empty, it
                                    // stays at 3.
                                    page++;
                                    for (GoodBean bean : mGoodBeans) {
                                        // Each good becomes its own row with argument 1, bound by
                                        // holderFour.
                                        data.add(new LayoutWrapper(R.layout.item_goods2, 1, bean, holderFour));
                                    }
                                    getV().addData(data);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    // 获取个数
    public void getCartNum(){
        // Posts without parameters. A network error calls showError on the view, while a non-200
        // code changes nothing.
        OkGo.<String>post("https://wap.shop.example/ssyapi/cart/cartCount").tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            Log.e("devuser", response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // Unlike the other requests, this one deserialises the whole body
                                // into CartNumBean and then reads result.count, a string that
                                // Integer.parseInt converts before it reaches setCartCount.
                                CartNumBean bean = MGson.newGson().fromJson(response.body(), CartNumBean.class);
                                getV().setCartCount(Integer.parseInt(bean.getResult().getCount()));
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

    /**
     * Sends the current isCollection with type "store" through CommonRequest.collection. If
     * isCollection is true (unpress icon showing), success shows the press icon and flips the flag
     * to false; failure keeps the flag and re-applies the icon matching the current state.
     */
    private void setCollection(Context context, String store_id, final ImageView ivGuanzhu) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.collection(context, isCollection, store_id, "store", new CommonRequest.RequestListener() {
            @Override
            public void success(Response<String> response) {
                if (isCollection) {
                    ivGuanzhu.setImageResource(R.drawable.icon_guanz_press);
                } else {
                    ivGuanzhu.setImageResource(R.drawable.icon_guanz_unpress);
                }
                try {
                    JSONObject jo = new JSONObject(response.body());
                    // Shows the server's msg as a toast. The flag flip below sits outside this
                    // try, so it still happens when the body is not JSON.
                    ToastUtils.showShort(jo.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isCollection = !isCollection;
            }

            @Override
            public void fail(Response<String> response) {
                // Uses the same state-to-icon mapping as holderTwo's bind (false shows press, true
                // shows unpress), so a failed request leaves the icon matching the unchanged flag.
                if (!isCollection) {
                    ivGuanzhu.setImageResource(R.drawable.icon_guanz_press);
                } else {
                    ivGuanzhu.setImageResource(R.drawable.icon_guanz_unpress);
                }
                ToastUtils.showShort("收藏失败");
            }
        });
    }

    /**
     * Always sends page "0" whatever isLoadMore holds. On success, the view is switched to its
     * content state before the body is parsed.
     */
    public void getFollowList(boolean isLoadMore) {
        OkGo.<String>post("https://wap.shop.example/bbs/MyFans")
                .params("page", "0")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        getV().showContent();
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            mJSONObject.optInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
