/*
 * Binds evaluation rows that each contain a grid of picked images plus edit fields for goods name,
 * price, count and evaluation text. Each row's images live in a SparseArray keyed by the row's
 * layout position. Two host callbacks carry the image flow: the host is asked to pick images for a
 * row, is told every time a row is bound, and is told after a deletion. The host writes picked
 * images back with setImageData or setDefluatImageData and reads the results through the getters.
 * The constructor also configures the app-wide ImagePicker singleton.
 */
package com.norvavio.www.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.EvaluateBean;
import com.norvavio.www.android.widget.GlideImageLoader;

import java.util.ArrayList;

public class GoodBaseAdapter extends SingleAdapter<EvaluateBean.ResultBean.ListBean> {

    // 添加图片和评价
    private OnPicSelectCallBack onPicSelectCallBack;

    public interface OnPicSelectCallBack {
        void callBack(int position);
    }

    // 加载默认图片
    private OnPicDefaultSelectCallBack onPicDefaultSelectCallBack;

    public interface OnPicDefaultSelectCallBack {
        /**
         * callDefluatBack receives the layout position of each row as it is bound. callDeleteBack
         * receives that row's list after an image has been removed from it.
         */
        void callDefluatBack(int layoutPosition);

        void callDeleteBack(ArrayList<ImageItem> selectedImages);

    }

    /**
     * Maps a row's layout position to its picked images. The grid adapters hold these same list
     * objects.
     */
    private SparseArray<ArrayList<ImageItem>> array = new SparseArray<>();
    private SparseArray<String> edtArray = new SparseArray<>();
    private SparseArray<Float> rateArray = new SparseArray<>();
    private Context context;
    /**
     * These always point at the views of the most recently bound row. The getters below read from
     * them and give "" while no row has been bound yet.
     */
    private EditText goodNameEdit, goodPriceEdit, goodNumEdit, editText;
    /**
     * Prefill values from setGoodData. They are copied into the edit fields at the next bind, and
     * only when non-empty.
     */
    private String good_name;
    private String good_price;
    private String good_num;

    public GoodBaseAdapter(Activity context, int layoutId, OnPicSelectCallBack callBack, OnPicDefaultSelectCallBack callDefluatBack) {
        super(context, layoutId);
        this.context = context;
        this.onPicSelectCallBack = callBack;
        this.onPicDefaultSelectCallBack = callDefluatBack;

        // ImagePicker is a singleton, so these settings apply to every other use of it in the app
        // as well.
        initImagePicker();

    }

    @Override
    protected void bindData(SuperViewHolder holder, EvaluateBean.ResultBean.ListBean item) {
        // The grid is built before the fields and the host callback, so the callback runs once
        // this row's views are ready.
        initRecyclerView(holder);
        initEdt(holder);
        // Runs on every bind, including the rebinds that notifyDataSetChanged causes after a
        // deletion.
        onPicDefaultSelectCallBack.callDefluatBack(holder.getLayoutPosition());


    }

    private void initEdt(SuperViewHolder holder) {
        goodNameEdit = holder.getView(R.id.et_good_name);
        goodPriceEdit = holder.getView(R.id.et_good_price);
        goodNumEdit = holder.getView(R.id.et_good_num);
        editText = holder.getView(R.id.edt_evaluate);
        // An empty prefill leaves whatever text the field already holds.
        if (!TextUtils.isEmpty(good_name)) {
            goodNameEdit.setText(good_name);
        }
        if (!TextUtils.isEmpty(good_price)) {
            goodPriceEdit.setText(good_price);
        }
        if (!TextUtils.isEmpty(good_num)) {
            goodNumEdit.setText(good_num);
        }

    }

    private void initRecyclerView(final SuperViewHolder holder) {

        // A row with no entry gets a fresh list that is not stored in array. It is stored only
        // once the host sets data for that position or a deletion leaves it non-empty.
        final ArrayList<ImageItem> selImageList = array.get(holder.getLayoutPosition(), new ArrayList<ImageItem>());
        final RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // The 9-image limit here matches the select limit set in initImagePicker.
        final ImagePickerAdapter adapter = new ImagePickerAdapter(context, selImageList, 9);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a click reported as position -1 asks the host to pick images for this row;
                // other positions do nothing here.
                if (position == -1) {
                    onPicSelectCallBack.callBack(holder.getLayoutPosition());

                }
            }
        });
        adapter.setImagePicAdapterListener(new ImagePickerAdapter.ImagePicAdapterListener() {
            @Override
            public void delete(int position) {

                Log.d("daleita", "总之每次选择都调用了" + position);

                // position indexes the row's list. After the removal the row keeps its key while
                // images remain and loses it when the list becomes empty, so getImageList no
                // longer contains that row.
                selImageList.remove(position);
                onPicDefaultSelectCallBack.callDeleteBack(selImageList);
                if (selImageList.size() > 0) {
                    array.put(holder.getLayoutPosition(), selImageList);
                    adapter.setImages(array.get(holder.getLayoutPosition()));
                } else {
                    array.delete(holder.getLayoutPosition());
                }
                // Rebinds every row, which rebuilds every grid and calls callDefluatBack again for
                // each row.
                notifyDataSetChanged();
            }
        });
        // A 3-column grid whose own vertical scrolling is turned off, so it does not scroll inside
        // its row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the row's list. The grid shows the new images only after that row is bound again.
     */
    public void setImageData(int position, ArrayList<ImageItem> imgs) {
        array.delete(position);
        array.put(position, imgs);

    }

    /**
     * Stores the list for the row, overwriting any previous entry, and likewise takes effect at
     * the next bind.
     */
    public void setDefluatImageData(int position, ArrayList<ImageItem> imgs) {
        array.put(position, imgs);
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(9);                        //选中数量限制

    }


    /**
     * Returns the live map rather than a copy, so changes made by the caller affect this adapter.
     */
    public SparseArray<ArrayList<ImageItem>> getImageList() {
        return array;
    }

    public SparseArray<String> getEcaluate() {
        return edtArray;
    }


    public SparseArray<Float> getRate() {
        return rateArray;
    }


    public String getNameEd() {
        return goodNameEdit == null ? "" : goodNameEdit.getText().toString().trim();
    }

    public String getPriceEd() {
        return goodPriceEdit == null ? "" : goodPriceEdit.getText().toString().trim();
    }

    public String getNumEd() {
        return goodNumEdit == null ? "" : goodNumEdit.getText().toString().trim();
    }


    public String getEd() {
        return editText == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Only stores the values; the edit fields receive them at the next bind.
     */
    public void setGoodData(String good_name, String good_price, String good_num) {
        this.good_name = good_name;
        this.good_price = good_price;
        this.good_num = good_num;

    }

}
