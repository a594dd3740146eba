package com.velrono.android.module.resource.model.provider.requestparam;

/**
 * Parameters of the resource request; lastAbtest is the A/B test groups string it was last sent with.
 */
public class GetResourceParam {

    public static String lastAbtest;
}
