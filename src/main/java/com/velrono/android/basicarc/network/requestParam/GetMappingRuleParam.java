/*
 * Holds only a process-wide static field and has no request-building code.
 */
package com.velrono.android.basicarc.network.requestParam;

/**
 * Parameters of the link mapping rule request; lastAbtest is the A/B test groups string it was last sent with.
 */
public class GetMappingRuleParam {

    public static String lastAbtest;
}
