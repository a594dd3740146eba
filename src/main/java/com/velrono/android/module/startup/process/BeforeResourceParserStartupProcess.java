/*
 * Runs the app's earliest startup steps in a fixed order. It installs the router's accepted
 * schemes, hosts and handlers, starts the launcher, initialises the HTTP client and records the
 * launch time. It then loads the saved auth token, the dynamic loader and the web core config, and
 * creates several singletons. process is the only entry point. The private helpers are called only
 * from process, and they share the application reference that the constructor stores.
 */
package com.velrono.android.module.startup.process;

import android.content.Context;
import android.util.Log;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.system.AppDataCenter;
import com.velrono.android.base.network.okserver.OkDownload;
import com.velrono.android.base.router.Router;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network2.app.AppHttpClient;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.OkGoUtil;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.dynamic.DynamicLoader;
import com.velrono.android.module.actionscene.manager.InterstitialManager;
import com.velrono.android.module.launch.AppLauncher;
import com.velrono.android.module.router.IfanliHandlers;
import com.velrono.android.module.router.IfanliUrlRule;
import com.velrono.android.module.splashad.SplashController;
import com.velrono.android.module.startup.Startup;
import com.velrono.android.module.webview.convert.BrowserManager;
import com.velrono.browsercore.CompactCookieSyncManager;

import java.lang.reflect.Method;

public class BeforeResourceParserStartupProcess implements Startup.StartupProcess {
    /**
     * Set once by the constructor and passed to every helper that needs the application context.
     */
    private VelronoApplication mVelronoApplication;

    public BeforeResourceParserStartupProcess(VelronoApplication velronoApplication) {
        this.mVelronoApplication = velronoApplication;
    }

    @Override
    public void process(Context context) {
        initRouter();
        // Uses the static VelronoApplication.instance, not the constructor's field.
        AppLauncher launcher = new AppLauncher(VelronoApplication.instance);
        launcher.start();

        AppHttpClient.init(mVelronoApplication);//初始化okhttp

        //app启动时间
        AppDataCenter.shareDataCenter().getAppStatus().setLaunhTime(System.currentTimeMillis());

        Log.e("devtag","test BeforeResourceParserStartupProcess");
        // The auth token is copied into the static field before the dynamic code, the web core or
        // any later singleton is set up.
        initUserData(mVelronoApplication);
        initDynamic();
        initWebCore();
        CommonResponseStruct2.registerGlobalListeners();
        // Uses the context passed to process rather than the stored application.
        CompactCookieSyncManager.createInstance(context);
        OkGoUtil.init(mVelronoApplication);//初始化okhttp
        // These getInstance calls only create the singletons at this point in startup; their
        // return values are discarded.
        OkDownload.getInstance();
        SplashController.getInstance();
        InterstitialManager.getInstance();
    }

    /**
     * One rule object accepts two schemes and two hosts. It is set on the Router singleton before
     * the handlers are registered on that same router.
     */
    private void initRouter(){
        IfanliUrlRule ifanliUrlRule = new IfanliUrlRule();
        ifanliUrlRule.addSupportedScheme(VelronoConfig.VELRONO_SCHEME);
        ifanliUrlRule.addSupportedHost("m.app-one.example");
        ifanliUrlRule.addSupportedScheme(VelronoConfig.VELRONO_SCHEME1);
        ifanliUrlRule.addSupportedHost("m.app-two.example");
        Router.getInstance().setRouteUrlRule(ifanliUrlRule);
        IfanliHandlers.registerHandlers(Router.getInstance());
    }

    private void initDynamic(){
        DynamicLoader.init(mVelronoApplication);
        DynamicLoader.initWithContext(mVelronoApplication);
        loadDynamicClass();
    }

    /**
     * Loads a class by name through DynamicLoader, builds it with its no-argument constructor and
     * invokes its no-argument runInApplication. Any Exception from loading, construction or
     * invocation is caught and ignored, so process carries on to initWebCore.
     */
    private void loadDynamicClass(){
        // 使用反射执行动态加载的代码
        Class dynamicClass = null;
        try {
            dynamicClass = DynamicLoader.loadClass("com.velrono.android.dynamic.DynamicRunWithApplication");
            Object instance = dynamicClass.newInstance();
            Method runInApplicationMethod = dynamicClass.getDeclaredMethod("runInApplication");
            runInApplicationMethod.invoke(instance);
        } catch (Exception e) {
        }
    }

    private void initWebCore(){
        // 加载web内核配置
        BrowserManager.loadBrowserConfig(mVelronoApplication, 0, null);
    }

    /**
     * Copies the stored auth token into the static VelronoApplication.userAuthdata, then records the
     * change with source "startup".
     */
    private void initUserData(Context context){
        VelronoApplication.userAuthdata = VelronoPerference.getAuthToken(context);
        Utils.recordAuthDataChange(context, "startup"); //记录authkey
    }

    /**
     * 是否需要在主线程
     */
    @Override
    public boolean processOnMainThread() {
        // Returning true asks the startup runner to call process on the main thread.
        return true;
    }
}
