/*
 * Base activity that builds its layout in code: a vertical root holds a 48dp title bar, hidden
 * until a title is set, above a content frame that fills the rest. Subclasses put in their layout
 * with setView and show the bar with setTitlebar. Taps on the bar's side buttons arrive at
 * handleTitleBarEvent. onCreate must run before any of these, because it creates the views they
 * use. Activity results and permission results are passed on to the app's shared handlers.
 */
package com.velrono.android.basicarc.ui.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.runtimepermission.PermissionManager;
import com.velrono.android.basicarc.model.bean.PageProperty;
import com.velrono.android.module.ZKJManager;

/**
 * Base of the app's screens: a title bar (left button, title, right button) above the content.
 */
public class BaseSherlockActivity extends FragmentActivity {

    /** Title bar event of the left button. */
    public static final int TITLE_BAR_LEFT = 0;
    /** Title bar event of the right button. */
    public static final int TITLE_BAR_RIGHT = 1;
    /**
     * Intent extra whose value is stored as this page's last uuid.
     */
    public static final String EXTRA_LAST_UUID = "lastuuid";

    /**
     * Filled in onCreate with the class's simple name and the caller's last uuid.
     */
    public PageProperty pageProperty = new PageProperty();
    public String mSchemeName;

    private LinearLayout mTitleBar;
    private ImageView mLeftView;
    private ImageView mRightView;
    private TextView mTitleText;
    private ImageView mTitleImage;
    private FrameLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The simple class name, for example "MainActivity" for a class of that name, becomes both
        // the scheme name and the page name.
        mSchemeName = getClass().getSimpleName();
        pageProperty.setPageName(mSchemeName);
        // When the extra is missing, the last uuid is left null.
        pageProperty.setLastUuid(getIntent().getStringExtra(EXTRA_LAST_UUID));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new LinearLayout(this);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        // The bar stays hidden until setTitlebar is first called, so screens without a title lose
        // no space to it.
        mTitleBar.setVisibility(View.GONE);
        // 48dp converted to pixels for this screen, for example 144 px at a density of 3. The same
        // size is also the side of both square buttons.
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        root.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        mLeftView = new ImageView(this);
        mLeftView.setOnClickListener(v -> handleTitleBarEvent(TITLE_BAR_LEFT));
        mTitleBar.addView(mLeftView, new LinearLayout.LayoutParams(barHeight, barHeight));
        FrameLayout titleBox = new FrameLayout(this);
        // Zero width with weight 1 lets the title box take all the width left between the two
        // buttons.
        mTitleBar.addView(titleBox, new LinearLayout.LayoutParams(0, barHeight, 1));
        mTitleText = new TextView(this);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setTextColor(Color.BLACK);
        titleBox.addView(mTitleText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mTitleImage = new ImageView(this);
        // The text and the image share the title box. Each setTitlebar clears one and sets the
        // other, so only one of them shows.
        titleBox.addView(mTitleImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRightView = new ImageView(this);
        mRightView.setOnClickListener(v -> handleTitleBarEvent(TITLE_BAR_RIGHT));
        mTitleBar.addView(mRightView, new LinearLayout.LayoutParams(barHeight, barHeight));
        mContent = new FrameLayout(this);
        // Zero height with weight 1 makes the content frame fill everything below the bar.
        root.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Calling super directly skips any subclass override of setContentView for the root.
        super.setContentView(root);
    }

    /**
     * Request 30000 (the accessibility screen that ZKJManager opens) goes back to ZKJManager; any
     * other result goes to the listener that asked for it through the activity manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // It returns after the hand-off, so this result is not also given to the activity manager.
        if (requestCode == 30000) {
            ZKJManager.getInstance().handlePermissionResult(this);
            return;
        }
        VelronoApplication.activityManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Puts the layout under the title bar. */
    protected void setView(int layoutResId) {
        // Earlier content is removed first, so calling setView again replaces the layout instead
        // of stacking a second one.
        mContent.removeAllViews();
        // attachToRoot set to true adds the inflated views straight into the content frame.
        getLayoutInflater().inflate(layoutResId, mContent, true);
    }

    /**
     * Shows a text title. A null drawable leaves that side button empty, but the button still
     * takes up its square of space.
     */
    protected void setTitlebar(String title, Drawable left, Drawable right) {
        mTitleText.setText(title);
        mTitleImage.setImageDrawable(null);
        setTitleButtons(left, right);
    }

    protected void setTitlebar(Drawable title, Drawable left, Drawable right) {
        mTitleText.setText(null);
        mTitleImage.setImageDrawable(title);
        setTitleButtons(left, right);
    }

    private void setTitleButtons(Drawable left, Drawable right) {
        mLeftView.setImageDrawable(left);
        mRightView.setImageDrawable(right);
        // This is the only place the bar is made visible, and nothing in this class hides it
        // again.
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /** Title text size in sp, its colour and whether it is bold. */
    protected void setTitleStyle(int size, int color, boolean bold) {
        // The size is given in sp, so it follows the user's font scale.
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mTitleText.setTextColor(color);
        mTitleText.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** A tap on the title bar: {@link #TITLE_BAR_LEFT} or {@link #TITLE_BAR_RIGHT}. */
    protected void handleTitleBarEvent(int eventId) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the activity's own handling, the result is also passed to the app's permission
        // manager.
        PermissionManager.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected void onBackBtnClick() {
        // Goes through the normal back handling, so a subclass override of onBackPressed still
        // applies.
        onBackPressed();
    }

    /** The intent's extras, and its data under "_uri", as fragment arguments. */
    public static Bundle intentToFragmentArguments(Intent intent) {
        Bundle arguments = new Bundle();
        // A null intent gives an empty bundle instead of null, so callers can always set the
        // result as arguments.
        if (intent == null) {
            return arguments;
        }
        Uri data = intent.getData();
        if (data != null) {
            // The data uri is stored first, so an extra with the key "_uri" would overwrite it.
            arguments.putParcelable("_uri", data);
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // putAll copies the extras over the arguments, so on a key clash the extra wins.
            arguments.putAll(extras);
        }
        return arguments;
    }
}
