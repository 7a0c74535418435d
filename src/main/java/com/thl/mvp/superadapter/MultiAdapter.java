package com.thl.mvp.superadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over several item layouts: bindLayout picks the layout of each item (it is also the
 * view type) and bindData fills it. setData keeps the caller's list, so later changes to that list
 * show on the next notify.
 */
public abstract class MultiAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    private final Context context;
    private List<T> data = new ArrayList<>();

    /** layoutIds lists the layouts bindLayout may return. */
    public MultiAdapter(Context context, int[] layoutIds) {
        this.context = context;
    }

    public abstract int bindLayout(T item, int position);

    public abstract void bindData(Context context, SuperViewHolder holder, T item, int layoutId, int position);

    public Context getContext() {
        return context;
    }

    public T getData(int position) {
        return data.get(position);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> more) {
        if (more != null) {
            data.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return bindLayout(data.get(position), position);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        bindData(context, holder, data.get(position), holder.getItemViewType(), position);
    }
}
