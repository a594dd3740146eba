/*
 * Fetches the common resource, parses it and, only on success, publishes it and caches the raw
 * reply before telling listeners. The ResourceUtils listeners get onFinish after a good parse,
 * onException with -1 for a failed or unparsable reply, or onException with the HTTP status when
 * the request throws an HttpException.
 */
package com.velrono.android.module.startup.process;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.resource.general.util.ResourceUtils;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.velrono.android.module.resource.model.provider.requestparam.GetResourceParam;
import com.velrono.android.module.startup.Startup;

/**
 * Startup step that loads the common config resource into VelronoApplication.configResource, then
 * tells the listeners of ResourceUtils.
 */
public class ConfigResourceStartupProcess implements Startup.StartupProcess {

    private static final String KEY_COMMON = "common";

    @Override
    public void process(Context context) {
        try {
            String response = VelronoApi.getInstance(context).getResourcesData2(new GetResourceParam(context, KEY_COMMON));
            CommonResponseStruct2 struct = new CommonResponseStruct2(response);
            ConfigResource resource = struct.isSuccessful() ? GsonUtils.fromJson(struct.getData(), ConfigResource.class) : null;
            // A reply that is not successful, or whose data parses to null, leaves the previous
            // configResource and cache as they were.
            if (resource == null) {
                ResourceUtils.notifyException(-1, struct.getInfo());
                return;
            }
            // The field is set before listeners are told, so onFinish handlers read the new
            // resource.
            VelronoApplication.configResource = resource;
            LaunchManager.saveGetResourceCacheString(KEY_COMMON, response);
            ResourceUtils.notifyFinish();
        } catch (HttpException e) {
            ResourceUtils.notifyException(e.getStatusCode(), e.getMessage());
        }
    }

    /**
     * The resource comes over the network, so not on the main thread.
     */
    @Override
    public boolean processOnMainThread() {
        return false;
    }
}
