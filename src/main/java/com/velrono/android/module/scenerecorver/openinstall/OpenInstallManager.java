/*
 * Wraps the OpenInstall SDK to recover a link and channel from an install or a wake-up intent and
 * hand them to an OnResultListener. init must run first: it sets mEnabled from a cached
 * preference, then overwrites and persists it once config resources finish loading, starting the
 * SDK whenever enabled. handleInstall and handleIntent check mEnabled, ask the SDK, and route its
 * answer through handleResult. handleResult parses the JSON into InfoData, rejects empty or
 * expired data, triggers an access log through handleDeviceId and returns a ResultData. Every
 * failure goes through dispatchError with an ERROR_ code.
 */
package com.velrono.android.module.scenerecorver.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.model.storage.preference.VelronoPreference;
import com.velrono.android.basicarc.network.requestParam.CommonSendAccessLogParam;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.TimeUtil;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.asynctask.AccessLogTask;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.facade.DeviceBiz;
import com.velrono.android.module.resource.general.util.ResourceUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键还原
 */
public class OpenInstallManager {

  /** 默认关闭状态 */
  public static final int ERROR_DISABLED = 0;
  /** 调起的URL无效 */
  public static final int ERROR_LINK_INVALID = 1;
  /** SDK 返回错误 */
  public static final int ERROR_SDK_ERROR = 2;
  /** 返回数据为空 */
  public static final int ERROR_DATA_EMPTY = 3;
  /** 唤醒失败 */
  public static final int ERROR_WAKE_UP_FAILED = 4;

  private static final String TAG = OpenInstallManager.class.getSimpleName();

  /**
   * Written true only by setGetInstallDone and read by hasInstallHandled; it stays false until a
   * caller marks the install result as consumed.
   */
  private static final String PREF_OPENINSTALL_GET_INSTALL = "pref_openinstall_install";
  /**
   * Caches the last remote switch so the next init can start the SDK before config resources load;
   * it defaults to enabled on first launch.
   */
  private static final String PREF_OPENINSTALL_SWITCH = "pref_openinstall_switch";

  private static final String MSG_SWITCH_OFF = "switch开关关闭";
  private static final String MSG_LINK_INVALID = "链接过期";
  private static final String MSG_DATA_EMPTY = "数据为空";
  private static final String MSG_WAKE_UP_FAILED = "sdk处理失败";

  public static OpenInstallManager getInstance() {
    return sInstance;
  }

  /**
   * Created eagerly at class load, so getInstance never returns null.
   */
  private static OpenInstallManager sInstance = new OpenInstallManager();
  /**
   * Guards initSdk so the SDK is initialized successfully at most once, even though init and the
   * config listener may both call it.
   */
  private boolean mSdkInited = false;
  /**
   * Read by isEnabled. Turning it off only blocks later handleInstall and handleIntent calls; an
   * SDK already started stays initialized.
   */
  private boolean mEnabled = false;

  public void init(final Context context) {
    mEnabled = VelronoPreference.getBoolean(context, PREF_OPENINSTALL_SWITCH, true);
    VelronoLog.d(TAG, "init: mEnabled = " + mEnabled);
    if (mEnabled) {
      initSdk(context);
    }
    ResourceUtils.registerListener(new ITaskListener() {
      @Override
      public void onSuccess(Object data) {
      }

      @Override
      public void onFinish() {
        // A switch value of 1 disables the feature; any other value, including 0, enables it.
        int openInstallOff = VelronoApplication.configResource.getSwitchs().getOpenInstallOff();
        mEnabled = openInstallOff != 1;
        VelronoLog.d(TAG, "registerListener onFinish: mEnabled = " + mEnabled);
        if (mEnabled) {
          initSdk(context);
        }
        // Persisted so that the next init starts from this remote value.
        VelronoPreference.saveBoolean(context, PREF_OPENINSTALL_SWITCH, mEnabled);
      }

      @Override
      public void onException(int resultCode, String msg) {

      }
    });
  }

  /**
   * Clipboard reading is turned off before init. If init throws, mSdkInited stays false, so a
   * later call tries again.
   */
  private void initSdk(Context context) {
    if (!mSdkInited) {
      try {
        OpenInstall.clipBoardEnabled(false);
        OpenInstall.init(context);
        mSdkInited = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 是否能处理 intent, 直接判断 scheme 是否命中
   */
  public boolean canHandleIntent(Intent intent) {
    if (intent == null) {
      return false;
    }
    Uri data = intent.getData();
    if (data != null) {
      return TextUtils.equals(data.getScheme(), "cd14wx");
    }
    return false;
  }

  /**
   * @return 是否启用SDK
   */
  public boolean isEnabled() {
    return mEnabled;
  }

  /**
   * @return 是否获取并处理过新增的渠道链接
   */
  public boolean hasInstallHandled() {
    // Defaults to false, so a fresh install reports unhandled until setGetInstallDone runs.
    return VelronoPreference.getBoolean(VelronoApplication.instance, PREF_OPENINSTALL_GET_INSTALL, false);
  }

  public void handleInstall(OnResultListener listener) {
    handleInstall(8, listener);
  }

  /**
   * 获取安装时调起的URL
   */
  public void handleInstall(int timeoutSecond, OnResultListener listener) {
    // Zero or negative timeouts fall back to 8 seconds; for example, -1 becomes 8.
    if (timeoutSecond <= 0) {
      timeoutSecond = 8;
    }
    // Recorded before the switch check, so attempts made while disabled are counted too.
    OpenInstallRecorder.recordInstall();
    if (!isEnabled()) {
      dispatchError(listener, ERROR_DISABLED, MSG_SWITCH_OFF);
      return;
    }
    VelronoLog.d(TAG, "handleInstall: timeout = " + timeoutSecond);
    OpenInstall.getInstall((data, error) -> handleResult(data, error, listener), timeoutSecond);
  }

  /**
   * 处理 Intent
   */
  public void handleIntent(Intent intent, OnResultListener listener) {
    OpenInstallRecorder.recordHandleIntent();
    if (!isEnabled()) {
      dispatchError(listener, ERROR_DISABLED, MSG_SWITCH_OFF);
      return;
    }
    VelronoLog.d(TAG, "handleIntent: ");
    // A false return means no result will be delivered, so the failure is reported here. On true,
    // the result arrives later through handleResult.
    if (!OpenInstall.getWakeUp(intent, (data, error) -> handleResult(data, error, listener))) {
      dispatchError(listener, ERROR_WAKE_UP_FAILED, MSG_WAKE_UP_FAILED);
    }
  }

  private void handleResult(final AppData data, final com.fm.openinstall.model.Error error, OnResultListener listener) {
    VelronoLog.d(TAG, "handleResult: ");
    // With no listener nothing further happens: no parsing, no access log, no recording.
    if (listener == null) {
      return;
    }
    if (error == null) {
      if (data != null && !data.isEmpty()){
        String jsonString = data.getData();
        InfoData infoData = GsonUtils.fromJson(jsonString, InfoData.class);
        if (infoData == null){
          dispatchError(listener, ERROR_DATA_EMPTY, MSG_DATA_EMPTY);
        } else if (infoData.mEndTime > 0 && TimeUtil.getCurrentTimeSeconds() > infoData.mEndTime) {
          dispatchError(listener, ERROR_LINK_INVALID, MSG_LINK_INVALID);
        } else {
          // Runs before onSuccess, but its access log may be sent later if the device id is still
          // pending.
          handleDeviceId(infoData);
          String channelCode = data.channel;
          ResultData resultData = new ResultData(infoData.mLink, channelCode, infoData.getNeedDeviceId(), infoData.getSlogCd());
          VelronoLog.d(TAG, "handleResult: resultData = " + resultData);
          OpenInstallRecorder.recordEnd(jsonString, channelCode);
          listener.onSuccess(resultData);
        }
      } else {
        dispatchError(listener, OpenInstallManager.ERROR_DATA_EMPTY, MSG_DATA_EMPTY);
      }
    } else {
      // SDK errors are reported as code and message joined by an underscore; code 5 with message
      // timeout gives "5_timeout".
      dispatchError(listener, ERROR_SDK_ERROR, error.getErrorCode() + "_" + error.getErrorMsg());
    }
  }

  /**
   * 处理需不需要发送 slog
   */
  private void handleDeviceId(InfoData infoData) {
    VelronoLog.d(TAG, "handleDeviceId: needDeviceId = " + infoData.getNeedDeviceId());
    // Only a waitId of exactly 1 can defer the log; any other value sends it at once.
    if (infoData.getNeedDeviceId() == 1) {
      if (! TextUtils.isEmpty(VelronoApiHelper.getInstance().getDeviceId())) {
        VelronoLog.d(TAG, "handleDeviceId: already has deviceId");
        sendSLog(infoData);
      } else {
        VelronoLog.d(TAG, "handleDeviceId: wait for deviceId");
        DeviceBiz deviceBiz = DeviceBiz.getInstance(VelronoApplication.instance);
        deviceBiz.addCertLoadFinishedListener(new ITaskListener() {
          @Override
          public void onSuccess(Object data) {

          }

          @Override
          public void onFinish() {
            VelronoLog.d(TAG, "onFetch: deviceId = " + VelronoApiHelper.getInstance().getDeviceId());
            sendSLog(infoData);
            // The listener removes itself after its first onFinish, so it sends this result's log
            // once.
            DeviceBiz.getInstance(VelronoApplication.instance).removeCertLoadFinishedListener(this);
          }

          @Override
          public void onException(int resultCode, String msg) {

          }
        });
      }
    } else {
      VelronoLog.d(TAG, "handleDeviceId: send slog without deviceId");
      sendSLog(infoData);
    }
  }

  private void sendSLog(InfoData infoData) {
    VelronoLog.d(TAG, "sendSLog: ");
    Map<String, String> map = new HashMap<>();
    // An empty or null link or cd is left out of the map rather than sent blank.
    if (!TextUtils.isEmpty(infoData.getLink())) {
      map.put("url", infoData.getLink());
    }
    if (!TextUtils.isEmpty(infoData.getSlogCd())) {
      map.put("cd", infoData.getSlogCd());
    }
    execute(VelronoApplication.instance, 16202, 0, null, map);
  }

  public void execute(Context context, int acId, int subAcId, String freq, Map<String, String> contentFromInterface){
    // The parameter object is built from the application instance, while the given context only
    // goes to AccessLogTask. A null map sends just the base parameters.
    CommonSendAccessLogParam param = new CommonSendAccessLogParam(VelronoApplication.instance);
    if (contentFromInterface != null){
      for (Map.Entry<String,String> e:contentFromInterface.entrySet()){
        param.putParam(e.getKey(),e.getValue());
      }
    }
    AccessLogTask task = new AccessLogTask(context, acId, subAcId,
        freq, param);
    task.execute2();
  }

  private void dispatchError(OnResultListener listener, int code, String msg) {
    VelronoLog.d(TAG, "dispatchError: code = " + code + ", msg = " + msg);
    // Without a listener the error is only logged, not recorded.
    if (listener != null) {
      OpenInstallRecorder.recordError(code, msg);
      listener.onError(code, msg);
    }
  }

  public void setGetInstallDone() {
    VelronoLog.d(TAG, "setGetInstallDone: ");
    OpenInstallRecorder.recordInstallDone();
    VelronoPreference.saveBoolean(VelronoApplication.instance, PREF_OPENINSTALL_GET_INSTALL, true);
  }

  public interface OnResultListener {
    void onError(int code, String msg);

    void onSuccess(ResultData resultData);
  }

  /**
   * Immutable result passed to onSuccess; waitDeviceId carries InfoData's waitId value and cd
   * carries its cd value.
   */
  public static class ResultData {
    public final String link;
    public final String channel;
    public final int waitDeviceId;
    public final String cd;

    public ResultData(String link, String channel, int waitDeviceId, String cd) {
      this.link = link;
      this.channel = channel;
      this.waitDeviceId = waitDeviceId;
      this.cd = cd;
    }

    @Override
    public String toString() {
      return "ResultData{" +
          "link='" + link + '\'' +
          ", channel='" + channel + '\'' +
          ", waitDeviceId='" + waitDeviceId + '\'' +
          ", cd='" + cd + '\'' +
          '}';
    }
  }

  /**
   * Gson target for the SDK's JSON payload. Keys absent from the JSON leave the ints at 0 and the
   * strings null, which disables expiry and sends the log without waiting.
   */
  public static class InfoData {
    @SerializedName("link")
    private String mLink;
    @SerializedName("endTime")
    private int mEndTime;
    @SerializedName("waitId")
    private int mNeedDeviceId;
    @SerializedName("cd")
    private String mSlogCd;

    public String getLink() {
      return mLink;
    }

    public void setLink(String link) {
      this.mLink = link;
    }

    public int getEndTime() {
      return mEndTime;
    }

    public void setEndTime(int endTime) {
      this.mEndTime = endTime;
    }

    public int getNeedDeviceId() {
      return mNeedDeviceId;
    }

    public void setNeedDeviceId(int needDeviceId) {
      this.mNeedDeviceId = needDeviceId;
    }

    public String getSlogCd() {
      return mSlogCd;
    }

    public void setSlogCd(String cd) {
      this.mSlogCd = cd;
    }
  }

}
