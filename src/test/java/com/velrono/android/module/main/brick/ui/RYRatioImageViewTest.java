/*
 * Measures RYRatioImageView with an exact width of 1080 and an exact height of 50, first without
 * an image size and then after setImageSize(750, 300), to show that the height is derived from the
 * width and the image's ratio once that ratio is known.
 */
package com.velrono.android.module.main.brick.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velrono.android.application.VelronoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The height follows the image's ratio once its size is known. */
@RunWith(RobolectricTestRunner.class)
public class RYRatioImageViewTest {

    @Test
    public void heightFollowsTheImageRatio() {
        RYRatioImageView view = new RYRatioImageView(VelronoApplication.instance);
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY);
        view.measure(width, height);
        // With no image size set, the exact height spec of 50 is kept.
        assertEquals(50, view.getMeasuredHeight());
        view.setImageSize(750, 300);
        view.measure(width, height);
        // The height is 1080 × 300 / 750 = 432, so it overrides the exact height spec of 50.
        assertEquals(432, view.getMeasuredHeight());
    }
}
