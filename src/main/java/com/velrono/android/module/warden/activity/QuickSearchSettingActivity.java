/*
 * Settings screen with one switch that shows and updates the quick search flag kept by
 * QuickSearchManager. The switch starts from the manager's current value, and each toggle writes
 * straight back, with no save step. The lifecycle and key callbacks wrap their super calls with
 * NBS tracing and instrumentation calls around the framework work.
 */
package com.velrono.android.module.warden.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.view.SwitchButton;
import com.velrono.android.lib.R;
import com.velrono.android.module.warden.manager.QuickSearchManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class QuickSearchSettingActivity extends BaseSherlockActivity {

    public NBSTraceUnit _nbs_trace;

    SwitchButton mSwitchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and activityCreateEndIns closes it last, so the
        // whole setup, including layout and title, falls inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setView(R.layout.view_tao_token_setting);
        setTitleStyle(18, getResources().getColor(R.color.black), true);
        setTitlebar(getString(R.string.quick_search_setting), getResources().getDrawable(R.drawable.icon_back), null);

        // The value is unboxed by setChecked, so getSwitch must return non-null here or a
        // NullPointerException is thrown.
        Boolean opened = QuickSearchManager.getInstance().getSwitch();

        mSwitchButton = findViewById(R.id.checkbox);
        // The initial state is set before the listener is attached, so loading it does not write
        // it back to the manager.
        mSwitchButton.setChecked(opened);

        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is stored at once; leaving the screen needs no extra step to keep
                // the choice.
                QuickSearchManager.getInstance().setSwitch(isChecked);
            }
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void handleTitleBarEvent(int which) {
        switch (which) {
            // Only the left button's event is handled, as back; other values are ignored.
            case TITLE_BAR_LEFT:
                onBackBtnClick();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is recorded first, then default handling decides the result, which is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        // Restart and resume use begin and end calls around super, so the timing covers the
        // framework work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start reports the activity as started before super and closes with an end call after.
        // Stop only reports the activity as stopped, with no end call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
