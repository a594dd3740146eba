/*
 * Lays out pill-shaped text tags in wrapped rows. setTagList rebuilds one TextView per tag and
 * wires each click to the listener with the tag's text and index. onMeasure measures every tag and
 * asks flow for the height, then onLayout runs flow again on the same width to place the tags, so
 * both passes agree. setMaxRow triggers a new layout, and any tag beyond the last allowed row is
 * laid out with zero size.
 */
package com.velrono.android.module.vip.main.view.search.pre;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.android.basicarc.util.Utils;

import java.util.List;

/**
 * Round tags flowing in rows from left to right; tags past the maximum row get no room.
 */
public class VIPRoundTagGroupView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag, int position);
    }

    public static class SimpleTag {
        public int backgroundColor;
        public int textColor;
        public int index;
        public String text;
    }

    /**
     * Integer.MAX_VALUE means there is no row limit until setMaxRow is called.
     */
    private int mMaxRow = Integer.MAX_VALUE;
    private OnTagClickListener mOnTagClickListener;
    private final int mHorizontalSpacing = Utils.dip2px(8);
    private final int mVerticalSpacing = Utils.dip2px(10);

    public VIPRoundTagGroupView(Context context) {
        this(context, null);
    }

    public VIPRoundTagGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRow(int maxRow) {
        mMaxRow = maxRow;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setTagList(List<SimpleTag> tags) {
        // The old tags are removed first, so each call replaces the whole set rather than
        // appending to it.
        removeAllViews();
        for (SimpleTag tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setText(tag.text);
            textView.setTextColor(tag.textColor);
            textView.setTextSize(13);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setPadding(Utils.dip2px(12), Utils.dip2px(6), Utils.dip2px(12), Utils.dip2px(6));
            GradientDrawable background = new GradientDrawable();
            background.setColor(tag.backgroundColor);
            background.setCornerRadius(Utils.dip2px(15));
            textView.setBackground(background);
            textView.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    // This reports tag.index, not the child's place in this group, so callers
                    // choose the position they get back.
                    mOnTagClickListener.onTagClick(tag.text, tag.index);
                }
            });
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Measuring AT_MOST the full width caps a tag at one row's width. The height is left
            // unspecified, so the single-line text takes its natural height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, flow(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Places the tags row by row within the width; returns the height they take. */
    private int flow(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int row = 1;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A new row starts only when the current row already holds a tag, so a tag as wide as
            // the row still gets a row of its own. For example, with a width of 300 px, spacing of
            // 16 px and tags 120 px wide, the first two tags land at x 0 and 136; the third would
            // end at 272 + 120 > 300, so it starts row 2.
            if (x > getPaddingLeft() && x + w > right) {
                row++;
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            // Once past mMaxRow, x stays at the left padding. Every later tag therefore skips the
            // wrap check and is also laid out at zero size.
            if (row > mMaxRow) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The height is the top of the last row reached, plus the tallest tag kept in that row,
        // plus the bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}
