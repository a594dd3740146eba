/*
 * A page implementing this takes a new second-floor config and a refresh state.
 */
package com.velrono.android.module.secondfloor;

/**
 * A page with a pull-down second floor.
 */
public interface ISecondFloorView {

    void updateConfig(ExPullDownConfig config);

    void setRefreshing(boolean refresh);
}
