/*
 * Fetches the device's advertising identifiers through MiitOaidHelper and hands the OAID to
 * callers who may ask before the result exists. tryToGetDeviceIds starts the request and stamps
 * mStartTime. The helper later calls OnIdsValid, which stores the ids, answers every queued
 * GetIdsCallback and cancels their timeouts. getOaid answers at once when a result or failure is
 * known; otherwise it queues the callback with a main-looper timeout message for the time left. A
 * caller whose wait runs out can set mIsNeedExtraUpload, so that a later supported result is sent
 * to the server by uploadIdsInExtraRequest.
 */
package com.velrono.android.module.miitmdid;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.DES;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.appservice.AppServiceManager;
import com.velrono.android.module.appservice.services.DeviceInfoService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: MiitOaid 获取控制逻辑封装类
 */
public class MiitOaidController implements MiitOaidHelper.AppIdsUpdater {

    public static final String TAG = MiitOaidController.class.getSimpleName();

    /**
     * 设备不支持
     */
    private static final int CODE_NOTSUPPORT = 400;

    /**
     * 请求前
     */
    private static final int STATE_BEFORE_REQUEST = 0;

    /**
     * 同步请求失败
     */
    private static final int STATE_SYNC_FAIL = 1;

    /**
     * 等待异步结果回调
     */
    private static final int STATE_WAITING_CALLBACK = 2;

    /**
     * 异步结果不支持
     */
    private static final int STATE_ASYNC_FAIL = 3;

    /**
     * 成功
     */
    private static final int STATE_ASYNC_SUCCESS = 4;

    /**
     * Message code for a queued caller's timeout; OnIdsValid drops every pending message with this
     * code at once.
     */
    private static final int WHAT_MSG_DELAY_TIMEOUT  = 1;

    /**
     * 初始化 - 请求前
     */
    private int mState = STATE_BEFORE_REQUEST;

    private MiitOaidHelper mMiitOaidHelper;

    private Application mContext;

    private static MiitOaidController mInstance;

    /**
     * 保存回调
     */
    private List<GetIdsCallback> mCallbackList = new ArrayList<>();

    private boolean mIsSupport; //该手机系统是否支持oaid请求
    /** oaid */
    private String mOaid;
    private String mVaid;
    private String mAaid;
    private String mUdid;
    /**
     * Set by a caller whose wait ran out with isNeedRequest true, or by the timeout handler;
     * cleared again after one upload.
     */
    private boolean mIsNeedExtraUpload; //重请求时是否需要回调后额外上传
    /**
     * Elapsed-realtime of the last tryToGetDeviceIds call. It stays 0 until then, so getOaid
     * counts the whole time since boot as time already waited.
     */
    private long mStartTime;

    /**
     * Creating the helper loads its native library the first time in the process and registers
     * this controller as the receiver of its result.
     */
    private MiitOaidController(Application context) {
        mContext = context;
        mMiitOaidHelper = new MiitOaidHelper(this);
    }

    /**
     * Lazily builds the single instance from the application object, so
     * VelronoApplication.instance must be set before the first call.
     */
    public static MiitOaidController getInstance() {
        if (mInstance == null) {
            synchronized (MiitOaidController.class) {
                if (mInstance == null) {
                    mInstance = new MiitOaidController(VelronoApplication.instance);
                }
            }
        }
        return mInstance;
    }

    public boolean init(Context context) {
        return MiitOaidHelper.initJLibrary(context);
    }

    public void tryToGetDeviceIds() {
        // Stamped before the request, so getOaid measures waiting time from the start of this
        // attempt.
        mStartTime = SystemClock.elapsedRealtime();
        int code = mMiitOaidHelper.getDeviceIds(mContext);
        // If OnIdsValid has already set success, during this call or an earlier one, the returned
        // code must not overwrite it.
        if (mState == STATE_ASYNC_SUCCESS) {
            return;
        }
        VelronoLog.d(TAG, "tryToGetDeviceIds: code = " + code);
        // Any code other than the helper's sync-failure value means the SDK accepted the request
        // and a result is expected through OnIdsValid.
        if (code != MiitOaidHelper.STATE_SYNC_FAIL) {
            VelronoLog.d(TAG, "tryToGetDeviceIds: waiting");
            mState = MiitOaidController.STATE_WAITING_CALLBACK;
        } else {
            mState = STATE_SYNC_FAIL;
            VelronoLog.d(TAG, "tryToGetDeviceIds: failed");
            //需要上报
            MiitOaidRecorder.recordGetIdsFail(mContext, code);
        }
    }

    /**
     * Receives the helper's result, including the case where the device reports no support.
     */
    @Override
    public void OnIdsValid(MiitInfoBean bean) {
        mState = STATE_ASYNC_SUCCESS;
        mIsSupport = bean.isSupport();
        mOaid = bean.getOaid();
        mVaid = bean.getVaid();
        mAaid = bean.getAaid();
        mUdid = bean.getUdid();
        VelronoLog.d(TAG, "OnIdsValid: oaid = " + mOaid);

        // Every queued caller is about to be answered here, so all their pending timeout messages
        // are dropped together.
        mHandler.removeMessages(WHAT_MSG_DELAY_TIMEOUT);
        // Waiting callers are answered before the support check, so on an unsupported device they
        // still receive getOaid()'s value, which is the empty string when the OAID is null.
        callbackAfterAsync();
        if (!mIsSupport) {
            //设备不支持
            mState = STATE_ASYNC_FAIL;
            //需要上报
            MiitOaidRecorder.recordGetIdsFail(mContext, CODE_NOTSUPPORT);
            return;
        } else {
            // Only a supported result is uploaded, and only if a caller whose wait ran out asked
            // for it.
            if (mIsNeedExtraUpload) {
                uploadIdsInExtraRequest();
            }
        }
    }

    /**
     * Null entries are skipped, and the list is cleared afterwards so a later result does not
     * answer these callbacks again.
     */
    private void callbackAfterAsync() {
        for (GetIdsCallback savedCallBack: mCallbackList) {
            if (savedCallBack != null) {
                savedCallBack.onOaidObtained(getOaid());
            }
        }
        mCallbackList.clear();
    }

    /**
     * 请求结果返回后，上传imei和oaid
     */
    private void uploadIdsInExtraRequest() {
        UploadIdParam requestParam = new UploadIdParam(mContext);
        requestParam.setOaid(mOaid);

        // A missing service, a bad cast or an encoding failure is caught, so the upload still goes
        // ahead, just without hardware info.
        try{
            String deviceInfo = ((DeviceInfoService) AppServiceManager.getInstance().provideService("service_device_info")).getDeviceInfo();
            if(!TextUtils.isEmpty(deviceInfo)) {
                // Device info is sent DES-encoded with a fixed key; empty info is left out.
                requestParam.setHwInfo(DES.encode("DES_KEY_PLACEHOLDER", deviceInfo));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        new SyncInfoTask(mContext, requestParam).execute2();

        // Cleared after sending, so one raised flag causes at most one upload.
        mIsNeedExtraUpload = false;
    }

    /**
     * Answers the callback now, or after at most timeout ms. Example: with timeout 3000 and the
     * request started 1200 ms ago, interval is 1200 and the callback waits 1800 ms for OnIdsValid.
     * Had 3500 ms passed, it would be answered at once with the current OAID, and with
     * isNeedRequest true a later successful result would be uploaded. A null callback is ignored.
     */
    public void getOaid(long timeout, boolean isNeedRequest, GetIdsCallback getIdsCallback) {
        if(getIdsCallback == null) {
            return;
        }
        // Sync failure, unsupported and success are final states, so in those the caller is
        // answered at once.
        if (mState == STATE_WAITING_CALLBACK || mState == STATE_BEFORE_REQUEST) {
            long curTime = SystemClock.elapsedRealtime();
            long interval = curTime - mStartTime;
            if (interval >= timeout) {
                if (isNeedRequest) {
                    mIsNeedExtraUpload = true;
                }
                getIdsCallback.onOaidObtained(getOaid());
                //需要上报
                MiitOaidRecorder.recordOutOfInterval(interval);
            } else {
                waitForCallback(timeout - interval, isNeedRequest, getIdsCallback);
            }
        } else {
            getIdsCallback.onOaidObtained(getOaid());
        }
    }

    /**
     * The callback is kept both in mCallbackList and in the delayed message. Whichever comes
     * first, OnIdsValid or the timeout, answers it and removes the other path.
     */
    private void waitForCallback(long delayTime, boolean isNeedRequest, GetIdsCallback getIdsCallback) {
        Message msg = Message.obtain();
        msg.obj = new CallbackBean(getIdsCallback, delayTime, isNeedRequest);
        msg.what = WHAT_MSG_DELAY_TIMEOUT;
        mCallbackList.add(getIdsCallback);
        mHandler.sendMessageDelayed(msg, delayTime);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. A timed-out caller that asked for the request to be kept
            // alive arms the extra upload for a later result.
            if (msg.what == WHAT_MSG_DELAY_TIMEOUT && msg.obj instanceof CallbackBean) {
                CallbackBean callbackBean = (CallbackBean) msg.obj;
                if (callbackBean.isNeedUpload()) {
                    mIsNeedExtraUpload = true;
                }
                GetIdsCallback callback = callbackBean.getGetIdsCallback();
                if (callback != null) {
                    // Taken out of the list first, so a later OnIdsValid does not call this
                    // callback a second time.
                    mCallbackList.remove(callback);
                    callback.onOaidObtained(getOaid());
                    MiitOaidRecorder.recordTimeOut();
                }
            }
        }
    };

    /**
     * 手机是否支持oaid，若支持，getOaid()可以获取到值
     */
    public boolean isSupport() {
        return mIsSupport;
    }

    /**
     * Null ids become empty strings, so callbacks never receive null.
     */
    public String getOaid() {
        return mOaid == null ? "" : mOaid;
    }

    public String getVaid() {
        return mVaid == null ? "" : mVaid;
    }

    public String getAaid() {
        return mAaid == null ? "" : mAaid;
    }

    public String getUdid() {
        return mUdid == null ? "" : mUdid;
    }

    public interface GetIdsCallback {
        void onOaidObtained(String oaid);
    }

    /**
     * Payload of a timeout message: the waiting callback, the delay it was given and whether a
     * late result should still be uploaded.
     */
    class CallbackBean {

        /**
         * 回调
         */
        private GetIdsCallback mGetIdsCallback;

        /**
         * 超时时间
         */
        private long mTimeout;

        /**
         * 超时是否还需要继续发请求
         */
        private boolean mIsUpload;

        public CallbackBean(GetIdsCallback getIdsCallback, long timeout, boolean isUpload) {
            mGetIdsCallback = getIdsCallback;
            mTimeout = timeout;
            mIsUpload = isUpload;
        }

        public GetIdsCallback getGetIdsCallback() {
            return mGetIdsCallback;
        }

        public void setGetIdsCallback(GetIdsCallback getIdsCallback) {
            mGetIdsCallback = getIdsCallback;
        }

        public long getTimeout() {
            return mTimeout;
        }

        public void setTimeout(long timeout) {
            mTimeout = timeout;
        }

        public boolean isNeedUpload() {
            return mIsUpload;
        }

        public void setIsUpload(boolean isUpload) {
            mIsUpload = isUpload;
        }

    }
}
