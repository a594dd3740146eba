/*
 * Builds its request from the key of the TabBean in extra_tab, so the fragment needs that argument
 * before its view is created or getListParam fails.
 */
package com.velrono.android.module.superfan.ui.fragment;

import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandsParam;

/**
 * The superfan list of the tab in its "extra_tab" argument.
 */
public class SuperfanFragment extends BaseSuperPopMessageFragment {

    @Override
    protected GetSuperfanBrandsParam getListParam() {
        TabBean tab = (TabBean) getArguments().getSerializable("extra_tab");
        return new GetSuperfanBrandsParam(getActivity(), tab.getKey());
    }
}
