/*
 * Presenter that starts loading the main layout from its constructor, so creating it already sends
 * the request. The load runs as an anonymous FLTask that calls VelronoApi with new
 * MainLayoutParams. Success passes the VIP part to the view's updateVipMain, or null when the
 * layout is null; failure is only logged at debug level and the view is not touched.
 */
package com.velrono.android.module.main.brick.presenter;

import android.content.Context;

import com.velrono.android.basicarc.controller.IAdapterHelper;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.ui.activity.task.FLTask;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.main.brick.bean.BrickLayoutBean;
import com.velrono.android.module.main.brick.model.params.MainLayoutParams;
import com.velrono.android.module.secondfloor.ISecondFloorView;

/**
 * Loads the main layout as soon as it is made and hands its VIP part to the view on the main
 * thread. A failed load leaves the view as it is.
 */
public class BrickPresenter implements BrickMainContract.Presenter {

    private static final String TAG = BrickPresenter.class.getSimpleName();

    private final Context mContext;
    private final BrickMainContract.View mView;
    private final ISecondFloorView mSecondFloorView;

    public BrickPresenter(Context context, BrickMainContract.View view, ISecondFloorView secondFloorView) {
        mContext = context;
        mView = view;
        mSecondFloorView = secondFloorView;
        // Called last, so the view and context are set before the task can call back.
        loadMainLayout();
    }

    private void loadMainLayout() {
        new FLTask<BrickLayoutBean>(mContext, new IAdapterHelper<BrickLayoutBean>() {
            @Override
            public void requestSuccess(BrickLayoutBean layout) {
                // A null layout still calls updateVipMain, with null, so the view has to accept
                // null.
                mView.updateVipMain(layout != null ? layout.getVipMain() : null);
            }

            @Override
            public void requestError(int status, String message) {
                // Only logged; no error state reaches the view.
                VelronoLog.d(TAG, "loadMainLayout requestError: code = " + status + ", msg = " + message);
            }
        }) {
            @Override
            protected BrickLayoutBean getContent() throws HttpException {
                // A fresh MainLayoutParams for each load, so the ab groups are read when the
                // request is built.
                return VelronoApi.getInstance(ctx).getBrickMainLayout(new MainLayoutParams(ctx));
            }
        }.execute2();
    }
}
