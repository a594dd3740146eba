/*
 * Hosts one brands fragment, chosen by the int extra EXTRA_ACTIVITY as the "last" or "next"
 * variant. onCreate reads the extra, asks getFragment to build the fragment and places it in the
 * root container. getFragment sets the fragment's scheme name, adds a tab bean with an openNative
 * link and sets the title bar. The title bar's left button acts as back. Lifecycle and key
 * callbacks report to the NBS monitoring agent around the superclass calls.
 */
package com.velrono.android.module.superfan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.ui.fragment.BrandsFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 超级返单品容器页：支持最后一页和下一页
 *
 */
public class ContainerActivity extends BaseSherlockActivity {


    /**
     * Intent extra key for the variant to show; its value should be ACTIVITY_BRANDS_LAST (1) or
     * ACTIVITY_BRANDS_NEXT (2).
     */
    public static final String EXTRA_ACTIVITY = "extra_activity";

    public static final int ACTIVITY_BRANDS_LAST = 0x01;//超级返最后一页
    public static final int ACTIVITY_BRANDS_NEXT = 0x02;//超级返下一页

    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the variant read from the intent.
     */
    private int activity;
    private Fragment fragment;
    private String title;

    @Override
    protected void handleTitleBarEvent(int eventId) {
        switch (eventId) {
            // The left button's event is handled as the back button. Other ids are ignored.
            case TITLE_BAR_LEFT:
                onBackBtnClick();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the superclass's setup falls inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_container);
        // A missing extra reads as 0, which matches neither constant. Callers must pass 1 or 2,
        // because getFragment only builds a fragment for those values.
        activity = getIntent().getIntExtra(EXTRA_ACTIVITY, 0);
        fragment = getFragment(activity);
        // The fragment is marked visible before it is added.
        fragment.setUserVisibleHint(true);

        // Replace drops a fragment restored from saved state. commitAllowingStateLoss does not throw
        // if state was already saved, but this replace may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commitAllowingStateLoss();
        // Marks the end of creation for the monitoring agent, after the transaction has been
        // committed.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Starts from the intent's extras turned into a Bundle and adds "extra_tab". For
     * ACTIVITY_BRANDS_NEXT it sets scheme "sfnext" and link VELRONO_SCHEME +
     * "://m.app-one.example/app/openNative?name=sfnext". It also sets the title bar as a side
     * effect.
     */
    private Fragment getFragment(int activity) {
        Fragment fragment = null;
        Bundle bundle = intentToFragmentArguments(getIntent());

        switch (activity) {
            case ACTIVITY_BRANDS_LAST:
                fragment = new BrandsFragment();
                ((BrandsFragment)fragment).setScheme("sflast");
                TabBean lastTabBean = new TabBean();
                SuperfanActionBean lastActionBean = new SuperfanActionBean();
                lastActionBean.setLink(VelronoConfig.VELRONO_SCHEME + "://m.app-one.example/app/openNative?name=sflast");
                lastTabBean.setAction(lastActionBean);
                bundle.putSerializable("extra_tab", lastTabBean);
                setTitlebar(getResources().getDrawable(R.drawable.chaojifan_icon), getResources().getDrawable(R.drawable.icon_back), null);

                break;
            case ACTIVITY_BRANDS_NEXT:
                fragment = new BrandsFragment();
                ((BrandsFragment)fragment).setScheme("sfnext");
                TabBean nextTabBean = new TabBean();
                SuperfanActionBean nextActionBean = new SuperfanActionBean();
                nextActionBean.setLink(VelronoConfig.VELRONO_SCHEME + "://m.app-one.example/app/openNative?name=sfnext");
                nextTabBean.setAction(nextActionBean);
                bundle.putSerializable("extra_tab", nextTabBean);
                setTitlebar(getResources().getDrawable(R.drawable.chaojifan_icon), getResources().getDrawable(R.drawable.icon_back), null);
                break;

            default:
                break;
        }
        // Both cases share this line, so the extras and the tab bean always reach the fragment as
        // arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key press is reported before super decides whether to consume it.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
	protected void onRestart() {
	// Begin and end calls bracket super.onRestart so the agent times only the superclass work.
	NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

	super.onRestart();
	NBSAppInstrumentation.activityRestartEndIns();
	}

    @Override
	protected void onResume() {
	// Begin and end calls bracket super.onResume.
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
