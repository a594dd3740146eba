/*
 * Abstract base of list pages. It only offers a holder that pairs one loaded page of items with
 * the total page count.
 */
package com.velrono.android.basicarc.ui.activity.base;

import java.util.List;

/**
 * Base of the app's list pages; ListData is one loaded page: the items and the page count.
 */
public abstract class BaseListFragment extends BaseFragment {

    public static class ListData<T> {
        public final int maxPage;
        public final List<T> list;

        public ListData(int maxPage, List<T> list) {
            this.maxPage = maxPage;
            this.list = list;
        }

        /**
         * A list given without a count is treated as the only page, so maxPage is 1.
         */
        public ListData(List<T> list) {
            this(1, list);
        }
    }
}
