/*
 * Pairs the search input bean with the history list, newest entry first when built by addHistory.
 * VIPSearchVM builds it and publishes it through LiveData.
 */
package com.velrono.android.module.vip.main.view.search.pre;

import com.velrono.android.module.vip.bean.VIPSearchInputBean;

import java.util.List;

public class VIPPreData {

    private VIPSearchInputBean mInputData;

    private List<VIPSearchHistoryItem> mHistoryItems;

    public VIPSearchInputBean getInputData() {
        return mInputData;
    }

    public void setInputData(VIPSearchInputBean inputData) {
        this.mInputData = inputData;
    }

    public List<VIPSearchHistoryItem> getHistoryItems() {
        return mHistoryItems;
    }

    public void setHistoryItems(List<VIPSearchHistoryItem> historyItems) {
        this.mHistoryItems = historyItems;
    }
}
