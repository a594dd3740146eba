/*
 * Feeds AbTestManager's singleton pushed beans of A/B groups and reads back the group string each
 * API URL gets. A group item has an id s, a name g, a pending flag p, a type and the apiinfo keys
 * it applies to; getAbtest joins matching groups as "s_g". The manager is shared between tests, so
 * each test pushes its own bean first; the before-step marks the main screen as not reached. An
 * EventBus subscriber collects the change events, and reflection builds a second manager to check
 * that the cached bean is reloaded.
 */
package com.velrono.android.module.abtest.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrono.android.application.FLGlobalVariables;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.event.AbtestChangeEvent;
import com.velrono.android.module.abtest.model.bean.AbTestBean;
import com.velrono.android.module.main.MainActivity;
import com.velrono.android.module.main.brick.model.params.MainLayoutParams;
import com.velrono.android.module.privacyagreement.presenter.PrivacyAgreementPresenter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The A/B test groups pushed by the server, as each API gets them. */
@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    /**
     * The API whose apiinfo key is k1; it is given without a scheme, as the manager stores it.
     */
    private static final String LAYOUT = "gw.example/gateway/public/main/layout.htm";
    /**
     * Two managed APIs: the layout API with key k1 and another with key k9.
     */
    private static final String INFOS = "\"apiinfos\":[{\"url\":\"" + LAYOUT + "\",\"k\":\"k1\"},{\"url\":\"a.example/x\",\"k\":\"k9\"}]";

    /**
     * The same singleton in every test, so state carries over from one test to the next.
     */
    private final AbTestManager manager = AbTestManager.getsInstance();
    private final List<AbtestChangeEvent> events = new ArrayList<>();

    @Before
    public void atTheStart() {
        // Clearing both flags makes each test start as if the main screen had not been shown.
        VelronoApplication.mainFlag = false;
        FLGlobalVariables.isInMainModule = false;
    }

    @Subscribe
    public void onEvent(AbtestChangeEvent event) {
        events.add(event);
    }

    /**
     * Wraps the items in a pushed bean whose api field is "pushed" and which always lists the same
     * two apiinfos.
     */
    private static AbTestBean bean(String items) throws Exception {
        return new AbTestBean(new JSONObject("{\"api\":\"pushed\"," + INFOS + ",\"items\":[" + items + "]}"));
    }

    /**
     * Builds one group item; splitVa holds the apiinfo keys the group applies to.
     */
    private static String item(int s, String g, int p, int type, String splitVa) {
        return "{\"s\":" + s + ",\"g\":\"" + g + "\",\"p\":" + p + ",\"type\":" + type + ",\"splitVa\":[" + splitVa + "]}";
    }

    @Test
    public void managedApisAreLookedUpWithoutProtocolAndOthersFallBack() throws Exception {
        // Registered only around the push, so events from other tests are not collected.
        EventBus.getDefault().register(this);
        try {
            // Group 1_a names k1, the layout API's key; group 2_b names k2, which no apiinfo has.
            manager.onNewAbtest(bean(item(1, "a", 0, 0, "\"k1\"") + "," + item(2, "b", 0, 0, "\"k2\"")));
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("pushed", events.get(0).getApi());
        // The URL with a scheme and the bare URL give the same groups, so lookup ignores the
        // protocol.
        assertEquals("1_a", manager.getAbtest("https://" + LAYOUT));
        assertEquals("1_a", manager.getAbtest(LAYOUT));
        // MainLayoutParams reads the layout API's groups into its "ab" parameter.
        assertEquals("1_a", new MainLayoutParams(VelronoApplication.instance).getNetRequestGetBundle().get("ab"));
        // A managed API that no group names gets nothing; an unmanaged one gets every group.
        assertEquals("", manager.getAbtest("http://a.example/x"));
        assertEquals("1_a,2_b", manager.getAbtest("http://other.example/y"));

        // An empty push leaves no groups, so even an unmanaged API gets an empty string.
        manager.onNewAbtest(bean(""));
        assertEquals("", manager.getAbtest("http://other.example/y"));
    }

    @Test
    public void pendingGroupsWaitWhileTheMainScreenIsNotInFront() throws Exception {
        // Before the main screen (the efficient point) p=1 groups apply and are kept pending.
        manager.onNewAbtest(bean(item(1, "new", 1, 0, "\"k1\"")));
        assertEquals("1_new", manager.getAbtest(LAYOUT));

        // The main screen left: a new p=1 group waits, and the pending group replaces its story's group.
        PrivacyAgreementPresenter.saveAgreed(VelronoApplication.instance);
        // The activity is set up and then paused, so the main screen is built but not in front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        manager.onNewAbtest(bean(item(1, "old", 0, 0, "\"k1\"") + "," + item(3, "x", 1, 0, "\"k1\"")));
        assertEquals("1_new", manager.getAbtest(LAYOUT));

        // Back on the main screen, the current push applies whole.
        main.resume();
        assertEquals("1_old,3_x", manager.getAbtest(LAYOUT));
    }

    @Test
    public void userGroupsAreRemovedEverywhere() throws Exception {
        // Group 1 has type 1 and group 2 type 0; both name k1.
        manager.onNewAbtest(bean(item(1, "a", 0, 1, "\"k1\"") + "," + item(2, "b", 0, 0, "\"k1\"")));
        // Drops type-1 groups, so only 2_b remains for managed and unmanaged APIs alike.
        manager.removeUserAbtest();
        assertEquals("2_b", manager.getAbtest(LAYOUT));
        assertEquals("2_b", manager.getAbtest("other.example/y"));
        // The current bean lost them too: a rebuild does not bring them back.
        manager.backToEfficientPoint();
        assertEquals("2_b", manager.getAbtest(LAYOUT));
    }

    @Test
    public void changeCheckComparesWithTheLastStoredGroups() throws Exception {
        manager.onNewAbtest(bean(item(5, "c", 0, 0, "\"k1\"")));
        // Nothing has been stored for the layout API yet, so the new 5_c counts as a change.
        assertTrue(manager.isABTestChanged(LAYOUT));
        manager.updateABTest(LAYOUT, "5_c");
        assertFalse(manager.isABTestChanged(LAYOUT));
        // A null API is accepted here without affecting the checks that follow.
        manager.updateABTest(null, "x");
        manager.onNewAbtest(bean(""));
        manager.updateABTest(LAYOUT, null);
        // With no groups pushed and a null stored value, the check reports no change.
        assertFalse(manager.isABTestChanged(LAYOUT));
    }

    @Test
    public void theCachedBeanIsReloadedByANewManager() throws Exception {
        manager.onNewAbtest(bean(item(7, "z", 0, 0, "\"k1\"")));
        // The constructor is private, so reflection builds a second manager to check what a new
        // instance loads from the cache.
        Constructor<AbTestManager> constructor = AbTestManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AbTestManager reloaded = constructor.newInstance();
        assertEquals("7_z", reloaded.getAbtest(LAYOUT));
        // Loading the cached bean also sets MainLayoutParams.lastAbtest.
        assertEquals("7_z", MainLayoutParams.lastAbtest);
    }
}
