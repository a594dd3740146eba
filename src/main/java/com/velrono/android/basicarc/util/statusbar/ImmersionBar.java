package com.velrono.android.basicarc.util.statusbar;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar settings of a screen's window: colour and dark or light text, applied by {@link #init}.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private boolean mDarkFont;
    private int mColorRes;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mColorRes = colorRes;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mActivity.getResources().getColor(mColorRes));
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (mDarkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
