/*
 * Creates the limit-area list fragment with its tag and page name saved in its arguments, and
 * builds the brand request from them for the base class's load.
 */
package com.velrono.android.module.superfan.limited;

import android.os.Bundle;

import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandsParam;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.module.superfan.ui.fragment.BaseSuperPopMessageFragment;

/**
 * The superfan limit area: its brands for the tag and page it was opened with.
 */
public class SFLimitedFragment extends BaseSuperPopMessageFragment {

    private static final String ARG_MAGIC = "magic";
    private static final String ARG_PAGE_NAME = "page_name";

    public static BaseFragment newInstance(String magic, String pageName) {
        SFLimitedFragment fragment = new SFLimitedFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_MAGIC, magic);
        arguments.putString(ARG_PAGE_NAME, pageName);
        // Arguments survive a recreated fragment, which plain fields would not; newInstance is the
        // way to make one so getListParam finds them.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected GetSuperfanBrandsParam getListParam() {
        GetSuperfanBrandsParam param = new GetSuperfanBrandsParam(getActivity(), TabBean.KEY_LIMITAREA);
        // getArguments is null when the fragment was made without newInstance.
        param.setMagic(getArguments().getString(ARG_MAGIC));
        param.setPageName(getArguments().getString(ARG_PAGE_NAME));
        return param;
    }
}
