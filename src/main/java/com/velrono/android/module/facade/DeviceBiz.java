/*
 * Gets the device id once and hands it to VelronoApiHelper. It prefers the copy stored in
 * preferences; without one, it registers the device with the backend and stores the answer.
 * loadCert makes the network call on the calling thread, then posts to the main looper to notify
 * listeners. Each registered listener gets onFinish once and is then removed, so a listener added
 * after a notification waits for the next loadCert. The listener list is guarded by the instance
 * lock.
 */
package com.velrono.android.module.facade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.DeviceRegisterResponseBean;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.DeviceRegistParam;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.asynctask.ITaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's identity: its device id, got from the backend once and stored. Whoever waits for it
 * adds a cert-load-finished listener, told once, on the main thread, when the load has ended.
 */
public class DeviceBiz {

    private static final String TAG = DeviceBiz.class.getSimpleName();
    private static final String PREF_DEVICE_ID = "pref_device_id";

    private static DeviceBiz sInstance;

    private final List<ITaskListener> mCertLoadFinishedListeners = new ArrayList<>();

    /**
     * Lazy singleton guarded by the class lock; the context argument is not used.
     */
    public static synchronized DeviceBiz getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceBiz();
        }
        return sInstance;
    }

    public synchronized void addCertLoadFinishedListener(ITaskListener listener) {
        mCertLoadFinishedListeners.add(listener);
    }

    public synchronized void removeCertLoadFinishedListener(ITaskListener listener) {
        mCertLoadFinishedListeners.remove(listener);
    }

    /**
     * Gets the device id (the stored one, else a new one from the backend), hands it to
     * {@link VelronoApiHelper} and tells the listeners. Runs the request on the calling thread.
     */
    public void loadCert() {
        Context context = VelronoApplication.instance;
        // The empty default means a missing stored id is handled the same way as an empty one.
        String deviceId = VelronoPerference.getString(context, PREF_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            try {
                // Synchronous network call, so loadCert blocks its thread; AppLauncher calls it
                // from a worker thread.
                DeviceRegisterResponseBean bean = VelronoApi.getInstance(context).deviceRegist(new DeviceRegistParam(context));
                // Only a non-empty id is stored. A null or empty answer leaves the preference
                // empty, so the next loadCert tries registration again.
                if (bean != null && !TextUtils.isEmpty(bean.getDeviceId())) {
                    deviceId = bean.getDeviceId();
                    VelronoPerference.saveString(context, PREF_DEVICE_ID, deviceId);
                }
            } catch (HttpException e) {
                // An HTTP failure is logged and not rethrown; the method goes on with an empty id
                // and still notifies the listeners.
                VelronoLog.e(TAG, "loadCert: " + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(deviceId)) {
            VelronoApiHelper.getInstance().setDeviceId(deviceId);
        }
        // Listeners are told even when no id was obtained, so onFinish means the load ended, not
        // that it succeeded. Posting moves the callbacks onto the main thread.
        new Handler(Looper.getMainLooper()).post(this::notifyCertLoadFinished);
    }

    private void notifyCertLoadFinished() {
        List<ITaskListener> listeners;
        synchronized (this) {
            // Copies and clears under the lock, so the callbacks run without holding it, and a
            // listener may add or remove listeners inside onFinish without disturbing this loop.
            listeners = new ArrayList<>(mCertLoadFinishedListeners);
            mCertLoadFinishedListeners.clear();
        }
        for (ITaskListener listener : listeners) {
            listener.onFinish();
        }
    }
}
