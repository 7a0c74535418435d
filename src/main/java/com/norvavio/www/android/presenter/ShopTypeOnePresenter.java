/*
 * Builds the shop home feed for ShopTypeOneFragment as a list of LayoutWrapper rows. Each row
 * pairs a layout, a number, a data item and one of four DataHolder binders. refresh resets paging
 * and fetches the index endpoint; showData turns the result into a banner row, a header, store
 * rows, a second header and a sorted batch of recommended goods. loadMore requests the same
 * endpoint with the current page and a limit of 8, and showMoreData builds goods rows only. The
 * page field is shared by both paths: each non-empty goods batch advances it, and an empty batch
 * turns load-more off. The binders route clicks to goods, store, web or store-list screens.
 */
package com.norvavio.www.android.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.norvavio.www.android.WebViewJsActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.BannerBean;
import com.norvavio.www.android.base.BusinessBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.base.TitleBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GShopActivity;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.StoreActivity;
import com.norvavio.www.android.ui.fragment.ShopTypeOneFragment;
import com.norvavio.www.android.utils.GlideImageLoader;
import com.norvavio.www.android.utils.gson.MGson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class ShopTypeOnePresenter extends XPresent<ShopTypeOneFragment> {
    /**
     * Binds the carousel row. Each banner's adv_code becomes one slide image, slides advance every
     * 5000 ms with no indicator, and a tap opens a goods page or a web page depending on the
     * tapped banner's type.
     */
    private DataHolder<BannerBean> banner = new DataHolder<BannerBean>() {
        @Override
        public void bind(Context context, SuperViewHolder holder, final BannerBean item, int position) {
            Banner mBanner = holder.getView(R.id.banner);
               //设置banner样式
               mBanner.updateBannerStyle(BannerConfig.NOT_INDICATOR);
               List<String> imgs=new ArrayList<>();
               // The order of item.banner sets the slide order. It also sets the position index
               // that the click handler below uses to look up the tapped banner.
               for(BannerBean.Banner data:item.banner){
                       imgs.add(data.adv_code);
               }
            mBanner.setImages(imgs)
                    .setImageLoader(new GlideImageLoader())
                    .setDelayTime(5000)
                    .start();
               mBanner.setOnBannerListener(new OnBannerListener() {
                       @Override
                       public void OnBannerClick(int position) {
                               // A banner with adv_type "2" opens the goods detail screen with its
                               // adv_goods_id. Any other type, including null, opens the web view.
                               if("2".equals(item.banner.get(position).adv_type)){
                                       Intent intent = new Intent(getV().getActivity(), GoodsMsgActivity.class);
                                       intent.putExtra("id",item.banner.get(position).adv_goods_id);
                                       getV().startActivity(intent);
                               }else {
                                       Intent intent = new Intent(getV().getContext(), WebViewJsActivity.class);
                                       intent.putExtra("title", item.banner.get(position).adv_title);
                                       // The link gets a toUid query parameter joined with "?".
                                       // For example, a link "/a" becomes "/a?toUid=" followed by
                                       // the value of StrConfig.getTouid().
                                       intent.putExtra("url", item.banner.get(position).adv_link + "?toUid=" + StrConfig.getTouid());
                                       getV().startActivity(intent);
                               }
                       }
               });

        }
    };


    /**
     * Binds a section header. The name fills the group text, and the arrow is shown only when
     * hasArrow is true. The click listener is attached either way, but a GONE arrow receives no
     * taps; a visible arrow opens GShopActivity.
     */
    private DataHolder<TitleBean> mTitle = new DataHolder<TitleBean>() {
        @Override
        public void bind(Context context, SuperViewHolder holder, TitleBean item, int position) {
            TextView tvGroup = holder.getView(R.id.tv_group);
            TextView tvArrow = holder.getView(R.id.tv_arrow);

            tvGroup.setText(item.getName());
            tvArrow.setVisibility(item.isHasArrow() ? View.VISIBLE : View.GONE);
            holder.getView(R.id.tv_arrow).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getV().getActivity(),GShopActivity.class);
                    getV().getActivity().startActivity(intent);
                }
            });
        }
    };


    /**
     * Binds one recommended store card: store name and description, then up to two goods images
     * from _goods_image. The second image loads only when the list has at least two entries, and
     * no image loads for a null or empty list. Tapping the card opens StoreActivity with the
     * store's sid and avatar.
     */
    private DataHolder<BusinessBean> mBusiness = new DataHolder<BusinessBean>() {
        @Override
        public void bind(Context context, SuperViewHolder holder, final BusinessBean item, int position) {
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvTip = holder.getView(R.id.tv_tip);
            ImageView ivOne = holder.getView(R.id.iv_one);
            ImageView ivTwo = holder.getView(R.id.iv_two);

            tvTitle.setText(item.store_name);
            tvTip.setText(item.app_index_des);
            List<String> goods_image=item._goods_image;
            if(goods_image!=null&&goods_image.size()>0){
            ILFactory.getLoader().loadNet(ivOne, goods_image.get(0), null);
                if(goods_image.size()>1){
                    ILFactory.getLoader().loadNet(ivTwo, goods_image.get(1), null);
                }
            }
            holder.getView(R.id.llt_content).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    LogUtil.e("BusinessBean","BusinessBean==="+item.store_avatar);
                    Intent intent=new Intent(getV().getActivity(), StoreActivity.class);
                    intent.putExtra("store_id",item.sid);
                    intent.putExtra("store_avatar",item.store_avatar);
                    getV().getActivity().startActivity(intent);
                }
            });
        }
    };

    /**
     * Binds one goods tile with name, price, store name and image. A tap anywhere on the tile
     * opens the goods detail screen for goods_id.
     */
    private DataHolder<GoodBean> mDataHolderGood = new DataHolder<GoodBean>() {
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
            holder.getRootView().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getV().getActivity(), GoodsMsgActivity.class);
                    intent.putExtra("id",item.goods_id);
                    getV().getActivity().startActivity(intent);
                }
            });
        }
    };

    /**
     * Next page number that loadMore will request. refresh sets it to 1, and each non-empty goods
     * batch in showData or showMoreData adds one. After a refresh that returns goods, the first
     * load-more therefore asks for page 2.
     */
    private int page = 1;

    /**
     * Resets paging and reloads the whole feed; the request carries no page or limit parameters.
     * onFinish stops the refresh indicator whether the request succeeded or failed.
     */
    public void refresh() {
        page = 1;
        OkGo.<String>post("https://wap.mall.example/ssyapi/index").tag(this).execute(new BaseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    Log.d("debuglog","商品的数据"+response.body());
                    showData(response);

                } catch (Exception e) {
                    // The catch is broad, so it also covers Gson errors and a missing result
                    // object inside showData. A malformed reply ends with only a printed stack
                    // trace, and the view keeps its previous content.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getV().showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getV().finishRefreshing();
            }
        });
    }

    /**
     * Builds the feed only for a reply with code 200; any other code puts the view into its error
     * state.
     */
    private void showData(Response<String> response) throws JSONException {
        Log.e("BannerBean", response.body());
        JSONObject mJSONObject = new JSONObject(response.body());
        if (mJSONObject.optInt("code") == 200) {
            List<LayoutWrapper> data = new ArrayList<>();
            //设置banner信息
            String strBanner = mJSONObject.optString("result");
            // The whole result object is mapped onto BannerBean, and Gson ignores any keys the
            // bean does not declare.
            BannerBean bannerBean = MGson.newGson().fromJson(strBanner, BannerBean.class);
            // optString returns an empty string when result is absent, and Gson maps that to null,
            // so the banner row is then left out.
            if (bannerBean != null) {
                data.add(new LayoutWrapper(R.layout.item_shop_home_one, 2, bannerBean, banner));
            }

            //设置优质商家
            data.add(new LayoutWrapper(R.layout.item_shop_home_two, 2, new TitleBean("优质商家，品质保证", true), mTitle));
            //设置平台为你推荐的商家和商品
            String recommendStoreAndGoods = mJSONObject.optJSONObject("result").optString("recommendStoreAndGoods");
            Log.d("debuglog","这个是什么"+recommendStoreAndGoods);
            // Each store becomes its own row. Store and goods rows pass 1 as the wrapper's second
            // argument, while the banner and header rows pass 2.
            List<BusinessBean> mBusinessBeans = MGson.newGson().fromJson(recommendStoreAndGoods, new TypeToken<List<BusinessBean>>() {}.getType());
            for (BusinessBean bean : mBusinessBeans) {
                data.add(new LayoutWrapper(R.layout.item_shop_home_three, 1, bean, mBusiness));
            }
            // Both header rows are added even when the lists beneath them are empty. This second
            // header hides its arrow, so only the first header links to the store list.
            data.add(new LayoutWrapper(R.layout.item_shop_home_five, 2, new TitleBean("猜你喜欢", false), mTitle));
            //获取商品的数据
            String guess = mJSONObject.optJSONObject("result").optString("guess");
            List<GoodBean> mGoodBeans = MGson.newGson().fromJson(guess, new TypeToken<List<GoodBean>>() {}.getType());
            if (mGoodBeans != null && mGoodBeans.size() > 0) {
                // Collections.sort uses GoodBean's natural ordering, so GoodBean has to be
                // Comparable. Only this first batch is sorted; load-more batches keep the order
                // the server sent.
                Collections.sort(mGoodBeans);
                // This batch counts as page 1, so advancing the counter here makes the next
                // load-more ask for page 2. With no goods, page stays at 1 and load-more is not
                // enabled here.
                page++;
                getV().setEnableLoadmore(true);
                for (GoodBean bean : mGoodBeans) {
                    data.add(new LayoutWrapper(R.layout.item_goods2, 1, bean, mDataHolderGood));
                }
            }
            // The view receives the complete feed as one list, then switches to content.
            getV().setData(data);
            getV().showContent();
        } else {
            getV().showError();
        }
    }

    /**
     * Requests 8 more guessed goods for the current page. onFinish ends the load-more indicator on
     * success or failure. Unlike refresh, only a JSONException is caught here.
     */
    public void loadMore() {
        OkGo.<String>post("https://wap.mall.example/ssyapi/index")
                .tag(this)
                .params("guess_limit", 8)
                .params("page", page)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            showMoreData(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getV().showError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getV().finishLoadmore();
                    }
                });
    }

    private void showMoreData(Response<String> response) throws JSONException {
        Log.e("devlog", response.body());
        JSONObject mJSONObject = new JSONObject(response.body());
        if (mJSONObject.optInt("code") == 200) {
            List<LayoutWrapper> data = new ArrayList<>();
            // A plain Gson instance parses this batch, so load-more goods are read with Gson's
            // default settings rather than those from MGson.newGson().
            Gson mGson = new Gson();
            String guess = mJSONObject.optJSONObject("result").optString("guess");
            List<GoodBean> mGoodBeans = mGson.fromJson(guess, new TypeToken<List<GoodBean>>() {}.getType());
            if (mGoodBeans != null && mGoodBeans.size() > 0) {
                page++;
                for (GoodBean bean : mGoodBeans) {
                    data.add(new LayoutWrapper(R.layout.item_goods2, 1, bean, mDataHolderGood));
                }
            } else {
                // A missing or empty batch ends paging. Load-more is switched off, a long toast
                // says everything has been loaded, and setData still receives the empty list.
                getV().setEnableLoadmore(false);
                ToastUtils.showLong("已经全部加载");
            }
            getV().setData(data);
        } else {
            getV().showError();
        }


    }
}
