/*
 * Lets the user review and rate the goods of one order. initData reads order_sn and order_id, and
 * getData fetches the goods by order_sn into list, which the adapter shows one row per item.
 * Picking images for a row returns through onActivityResult, which stores them in the adapter and
 * re-uploads every selected image, collecting the server's picture names per object id in
 * upPicMap. Tapping tv_more runs evaluateAdd, which posts order_id with those names and with the
 * adapter's text and score maps. Adapter positions double as indexes into list, so each row's
 * goods_id is looked up from there.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.EvaluateBean;
import com.norvavio.www.android.base.UpLoadPicBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.adapter.EvaluateAdapter;
import com.norvavio.www.android.utils.gson.MGson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class EvaluateActivity extends XActivity implements View.OnClickListener {

    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Goods rows of the order; adapter positions index into it to find goods_id when uploading and
     * submitting.
     */
    private List<EvaluateBean.ResultBean.ListBean> list;
    private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    private EvaluateAdapter adapter;
    /**
     * Row whose picker is open, so the result in onActivityResult is stored against that row.
     */
    private int selectPicPosition;
    private int upPicTotal;
    /**
     * Picture names returned by the upload endpoint, keyed by the object_id echoed in each
     * response. It is rebuilt on every upload pass.
     */
    private HashMap<String, List<String>> upPicMap = new HashMap<>();
    private String order_id,order_sn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("发表评论");
        //获取路由参数
        order_sn=getIntent().getStringExtra("order_sn");
        order_id=getIntent().getStringExtra("order_id");
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText("发表");
        tvMore.setOnClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EvaluateAdapter(this, R.layout.item_evaluate, new EvaluateAdapter.OnPicSelectCallBack() {
            @Override
            public void callBack(int position) {
                Log.d("daleita", "目测是图片的数量" + position);

                selectPicPosition = position;

                // Counts the images already held by the other rows. For example, rows holding 3
                // and 4 images give 7, so a third row's picker is limited to 9 - 7 = 2. The
                // current row is left out because its images are handed back to the picker for
                // reselection.
                int imgNumber = 0;//其他订单中的图片总数
                for (int i = 0; i < adapter.getImageList().size(); i++) {
                    if (i != position) {
                        imgNumber += (adapter.getImageList().get(i).size());
                    }
                }
                if (imgNumber >= 9) {
                    ToastUtils.showShort("单个订单最多添加9张图片!");
                    return;
                }
                int restNumber = 9 - imgNumber;
                ImagePicker.getInstance().setSelectLimit(restNumber);
                Intent intent = new Intent(EvaluateActivity.this, ImageGridActivity.class);
                // The row's current images are passed in, so the picker opens with that row's
                // existing selection.
                intent.putParcelableArrayListExtra("IMAGES", adapter.getImageList().get(position));
                startActivityForResult(intent, 100);
            }
        });
        recyclerview.setAdapter(adapter);
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result for request 100 is handled. The returned list replaces the images
        // of the row saved in selectPicPosition, and then every row's images are uploaded again.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (images != null) {
                    adapter.setImageData(selectPicPosition, images);
                    adapter.notifyDataSetChanged();
                    upLoadPic();
                }
            }
        }
    }

    private void getData() {
        PostRequest<String> request = OkGo.<String>post("https://wap.shop.example/ssyapi/Order/receivedGoods");
        request.params("order_sn", order_sn).tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonResult = new JSONObject(response.body());
                            // The body is only mapped to EvaluateBean when the code field is 200;
                            // otherwise list stays unset. A body that is not JSON is caught and
                            // only printed.
                            if (jsonResult.optInt("code") == 200) {
                                EvaluateBean bean = MGson.newGson().fromJson(response.body(), EvaluateBean.class);
                                list = bean.getResult().getList();
                                adapter.setData(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void upLoadPic() {
        // Starting with an empty map drops the names from earlier passes, since this pass uploads
        // every image of every row again.
        upPicMap = new HashMap<>();
        HashMap<String, Object> img_map = new HashMap<>();
        SparseArray<ArrayList<ImageItem>> array = adapter.getImageList();
        final List<File> files = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            final ArrayList<ImageItem> imageItems = array.valueAt(i);
            Log.d("daleita", "图片的数量一共" + imageItems.size());
            // The SparseArray key is the adapter row, used as an index into list to get the
            // goods_id sent as object_id.
            String goods_id = list.get(array.keyAt(i)).getGoods_id();
            Log.d("daleita", "这里应该有两个商品id" + goods_id);
            for (int j = 0; j < imageItems.size(); j++) {
                files.add(new File(imageItems.get(j).path));
                // img_map is filled here but no request in this class reads it.
                img_map.put("file[" + j + "]", new File(imageItems.get(j).path));
                upPicTotal++;
                final int finalJ = j;
                final int finalI = i;
                // Each image goes in its own multipart request. files.get(files.size() - 1) is the
                // file just added above, sent under the field name file[j], where j is its index
                // within the row.
                final PostRequest<String> upload = OkGo.<String>post("https://wap.shop.example/ssyapi/common/uploadPic").isMultipart(true)
                        .params("upload_dir", "member")
                        .params("name", "file")
                        .params("object_id", goods_id)
                        .params("file[" + j + "]", files.get(files.size() - 1));
                upload.tag(this);
                upload.execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        super.onSuccess(response);
                        try {
                            Log.d("daleita", finalJ + "图片上" + finalI + "传成功" + response.body());
                            JSONObject jsonResult = new JSONObject(response.body());
                            if (jsonResult.optInt("code") == 200) {
                                UpLoadPicBean bean = MGson.newGson().fromJson(response.body(), UpLoadPicBean.class);
                                // Names are grouped by the object_id the server echoes back.
                                // Because responses arrive independently, the order of names
                                // within a goods follows the order in which the uploads finish.
                                List<String> picList = upPicMap.containsKey(bean.getResult().getObject_id())
                                        ? upPicMap.get(bean.getResult().getObject_id()) : new ArrayList<String>();
                                for (int h = 0; h < bean.getResult().getPics().size(); h++) {
                                    picList.add(bean.getResult().getPics().get(h).getName());
                                }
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

    private void evaluateAdd() {
        Request request = OkGo.post("https://wap.shop.example/ssyapi/goods/evaluateAdd");
        request.tag(this);

        request.params("order_id", order_id);
        Log.d("daleita", "order_id " + order_id + "\n");

        // This index is shared across all goods and never reset. For example, goods A with two
        // names and goods B with one produce [A][0], [A][1] and [B][2]. HashMap iteration order
        // decides which goods comes first.
        int img_numper=0;
        String evaluateId;
        // This local list shadows the field, so the loops below use this.list for goods rows.
        List<String> list;
        for (Map.Entry<String, List<String>> entry : upPicMap.entrySet()) {
            evaluateId=entry.getKey();
            list=entry.getValue();
                for (String str:list){
                    request.params("evaluate_img[" + evaluateId + "][" + img_numper + "]" , str);
                    Log.d("daleita", "evaluate_img[" + evaluateId + "][" + img_numper + "] " + str + "\n");
                    img_numper++;
                }
        }
        // Text and score maps are keyed by adapter row; the row is turned into a goods_id through
        // this.list for each parameter name.
        SparseArray<String> edtArray = adapter.getEcaluate();
        for (int i = 0; i < edtArray.size(); i++) {
            int goodid = edtArray.keyAt(i);
            request.params("evaluate_text[" + this.list.get(goodid).getGoods_id() + "]", edtArray.get(goodid));
            Log.d("daleita", "evaluate_text[" + this.list.get(goodid).getGoods_id() + "] " + edtArray.get(goodid) + "\n");
        }
        SparseArray<Float> rateArray = adapter.getRate();
        for (int i = 0; i < rateArray.size(); i++) {
            int goodid = rateArray.keyAt(i);
            // The rating is truncated to an int, so 4.5 is sent as 4.
            request.params("evaluate_score[" + this.list.get(goodid).getGoods_id() + "]", rateArray.valueAt(i).intValue());
            Log.d("daleita", "evaluate_score[" + this.list.get(goodid).getGoods_id() + "] " + rateArray.valueAt(i) + "\n");
        }
        request.execute(new BaseCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                super.onSuccess(response);
                try {
                    Log.d("daleita", "" + response.body());
                    JSONObject jsonResult = new JSONObject(response.body());
                    // Only a response with code 200 closes the screen; on any other code the user
                    // stays here with their input.
                    if (jsonResult.optInt("code") == 200) {
                        ToastUtils.showShort("评价成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
        /**
         * tv_more, set up in initData as the submit button, is the only view that uses this
         * listener.
         */
        @Override
        public void onClick (View view){
            switch (view.getId()) {
                case R.id.tv_more:
                    evaluateAdd();
                    break;
            }
        }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    }
