/*
 * Builds a bottom tab bar from the config resource's superfan tabs and keeps at most one fragment
 * per tab key in mFragments, showing the selected one and hiding the rest. onCreate selects the
 * first tab; onResume rebuilds the bar and fragments when the config tabs differ from those shown.
 * changeFragment only looks in mFragments and hides only what is there, so getTabFragment should
 * keep what it makes in the map.
 */
package com.velrono.android.module.superfan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.CommonTabBean;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.ui.fragment.BaseSuperPopMessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Superfan pages with tabs: the tabs come from the config resource, each shows the fragment that
 * {@link #getTabFragment} makes for its key, and a bottom bar switches between them.
 */
public abstract class SuperFanActivity extends BaseSherlockActivity implements BaseSuperPopMessageFragment.IFragmentListener {

    /** Whether the page's property carries the tag it was opened with. */
    protected boolean needTagProperty = false;
    /** The superfan home's navigation: no back button in the title bar. */
    protected boolean mUserSearchNavMode = true;
    /**
     * Stays null when the config has no tabs, and survives a rebuild in onResume even if the new
     * tabs lack it.
     */
    protected String selectedTabKey;
    /** The tab asked for by whoever opened the page. */
    protected String selectedTabOutside;
    /**
     * A copy of the config tabs the bar was built from, the old side of the comparison in
     * onResume.
     */
    protected List<TabBean> mUiTabs;
    /** Each tab's fragment, once made, under its key. */
    protected Map<String, BaseFragment> mFragments = new HashMap<>();

    private LinearLayout mBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_super_fan);
        // mUserSearchNavMode is read here, so a subclass must set it before super.onCreate to get
        // the back icon.
        setTitlebar(getResources().getDrawable(R.drawable.chaojifan_icon),
                mUserSearchNavMode ? null : getResources().getDrawable(R.drawable.icon_back), null);
        mBottomBar = findViewById(R.id.bottom_bar);
        mUiTabs = getConfigTabs();
        // With no tabs the key stays null and changeFragment(null) goes on to getTabFragment.
        if (!mUiTabs.isEmpty()) {
            selectedTabKey = mUiTabs.get(0).getKey();
        }
        initTabBar();
        changeFragment(selectedTabKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config resource may have brought other tabs since: then the page is built again
        List<TabBean> tabs = getConfigTabs();
        // Tabs are compared by position, so a reorder counts as a change: old [a, b] against new
        // [b, a] fails at index 0 and the page is rebuilt.
        boolean same = tabs.size() == mUiTabs.size();
        for (int i = 0; same && i < tabs.size(); i++) {
            same = compareTabBean(mUiTabs.get(i), tabs.get(i));
        }
        if (!same) {
            mUiTabs = tabs;
            // Every made fragment is removed and the map cleared, so changeFragment below asks
            // getTabFragment anew; if the old key has no fragment now, nothing is shown.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (BaseFragment fragment : mFragments.values()) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            mFragments.clear();
            initTabBar();
            changeFragment(selectedTabKey);
        }
    }

    private List<TabBean> getConfigTabs() {
        List<TabBean> tabs = VelronoApplication.configResource == null ? null
                : VelronoApplication.configResource.getSuperfanTabs();
        // Always a new list, never null, so later changes to the config's list leave mUiTabs as it
        // was.
        return tabs == null ? new ArrayList<TabBean>() : new ArrayList<>(tabs);
    }

    private void initTabBar() {
        mBottomBar.removeAllViews();
        for (final TabBean tab : mUiTabs) {
            TextView tabView = new TextView(this);
            tabView.setGravity(android.view.Gravity.CENTER);
            tabView.setText(tab.getName());
            tabView.setOnClickListener(v -> changeFragment(tab.getKey()));
            mBottomBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Shows the tab's fragment, made on first use; false when the key has none. */
    protected boolean changeFragment(String key) {
        BaseFragment fragment = mFragments.get(key);
        if (fragment == null) {
            fragment = getTabFragment(key);
        }
        // Nothing is committed and selectedTabKey is kept when the key has no fragment.
        if (fragment == null) {
            return false;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment other : mFragments.values()) {
            if (other != fragment && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment, key);
        }
        // State loss is allowed so a switch after onSaveInstanceState does not throw; the change
        // may then be missing after a restore.
        transaction.commitAllowingStateLoss();
        selectedTabKey = key;
        showGuidePop(key);
        return true;
    }

    /** The fragment of the tab with this key, kept in {@link #mFragments}; null when there is none. */
    protected abstract BaseFragment getTabFragment(String key);

    /** Whether a tab from the config resource is still the tab shown. */
    protected boolean compareTabBean(TabBean tabOld, TabBean tabNew) {
        // Checks the rest of the tab and then the show-activity flag, so a change in that flag
        // alone also makes onResume rebuild.
        return tabOld.equalsWithoutShowActivity(tabNew) && tabOld.isShowActivity() == tabNew.isShowActivity();
    }

    /** Red points on the tab bar's tabs; the superfan tabs have none of their own. */
    protected void checkTabBarRedPoint(List<CommonTabBean> tabs) {
    }

    /** A guide pop for a tab once it shows; the superfan tabs have none of their own. */
    protected void showGuidePop(String key) {
    }

    protected void hideBottomBar() {
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void handleTitleBarEvent(int eventId) {
        if (eventId == TITLE_BAR_LEFT) {
            onBackBtnClick();
        }
    }
}
