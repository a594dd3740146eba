/*
 * Fetches search suggestions for one input string. The constructor builds params holding that
 * input, and getContent hands them to the VelronoApi singleton. The GET values are the keyword
 * plus a fixed sourceid of "1". FLTask receives the context and the IAdapter, and decides when
 * getContent runs and where the result goes.
 */
package com.velrono.android.module.vip.main.view.search.task;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.AbstractPhpServerParams;
import com.velrono.android.basicarc.ui.activity.task.FLTask;
import com.velrono.android.module.vip.bean.VIPSearchSuggestionBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class VIPSearchSuggestionTask extends FLTask<VIPSearchSuggestionBean> {
    
    private VIPSearchSuggestionParams mParams;

    /**
     * The input is fixed when the task is built, so querying newer text means constructing another
     * task.
     */
    public VIPSearchSuggestionTask(Context context, String input, AbstractController.IAdapter<VIPSearchSuggestionBean> adapter) {
        super(context, adapter);

        mParams = new VIPSearchSuggestionParams(context);
        mParams.setInput(input);
    }

    @Override
    protected VIPSearchSuggestionBean getContent() throws HttpException {
        return VelronoApi.getInstance(ctx).getSearchSuggestion(mParams);
    }

    public static class VIPSearchSuggestionParams extends AbstractPhpServerParams{

        private String mInput;
        
        public VIPSearchSuggestionParams(Context context) {
            super(context);
            setApi("http://gateway.shop.example/gateway/common/search/suggestions.htm");
        }

        @Override
        protected Map<String, String> createGetRequestBundle() {
            Map<String,String> params = new LinkedHashMap<>();
            params.put("keyword", mInput);
            params.put("sourceid", "1");
            return params;
        }

        @Override
        protected Bundle createPostRequestBundle() {
            return null;
        }

        public void setInput(String input){
            mInput = input;
        }
    }
}
