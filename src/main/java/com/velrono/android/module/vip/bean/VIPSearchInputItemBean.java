/*
 * Gson model of one search input layout. The "layout" list sets the order of the blocks, while
 * "keyword" and "history" carry the hot word and history data those blocks refer to.
 */
package com.velrono.android.module.vip.bean;

import com.google.gson.annotations.SerializedName;
import com.velrono.android.module.mainsearch.input.model.HistoryBean;
import com.velrono.android.module.mainsearch.input.model.HotWordsBean;

import java.util.List;

/**
 * One input layout: the order of its blocks, and the hot word and history blocks they name.
 */
public class VIPSearchInputItemBean {

    @SerializedName("layout")
    private List<Layout> layout;

    @SerializedName("keyword")
    private List<HotWordsBean> keyword;

    /**
     * This is null when the JSON has no "history" key, and the same holds for the other lists.
     */
    @SerializedName("history")
    private List<HistoryBean> history;

    public List<Layout> getLayout() {
        return layout;
    }

    public List<HotWordsBean> getKeyword() {
        return keyword;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    /**
     * A block: its type ("keyword" or "history") and the name of its group.
     */
    public static class Layout {

        /**
         * This is kept as the raw string; nothing here checks that it is one of the two expected
         * values.
         */
        @SerializedName("type")
        private String type;

        @SerializedName("name")
        private String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
