/*
 * Registers six default service implementations with the AppServiceManager singleton, each under a
 * fixed string key, when the startup pipeline runs this process. Code that fetches a service uses
 * one of these keys, so a key changed here must also change wherever it is read. process only
 * delegates to registerCoreService.
 */
package com.velrono.android.module.startup.process;

import android.content.Context;

import com.velrono.android.module.appservice.AppServiceManager;
import com.velrono.android.module.appservice.services.impl.ActivityRegistryImpl;
import com.velrono.android.module.appservice.services.impl.ApplicationServiceImpl;
import com.velrono.android.module.appservice.services.impl.ConfigServiceImpl;
import com.velrono.android.module.appservice.services.impl.DeviceInfoImpl;
import com.velrono.android.module.appservice.services.impl.FragmentRegistryImpl;
import com.velrono.android.module.appservice.services.impl.UserActionLoggerServiceImpl;
import com.velrono.android.module.startup.Startup;

/**
 * app启动时注册需要用到的默认Service。
 */
public class CoreAppServiceStartupProcess implements Startup.StartupProcess{

    /**
     * Each call creates new instances of all six implementations. What a second registration under
     * the same key does is decided by AppServiceManager.
     */
    @Override
    public void process(Context context) {
        // 注册服务
        registerCoreService(context);
    }

    /**
     * 注册AppService
     */
    private void registerCoreService(Context context) {
        // application相关的服务
        AppServiceManager.getInstance().registerService("service_application", new ApplicationServiceImpl());
        // activity相关的服务
        AppServiceManager.getInstance().registerService("service_activity", new ActivityRegistryImpl());
        // fragment相关的服务
        AppServiceManager.getInstance().registerService("service_fragment", new FragmentRegistryImpl());
        // 记录UserActLog
        AppServiceManager.getInstance().registerService("service_user_action_log", new UserActionLoggerServiceImpl());
        // 配置相关的服务
        AppServiceManager.getInstance().registerService("service_config_story", new ConfigServiceImpl());
        //设备信息
        AppServiceManager.getInstance().registerService("service_device_info", new DeviceInfoImpl());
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
