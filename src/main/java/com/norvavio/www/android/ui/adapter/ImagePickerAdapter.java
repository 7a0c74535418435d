/*
 * RecyclerView adapter for a grid of picked images. Each position below mData.size() shows an
 * image with its delete mark, and the extra position after them is the add tile. Taps are reported
 * to two optional listeners; the adapter never changes its own list on a tap. To add or remove
 * images, the caller changes its list and passes it back through setImages.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.norvavio.www.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images, each with a delete mark, followed by an "add" tile while fewer than
 * maxImgCount are picked. A tap on an image reports its index, a tap on the add tile reports -1.
 * The adapter keeps its own copy of the list, so the caller's list holds only real images.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {

    private final Context mContext;
    private final int maxImgCount;
    private final List<ImageItem> mData = new ArrayList<>();
    /**
     * Both listeners are optional. When one is null, the matching taps are ignored.
     */
    private OnRecyclerViewItemClickListener listener;
    private ImagePicAdapterListener imagePicAdapterListener;

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    /**
     * Copies the list, so later changes to the caller's list show only after another setImages. A
     * null list empties the grid.
     */
    public void setImages(List<ImageItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImagePicAdapterListener(ImagePicAdapterListener imagePicAdapterListener) {
        this.imagePicAdapterListener = imagePicAdapterListener;
    }

    @Override
    public int getItemCount() {
        // Example with maxImgCount 3: two images give 3 rows (the last is the add tile), and three
        // images give 3 rows with no add tile.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any position at or past the last image is the add tile.
        final boolean isAdd = position >= mData.size();
        holder.tvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        holder.tvDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (isAdd) {
            // Clearing the recycled ImageView stops an earlier pending load from drawing an old
            // image onto the add tile.
            Glide.clear(holder.ivImg);
            holder.ivImg.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(mData.get(position).path).centerCrop().into(holder.ivImg);
        }
        // isAdd is captured when the row is bound. The image index is read through
        // getAdapterPosition only when tapped, so it matches the row's current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, isAdd ? -1 : holder.getAdapterPosition());
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePicAdapterListener != null) {
                    // Only reports the index. The row stays until the caller passes a new list to
                    // setImages.
                    imagePicAdapterListener.delete(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Finds the image, add and delete views once per holder, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final View tvAdd;
        final View tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_picker_img);
            tvAdd = itemView.findViewById(R.id.tv_picker_add);
            tvDelete = itemView.findViewById(R.id.tv_picker_delete);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ImagePicAdapterListener {
        void delete(int position);
    }
}
