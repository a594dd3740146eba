/*
 * handleUri reads the "id" query parameter into a WebMirrorParam and runs a WebMirrorTask with it.
 * The task's getContent asks the backend for the task bean, downloads every page in order and
 * builds the JSON array. The adapter then turns success into RESULT_SUCCESS with that array, and a
 * request error into RESULT_FAILED with null. The singleton holds no state, so each call gets its
 * own task and param.
 */
package com.velrono.android.module.webmirror;

import android.content.Context;
import android.net.Uri;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.controller.IAdapterHelper;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.ui.activity.task.FLTask;
import com.velrono.android.module.webmirror.model.bean.WebMirrorTaskBean;
import com.velrono.android.module.webmirror.task.param.WebMirrorParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the web mirror task that a link names: gets the task from the backend, fetches each of its
 * pages and hands back what came back, one {"url", "content"} object a page.
 */
public class WebMirrorManager {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 0;

    public interface Callback {
        /** content is null when the result is {@link #RESULT_FAILED}. */
        void onWebMirrorEnded(int result, JSONArray content);
    }

    private static final WebMirrorManager sInstance = new WebMirrorManager();

    public static WebMirrorManager getInstance() {
        return sInstance;
    }

    public void handleUri(Context context, Uri uri, final Callback callback) {
        // A link without "id" gives null here, and WebMirrorParam then sends no id at all.
        WebMirrorParam param = new WebMirrorParam(context, uri.getQueryParameter("id"));
        new WebMirrorTask(context, param, new IAdapterHelper<JSONArray>() {
            @Override
            public void requestSuccess(JSONArray content) {
                // The base handling runs before the caller's callback. The callback must not be
                // null, because both paths call it.
                super.requestSuccess(content);
                callback.onWebMirrorEnded(RESULT_SUCCESS, content);
            }

            @Override
            public void requestError(int status, String message) {
                super.requestError(status, message);
                callback.onWebMirrorEnded(RESULT_FAILED, null);
            }
        }).execute2();
    }

    static class WebMirrorTask extends FLTask<JSONArray> {

        private final WebMirrorParam mParam;

        WebMirrorTask(Context ctx, WebMirrorParam param, AbstractController.IAdapter<JSONArray> adapter) {
            super(ctx, adapter);
            mParam = param;
        }

        @Override
        protected JSONArray getContent() throws HttpException {
            WebMirrorTaskBean task = VelronoApi.getInstance(ctx).getWebMirrorTaskBean(mParam);
            if (task == null || task.getPages() == null) {
                // A missing task or a missing page list ends the task with an exception instead of
                // returning an empty array.
                throw new FLException("no web mirror task");
            }
            JSONArray content = new JSONArray();
            try {
                // Pages are fetched one after another, so the array keeps the task's page order;
                // for example, the third url's result is content.getJSONObject(2).
                for (String url : task.getPages()) {
                    String page = VelronoHttpEngine.getApacheInstance().httpGet(url, null);
                    content.put(new JSONObject().put("url", url).put("content", page));
                }
            } catch (JSONException e) {
                // A JSONException thrown while building the objects is rethrown as a data format
                // error, replacing the original exception.
                throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
            }
            return content;
        }
    }
}
