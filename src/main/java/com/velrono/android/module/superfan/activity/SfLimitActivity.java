/*
 * Shows only the limited-area tab of the SuperFanActivity tab host, with the bottom bar hidden.
 * makeIntent packs pid, page name and a magic tag into the intent. onCreate sets superclass flags
 * and fixes the selected tab, and changeFragment always asks for that tab. getTabFragment builds
 * SFLimitedFragment or SuperfanFragment depending on a config switch and caches it in mFragments.
 * Red-point and guide-pop hooks are left empty.
 */
package com.velrono.android.module.superfan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.CommonTabBean;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.module.superfan.limited.SFLimitedFragment;
import com.velrono.android.module.superfan.ui.fragment.BaseSuperPopMessageFragment;
import com.velrono.android.module.superfan.ui.fragment.SuperfanFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 超级返品牌特卖页面
 */
public class SfLimitActivity extends SuperFanActivity {

    /**
     * Intent extra keys shared by makeIntent and getTabFragment.
     */
    private static final String TAG_MAGIC = "tag_magic";
    private static final String TAG_PAGE_NAME = "tag_page_name";
    public NBSTraceUnit _nbs_trace;

    /**
     * Any argument may be null. getTabFragment reads the magic tag and page name back only in its
     * SFLimitedFragment branch.
     */
    public static Intent makeIntent(Context context, String pid, String tagMagic, String pageName) {
        Intent intent = new Intent(context, SfLimitActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra(TAG_PAGE_NAME, pageName);
        intent.putExtra(TAG_MAGIC, tagMagic);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Set before super.onCreate, so they already hold these values during the superclass's
        // onCreate.
        needTagProperty = true;
        mUserSearchNavMode = false;
        super.onCreate(savedInstanceState);
        hideBottomBar();
        // After super.onCreate, both the selected and the outside tab key are fixed to
        // KEY_LIMITAREA.
        selectedTabKey = TabBean.KEY_LIMITAREA;
        selectedTabOutside = selectedTabKey;
        
				NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean changeFragment(String key) {
        // Ignores the requested key, so every tab change resolves to the limited-area tab.
        return super.changeFragment(TabBean.KEY_LIMITAREA);
    }

    @Override
    protected BaseFragment getTabFragment(String key) {
        // A null or empty key returns null without touching the cache.
        if (TextUtils.isEmpty(key)) return null;

        BaseSuperPopMessageFragment fragment = null;
        if (!TextUtils.isEmpty(key) && null != mUiTabs) {
            TabBean tabBean = null;
            // Linear search for the first tab whose key equals the request. With no match, or with
            // a null mUiTabs, the method returns null.
            for (int i = 0; i < mUiTabs.size(); i++) {
                if (key.equals(mUiTabs.get(i).getKey())) {
                    tabBean = mUiTabs.get(i);
                    break;
                }
            }

            if (null != tabBean) {
                // Clears the show-activity flag. compareTabBean ignores this flag, so the change
                // does not count as a tab difference.
                tabBean.setShowActivity(false);
                // When the switch equals 3, the fragment is built from the intent's magic and page
                // name; a null intent passes both as null. Any other value gives a
                // SuperfanFragment with the tab bean in its arguments.
                if (VelronoApplication.configResource.getSwitchs().getSfindex() == 3) {
                    Intent intent = getIntent();
                    String magic = null;
                    String pageName = null;
                    if (intent != null) {
                        magic = intent.getStringExtra(TAG_MAGIC);
                        pageName = intent.getStringExtra(TAG_PAGE_NAME);
                    }
                    fragment = (SFLimitedFragment) SFLimitedFragment.newInstance(magic, pageName);
                } else {
                    fragment = new SuperfanFragment();
                    Bundle bundle = intentToFragmentArguments(getIntent());
                    bundle.putSerializable("extra_tab", tabBean);
                    fragment.setArguments(bundle);
                }
                // Shared setup for both branches: visible hint, this activity as listener, no
                // bottom bar. The fragment is then cached under the requested key.
                fragment.setUserVisibleHint(true);
                fragment.setIFragmentListener(this);
                fragment.setHasBottomBar(false);
                mFragments.put(key, fragment);

            }
        }

        return fragment;
    }

    @Override
    protected boolean compareTabBean(TabBean tabOld, TabBean tabNew) {
        // Compares tabs without the show-activity flag, for the reason given at the flag change
        // above.
        return tabOld.equalsWithoutShowActivity(tabNew);
    }

    @Override
    protected void checkTabBarRedPoint(List<CommonTabBean> tabs) {
    }

    /**
     * Empty, so no guide popup appears on this page.
     */
    protected void showGuidePop(String key) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key press is reported to the monitoring agent before super handles it.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
	protected void onRestart() {
	// Begin and end calls bracket super.onRestart for timing.
	NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

	super.onRestart();
	NBSAppInstrumentation.activityRestartEndIns();
	}

    @Override
	protected void onResume() {
	// Begin and end calls bracket super.onResume for timing.
	NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

	super.onResume();
	NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
	// The start is reported before super.onStart, and the end marker after it.
	NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

	super.onStart();
	NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
	// The stop is reported before super.onStop.
	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

	super.onStop();
	}

}
