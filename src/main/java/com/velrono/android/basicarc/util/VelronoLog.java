package com.velrono.android.basicarc.util;

/**
 * The same log under its other name.
 */
public class VelronoLog extends com.velrono.android.base.general.logger.VelronoLog {
}
