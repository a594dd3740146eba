/*
 * Builds the channel label from VelronoConfig's market values.
 */
package com.velrono.android.basicarc.manager;

import com.velrono.android.basicarc.util.VelronoConfig;

/**
 * The market channel this build is published through.
 */
public class ChannelManager {

    public static class VelronoChannel {

        /** The channel as the server's refurl takes it: market id and name. */
        public static String getNameInfo() {
            // Example: id 12 and name store give "12_store".
            return VelronoConfig.APP_MARKET_ID + "_" + VelronoConfig.APP_MARKET_NAME;
        }
    }
}
