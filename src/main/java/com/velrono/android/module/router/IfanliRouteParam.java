package com.velrono.android.module.router;

/**
 * What the opener of a link hands to its handler beside the link.
 */
public class IfanliRouteParam {
}
