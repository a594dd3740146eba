/*
 * A section of the pre-search screen made of a title, a delete button and a tag group limited to
 * three rows. Tag taps and delete taps go to a single OnSearchTagClickListener and do nothing
 * while no listener is set. setTags turns a list of strings into white tags with dark text, each
 * indexed by its position. setDeleting switches the delete icon between a red and a normal
 * drawable.
 */
package com.velrono.android.module.vip.main.view.search.pre;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import java.util.ArrayList;
import java.util.List;

public class VIPPreSearchItemView extends FrameLayout {

    public static final String TAG = VIPPreSearchItemView.class.getSimpleName();

    public interface OnSearchTagClickListener {
        void onSearchTagClick(String keyword);
        void onClearHistoryClick(View view);
    }

    private TextView mTitleView;
    private ImageView mDeleteButton;
    private VIPRoundTagGroupView mTagGroupView;

    private OnSearchTagClickListener mOnSearchTagClickListener;

    public VIPPreSearchItemView(Context context) {
        this(context, null);
    }

    public VIPPreSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView();
    }

    private void initContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vip_search_pre_item, this);
        mTitleView = view.findViewById(R.id.titleView);
        mDeleteButton = view.findViewById(R.id.deleteButton);
        mTagGroupView = view.findViewById(R.id.tagGroup);

        mTagGroupView.setMaxRow(3);
        // The position reported by the tag group is dropped; only the tag text is passed on.
        mTagGroupView.setOnTagClickListener((tag, position) -> {
            if (mOnSearchTagClickListener != null) {
                mOnSearchTagClickListener.onSearchTagClick(tag);
            }
        });
        // The clicked view itself is handed to the listener.
        mDeleteButton.setOnClickListener(v -> {
            if (mOnSearchTagClickListener != null) {
                mOnSearchTagClickListener.onClearHistoryClick(v);
            }
        });
    }

    public void setTitle(String title) {
        mTitleView.setText(Utils.nullToBlank(title));
    }

    public void setTags(List<String> tags) {
        // A null or empty list returns early and leaves any earlier tags in place.
        if (tags == null || tags.size() <= 0 || mTagGroupView ==null) {
            return;
        }
        List<VIPRoundTagGroupView.SimpleTag> simpleTags = new ArrayList<>(tags.size());
        for (int i = 0; i < tags.size(); i ++) {
            VIPRoundTagGroupView.SimpleTag simpleTag = new VIPRoundTagGroupView.SimpleTag();
            simpleTag.backgroundColor = Color.WHITE;
            simpleTag.textColor = 0xFF222222;
            // The index is the tag's position in the given list, so the first string gets 0.
            simpleTag.index = i;
            simpleTag.text = Utils.nullToBlank(tags.get(i));
            simpleTags.add(simpleTag);
        }
        mTagGroupView.setTagList(simpleTags);
    }

    /**
     * True shows the button; false uses GONE, so the button also takes no space in the layout.
     */
    public void setDeleteButtonVisibility(boolean visibility) {
        mDeleteButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setOnSearchTagClickListener(OnSearchTagClickListener onSearchTagClickListener) {
        mOnSearchTagClickListener = onSearchTagClickListener;
    }

    public void setDeleting(boolean deleting) {
        if (deleting) {
            mDeleteButton.setImageResource(R.drawable.ic_vip_delete_history_red);
        } else {
            mDeleteButton.setImageResource(R.drawable.ic_vip_delete_history);
        }
    }
}
