/*
 * Callback that receives the search box text when a search runs.
 */
package com.velrono.android.module.vip.main.view.search;

public interface OnVIPSearchListener {

    void onSearch(String input);
}
