/*
 * Gathers a review for each ordered goods row: picked images, typed text and a star rating. Each
 * kind of input is kept in its own SparseArray keyed by the row's layout position, so values
 * survive view recycling and the host can read them back through the getters. Picking images is
 * handed to the host: a picker tap reported as position -1 calls OnPicSelectCallBack with the row
 * position, and setImageData stores images for a position. The constructor also configures the
 * shared ImagePicker instance.
 */
package com.norvavio.www.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.EvaluateBean;
import com.norvavio.www.android.widget.GlideImageLoader;
import com.norvavio.www.android.widget.materialratingbar.MaterialRatingBar;

import java.util.ArrayList;

public class EvaluateAdapter extends SingleAdapter<EvaluateBean.ResultBean.ListBean> {
    private Context context;
    /**
     * Picked images per row. A row with no entry gets a fresh empty list each time it is bound.
     */
    private SparseArray<ArrayList<ImageItem>> array=new SparseArray<>();
    private SparseArray<String> edtArray=new SparseArray<>();
    /**
     * Ratings per row. A row without an entry is shown with 5 stars.
     */
    private SparseArray<Float> rateArray=new SparseArray<>();
    private OnPicSelectCallBack callBack;
    /**
     * Holds only the EditText of the row bound most recently, which is what getEd reads.
     */
    private EditText editText;
    public EvaluateAdapter(Activity context, int layoutRes,OnPicSelectCallBack callBack) {
        super(context, layoutRes);
        this.context=context;
        this.callBack=callBack;
        initImagePicker();
    }

    @Override
    protected void bindData(SuperViewHolder holder, EvaluateBean.ResultBean.ListBean item) {
        initRecyclerView(holder);
        initEdt(holder);
        initRate(holder);
        ImageView iv_good=holder.getView(R.id.iv_good);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_good_name=holder.getView(R.id.tv_good_name);
        TextView tv_num=holder.getView(R.id.tv_num);
        ILFactory.getLoader().loadNet(iv_good,item.getGoods_image(),null);
        tv_price.setText(item.getGoods_price());
        tv_good_name.setText(item.getGoods_name());
        tv_num.setText(item.getGoods_num());

    }

    private void initRate(final SuperViewHolder holder) {
        MaterialRatingBar ratingbar=holder.getView(R.id.ratingbar);
        final TextView textView=holder.getView(R.id.text_rate_level);
        // Only a rating change puts a value into rateArray; a row the user never rated has no
        // stored value.
        ratingbar.setRating(rateArray.get(holder.getLayoutPosition(), (float) 5));
        ratingbar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                rateArray.put(holder.getLayoutPosition(),rating);
                textView.setText(String.valueOf(rating));
            }
        });

    }

    private void initEdt(final SuperViewHolder holder) {
         editText=holder.getView(R.id.edt_evaluate);
        // The previous watcher is kept in the view's tag and removed before setText. Without this,
        // a recycled EditText would keep writing into the position of the item it showed before,
        // and setText itself would fire that old watcher.
        if (editText.getTag()instanceof TextWatcher){
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
       editText.setText(edtArray.get(holder.getLayoutPosition()));
        TextWatcher  watcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is stored as "" rather than removed, so an edited-then-cleared row
                // still has an entry.
                edtArray.put(holder.getLayoutPosition(),s.length()>0?s.toString():"");

            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    private void initRecyclerView(final SuperViewHolder holder) {

        // The default list is not put into array, so a row stays absent from getImageList until
        // images are set or kept for it.
        final ArrayList<ImageItem> selImageList  = array.get(holder.getLayoutPosition(), new ArrayList<ImageItem>());
        final RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Nine images per row, the same as the select limit set in initImagePicker.
        int maxImgCount=9;
        final ImagePickerAdapter adapter = new ImagePickerAdapter(context, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position -1 reaches the host callback; taps on other positions do nothing
                // here.
                if (position == -1) {
                    //打开选择
                   callBack.callBack(holder.getLayoutPosition());
                }
            }
        });
        adapter.setImagePicAdapterListener(new ImagePickerAdapter.ImagePicAdapterListener() {
            @Override
            public void delete(int i) {
                Log.d("daleita","总之每次选择都调用了"+i);
                // After removal, a non-empty list is stored again and handed back to the picker
                // adapter. An empty list deletes the row's entry, so the row reads as having no
                // images.
                selImageList.remove(i);
                if(selImageList.size()>0){
                    array.put(holder.getLayoutPosition(),selImageList);
                    adapter.setImages(array.get(holder.getLayoutPosition()));
                }else {
                    array.delete(holder.getLayoutPosition());
                }
                // Rebinds every row, which rebuilds each row's picker adapter from array.
                notifyDataSetChanged();
            }
        });
        // Vertical scrolling is turned off so the image grid does not scroll on its own inside the
        // outer list.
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
     * Replaces the whole image list for one row. Nothing here notifies the adapter, so the row
     * shows the new images on its next bind.
     */
    public void setImageData(int position,ArrayList<ImageItem> imgs){
        this.array.delete(position);
        this.array.put(position, imgs);
    }


    public interface OnPicSelectCallBack{
        void callBack(int position);
    }



    /**
     * These settings go to the process-wide ImagePicker instance, so they also apply to later
     * picker use outside this adapter.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(9);
    }

    public SparseArray<ArrayList<ImageItem>> getImageList(){
        return array;
    }
    public SparseArray<String> getEcaluate(){
        return edtArray;
    }
    public SparseArray<Float> getRate(){
        return rateArray;
    }

    /**
     * Returns the trimmed text of the most recently bound row only; the text for each row is
     * available from getEcaluate.
     */
    public String getEd(){
        return editText.getText().toString().trim();
    }
}
