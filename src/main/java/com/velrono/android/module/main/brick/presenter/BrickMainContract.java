/*
 * Contract between the main page presenter and its view. View holds the calls that push loaded
 * data into each part of the page, the show and hide toggles for the search bar, hot words,
 * categories and ad, and the category expand and collapse callbacks. Presenter declares no
 * methods.
 */
package com.velrono.android.module.main.brick.presenter;

import com.velrono.android.basicarc.model.ConfigFootprint;
import com.velrono.android.basicarc.model.bean.BrickMainPageHotWordsBean;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryNewsBean;
import com.velrono.android.basicarc.model.bean.FloatViewBean;
import com.velrono.android.basicarc.model.bean.NewsInfoBean;
import com.velrono.android.module.ad.AdActivityController;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.main.brick.bean.CatsBean;
import com.velrono.android.module.main.brick.bean.SearchBean;
import com.velrono.android.module.main.brick.bean.ViewBean;
import com.velrono.android.module.vip.bean.VIPMainBean;

import java.util.HashMap;

/**
 * The main page: what its presenter loads and the views it updates.
 */
public interface BrickMainContract {

    interface View {

        /**
         * BrickPresenter calls this after a successful load with the layout's VIP part, which is
         * null when the layout or its vipMain is missing.
         */
        void updateVipMain(VIPMainBean vipMainBean);

        void updateBgView(ViewBean viewBean);

        void updateFootprintView(ConfigFootprint footprint);

        void updateFootprintViewRedPoint(EntryNewsBean entryNewsBean);

        void updateCategory(CatsBean catsBean, boolean isUserOp);

        void updateSearchView(SearchBean searchBean);

        void updateHotWordsView(BrickMainPageHotWordsBean hotWordsBean);

        void showSearchView();

        void hideSearchView();

        void showHotWordsView();

        void hideHotWordsView();

        void showCategory();

        void hideCategory();

        void onCategoryExpanded();

        void onCategoryCollapsed();

        void updateFloatView(FloatViewBean floatView);

        void updateAd(AdStruct ad, HashMap<String, Boolean> map, AdActivityController controller);

        void showAd();

        void hideAd();

        void updateTitleNewMessage(NewsInfoBean newsInfoBean, EntryCoupleBean entryCoupleBean);

        void setHint(String hint);
    }

    /**
     * Declares nothing; BrickPresenter implements it and starts its load in its constructor.
     */
    interface Presenter {
    }
}
