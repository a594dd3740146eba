/*
 * Requests the brands of the scheme set through setScheme, which has to be called before the view
 * is created, since the list loads then.
 */
package com.velrono.android.module.superfan.ui.fragment;

import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandsParam;

/**
 * Superfan brands of one list: "sflast" the last-day brands, "sfnext" the next days' brands.
 */
public class BrandsFragment extends BaseSuperPopMessageFragment {

    private String mScheme;

    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    @Override
    protected GetSuperfanBrandsParam getListParam() {
        return new GetSuperfanBrandsParam(getActivity(), mScheme);
    }
}
