/*
 * Binds a list of VIP entries to rows that show an icon and a name. Tapping a row opens each of
 * that entry's action scheme strings in list order. The list is held by reference, not copied.
 * updateData swaps in a new list and redraws every row through notifyDataSetChanged.
 */
package com.velrono.android.module.vip.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.util.CollectionUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.lib.R;
import com.velrono.android.module.vip.bean.VIPEntryBean;

import java.util.List;

public class VIPMainEntryAdapter extends RecyclerView.Adapter<VIPMainEntryAdapter.ViewHolder> {

    public static final String TAG = VIPMainEntryAdapter.class.getSimpleName();

    private List<VIPEntryBean> mEntryList;

    public VIPMainEntryAdapter(List<VIPEntryBean> entryList) {
        this.mEntryList = entryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vipmain_shop, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is always below getItemCount, which is 0 for a null list, so bind never
        // runs on a missing list.
        final VIPEntryBean entry = mEntryList.get(position);

        // A fresh listener replaces the previous one on every bind, because holders are reused
        // across entries; it captures this position's entry.
        holder.itemView.setOnClickListener(view -> {
            final List<String> actionList = entry.getActionList();
            if (!CollectionUtils.isEmpty(actionList)) {
                // Every action is opened, one after another; a null or empty list makes the tap do
                // nothing.
                for (String action : actionList) {
                    Utils.openVelronoScheme(view.getContext(), action);
                }
            }
        });

        final ImageBean image = entry.getIcon();
        String url = image != null ? image.getUrl() : null;
        // A missing icon or empty URL blanks the view and clears its loader tag, so a recycled row
        // does not keep another entry's picture.
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.with(holder.mImageView.getContext()).displayImage(holder.mImageView, url);
        } else {
            holder.mImageView.setImageDrawable(null);
            ImageUtil.clearTag(holder.mImageView);
        }

        holder.mTextView.setText(Utils.nullToBlank(entry.getName()));
    }

    @Override
    public int getItemCount() {
        return mEntryList != null ? mEntryList.size() : 0;
    }

    public void updateData(List<VIPEntryBean> data) {
        // The data may be null; the adapter then shows zero rows.
        mEntryList = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageView;
        private final TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.icon);
            mTextView = itemView.findViewById(R.id.shopName);
        }
    }
}
