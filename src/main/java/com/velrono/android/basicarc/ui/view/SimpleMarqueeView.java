/*
 * Builds one single-line grey TextView per data item and lets the ViewFlipper rotate them every 3
 * seconds. Each new text slides up from below as the old one leaves upward. The height and
 * alignment are read when setData builds the views, so they must be set before it is called.
 * start, stop and destroy wrap the flipper's own flipping.
 */
package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows one text at a time and, once started, moves on to the next one from below.
 */
public class SimpleMarqueeView extends ViewFlipper {

    public interface IMarqueeData {
        String getText();
    }

    /**
     * MATCH_PARENT by default, so each text fills the view's height unless a pixel height is set.
     */
    private int mItemHeight = LayoutParams.MATCH_PARENT;
    private int mContentGravity = Gravity.CENTER;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The new text starts one height below and ends in place, while the old text moves up one
        // height; each slide takes 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Only the Y values change, and they are fractions of the view's own height, so 1f is one
        // full height.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public void setContentTextAlign(int gravity) {
        mContentGravity = gravity;
    }

    /**
     * Replaces the texts. With restart false the text at the same place stays shown, when there
     * is one.
     */
    public void setData(List<IMarqueeData> data, boolean restart) {
        // The index is read before the views are removed, because removing all children resets the
        // shown index to 0.
        int shown = getDisplayedChild();
        // Flipping is stopped here and not restarted, so the caller has to call start again.
        stopFlipping();
        removeAllViews();
        // Null data leaves the view empty.
        if (data == null) {
            return;
        }
        for (IMarqueeData item : data) {
            TextView textView = new TextView(getContext());
            textView.setText(item.getText());
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(14);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(mContentGravity);
            addView(textView, LayoutParams.MATCH_PARENT, mItemHeight);
        }
        // For example, with text 3 shown and new data of 5 items, text 3 stays shown; with new
        // data of 2 items, the view falls back to the first text.
        if (!restart && shown < getChildCount()) {
            setDisplayedChild(shown);
        }
    }

    /** Starts moving on when there is more than one text. */
    public void start() {
        // With one text or none, the view never flips.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stop() {
        stopFlipping();
    }

    public void destroy() {
        stopFlipping();
        removeAllViews();
    }
}
