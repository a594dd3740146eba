/*
 * Checks the superfan pages against the backend. ContainerActivity shows a brand list chosen by
 * EXTRA_ACTIVITY, and a recreated container holds one fragment. SfLimitActivity picks
 * SFLimitedFragment or SuperfanFragment by the config's sfindex switch. Rows are read as strings
 * from R.id.list_view once the backend's reply has arrived. The config is static on
 * VelronoApplication, so it is captured when the test instance is built and restored after each
 * test.
 */
package com.velrono.android.module.superfan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.lib.R;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.velrono.android.module.superfan.limited.SFLimitedFragment;
import com.velrono.android.module.superfan.ui.fragment.SuperfanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SuperfanPagesTest {

    private BackendServer backend;
    /**
     * Captured when the test instance is constructed, before config replaces the static value.
     */
    private final ConfigResource savedConfig = VelronoApplication.configResource;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.full().start();
    }

    @After
    public void tearDown() {
        backend.stop();
        VelronoApplication.configResource = savedConfig;
    }

    /** The config resource as the server sends it: one limit-area tab and the sfindex switch. */
    private static void config(int sfindex) {
        // The JSON holds the sfindex switch and one tab with key "limitarea" and showActivity
        // true.
        VelronoApplication.configResource = new Gson().fromJson("{\"switchs\":{\"sfindex\":" + sfindex + "},"
                + "\"superfanTabs\":[{\"key\":\"limitarea\",\"name\":\"限时抢\",\"showActivity\":true}]}", ConfigResource.class);
    }

    /** The list's rows once the backend's reply has reached the main thread. */
    private static List<String> rows(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list_view);
        // Polls for at most 50 × 100 ms = 5 s, idling the main looper so that the reply fills the
        // adapter. It returns whatever rows exist by then, possibly none, and leaves the failure
        // to the assertion.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item must be a String; any other type makes this cast throw.
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static ActivityController<ContainerActivity> container(int which) {
        // The "which" value chosen through EXTRA_ACTIVITY decides the page, and setup runs the
        // activity to resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.EXTRA_ACTIVITY, which);
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup();
    }

    @Test
    public void containerPagesListTheLastDayAndTheNextDaysBrands() throws Exception {
        // The LAST and NEXT pages must each list their own two brands in backend order.
        assertEquals(Arrays.asList("山野茶舍", "北岸服饰"), rows(container(ContainerActivity.ACTIVITY_BRANDS_LAST).get()));
        assertEquals(Arrays.asList("南风鞋履", "远山户外"), rows(container(ContainerActivity.ACTIVITY_BRANDS_NEXT).get()));
    }

    @Test
    public void aRecreatedContainerShowsOnePageOfItsBrands() throws Exception {
        // recreate runs destruction and creation again. Exactly one fragment proves that restoring
        // state does not add a second page.
        ContainerActivity activity = container(ContainerActivity.ACTIVITY_BRANDS_NEXT).recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList("南风鞋履", "远山户外"), rows(activity));
    }

    @Test
    public void sfindex3ShowsTheLimitedFragmentWithTheIntentsTagAndItsRowsOpenTheirLinks() throws Exception {
        config(3);
        // With sfindex 3, the limited fragment is registered under TabBean.KEY_LIMITAREA, and its
        // list shows two brands.
        Intent intent = SfLimitActivity.makeIntent(RuntimeEnvironment.getApplication(), "1", "tea", "home");
        SfLimitActivity activity = Robolectric.buildActivity(SfLimitActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(TabBean.KEY_LIMITAREA) instanceof SFLimitedFragment);
        assertEquals(Arrays.asList("山野茶舍", "青禾食品"), rows(activity));

        ListView list = activity.findViewById(R.id.list_view);
        // A click at position 1, the second row, opens an ACTION_VIEW intent with that brand's
        // link, id=103.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://m.shop.example/sf/brand.htm?id=103", opened.getDataString());
    }

    @Test
    public void otherwiseTheSuperfanFragmentShowsTheLimitAreaForAnyKey() throws Exception {
        config(0);
        // With sfindex 0 and null extras, the SuperfanFragment sits under the limit-area tag and
        // lists four brands.
        Intent intent = SfLimitActivity.makeIntent(RuntimeEnvironment.getApplication(), "1", null, null);
        SfLimitActivity activity = Robolectric.buildActivity(SfLimitActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(TabBean.KEY_LIMITAREA) instanceof SuperfanFragment);
        assertEquals(Arrays.asList("山野茶舍", "北岸服饰", "青禾食品", "白塔家居"), rows(activity));
        // changeFragment("home") returns true, yet the selected key stays KEY_LIMITAREA.
        assertTrue(activity.changeFragment("home"));
        assertEquals(TabBean.KEY_LIMITAREA, activity.selectedTabKey);
    }
}
