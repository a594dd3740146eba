/*
 * Holds only a shared static string and builds no request parameters.
 */
package com.velrono.android.basicarc.network.requestParam;

/**
 * Parameters of the main entry (channels) request; lastAbtest is the A/B test groups string it was last sent with.
 */
public class GetChannelsParam {

    public static String lastAbtest;
}
