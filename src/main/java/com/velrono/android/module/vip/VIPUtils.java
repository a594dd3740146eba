/*
 * Stateless helpers for the VIP main screen: a top-margin setter that adds a status bar height,
 * linear interpolation for int and float values, and show or hide calls on the input method
 * service for a given view.
 */
package com.velrono.android.module.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.velrono.android.basicarc.util.Utils;

/**
 * Layout and keyboard helpers of the VIP main screen.
 */
public class VIPUtils {

    /** Puts the view's top margin at the given dp below the status bar. */
    public static void setViewMarginTop(View view, float dp, int statusBarHeight) {
        // The cast throws ClassCastException unless the parent gave the view margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = Utils.dip2px(dp) + statusBarHeight;
        // Setting the params back makes the view request a new layout that uses the new margin.
        view.setLayoutParams(layoutParams);
    }

    /** The value at progress (0 to 1) of the way from start to end. */
    public static int interpolate(int start, int end, float progress) {
        // Progress outside 0 to 1 extrapolates. The float result is rounded, so 0 to 10 at 0.25
        // gives 2.5 and then 3.
        return Math.round(start + (end - start) * progress);
    }

    public static float interpolate(float start, float end, float progress) {
        return start + (end - start) * progress;
    }

    public static void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
