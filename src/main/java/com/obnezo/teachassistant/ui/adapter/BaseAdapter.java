/*
 * A RecyclerView adapter over the caller's own list object, so changes the caller makes to that
 * list show here once the adapter is notified. Binding tags each item view with its position
 * before convert() fills it in.
 */
package com.obnezo.teachassistant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the very list it is given. Each bound item view is tagged with its position,
 * which the subclasses' click listeners read.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected int layoutResId;
    protected View contentView;
    /**
     * Never null: a null list passed in is replaced with an empty one, so getItemCount then
     * returns 0.
     */
    private final List<T> dataList;

    public BaseAdapter(Context context, int layoutResId, List<T> data) {
        this(context, data);
        // Only one of layoutResId and contentView is set, depending on the constructor; the other
        // stays 0 or null.
        this.layoutResId = layoutResId;
    }

    public BaseAdapter(Context context, View contentView, List<T> data) {
        this(context, data);
        this.contentView = contentView;
    }

    public BaseAdapter(Context context, List<T> data) {
        mContext = context;
        dataList = data == null ? new ArrayList<T>() : data;
    }

    public BaseAdapter(Context context) {
        this(context, (List<T>) null);
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The tag is the position at bind time and goes stale if items move without a rebind;
        // click listeners that read it depend on the adapter being notified of changes.
        holder.itemView.setTag(position);
        convert(holder, dataList.get(position));
    }

    protected abstract void convert(VH helper, T item);
}
