package com.velrono.android.module.abtest.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrono.android.application.FLGlobalVariables;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.manager.FileCache;
import com.velrono.android.basicarc.model.bean.event.AbtestChangeEvent;
import com.velrono.android.basicarc.network.requestParam.GetChannelsParam;
import com.velrono.android.basicarc.network.requestParam.GetMappingRuleParam;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.abtest.model.bean.AbTestBean;
import com.velrono.android.module.abtest.model.bean.AbTestItemBean;
import com.velrono.android.module.abtest.model.bean.AbtestItem;
import com.velrono.android.module.abtest.model.bean.AbtestList;
import com.velrono.android.module.abtest.model.bean.ApiAbtest;
import com.velrono.android.module.abtest.model.bean.ApiInfo;
import com.velrono.android.module.main.brick.model.params.MainLayoutParams;
import com.velrono.android.module.resource.model.provider.requestparam.GetResourceParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds the A/B test groups pushed by the server as one string per API. Managed entries are
 * matched by URL through binary search, and any API without a match falls back to the single
 * unmanaged entry. Lookups take the read lock and rebuilds take the write lock.
 */
public class AbTestManager {

    public static final String TAG = "abtest";

    private static AbTestManager sInstance = new AbTestManager();

    private AbtestList mAbtestList = new AbtestList();

    private ReadWriteLock lock = new ReentrantReadWriteLock(false);

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AbTestCache mCache = new AbTestCache();

    private AbTestBean mAbtestBean;
    private AbTestBean mPendingAtestBean;

    private AbTestManager() {
        // 获取缓存的abTest
        Object cacheObj = FileCache.get(VelronoApplication.instance.getCacheDir()).getAsObject("key_abtest_cache");
        if (cacheObj instanceof AbTestBean) {
            mAbtestBean = (AbTestBean) cacheObj;
            // No lock is taken because this runs during class initialization, before the instance
            // can be reached.
            parseAbTest(mAbtestBean, false);
        }

        GetResourceParam.lastAbtest = getAbtest("http://gw.example/gateway/public/resource.htm");
        GetChannelsParam.lastAbtest = getAbtest("http://gw.example/gateway/app/v1/main/entry.htm");
        // This URL has no protocol. Lookup strips protocols anyway, so it still matches.
        MainLayoutParams.lastAbtest = getAbtest("gw.example/gateway/public/main/layout.htm");
        GetMappingRuleParam.lastAbtest = getAbtest("http://api.example/app/v1/protocol/ifanlimapping.htm");
        mCache.putCache("http://api.example/app/v1/home/activity.htm",
                getAbtest("http://api.example/app/v1/home/activity.htm"));

    }

    public static AbTestManager getsInstance() {
        return sInstance;
    }

    /**
     * Returns "" when neither a managed nor an unmanaged entry exists.
     */
    public String getAbtest(String targetApi) {
        String result = "";
        ApiAbtest targetApiAbtest = null;
        lock.readLock().lock();
        try {
            if (mAbtestList != null) {
                targetApiAbtest = getTargetApiAbtest(targetApi);
            } else {
                VelronoLog.w(TAG, "abtest is empty --- mAbtestList is null:" + targetApi);
            }
        } finally {
            lock.readLock().unlock();
        }
        if (targetApiAbtest != null) {
            result = targetApiAbtest.getAbtestStr();
        } else {
            VelronoLog.w(TAG, "abtest is empty --- targetApiAbtest is null:" + targetApi);
        }

        return result;
    }

    // 收到服务端推过来的AbTest
    public void onNewAbtest(AbTestBean response) {

        if (response == null) {
            VelronoLog.w(TAG, "response abtest is null");
            return;
        }

        FileCache.get(VelronoApplication.instance.getCacheDir()).put("key_abtest_cache", response);

        lock.writeLock().lock();
        try {
            mAbtestBean = response;

            // Rebuilding under the write lock keeps readers from seeing the lists while they are
            // cleared.
            parseAbTest(mAbtestBean, true);

        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * The order matters. Pending items are merged first because the generate steps read
     * allItemList. The old lists are cleared next so stale entries can't survive. Sorting comes
     * last because getTargetApiAbtest binary-searches the managed list. The items are copied, so
     * merging never changes response's own list.
     */
    private void parseAbTest(AbTestBean response, boolean isNewAbtest) {

        if (response == null)
            return;
        List<AbTestItemBean> items = response.getItems();

        List<AbTestItemBean> allItemList = new ArrayList<>();
        if (items != null) {
            allItemList.addAll(items);
        }

        List<ApiInfo> apiinfos = response.getApiinfos();

        // 合并或记录待生效的分组
        processPendingData(allItemList);

        //清除旧的数据
        clearOldAbtestList();
        // 创建自管理的abtest
        generateManagedAbtest(apiinfos, allItemList);
        // 创建非受管的abtest
        generateUnManagerdAbtest(allItemList);

        // 排序以便按url二分查找
        sortApiAbtests(mAbtestList.getManagedAbtest());
        // Posted to the main thread. Only a fresh server push puts its api on the event.
        notifyAbtestChanged(isNewAbtest);
    }

    private void clearOldAbtestList() {
        mAbtestList.setManagedAbtest(null);
        mAbtestList.setUnmanagedAbtest(null);
    }
    /**
     * At the efficient point, the items with p == 1 are recorded as the new pending set.
     * Elsewhere, the stored pending items replace items with the same s, or are appended, with p
     * forced to 0. This keeps groups that were in force earlier active while new p == 1 groups
     * wait.
     */
    private void processPendingData(List<AbTestItemBean> allItemList) {
        if (!isOnEfficientPoint()) {
            if (mPendingAtestBean != null && mPendingAtestBean.isEfficient()
                    && mPendingAtestBean.getItems() != null && mPendingAtestBean.getItems().size() > 0) {
                for (int j = 0; j < mPendingAtestBean.getItems().size(); j++) {
                    AbTestItemBean pendingItem = mPendingAtestBean.getItems().get(j);
                    //默认为0
                    pendingItem.setP(0);
                    boolean have = false;
                    for (int i = 0; i < allItemList.size(); i++) {
                        // Every item with a matching s is replaced, not only the first.
                        if (allItemList.get(i).getS() == pendingItem.getS()) {
                            allItemList.remove(i);
                            allItemList.add(i, pendingItem);
                            have = true;
                        }
                    }

                    if (!have) {
                        allItemList.add(pendingItem);
                    }
                }
            }
        } else {
            mPendingAtestBean = new AbTestBean();
            List<AbTestItemBean> pendingItems = new ArrayList<>();
            mPendingAtestBean.setItems(pendingItems);
            mPendingAtestBean.setEfficient(true);
            for (int i = 0; i < allItemList.size(); i++) {
                if (allItemList.get(i).getP() == 1) {
                    pendingItems.add(allItemList.get(i));
                }
            }
        }
    }

    /**
     * Lets the pending groups apply again and rebuilds from the current bean without marking the
     * change as new.
     */
    public void backToEfficientPoint() {
        lock.writeLock().lock();
        try {
            if (mPendingAtestBean != null) {
                mPendingAtestBean.setEfficient(true);
            }
            parseAbTest(mAbtestBean, false);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Removes every type 1 group from the built lists, the current bean and the pending bean, then
     * rebuilds the strings.
     */
    public void removeUserAbtest() {
        lock.writeLock().lock();
        try {
            removeUserAbtestData();

            notifyAbtestChanged(false);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void notifyAbtestChanged(final boolean isNewAbtest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AbtestChangeEvent event = new AbtestChangeEvent();
                if (isNewAbtest && mAbtestBean != null) {
                    event.setApi(mAbtestBean.getApi());
                }
                EventBusManager.getInstance().post(event);
            }
        });
    }

    /**
     * Items with p == 1 take effect only while this returns true.
     */
    private static boolean isOnEfficientPoint() {

        if (!VelronoApplication.mainFlag) {
            return true;
        }

        if (FLGlobalVariables.isInMainModule) {
            return true;
        }

        return false;
    }

    private void removeUserAbtestData() {
        // 清除非管理的数据
        ApiAbtest apiAbtest = mAbtestList.getUnmanagedAbtest();
        if (apiAbtest != null) {
            List<AbtestItem> abtests = apiAbtest.getAbtests();
            removeUserAbtestItem(abtests);
            apiAbtest.buildAbtestStr();
        }
        // 清除托管接口的数据
        List<ApiAbtest> managedAbtest = mAbtestList.getManagedAbtest();
        if (managedAbtest != null) {
            for (int i = 0; i < managedAbtest.size(); i++) {
                ApiAbtest api = managedAbtest.get(i);
                if (api != null) {
                    List<AbtestItem> abtests = api.getAbtests();
                    removeUserAbtestItem(abtests);
                    api.buildAbtestStr();
                }
            }
        }

        // 清楚缓存bean，服务端推送
        if (mAbtestBean != null) {
            List<AbTestItemBean> items = mAbtestBean.getItems();
            if (items != null) {
                Iterator<AbTestItemBean> iterator = items.iterator();
                while (iterator.hasNext()) {
                    if (1 == iterator.next().getType()) {
                        iterator.remove();
                    }
                }
            }
        }

        if (mPendingAtestBean != null) {
            List<AbTestItemBean> items = mPendingAtestBean.getItems();
            if (items != null) {
                Iterator<AbTestItemBean> iterator = items.iterator();
                while (iterator.hasNext()) {
                    if (1 == iterator.next().getType()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    private void removeUserAbtestItem(List<AbtestItem> abtests) {
        if (abtests == null) {
            return;
        }
        Iterator<AbtestItem> iterator = abtests.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getType() == 1) {
                iterator.remove();
            }
        }
    }

    ///*****  自管理接口分组  *****///

    private void generateManagedAbtest(List<ApiInfo> apiinfos, List<AbTestItemBean> items) {
        // With no apiinfos, the managed list stays null and every API gets the unmanaged string.
        if (apiinfos == null) {
            VelronoLog.w(TAG, "apiinfos is empty");
            return;
        }

        List<ApiAbtest> apiAbtests = new ArrayList<>();

        fillManagedAbtest(apiinfos, items, apiAbtests);

        mAbtestList.setManagedAbtest(apiAbtests);

    }

    private void fillManagedAbtest(List<ApiInfo> apiinfos, List<AbTestItemBean> items,
                                   List<ApiAbtest> apiAbtests) {
        for (int i = 0; i < apiinfos.size(); i++) {

            List<AbtestItem> abtestItems = new ArrayList<>();
            ApiInfo apiInfo = apiinfos.get(i);

            fillManagedAbtestItems(apiInfo, items, abtestItems);


            //构建apiAbtest
            ApiAbtest apiAbtest = getManagedApiAbtestItem(apiInfo, abtestItems);
            if (apiAbtest != null) {
                // 生成一串abtest
                apiAbtest.buildAbtestStr();
                // 添加到列表中
                apiAbtests.add(apiAbtest);
            }

        }
    }

    private ApiAbtest getManagedApiAbtestItem(ApiInfo apiInfo, List<AbtestItem> abtestItems) {
        // An info without a URL produces no managed entry.
        if (apiInfo == null || TextUtils.isEmpty(apiInfo.getUrl())) {
            return null;
        }
        ApiAbtest apiAbtest = new ApiAbtest();
        apiAbtest.setUrl(apiInfo.getUrl());
        apiAbtest.setAbtests(abtestItems);
        return apiAbtest;
    }

    private void fillManagedAbtestItems(ApiInfo apiInfo, List<AbTestItemBean> items,
                                        List<AbtestItem> abtestItems) {
        if (items != null) {
            for (int j = 0; j < items.size(); j++) {
                AbTestItemBean item = items.get(j);
                // An item joins an API only when its splitVa contains that API's k.
                if (item.getSplitVa() == null || !item.getSplitVa().contains(apiInfo.getK())) {
                    continue;
                }
                // 这里要区别是否为推送数据的P值
                if (item.getP() == 0) {
                    abtestItems.add(getAbtestItem(item));
                } else {
                    if (isOnEfficientPoint()) {
                        abtestItems.add(getAbtestItem(item));
                    }
                }
            }
        }
    }


    ///*****  非受管接口分组  *****///


    private void generateUnManagerdAbtest(List<AbTestItemBean> items) {
        // Every eligible item goes into the unmanaged entry regardless of splitVa. If none
        // qualify, the unmanaged entry stays null.
        List<AbtestItem> abtests = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            AbTestItemBean item = items.get(i);
            //对于推送的数据  p值为1表示这个数据是有效期内的
            if (item.getP() == 0) {
                abtests.add(getAbtestItem(item));
            } else {
                if (isOnEfficientPoint()) {
                    abtests.add(getAbtestItem(item));
                }
            }
        }
        if (abtests.size() > 0) {
            ApiAbtest apiAbtest = new ApiAbtest();
            apiAbtest.setAbtests(abtests);
            apiAbtest.buildAbtestStr();
            mAbtestList.setUnmanagedAbtest(apiAbtest);
        }
    }

    private AbtestItem getAbtestItem(AbTestItemBean abTestItemBean) {

        if (abTestItemBean == null) {
            return null;
        }

        AbtestItem abtestItem = new AbtestItem();
        abtestItem.setStoryId(abTestItemBean.getS());
        abtestItem.setTestGroup(abTestItemBean.getG());
        abtestItem.setType(abTestItemBean.getType());
        return abtestItem;
    }

    /**
     * 查找对应的ApiAbtest
     *
     * @param targetApi api
     * @return ApiAbtest
     */
    private ApiAbtest getTargetApiAbtest(String targetApi) {
        // Protocols are stripped so http and https forms of a URL find the same entry.
        targetApi = getUrlWithoutProtocol(targetApi);
        ApiAbtest targetApiAbtest = null;

        List<ApiAbtest> managedList = mAbtestList.getManagedAbtest();
        if (managedList != null) {
            // Valid only while the managed list is sorted by ApiAbtest's own ordering, which
            // sortApiAbtests ensures after each rebuild.
            int index = Collections.binarySearch(managedList, new ApiAbtest(targetApi));
            if (index >= 0) {
                targetApiAbtest = managedList.get(index);
            }
        }

        if (targetApiAbtest == null) {
            targetApiAbtest = mAbtestList.getUnmanagedAbtest();
        }
        return targetApiAbtest;
    }

    private String getUrlWithoutProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        VelronoUrl velronoUrl = new VelronoUrl(url);
        //区分https
        String protocol = velronoUrl.getProtocol();
        if (!TextUtils.isEmpty(protocol)) {
            url = url.substring((protocol + "://").length());
        }
        return url;
    }

    private void sortApiAbtests(List<ApiAbtest> apiAbtests) {
        if (apiAbtests == null) {
            return;
        }
        Collections.sort(apiAbtests);
    }

    /**
     * Compares against the value last stored by updateABTest, or seeded in the constructor. A
     * missing value counts as "", so "" against nothing counts as unchanged.
     */
    public boolean isABTestChanged(String api) {

        String abtestNew = getAbtest(api);
        String oldABtest = Utils.nullToBlank(mCache.getValue(api));
        return !abtestNew.equals(oldABtest);
    }

    /**
     * A null api is ignored, and a null abTest is stored as "".
     */
    public void updateABTest(String api, String abTest) {
        if (api == null) {
            return;
        }
        mCache.putCache(api, Utils.nullToBlank(abTest));
    }
}
