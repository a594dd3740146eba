/*
 * Holds the search screen's state in two LiveData holders: pre-search data (an input bean plus the
 * history list) and suggestion results. requestInputData runs a task for the input bean, then
 * reads stored history on a worker thread and posts both together as one VIPPreData. addHistory
 * and clearHistory update the in-memory pre data on the calling thread and write local storage on
 * a new thread. requestSearchSuggestion and requestInputData each cancel their previous task
 * before starting a new one, and destroy cancels both. The setValue calls follow the LiveData rule
 * that they run on the main thread, while worker threads use postValue.
 */
package com.velrono.android.module.vip.main.view.search;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.controller.IAdapterHelper;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.util.CollectionUtils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.vip.bean.VIPSearchInputBean;
import com.velrono.android.module.vip.bean.VIPSearchSuggestionBean;
import com.velrono.android.module.vip.main.view.search.pre.VIPPreData;
import com.velrono.android.module.vip.main.view.search.pre.VIPSearchHistoryItem;
import com.velrono.android.module.vip.main.view.search.task.VIPSearchInputTask;
import com.velrono.android.module.vip.main.view.search.task.VIPSearchSuggestionTask;

import java.util.ArrayList;
import java.util.List;

public class VIPSearchVM {

    public static final String TAG = VIPSearchVM.class.getSimpleName();

    private final Context mContext;

    /**
     * Suggestion results for the current input. Null means nothing to show; every new request
     * resets it to null first.
     */
    private final MutableLiveData<VIPSearchSuggestionBean> mSearchSuggestionData = new MutableLiveData<>();
    /**
     * Pre-search data, first filled by requestInputData. Until it holds a value, addHistory and
     * clearHistory only change storage.
     */
    private final MutableLiveData<VIPPreData> mPreData = new MutableLiveData<>();

    /**
     * At most one input task is kept; a new request cancels the old one through cancelAndClean.
     */
    private VIPSearchInputTask mInputTask;

    private VIPSearchSuggestionTask mSearchSuggestionTask;

    public VIPSearchVM(Context context) {
        this.mContext = context;
    }

    /**
     * Trims the input and ignores null or blank text, then moves the entry to the front. For
     * example, history ["b", "a"] with input " a " becomes ["a", "b"].
     */
    public void addHistory(String input) {

        VelronoLog.d(TAG, "addHistory: input = " + input);

        if (input == null || TextUtils.isEmpty(input.trim())) {
            VelronoLog.d(TAG, "addHistory: input is null");
            return;
        }

        String finalInput = input.trim();

        // update ui
        VIPPreData data = mPreData.getValue();
        // With no pre data loaded yet, the screen is not updated, but the entry is still stored
        // below.
        if (data != null) {
            List<VIPSearchHistoryItem> items = data.getHistoryItems();
            if (items == null) {
                items = new ArrayList<>();
                data.setHistoryItems(items);
            }
            // Drops any earlier entry with the same text so each input appears once in the list.
            CollectionUtils.removeIf(items, item -> TextUtils.equals(item.getInput(), finalInput));
            VIPSearchHistoryItem item = new VIPSearchHistoryItem();
            item.setInput(finalInput);
            items.add(0, item);
            // A fresh VIPPreData, as the pre view redraws only for a new instance.
            VIPPreData newData = new VIPPreData();
            newData.setInputData(data.getInputData());
            newData.setHistoryItems(items);
            mPreData.setValue(newData);
        }

        // persist to local storage
        new Thread(() -> {
            VIPSearchHistoryItem item = new VIPSearchHistoryItem(finalInput);
            VelronoLocalEngine.getInstance(mContext).removeVIPSearchHistoryItem(item);
            VelronoLocalEngine.getInstance(mContext).insertVIPSearchHistoryItem(item);
        }).start();
    }

    /**
     * Sets the history list to null on the current pre data and clears stored history on a worker
     * thread.
     */
    public void clearHistory() {

        VIPPreData preData = mPreData.getValue();
        if (preData != null) {
            preData.setHistoryItems(null);
            mPreData.setValue(preData);
        }

        new Thread(() -> VelronoLocalEngine.getInstance(mContext).removeVIPSearchHistoryItems()).start();
    }

    public void requestInputData() {
        VelronoLog.d(TAG, "requestInputData: ");
        if (mInputTask != null) {
            mInputTask.cancelAndClean();
            mInputTask = null;
        }

        mInputTask = new VIPSearchInputTask(mContext, new IAdapterHelper<VIPSearchInputBean>() {
            @Override
            public void requestSuccess(VIPSearchInputBean vipSearchInputBean) {
                super.requestSuccess(vipSearchInputBean);
                VelronoLog.d(TAG, "requestInputData requestSuccess: ");
                // A null bean posts nothing, so the previous pre data stays as it was.
                if (vipSearchInputBean == null) {
                    return;
                }

                // History is read from storage off the callback thread. postValue is used because
                // the value is published from that worker thread.
                Runnable query = () -> {
                    List<VIPSearchHistoryItem> historyItems = VelronoLocalEngine.getInstance(mContext).allVIPSearchHistoryItems();
                    // A null result from storage becomes an empty list, so observers always
                    // receive a non-null history list from this path.
                    if (historyItems == null) {
                        historyItems = new ArrayList<>();
                    }
                    VIPPreData data = new VIPPreData();
                    data.setInputData(vipSearchInputBean);
                    data.setHistoryItems(historyItems);

                    VelronoLog.d(TAG, "requestSuccess: postValue");
                    mPreData.postValue(data);
                };

                new Thread(query).start();
            }

            @Override
            public void requestError(int status, String message) {
                super.requestError(status, message);
                VelronoLog.d(TAG, "requestInputData requestError: code = " + status + ", msg = " + message);
            }
        });
        mInputTask.execute2();
    }

    public void requestSearchSuggestion(String input) {
        if (mSearchSuggestionTask != null) {
            mSearchSuggestionTask.cancelAndClean();
            mSearchSuggestionTask = null;
        }
        // Clears old results at once so suggestions for earlier input are not shown while the new
        // request runs.
        clearSuggestionData();

        // Null or empty input starts no task and leaves the suggestions null.
        if (TextUtils.isEmpty(input)) {
            VelronoLog.d(TAG, "requestSearchSuggestion: input is empty");
            clearSuggestionData();
            return;
        }
        VelronoLog.d(TAG, "requestSearchSuggestion: input = " + input);

        mSearchSuggestionTask = new VIPSearchSuggestionTask(mContext, input, new IAdapterHelper<VIPSearchSuggestionBean>() {
            @Override
            public void requestSuccess(VIPSearchSuggestionBean vipSearchSuggestionBean) {
                super.requestSuccess(vipSearchSuggestionBean);
                VelronoLog.d(TAG, "requestSearchSuggestion requestSuccess:");
                // A null bean is passed through as well, which clears the shown suggestions.
                mSearchSuggestionData.setValue(vipSearchSuggestionBean);
            }

            @Override
            public void requestError(int status, String message) {
                super.requestError(status, message);
                VelronoLog.d(TAG, "requestSearchSuggestion requestError: code = " + status + ", msg = " + message);
            }
        });
        mSearchSuggestionTask.execute2();
    }

    /**
     * Cancels any running tasks. The values already held by both LiveData holders are kept.
     */
    public void destroy() {
        VelronoLog.d(TAG, "destroy: ");
        if (mInputTask != null) {
            mInputTask.cancelAndClean();
            mInputTask = null;
        }
        if (mSearchSuggestionTask != null) {
            mSearchSuggestionTask.cancelAndClean();
            mSearchSuggestionTask = null;
        }
    }

    public void clearSuggestionData() {
        mSearchSuggestionData.setValue(null);
    }

    public MutableLiveData<VIPSearchSuggestionBean> getSearchSuggestionData() {
        return mSearchSuggestionData;
    }

    public MutableLiveData<VIPPreData> getPreData() {
        return mPreData;
    }

}
