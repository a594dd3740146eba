/*
 * Maps each item's type to a registered layout, inflates that layout into a BaseViewHolder and
 * passes the holder and the item to convert. Subclasses must register every type with addItemType
 * before the list is shown. The adapter keeps the caller's list itself, not a copy, so outside
 * changes show only after a notify.
 */
package com.velrono.android.basicarc.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items of several types: each type is inflated from the layout given to
 * {@link #addItemType} and bound by {@link #convert}.
 */
public class BaseRecyclerAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final SparseIntArray mLayouts = new SparseIntArray();
    private List<T> mData;

    public BaseRecyclerAdapter(List<T> data) {
        // Null becomes a new empty list, so mData is never null.
        mData = data == null ? new ArrayList<>() : data;
    }

    protected void addItemType(int type, int layoutResId) {
        // Registering the same type again replaces its layout.
        mLayouts.put(type, layoutResId);
    }

    /** Replaces the list; null stands for an empty one. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /** Removes the row and reports the rows left as changed, so that each is bound again. */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // This rebinds every remaining row. For example, removing row 2 of 5 then reports rows 0
        // to 3 as changed, so content that depends on position is refreshed.
        notifyItemRangeChanged(0, mData.size());
    }

    protected void convert(K helper, T item) {
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type looks up layout id 0. The unchecked cast to K holds only when K is
        // BaseViewHolder itself.
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(mLayouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
