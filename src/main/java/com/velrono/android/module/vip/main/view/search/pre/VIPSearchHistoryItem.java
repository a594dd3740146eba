/*
 * One search-history entry holding the entered text. VIPSearchVM compares entries by this text to
 * remove duplicates.
 */
package com.velrono.android.module.vip.main.view.search.pre;

public class VIPSearchHistoryItem {

    private String mInput;

    public VIPSearchHistoryItem() {
    }

    public VIPSearchHistoryItem(String input) {
        this.mInput = input;
    }

    public String getInput() {
        return mInput;
    }

    public void setInput(String input) {
        this.mInput = input;
    }
}
