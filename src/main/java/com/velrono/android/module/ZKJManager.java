package com.velrono.android.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.acse.ottn.activity.AcseHelpManager;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.system.AppStatus;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.controller.IAdapterHelper;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.ui.activity.task.FLTask;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZKJManager {
    public static final String TAG = ZKJManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares this one object.
     */
    static ZKJManager sInstance = new ZKJManager();

    public static ZKJManager getInstance() {
        return sInstance;
    }

    /**
     * Uses ctx when it is an Activity, otherwise the top active one; with neither, it returns
     * without reporting anything. The "openPermission" report is sent right after the running
     * check is started, not from its callback, so it goes out whether or not any dialog or intro
     * screen follows.
     */
    public void openPermission(Context ctx, boolean shouldShowToast) {
        VelronoLog.d(TAG, "openPermission: ");
        Activity activity;
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        } else {
            activity = AppStatus.defaultStatusObj().getTopActiveActivity();
        }

        if (activity == null) {
            VelronoLog.d(TAG, "openPermission: activity is null");
            return;
        }

        final Activity fActivity = activity;
        AcseHelpManager.isShowRunningDialog(new AcseHelpManager.OnRunningCallback() {
            @Override
            public void onRunningCallBack(boolean isOpen) {
                // Nothing is shown when isOpen is true.
                if (!isOpen) {
                    if (shouldShowToast) {
                        // With shouldShowToast set, a dialog comes first and the intro screen
                        // opens only from onOpen; without it, the intro screen opens directly.
                        AcseHelpManager.showSQJLDialog(fActivity, false,
                                new AcseHelpManager.OnClickCallBack() {
                                    @Override
                                    public void onOpen() {
                                        VelronoLog.d(TAG, "openPermission onOpen: ");
                                        AcseHelpManager.startAccessibilityIntroduceActivityForResult(fActivity, 30000);
                                    }

                                    @Override
                                    public void onClose() {
                                        VelronoLog.d(TAG, "openPermission onClose: ");
                                        // Closing the dialog without opening still reports the
                                        // current permission state as "doPermission".
                                        checkOpenStateAndUpload(fActivity);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        VelronoLog.d(TAG, "openPermission onDismiss: ");
                                        checkOpenStateAndUpload(fActivity);
                                    }
                                });
                    } else {
                        VelronoLog.d(TAG, "openPermission: startIntroduceActivity");
                        AcseHelpManager.startAccessibilityIntroduceActivityForResult(fActivity, 30000);
                    }

                }
            }
        });
        callbackServer(activity, "openPermission", 1);
    }


    /**
     * 检查开启状态
     */
    final void checkOpenStateAndUpload(final Context ctx) {
        VelronoLog.d(TAG, "checkOpenStateAndUpload: ");
        AcseHelpManager.isAllOPenPermission(new AcseHelpManager.OnRunningCallback() {
            @Override
            public void onRunningCallBack(boolean isOpen) {
                VelronoLog.d(TAG, "checkOpenStateAndUpload openPermission: isOpen = " + isOpen);
                callbackServer(ctx, "doPermission", isOpen ? 1 : 0);
            }
        });
    }

    /**
     * Both the params and the task get the application instance, not ctx, so the request holds no
     * reference to the activity.
     */
    private void callbackServer(Context ctx, String option, int result) {
        ZKJUploadParams params = new ZKJUploadParams(VelronoApplication.instance, option, result);
        // Both outcomes are only logged; a failed report is not retried.
        ZKJUploadTask task = new ZKJUploadTask(VelronoApplication.instance, params, new IAdapterHelper<DoPermissionData>() {
            @Override
            public void requestSuccess(DoPermissionData result) {
                super.requestSuccess(result);
                VelronoLog.d(TAG, "callbackServer requestSuccess: ");

            }

            @Override
            public void requestError(int status, String message) {
                super.requestError(status, message);
                VelronoLog.d(TAG, "callbackServer requestError: code = " + status + ", msg = " + message);
            }
        });
        task.execute2();
    }


    /**
     * Rechecks the permission state and reports it; context is only handed on to
     * checkOpenStateAndUpload.
     */
    public void handlePermissionResult(Activity context) {
        VelronoLog.d(TAG, "handlePermissionResult: ");
        checkOpenStateAndUpload(context);
    }


    public static class ZKJUploadTask extends FLTask<DoPermissionData> {

        private final ZKJUploadParams mParams;

        public ZKJUploadTask(Context ctx, ZKJUploadParams params, AbstractController.IAdapter<DoPermissionData> adapter) {
            super(ctx, adapter);
            mParams = params;
        }

        @Override
        protected DoPermissionData getContent() throws HttpException {
            return VelronoApi.getInstance(ctx).notifyZKJ(mParams);
        }
    }

    /**
     * Gson fills mLink from the JSON key "link".
     */
    public static class DoPermissionData {
        @SerializedName("link")
        private String mLink;

        public String getLink() {
            return mLink;
        }

        public void setLink(String link) {
            this.mLink = link;
        }
    }

    public static class ZKJUploadParams extends AbstractRequestParams {
        private final String mOption;
        private final int mResult;

        /**
         * The endpoint is fixed; option and result are sent as GET query parameters.
         */
        public ZKJUploadParams(Context ctx, String option, int result) {
            super(ctx);
            setApi("http://gw.example/gateway/api/v1/rt/zkjCb.htm");
            this.mOption = option;
            this.mResult = result;
        }

        @Override
        protected Map<String, String> createGetRequestBundle() {
            Map<String, String> bundle = new HashMap<>();
            // option is left out when null or empty, while devid is always sent.
            if (!TextUtils.isEmpty(mOption)) {
                bundle.put("option", mOption);
            }
            bundle.put("devid", VelronoApiHelper.getInstance().getDeviceId());
            try {
                // result is wrapped as JSON in "cd", e.g. 1 gives {"result":1}. If building it
                // throws, "cd" is omitted and the request still goes out.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", mResult);
                bundle.put("cd", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bundle;
        }

        @Override
        protected Bundle createPostRequestBundle() {
            // No POST body.
            return null;
        }
    }
}
