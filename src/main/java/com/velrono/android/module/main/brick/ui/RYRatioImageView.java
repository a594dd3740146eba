/*
 * An ImageView whose measured height follows the measured width, scaled by a stored
 * height-to-width ratio set through setImageSize.
 */
package com.velrono.android.module.main.brick.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 根据比例设置ImageView的大小
 */

public class RYRatioImageView extends ImageView {
    private int mWidth;
    private int mHeight;

    public RYRatioImageView(Context context) {
        super(context);
    }

    public RYRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both sizes are positive, the view measures as a plain ImageView. For example, with
        // setImageSize(200, 100) and a width spec of 600, the ratio is 0.5 and the height becomes
        // exactly 300.
        if (mHeight > 0 && mWidth > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float ratio = (mHeight * 1.0f) / mWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ratio * width), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        // Forces a new measure pass so the new ratio takes effect without waiting for another
        // layout change.
        requestLayout();
    }
}
