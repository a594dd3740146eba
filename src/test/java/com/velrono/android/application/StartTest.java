package com.velrono.android.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.velrono.android.module.appservice.AppServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsFromTheManifestAndRegistersItsServices() {
        assertSame(RuntimeEnvironment.getApplication(), VelronoApplication.instance);
        for (String key : new String[]{"service_application", "service_activity", "service_fragment",
                "service_user_action_log", "service_config_story", "service_device_info"}) {
            assertNotNull(key, AppServiceManager.getInstance().provideService(key));
        }
    }
}
