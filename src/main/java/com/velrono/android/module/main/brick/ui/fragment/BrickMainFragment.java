/*
 * A fragment for the main page whose only live content is a VIPMainView, driven by the fragment
 * lifecycle. onViewCreated finds the view and gives it this fragment's UUID. onStart and onStop
 * start and stop it, and onDestroyView destroys it and clears the reference. The presenter created
 * in onCreate feeds it data through updateVipMain. Back presses are delegated to it. Several
 * lifecycle methods are wrapped in NBSFragmentSession and NBSTraceEngine calls, so timing is
 * recorded around the superclass work.
 */
package com.velrono.android.module.main.brick.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrono.android.basicarc.interfaces.PanoFragmentCallback;
import com.velrono.android.basicarc.model.ConfigFootprint;
import com.velrono.android.basicarc.model.bean.BrickMainPageHotWordsBean;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryNewsBean;
import com.velrono.android.basicarc.model.bean.FloatViewBean;
import com.velrono.android.basicarc.model.bean.NewsInfoBean;
import com.velrono.android.basicarc.model.bean.PageProperty;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.view.MultiPagerTabView;
import com.velrono.android.basicarc.ui.view.interfaces.IEventOuterHandledListener;
import com.velrono.android.basicarc.ui.view.interfaces.OnTabPageStickListener;
import com.velrono.android.basicarc.util.statusbar.ImmersionBar;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.AdActivityController;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.main.brick.BrickMainPagerFragment;
import com.velrono.android.module.main.brick.bean.CatsBean;
import com.velrono.android.module.main.brick.bean.SearchBean;
import com.velrono.android.module.main.brick.bean.ViewBean;
import com.velrono.android.module.main.brick.presenter.BrickMainContract;
import com.velrono.android.module.main.brick.presenter.BrickPresenter;
import com.velrono.android.module.main.interfaces.IMainFragment;
import com.velrono.android.module.main.presenter.NoticeContract;
import com.velrono.android.module.secondfloor.ExPullDownConfig;
import com.velrono.android.module.secondfloor.ISecondFloorView;
import com.velrono.android.module.vip.bean.VIPMainBean;
import com.velrono.android.module.vip.main.view.VIPMainView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

/**
 * Implements several view and listener interfaces so it can be handed to code that expects any of
 * them. Of their callbacks, only updateVipMain, innerBackPressed and shouldTabRocketState act or
 * return a value; the others have empty bodies.
 */
public class BrickMainFragment extends BaseFragment implements
        PanoFragmentCallback, MultiPagerTabView.OnTabStateInterface,
        BrickMainPagerFragment.OnCategoryToggleListener, BrickMainContract.View, IMainFragment, NoticeContract.View, ISecondFloorView {
    private static final String TAG = BrickMainFragment.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private VIPMainView mVipMainView;
    /**
     * Built with this fragment passed in two argument positions, so the presenter can call back
     * into it as a view.
     */
    private BrickMainContract.Presenter mPresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the recorded span includes the base class work,
        // and it is closed after the presenter is created.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        mPresenter = new BrickPresenter(getActivity(), this, this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    protected void initProperty() {
        FragmentActivity activity = getActivity();
        // Only a BaseSherlockActivity host supplies the last UUID and page name. With any other
        // host, pageProperty keeps whatever values it already had.
        if (activity instanceof BaseSherlockActivity) {
            this.pageProperty.setLastUuid(((BaseSherlockActivity) activity).pageProperty.getLastUuid());
            this.pageProperty.setPageName(((BaseSherlockActivity) activity).mSchemeName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment", container);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_brick_main, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment");
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViews, which dereferences mVipMainView.
        findViews(view);
        initViews();
    }

    public void findViews(View view) {
        mVipMainView = view.findViewById(R.id.vipMainView);
    }

    private void initViews() {
        mVipMainView.setMainUUID(getUUID());
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void updateVipMain(VIPMainBean vipMainBean) {
        // The field is null before onViewCreated and again after onDestroyView, so updates
        // arriving outside that window are dropped.
        if (mVipMainView == null) {
            return;
        }
        // A null bean hides the view but is still passed on to updateVipMainBean below.
        if (vipMainBean == null) {
            mVipMainView.setVisibility(View.GONE);
        } else {
            mVipMainView.setVisibility(View.VISIBLE);
        }

        // The second argument tells the view whether this fragment is currently shown, given as
        // the negation of isHidden().
        mVipMainView.updateVipMainBean(vipMainBean, !isHidden());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment");
        super.onStart();
        if (mVipMainView != null) {
            // Paired with stop() in onStop, so the view only runs while the fragment is started.
            mVipMainView.start();
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVipMainView != null) {
            mVipMainView.stop();
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Dark status bar icons over a transparent color, with the settings applied by the init()
        // call that follows.
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.statusBarColor(R.color.transparent);
        mImmersionBar.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVipMainView != null) {
            // The view is destroyed before the reference is cleared. From then on, updateVipMain
            // and innerBackPressed take their null branches.
            mVipMainView.destroy();
        }
        mVipMainView = null;
    }

    @Override
    public boolean innerBackPressed() {
        if (mVipMainView != null) {
            // The return value is whatever the view's own handling reports. When no view exists,
            // the method returns true instead.
            return mVipMainView.handleBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        // Records whether the fragment was visible at the moment it paused, before the base class
        // pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), BrickMainFragment.this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end calls bracket super.onResume so the recorded span covers only the base
        // class resume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment");
    }

    @Override
    public void setVideoContainer(ViewGroup videoContainer) {

    }

    @Override
    public void updateBgView(ViewBean viewBean) {

    }

    @Override
    public void updateConfig(ExPullDownConfig config) {

    }

    @Override
    public void updateFootprintView(ConfigFootprint footprint) {

    }

    @Override
    public void updateFootprintViewRedPoint(EntryNewsBean entryNewsBean) {

    }

    @Override
    public void setOnPageStickListener(OnTabPageStickListener onPageStickListener) {

    }

    @Override
    public void smoothScrollToStickView() {

    }

    @Override
    public boolean shouldTabRocketState() {
        // Always false, whatever the tab or page state.
        return false;
    }

    @Override
    public void onTabStateChange(int state) {

    }

    @Override
    public void updateCategory(CatsBean catsBean, boolean isUserOp) {

    }

    @Override
    public void updateSearchView(SearchBean searchBean) {

    }

    @Override
    public void updateHotWordsView(BrickMainPageHotWordsBean hotWordsBean) {

    }

    @Override
    public void showSearchView() {

    }

    @Override
    public void hideSearchView() {

    }

    @Override
    public void showHotWordsView() {

    }

    @Override
    public void hideHotWordsView() {

    }

    @Override
    public void showCategory() {

    }

    @Override
    public void hideCategory() {

    }

    @Override
    public void onCategoryExpanded() {

    }

    @Override
    public void onCategoryCollapsed() {

    }


    @Override
    public void onCategoryToggleClick(IEventOuterHandledListener listener) {

    }

    @Override
    public void updateNotice(String title) {

    }

    @Override
    public void autoNotice() {

    }

    @Override
    public void fillPresenter(NoticeContract.Presenter presenter) {

    }

    @Override
    public void setNoticeVisiable(boolean visiable) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is recorded for tracing before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void updateFloatView(FloatViewBean floatView) {

    }

    @Override
    public void updateAd(AdStruct ad, HashMap<String, Boolean> map, AdActivityController controller) {

    }

    @Override
    public void showAd() {

    }

    @Override
    public void hideAd() {

    }

    @Override
    public void updateTitleNewMessage(NewsInfoBean newsInfoBean, EntryCoupleBean entryCoupleBean) {

    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void setRefreshing(boolean refresh) {

    }
}
