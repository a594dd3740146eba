/*
 * Drives the MDID SDK (MdidSdkHelper). It loads the SDK's native library, installs a certificate
 * and starts an asynchronous identifier request, then turns the SDK's onSupport result into a
 * MiitInfoBean for the AppIdsUpdater. getDeviceIds tries the bundled asset certificate first and a
 * downloaded story-file certificate second. It then maps the SDK's init code to STATE_SYNC_FAIL or
 * STATE_WAITING_CALLBACK, values the controller compares against.
 */
package com.velrono.android.module.miitmdid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.basicarc.util.IOUtils;
import com.velrono.android.module.appservice.AppServiceManager;
import com.velrono.android.module.appservice.services.ConfigService;

import java.io.File;

/**
 * @Desc: 移动安全联盟 MDID SDK接入帮助类
 */
public class MiitOaidHelper implements IIdentifierListener {

    /**
     * 同步请求失败
     */
    public static final int STATE_SYNC_FAIL = 1;

    /**
     * 等待异步结果回调
     */
    public static final int STATE_WAITING_CALLBACK = 2;

    /**
     * 证书存放在asset的文件名
     */
    private static final String ASSET_FILE_NAME_CERT = "com.velrono.android.vippro.cert.pem";

    /** story 文件的 ID */
    private static final String OAID_STORY_NAME = "87310";

    /**
     * Process-wide flag, so the native library is loaded only once however many helpers are
     * created.
     */
    private static boolean sSoInit = false;
    /**
     * Per instance: once a certificate loads, later getDeviceIds calls on the same helper skip
     * loading.
     */
    private boolean isCertInit = false;
    /** 结果回调 */
    private final AppIdsUpdater mAppIdsUpdater;

    /**
     * oaid 获取结果回调
     * 异步
     */
    public interface AppIdsUpdater {

        void OnIdsValid(MiitInfoBean bean);
    }

    public MiitOaidHelper(AppIdsUpdater idsUpdater) {
        if (!sSoInit) {
            sSoInit = true;
            System.loadLibrary("msaoaidsec");
        }
        mAppIdsUpdater = idsUpdater;
    }

    /**
     * @param context 上下文
     */
    public static boolean initJLibrary(Context context) {
        VelronoLog.e("MiitOaidHelper", "2 使用2.0.0版本进行初始化");
        return true;
    }

    /**
     * 获取oaid
     * @param context
     * @return 1：状态异常 2：等待异步返回中
     */
    public int getDeviceIds(Context context) {

        // A stored true for pref_oaid_certificate skips the asset certificate and goes straight to
        // the story file.
        SharedPreferences preferences      = PreferenceManager.getDefaultSharedPreferences(context);
        boolean           saveCertificated = preferences.getBoolean("pref_oaid_certificate", false);
        int code = 0;
        // 初始化证书
        if(!isCertInit && !saveCertificated) {
            isCertInit = loadCertFromAsset(context);
        }

        // 从 story 文件加载证书
        if(!isCertInit) {
            // Fallback when the asset load failed or was skipped. If both fail, the SDK is still
            // started without a certificate.
            isCertInit = loadCertFromNetwork(context);
        }

        boolean    isSyncMode = false;  // 同步/异步模式，异步时结果在onSupport中返回

        // Errors thrown from the SDK are caught, so a failed timeout setting does not stop
        // initialization.
        try {
            MdidSdkHelper.setGlobalTimeout(5000);    //等待设备唯一标识等待超时时间，单位：毫秒
        }catch (Error e){
            VelronoLog.e("MiitOaidHelper", "set timeout fail", e);
        }
        try {
            // Passes this as the listener, so the asynchronous result arrives in onSupport.
            code = MdidSdkHelper.InitSdk(context, isSyncMode, this);
        }catch (Error e){
            VelronoLog.e("MiitOaidHelper", "init sdk fail", e);
            code = -1;
        }
        // -1 marks an Error thrown by InitSdk.
        if (code == -1){
            return STATE_SYNC_FAIL;
        }
        // The listed codes count as immediate failures. Every other code, including 0, means a
        // result is awaited.
        switch (code){
            case 1008611:
            case 1008613:
            case 1008612:
            case 1008615:
            case 1008616:
                return STATE_SYNC_FAIL;

        }
        return STATE_WAITING_CALLBACK;
    }

    /**
     * 尝试从 asset 中加载 cert
     * @param context
     * @return
     */
    private boolean loadCertFromAsset(Context context){
        boolean isInit = false;
        // Any Exception or Error while reading or installing yields false; nothing is thrown to
        // the caller.
        try {
            String cert = IOUtils.readFromAssetFile(context, ASSET_FILE_NAME_CERT);
            isInit = MdidSdkHelper.InitCert(context, cert);
        }catch (Exception|Error e){
            VelronoLog.e("MiitOaidHelper", "init cert fail" , e);
        }
        if (!isInit){
            VelronoLog.e("MiitOaidHelper", "getDeviceIds: cert init failed");
        }
        return isInit;

    }

    /**
     * 尝试从下发的 story 文件中加载证书, 文件名为
     * <p>
     * com.velrono.android.vippro.cert.pem
     *
     * @param context
     * @return
     */
    private boolean loadCertFromNetwork(Context context) {
        boolean isInit = false;
        try {
            // Without the config service there is no story path, so loading fails quietly.
            ConfigService configService = (ConfigService) AppServiceManager.getInstance().provideService("service_config_story");
            if (configService == null){
                return false;
            }
            // The file sits under the story directory for OAID_STORY_NAME and has the same name as
            // the asset certificate.
            File certFile = new File(configService.getStoryPath(MiitOaidHelper.OAID_STORY_NAME) + File.separator + "com.velrono.android.vippro.cert.pem");

            if (!certFile.exists()){
                VelronoLog.e("oaid_dev", "story 文件不存在：" + certFile.getPath());
                return false;
            }
            String cert = IOUtils.readFile(certFile.getPath());
            isInit = MdidSdkHelper.InitCert(context, cert);
        }catch (Exception|Error e){
            VelronoLog.e("MiitOaidHelper", "init cert from network fail" , e);
        }
        if (!isInit){
            VelronoLog.e("MiitOaidHelper", "getDeviceIds: cert init from network failed");
        }
        return isInit;
    }


    /**
     * SDK result callback. A null supplier is dropped, so the controller's waiting callers are
     * then answered only by their timeouts.
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        if(idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();

        MiitInfoBean bean = new MiitInfoBean();
        bean.setIsSupport(idSupplier.isSupported());
        // UDID is never filled, so the controller's getUdid always returns the empty string.
        bean.setUdid(null);
        bean.setOaid(oaid);
        bean.setVaid(vaid);
        bean.setAaid(aaid);

        if (mAppIdsUpdater != null){
            mAppIdsUpdater.OnIdsValid(bean);
        }
    }

}
