/*
 * On creation the application stores itself in a static field and registers the AppStatus
 * singleton for activity callbacks. It then queues four startup processes on a Startup and starts
 * it, and finally gives the API client the login held in userAuthdata. The public statics are
 * shared app-wide with no locking, so any thread that reads them sees whatever the startup steps
 * or later code last wrote.
 */
package com.velrono.android.application;

import android.app.Application;

import com.velrono.android.base.general.system.AppStatus;
import com.velrono.android.base.manager.ActivityManager;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.velrono.android.module.startup.Startup;
import com.velrono.android.module.startup.process.BeforeResourceParserStartupProcess;
import com.velrono.android.module.startup.process.ConfigResourceStartupProcess;
import com.velrono.android.module.startup.process.CoreAppServiceStartupProcess;
import com.velrono.android.module.startup.process.ThirdPartyStartupProcess;

import java.util.HashMap;
import java.util.List;

/**
 * The app: holds its shared statics and runs the startup steps.
 */
public class VelronoApplication extends Application {

    /**
     * Set at the start of onCreate; LaunchManager passes it as the context for its preferences, so
     * those calls need onCreate to have run.
     */
    public static VelronoApplication instance;

    /** True once the main screen is up; until then every A/B test group takes effect. */
    public static boolean mainFlag = false;

    /** The current login; null when signed out. */
    public static UserOAuthData userAuthdata;

    /** The config resource from the server; its defaults until the config step loads it. */
    public static ConfigResource configResource = new ConfigResource();

    /** Starts screens for a result on behalf of code that is no activity. */
    public static ActivityManager activityManager = new ActivityManager();

    /** The last search suggestions' attribute groups, by suggestion index. */
    public static HashMap<String, List<String>> mMagicHashMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the startup processes are built, so code reached from them can already
        // use VelronoApplication.instance.
        instance = this;
        // Registered before any startup step, so AppStatus sees the first activity's creation;
        // PermissionManager later reads the top activity from this same object.
        registerActivityLifecycleCallbacks(AppStatus.defaultStatusObj());
        // The processes are added in this order: core services, the pre-parser step that gets this
        // application, config resources, then third-party SDKs.
        new Startup(this)
                .add(new CoreAppServiceStartupProcess())
                .add(new BeforeResourceParserStartupProcess(this))
                .add(new ConfigResourceStartupProcess())
                .add(new ThirdPartyStartupProcess())
                .start();
        // The launcher's thread may have made the API client before the start restored the login.
        VelronoApi.getInstance(this).setAuthData(userAuthdata);
    }
}
