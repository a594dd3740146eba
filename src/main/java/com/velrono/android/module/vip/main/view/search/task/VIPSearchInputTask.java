/*
 * Requests the search input layout from a fixed endpoint. The params are built once in the
 * constructor, and getContent passes them to the VelronoApi singleton. FLTask receives the context
 * and the IAdapter, and decides when getContent runs and where its result goes.
 */
package com.velrono.android.module.vip.main.view.search.task;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.AbstractPhpServerParams;
import com.velrono.android.basicarc.ui.activity.task.FLTask;
import com.velrono.android.module.vip.bean.VIPSearchInputBean;

import java.util.Map;

/**
 * Loads the search input layout bean through VelronoApi.
 */
public class VIPSearchInputTask extends FLTask<VIPSearchInputBean> {

    /**
     * Built once per task and reused by every getContent call.
     */
    private final VIPSearchInputParams mParams;

    public VIPSearchInputTask(Context context, AbstractController.IAdapter<VIPSearchInputBean> adapter) {
        super(context, adapter);

        mParams = new VIPSearchInputParams(context);
    }

    @Override
    protected VIPSearchInputBean getContent() throws HttpException {
        return VelronoApi.getInstance(ctx).getSearchInput(mParams);
    }

    public static class VIPSearchInputParams extends AbstractPhpServerParams{

        public VIPSearchInputParams(Context context) {
            super(context);
            // The endpoint is fixed here at construction, and the params carry no user data.
            setApi("http://gateway.shop.example/gateway/common/search/inputLayout.htm");
        }

        /**
         * Both builders return null, so these params supply no GET values and no POST body of
         * their own.
         */
        @Override
        protected Map<String, String> createGetRequestBundle() {
            return null;
        }

        @Override
        protected Bundle createPostRequestBundle() {
            return null;
        }
    }
}
