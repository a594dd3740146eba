package com.velrono.android.module.warden;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrono.android.basicarc.ui.view.SwitchButton;
import com.velrono.android.lib.R;
import com.velrono.android.module.warden.activity.QuickSearchSettingActivity;
import com.velrono.android.module.warden.manager.QuickSearchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickSearchSettingTest {

    @Test
    public void theSwitchShowsTheStoredSettingAndStoresEachToggle() {
        QuickSearchManager.getInstance().setSwitch(false);
        QuickSearchSettingActivity activity = Robolectric.buildActivity(QuickSearchSettingActivity.class).setup().get();
        SwitchButton button = activity.findViewById(R.id.checkbox);
        assertFalse(button.isChecked());
        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(QuickSearchManager.getInstance().getSwitch());
        button.performClick();
        assertFalse(QuickSearchManager.getInstance().getSwitch());
    }
}
