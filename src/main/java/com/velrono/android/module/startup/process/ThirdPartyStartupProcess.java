/*
 * Starts third-party SDKs at launch: push, performance monitoring, one-tap verification, the
 * device-identifier library on systems that pass the device check, and install attribution. When
 * verification init reports a failure, it is logged as an event. If no device id exists yet, the
 * failures are kept as a JSON list in preferences under one key. They are sent once the cert-load
 * listener finishes and a device id is present. Each upload clears the stored list.
 */
package com.velrono.android.module.startup.process;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifySDK;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.TingYun;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.JVerifiInfoBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.DeviceUtils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.gson.TypeToken;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.facade.DeviceBiz;
import com.velrono.android.module.miitmdid.MiitOaidController;
import com.velrono.android.module.push.PushModuleHelper;
import com.velrono.android.module.scenerecorver.openinstall.OpenInstallManager;
import com.velrono.android.module.startup.Startup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPartyStartupProcess implements Startup.StartupProcess{

    /**
     * Log tag, taken from the simple class name.
     */
    public static final String TAG = ThirdPartyStartupProcess.class.getSimpleName();

    /**
     * 5 * 1000 = 5000, passed as the timeout to JVerificationInterface.init.
     */
    private static final int TIME_OUT = 5 * 1000;

    @Override
    public void process(Context context) {
        //初始化推送(上传通知开关等状态)
        PushModuleHelper.tryToInitPushers();
        //初始化听云
        TingYun.TingYunHelper.tryToStart();

        // Verification init is started before the identifier library and install attribution.
        initJVerification(context);
        // The identifier library is initialised only when the device check returns false. On
        // success it asks for device ids; on failure it logs the event jlibrary_init_fail.
        if(!DeviceUtils.isBelowAndroidPOrSmartisan()){
            //初始化mdidsdk
            boolean initSuccess = MiitOaidController.getInstance().init(context);
            VelronoLog.d(TAG, "process: initSuccess = " + initSuccess);
            if(initSuccess){
                //开始获取标识符
                MiitOaidController.getInstance().tryToGetDeviceIds();
            }else{
                UserActLogCenter.onEvent(context, "jlibrary_init_fail");
            }

        }

        OpenInstallManager.getInstance().init(context);
    }

    /**
     * 初始化极光一键登录
     */
    private void initJVerification(Context context){
        // Uses reflection to set the private controlWifiSwitch field to true on the VerifySDK
        // singleton. If the class or field is missing or inaccessible, the Throwable is printed
        // and init still runs below.
        try {
            VerifySDK instance = VerifySDK.getInstance();
            Class<?> verifySDKClass = Class.forName("cn.jiguang.verifysdk.api.VerifySDK");
            Field control = verifySDKClass.getDeclaredField("controlWifiSwitch");
            control.setAccessible(true);
            control.set(instance, true);
        }catch (Throwable e){
            e.printStackTrace();
        }
        JVerificationInterface.init(context, TIME_OUT, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                // Every result code other than 8000 is recorded as a failure, together with its
                // content string.
                if (code != 8000 ){//失败
                    tryToRecordVerifiInitFail(code, content);
                }
            }
        });
    }

    /**
     * 记录获取极光参数的异常
     * @param code 错误码
     * @param content 错误信息
     */
    private void tryToRecordVerifiInitFail(int code, String content) {
        // The failure time is stored in seconds. The new entry is appended to whatever list is
        // already saved, so earlier unsent failures travel with it.
        JVerifiInfoBean verifiInfo = new JVerifiInfoBean(code, content, VelronoUtils.getCurrentTimeSeconds());
        List<JVerifiInfoBean> verifiInfoList = getJVerfiInfoList();
        verifiInfoList.add(verifiInfo);

        //deviceId为空，当前获取不到分配请求失败原因
        if(TextUtils.isEmpty(VelronoApiHelper.getInstance().getDeviceId())){
            //存入本地
            VelronoPerference.saveString(VelronoApplication.instance, "verifi_init_fail_list", GsonUtils.toJson(verifiInfoList));
            //添加listener
            DeviceBiz.getInstance(VelronoApplication.instance).addCertLoadFinishedListener(new ITaskListener() {
                // Only onFinish does any work; success and exception callbacks are left empty.
                @Override
                public void onSuccess(Object obj) {
                }

                // Reloads the list from preferences rather than using the local list, so it also
                // sends entries saved by other calls. It sends only if a device id now exists. The
                // listener removes itself either way, so it runs at most once.
                @Override
                public void onFinish() {
                    //重新获取deviceId
                    if(!TextUtils.isEmpty(VelronoApiHelper.getInstance().getDeviceId())){
                        recordJVerifiInfoList(getJVerfiInfoList());
                    }
                    DeviceBiz.getInstance(VelronoApplication.instance).removeCertLoadFinishedListener(this);
                }

                @Override
                public void onException(int resultCode, String msg) {

                }
            });
        }else{//分配成功的情况下，直接上传给服务器
            // A device id is present, so the stored entries and the new one are sent at once and
            // the stored list is cleared.
            recordJVerifiInfoList(verifiInfoList);
        }
    }

    /**
     * Reads the saved JSON, falling back to an empty-string default when the key is missing. If
     * parsing yields null, it returns a new empty list instead, so callers can always add to the
     * result.
     */
    private List<JVerifiInfoBean> getJVerfiInfoList(){
        List<JVerifiInfoBean> verifiInfoList = new ArrayList<>();
        String verifiInfoJson = VelronoPerference.getString(VelronoApplication.instance, "verifi_init_fail_list", "");
        List<JVerifiInfoBean> verifiList = (List<JVerifiInfoBean>) GsonUtils.fromJson(verifiInfoJson, new TypeToken<List<JVerifiInfoBean>>(){}.getType());

        if(verifiList != null){
            verifiInfoList = verifiList;
        }

        return verifiInfoList;

    }

    /**
     * Logs one event per entry, then overwrites the stored key so the same entries are not sent
     * again.
     */
    private void recordJVerifiInfoList(List<JVerifiInfoBean> verifiInfoList){
        for(JVerifiInfoBean jVerifiInfo : verifiInfoList){
            recordJVerifiFail(jVerifiInfo);
        }

        //发送完，清空本地的verifiInfoList的缓存
        VelronoPerference.saveString(VelronoApplication.instance, "verifi_init_fail_list", "");
    }

    /**
     * 记录获取极光参数的异常
     */
    private void recordJVerifiFail(JVerifiInfoBean jVerifiInfo) {
        // Code and time are converted with String.valueOf; content is passed as stored. Each entry
        // becomes one jg_verif_fail event.
        Map<String, String> params = new HashMap<String, String>();
        //错误码
        params.put("code", String.valueOf(jVerifiInfo.getCode()));
        //错误内容
        params.put("content", jVerifiInfo.getContent());
        //错误时间
        params.put("time", String.valueOf(jVerifiInfo.getTime()));

        UserActLogCenter.onEvent(VelronoApplication.instance, "jg_verif_fail", params);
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
