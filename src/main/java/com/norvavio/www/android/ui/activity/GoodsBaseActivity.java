/*
 * Collects a product's basic information (name, price, quantity and pictures) in a one-row list
 * and forwards it to GoodsPerfectActivity. initData reads the store, category and product extras
 * and asks the presenter for the product. setGoodsBeseData then fills the row and preloads the
 * product's server images, each prefixed with baseUrl. Pictures chosen in the image picker replace
 * a row's images and trigger upLoadPic, which sends every local picture in its own request and
 * gathers the returned names in picLists. Tapping next bundles the ids, edited fields, selected
 * images and uploaded names for the next screen.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.EvaluateBean;
import com.norvavio.www.android.base.GoodsBaseMsgBean;
import com.norvavio.www.android.base.UpLoadPicBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.presenter.GoodsBasePersenter;
import com.norvavio.www.android.ui.adapter.GoodBaseAdapter;
import com.norvavio.www.android.utils.gson.MGson;
import com.norvavio.www.android.widget.RoundCornerDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class GoodsBaseActivity extends XActivity<GoodsBasePersenter> implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.llt_title)
    LinearLayout lltTitle;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private GoodBaseAdapter adapter;
    private Intent intent;
    /**
     * Forwarded as "pictures". It is first filled from the loaded product and is replaced outright
     * when the adapter reports a deletion.
     */
    private ArrayList<ImageItem> selImageLists = new ArrayList<>();
    /**
     * Holds the latest picker result, or the server images gathered in setGoodsBeseData.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private List<EvaluateBean.ResultBean.ListBean> list;
    /**
     * The row whose images a picker result replaces. Either adapter callback sets it, and it stays
     * 0 until one does.
     */
    private int selectPicPosition;
    private GoodsBaseMsgBean goodsBeseDatas = null;
    private int upPicTotal;
    private HashMap<String, List<String>> upPicMap = new HashMap<>();
    private String good_name;
    private String good_num;
    private String good_price;

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_base;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("基本信息");
        tvMore.setText("下一步");
        tvMore.setOnClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodBaseAdapter(this, R.layout.item_good_base, new GoodBaseAdapter.OnPicSelectCallBack() {
            @Override
            public void callBack(int position) {
                Log.d("daleita", "目测是图片的数量" + position);
                selectPicPosition = position;
                // Counts the images in every other row so the whole product stays within 9. For
                // example, other rows holding 3 and 4 images leave this row a limit of 9 - 7 = 2,
                // and a count of 9 or more blocks the picker. The row's own images are left out so
                // it can be picked again up to the full limit.
                int totalPic = 0;
                // Rows are fetched by key, from 0 up to size()-1 of the adapter's SparseArray, so
                // the keys are expected to run from 0 without gaps.
                for (int i = 0; i < adapter.getImageList().size(); i++) {
                    if (i != position) {
                        ArrayList<ImageItem> arrayList = adapter.getImageList().get(i);
                        totalPic = totalPic + arrayList.size();
                    }
                }
                if (totalPic >= 9) {
                    ToastUtils.showShort("单个订单最多添加9张图片!");
                } else {
                    ImagePicker.getInstance().setSelectLimit(9 - totalPic);
                    Intent intent = new Intent(GoodsBaseActivity.this, ImageGridActivity.class);
                    // Hands the row's current images to the picker. Request code 100 is the only
                    // one onActivityResult accepts.
                    intent.putParcelableArrayListExtra("IMAGES", adapter.getImageList().get(position));
                    startActivityForResult(intent, 100);
                }
            }
        }, new GoodBaseAdapter.OnPicDefaultSelectCallBack() {
            @Override
            public void callDefluatBack(int position) {
                selectPicPosition = position;
            }

            @Override
            public void callDeleteBack(ArrayList<ImageItem> selImageList) {
                // Takes the adapter's list as the one forwarded on next, replacing the list built
                // from the loaded product.
                selImageLists = selImageList;
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * These are starting values only. initData overwrites them with intent extras, which are null
     * when absent.
     */
    private String store_id = "2";
    private String gc_id = "";
    private String gc_name = "";
    private String goods_storage = "";
    /**
     * Marks images already on the server; upLoadPic skips any path that starts with it.
     */
    private String baseUrl = "https://storage.app.example/home/store/goods/2/";
    private String goods_common_id = "700";

    @Override
    public void initData(Bundle savedInstanceState) {
        intent = getIntent();
        store_id = intent.getStringExtra("store_id");

        gc_id = intent.getStringExtra("gc_id");
        gc_name = intent.getStringExtra("gc_name");
        goods_storage = intent.getStringExtra("goods_storage");
        store_id = intent.getStringExtra("store_id");
        goods_common_id = intent.getStringExtra("goods_common_id");
        good_name = intent.getStringExtra("good_name");
        good_price = intent.getStringExtra("good_price");
        good_num = intent.getStringExtra("good_num");
        // Requests the stored product for this store and common id.
        getP().storeGoodInfo(store_id,goods_common_id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 100) {
            //获取到的图片
             images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null) {
                // The picked list replaces the row's images, then the local images of every row
                // are uploaded again (the product's existing images are already on the server).
                adapter.setImageData(selectPicPosition, images);
                adapter.notifyDataSetChanged();
                Log.d("goodsBeseData", "upLoadPic");
                upLoadPic();
            }
        }
    }

    public void setGoodsBeseData(GoodsBaseMsgBean goodsBeseData) {
        if (goodsBeseData != null) {
         this.goodsBeseDatas = goodsBeseData;
            List<GoodsBaseMsgBean.GoodsImageBean> goodsImages = goodsBeseData.goodsInfo.goodsImages;
            // In both branches the edit fields are prefilled from the intent extras, and getData
            // then creates the single row.
            adapter.setGoodData(good_name, good_price, good_num);
            getData();
            for (int i = 0; i < goodsImages.size(); i++) {
                ImageItem imageItem = new ImageItem();
                // Prepending baseUrl turns the server name into a full path and lets upLoadPic
                // recognise the image and skip it. Each image is added to images, and the growing
                // list is set as the default images of row selectPicPosition.
                imageItem.path = baseUrl + goodsImages.get(i).goodsimage_url;
                LogUtil.e("goodsBeseData", "goodsBeseData==" + imageItem.path);
                images.add(imageItem);

                adapter.setDefluatImageData(selectPicPosition, images);
                adapter.notifyDataSetChanged();
            }
            // These server images are what next forwards as "pictures", unless a deletion callback
            // replaces the list.
            selImageLists.addAll(images);
            LogUtil.e("goodsBeseData", "selImageLists==" + selImageLists.size());
        } else {
            goodsBeseDatas = null;
            adapter.setGoodData(good_name, good_price, good_num);
            getData();
        }
    }

    private void getData() {
        // The adapter renders one row per list entry, so this single placeholder entry yields the
        // one editable form row.
        List<EvaluateBean.ResultBean.ListBean> list = new ArrayList<>();
        EvaluateBean.ResultBean.ListBean listBean = new EvaluateBean.ResultBean.ListBean();
        listBean.setGoods_name("示例商品");
        list.add(listBean);
        adapter.setData(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private List<String> picLists = new ArrayList<>();

    @Override
    @OnClick({R.id.iv_back, R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Asks for confirmation first; only the confirm button closes the screen.
                intDialog();
                break;
            case R.id.tv_more:
                // Ids from the loaded product override the intent values. Without a loaded
                // product, the intent values are passed on unchanged.
                if (null != goodsBeseDatas) {
                    gc_id = goodsBeseDatas.goodsInfo.gc_id;
                    gc_name = goodsBeseDatas.goodsInfo.gc_name;
                    goods_common_id = goodsBeseDatas.goodsInfo.goods_commonid;
                }
                // The edited texts are read at tap time, so edits made after leaving are not
                // forwarded.
                good_name = adapter.getNameEd();
                good_price = adapter.getPriceEd();
                good_num = adapter.getNumEd();
                LogUtil.e("goodsBeseData", "good_name==" + good_name);
                LogUtil.e("goodsBeseData", "good_price==" + good_price);
                LogUtil.e("goodsBeseData", "good_num==" + good_num);
                Intent intent = new Intent(this, GoodsPerfectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("store_id", store_id);
                bundle.putString("gc_id", gc_id);
                bundle.putString("gc_name", gc_name);
                bundle.putString("goods_storage", goods_storage);
                bundle.putString("goods_common_id", goods_common_id);
                // String concatenation turns a null into the text "null", and the quantity also
                // gets a trailing space.
                bundle.putString("good_name", good_name + "");
                bundle.putString("good_price", good_price + "");
                bundle.putString("good_num", good_num + " ");
                bundle.putSerializable("pictures", selImageLists);
                // picLists is filled by asynchronous uploads, so it holds only the names from
                // uploads that succeeded before this tap.
                bundle.putSerializable("piclists", (Serializable) picLists);
                intent.putExtra("goods", bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void intDialog() {
        RoundCornerDialog roundCornerDialog = new RoundCornerDialog(context);
        roundCornerDialog.setTitle("确定要离开吗？");
        roundCornerDialog.setMessage("离开后将不保存已填信息");
        roundCornerDialog.setConfirmText("确定");
        roundCornerDialog.setConfirmListener(new RoundCornerDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }
        });
        roundCornerDialog.show();
    }

    @Override
    public GoodsBasePersenter newP() {
        return new GoodsBasePersenter();
    }

    private void upLoadPic() {
        // Both results are reset first. The images of every row are then resent, not just the
        // newly picked ones.
        upPicMap = new HashMap<>();
        picLists.clear();
        HashMap<String, Object> img_map = new HashMap<>();
        SparseArray<ArrayList<ImageItem>> array = adapter.getImageList();
        Log.d("goodsBeseData", "array" + array.size());
        List<File> files = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ArrayList<ImageItem> imageItems = array.get(i);
            Log.d("goodsBeseData", "图片的数量一共" + array.get(i).size());
            for (int j = 0; j < imageItems.size(); j++) {
                // Server images have no local file and are left out.
                if (imageItems.get(j).path.startsWith(baseUrl)) continue;
                files.add(new File(imageItems.get(j).path));
                img_map.put("file[" + j + "]", new File(imageItems.get(j).path));
                upPicTotal++;
                // Copied into finals so the callback can use them in its log message.
                final int currIndex = j;
                final int currIndexSparse = i;
                // each image is sent in its own request
                OkGo.<String>post("https://wap.app.example/ssyapi/common/uploadProductPic")
                        .isMultipart(true)
                        .params("upload_dir", "goods")
                        .params("name", "file")
                        .params("store_id", store_id)
                        .params("file[" + j + "]", files.get(files.size() - 1))
                        .tag(GoodsBaseActivity.this)
                        .execute(new BaseCallback() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                try {
                                    Log.d("goodsBeseData", currIndex + "图片上" + currIndexSparse + "传成功" + response.body());
                                    // Only a code of 200 counts and any other answer is dropped. A
                                    // body that is not JSON is only printed.
                                    if (new JSONObject(response.body()).optInt("code") == 200) {
                                        UpLoadPicBean bean = MGson.newGson().fromJson(response.body(), UpLoadPicBean.class);
                                        List<String> picList = new ArrayList<>();
                                        for (int h = 0; h < bean.getResult().getPics().size(); h++) {
                                            picList.add(bean.getResult().getPics().get(h).getName());
                                        }
                                        // Responses arrive in any order, so picLists follows
                                        // completion order, not row order. upPicMap maps each
                                        // response's object id to its names, and a repeated id
                                        // overwrites the earlier entry.
                                        picLists.addAll(picList);
                                        LogUtil.e("goodsBeseData", "picLists===" + picLists.size());
                                        upPicMap.put(bean.getResult().getObject_id(), picList);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }

    }

}
