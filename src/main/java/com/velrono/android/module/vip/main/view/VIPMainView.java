/*
 * Implements a full-screen panel with a title image, a five-column entry grid and a search input,
 * switching between a main state and a search state. In the main state, a mostly vertical downward
 * drag is intercepted from the children and pulls the input down with a damped offset while a
 * background fades in. Releasing past a threshold enters the search state; releasing short of it
 * springs the input back. Layout height changes animate the input's translationY, which parks it
 * near the bottom while in the search state. The input, pre view and suggestion view share one
 * search listener that records history, opens a URI built from the bean's format and returns to
 * the main state once the activity stops.
 */
package com.velrono.android.module.vip.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrono.android.application.DefaultActivityLifecycleCallbacks;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.util.CollectionUtils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.lib.R;
import com.velrono.android.module.vip.VIPUtils;
import com.velrono.android.module.vip.bean.VIPEntryBean;
import com.velrono.android.module.vip.bean.VIPMainBean;
import com.velrono.android.module.vip.bean.VIPSearchBean;
import com.velrono.android.module.vip.bean.VIPTitleBean;
import com.velrono.android.module.vip.main.VIPMainSearchRecorder;
import com.velrono.android.module.vip.main.adapter.VIPMainEntryAdapter;
import com.velrono.android.module.vip.main.view.search.OnVIPSearchListener;
import com.velrono.android.module.vip.main.view.search.VIPSearchInputView;
import com.velrono.android.module.vip.main.view.search.VIPSearchVM;
import com.velrono.android.module.vip.main.view.search.pre.VIPSearchPreView;
import com.velrono.android.module.vip.main.view.search.suggestion.VIPSearchSuggestionView;

import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class VIPMainView extends FrameLayout {

    public static final String TAG = VIPMainView.class.getSimpleName();

    private VIPMainBean mMainBean;
    private VIPSearchInputView mInputView;
    private VIPMainEntryAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mTitleImageView;
    private View mSearchBackgroundView;
    private View mInputBottomBg;
    private VIPSearchSuggestionView mSuggestionView;
    private VIPSearchPreView mPreView;
    private String mMainUUID;

    /**
     * Set when horizontal travel exceeds the slop before a drag has started; it blocks a drag for
     * the rest of the gesture until the next down, up or cancel clears it.
     */
    private boolean mIsUnableToDrag;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Scales the raw finger distance before the damping curve in moveSpinnerInfinitely, so the
     * input moves much less than the finger.
     */
    private final float mDragRate = 0.1f;
    private boolean mIsBeingDragged;
    /**
     * Downward finger travel accumulated from per-move deltas since the down event, clamped so it
     * never goes below zero.
     */
    private float mDragDistance;

    /**
     * Paging touch slop from ViewConfiguration, used as the minimum travel before a gesture is
     * classified as a drag or as horizontal.
     */
    private final int mTouchSlop;
    /**
     * Asymptote of the damped drag offset: the input's translationY approaches this value but
     * never reaches it.
     */
    private final int mMaxDragDistance;
    /**
     * A release counts as a request for the search state only if the input's translationY is at
     * least this value.
     */
    private final int mShowInputDistance;

    /**
     * Holds STATE_MAIN or STATE_SEARCH; drag handling in both touch methods runs only in
     * STATE_MAIN.
     */
    private int mState;
    public static final int STATE_MAIN = 0;
    public static final int STATE_SEARCH = 1;
    private final VIPSearchVM mSearchVM;
    /**
     * Spring-back animator that returns the input to translationY 0 after a short drag;
     * mTargetInputY records its target while it runs.
     */
    private ValueAnimator mInputViewYAnimator;

    private final Rect mRect = new Rect();
    /**
     * Visible display frame height, or -1 before the first global layout callback.
     */
    private int mGlobalHeight = -1;
    /**
     * Set on entering the search state; while it is set, onLayout does not move the input, and the
     * first layout with a smaller height clears it.
     */
    private boolean mWillShowInputMethodFlag;
    /**
     * Height from the previous onLayout; starts at 0, so the first layout counts as a height
     * increase.
     */
    private int mLastHeight;
    private ValueAnimator mTranslationYAnimator;
    /**
     * Target of the running layout-driven animator, kept so a repeated layout with the same target
     * does not restart it.
     */
    private int mTargetTranslationY;
    private ValueAnimator mInputFadeAnimator;
    private AccelerateInterpolator mInterpolator = new AccelerateInterpolator();
    /**
     * Generated once per view instance and sent with mMainUUID on every search show and hide
     * record.
     */
    private String mSearchUUID = UUID.randomUUID().toString();

    public VIPMainView(Context context) {
        this(context, null);
    }

    public VIPMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchVM = new VIPSearchVM(context);
        // The paging slop is used here rather than the ordinary touch slop.
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        mMaxDragDistance = Utils.dip2px(35);
        mShowInputDistance = Utils.dip2px(20);
        setState(STATE_MAIN);
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException here.
        watchGlobalHeightChange((Activity) context);
        // Inflates without attaching, then adds the view explicitly so it fills this frame
        // whatever the layout root declares.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_vip_main, this, false);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        initViews(contentView);
    }

    private void watchGlobalHeightChange(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Runs on every global layout of the content view, but forwards to onHeightChanged only
        // when the visible frame height actually differs from the last value seen.
        decorView.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            decorView.getWindowVisibleDisplayFrame(mRect);
            int height = mRect.height();

            if (mGlobalHeight != height) {
                mGlobalHeight = height;
                onHeightChanged();
            }
        });
    }

    private void onHeightChanged() {
        if (mGlobalHeight == -1) {
            return;
        }
        VelronoLog.d(TAG, "onHeightChanged: mGlobalHeight = " + mGlobalHeight);
    }

    private void setState(int state) {
        mState = state;
    }

    private void initViews(View contentView) {
        mTitleImageView = contentView.findViewById(R.id.titleImageView);
        mInputView = contentView.findViewById(R.id.searchInputView);
        mPreView = contentView.findViewById(R.id.preView);
        mSearchBackgroundView = contentView.findViewById(R.id.searchBackground);
        mInputBottomBg = contentView.findViewById(R.id.inputBg);
        mSuggestionView = contentView.findViewById(R.id.suggestionView);

        // The pre view and the suggestion view both read their data objects from the same search
        // VM that this view later asks to refresh.
        mPreView.setPreData(mSearchVM.getPreData());
        mPreView.setSearchListener(mOnVIPSearchListener);
        mPreView.setCallback(new VIPSearchPreView.Callback() {
            @Override
            public void cancelSearch() {
                VelronoLog.d(TAG, "cancelSearch: ");
                animateToMainState();
            }

            @Override
            public void onDeleteAll() {
                mSearchVM.clearHistory();
            }
        });

        // The search background starts fully transparent; the drag and the fade animators are what
        // raise its alpha.
        updateInputViewBackground(0f);

        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Created empty; updateView fills it from the bean's entry list.
        mAdapter = new VIPMainEntryAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mSuggestionView.setOnVIPSearchListener(mOnVIPSearchListener);
        mSuggestionView.setData(mSearchVM.getSearchSuggestionData());
        // System back and input-method back get separate handlers because their return values
        // differ (see both handlers).
        mInputView.setOnBackViewPressedListener(this::handleBackPressed);
        mInputView.setOnInputMethodBackPressedListener(this::handleInputMethodBackPressed);
        mInputView.setOnVIPSearchListener(mOnVIPSearchListener);
        // A tap enters the search state only from the main state, but it is recorded in both
        // states.
        mInputView.getSearchContainer().setOnClickListener(v -> {
            VelronoLog.d(TAG, "search container onClick: ");
            if (mState == STATE_MAIN) {
                animateToInputState();
            }
            VIPMainSearchRecorder.clickSearchInput();
        });
        // Any non-empty input ends the pre view's deleting mode, shows the suggestions and
        // requests new ones; clearing the text only hides the suggestion list.
        mInputView.setOnInputChangedListener(input -> {
            if (!TextUtils.isEmpty(input) && input.length() != 0) {
                mPreView.endDeleting();
                mSuggestionView.setVisibility(VISIBLE);
                mSearchVM.requestSearchSuggestion(input);
                mSuggestionView.updateInput(input);
            } else {
                mSuggestionView.setVisibility(GONE);
            }
        });

        // Title, grid and input are positioned from fixed design values through
        // VIPUtils.setViewMarginTop, each combined with the status bar height.
        int statusBarHeight = Utils.getStatusBarHeight(getContext());
        VIPUtils.setViewMarginTop(mTitleImageView, 135f, statusBarHeight);
        VIPUtils.setViewMarginTop(mRecyclerView, 345.5f, statusBarHeight);
        VIPUtils.setViewMarginTop(mInputView, 275.5f, statusBarHeight);

        // In the search state the background consumes touches and leaves the search state; in the
        // main state it returns false so touches pass through.
        mSearchBackgroundView.setOnTouchListener((v, event) -> {
            if (mState == STATE_SEARCH) {
                animateToMainState();
                return true;
            }
            return false;
        });
    }


    /**
     * In the main state, steals a gesture only once it becomes a mostly vertical downward drag;
     * after that, the remaining events go to onTouchEvent. In the search state it never
     * intercepts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != STATE_MAIN) {
            return false;
        }
        final int action = ev.getAction();
        final int actionMasked = action & MotionEvent.ACTION_MASK;

        // Up and cancel end the gesture, so the flags are cleared and nothing is intercepted.
        if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }

        // For events other than down, the decision already made for the gesture wins: keep
        // intercepting once dragging, never intercept once marked horizontal.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (mIsBeingDragged) {
                return true;
            }
            if (mIsUnableToDrag) {
                return false;
            }
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = mInitialMotionY = ev.getY();
                mDragDistance = 0;
                mIsUnableToDrag = false;
                mIsBeingDragged = false;
                // Touching during the bounce back stops it and takes over the drag
                if (mInputViewYAnimator != null && mInputViewYAnimator.isRunning()) {
                    cancelInputYAnimator();
                    mIsBeingDragged = true;
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float y = ev.getY();
                final float dy = y - mInitialMotionY;
                final float x = ev.getX();
                final float dx = x - mInitialMotionX;
                // A drag needs dy above the slop and dy greater than twice |dx|. For example, with
                // a slop of 16: dy 40 and dx 15 starts a drag (20 > 15), while dy 40 and dx 25
                // fails the ratio, and since 25 > 16 the gesture is marked horizontal.
                if (!mIsBeingDragged && dy > mTouchSlop && dy * 0.5f > Math.abs(dx)) {
                    VelronoLog.d(TAG, "onInterceptTouchEvent: start dragging");
                    mIsBeingDragged = true;
                } else if (Math.abs(dx) > mTouchSlop) {
                    mIsUnableToDrag = true;
                }
                mLastMotionX = x;
                mLastMotionY = y;

                break;
            }
        }

        // Returns true from the move that starts the drag onward, which sends a cancel to the
        // child that held the gesture.
        return mIsBeingDragged;
    }

    private void resetTouch() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
    }

    /**
     * Receives events after interception, or when no child consumed the down. In the main state it
     * returns true for every event so the whole gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mState != STATE_MAIN) {
            return false;
        }
        final int action = event.getAction();
        final int actionMasked = action & MotionEvent.ACTION_MASK;
        final float x = event.getX();
        final float y = event.getY();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mInitialMotionX = event.getX();
                mLastMotionY = mInitialMotionY = event.getY();
                mDragDistance = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float dy = y - mInitialMotionY;
                final float dx = x - mInitialMotionX;
                // Repeats the interception test for gestures that reach this method directly
                // because no child took the down.
                if (!mIsBeingDragged && !mIsUnableToDrag) {
                    if (dy > mTouchSlop && dy * 0.5f > Math.abs(dx)) {
                        VelronoLog.d(TAG, "onInterceptTouchEvent: start dragging");
                        mIsBeingDragged = true;
                    } else if (Math.abs(dx) > mTouchSlop) {
                        mIsUnableToDrag = true;
                    }
                }
                if (mIsBeingDragged) {
                    // Accumulates deltas from the previous move rather than the distance from the
                    // down point. Because of the clamp, moving up past the start and then down
                    // again counts only the travel back down.
                    final float dragY = y - mLastMotionY;
                    mDragDistance += dragY;
                    if (mDragDistance <= 0){
                        mDragDistance = 0;
                    }
                    moveSpinnerInfinitely((int) mDragDistance, mMaxDragDistance);
                }
                mLastMotionX = x;
                mLastMotionY = y;
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mIsBeingDragged) {
                    // The threshold is tested against the damped translation, not the raw finger
                    // distance.
                    if (mInputView.getTranslationY() >= mShowInputDistance) {
                        animateToInputState();
                    } else {
                        restoreMainView();
                    }
                    resetTouch();
                }
                break;
            }
        }
        return true;
    }

    private void restoreMainView() {
        VelronoLog.d(TAG, "restoreMainView: ");
        animateInputViewToOriginalPlace();
    }

    private int mTargetInputY = -1;

    /**
     * If a spring-back to 0 is already running, only the background is zeroed and that animator
     * continues. Otherwise any animator is cancelled and the input animates over 200 ms from its
     * current offset to 0, fading the background proportionally; an input already at 0 just has
     * its background cleared.
     */
    private void animateInputViewToOriginalPlace() {
        int inputFromY = (int) mInputView.getTranslationY();
        // mTargetInputY is 0 only while a spring-back set up here is pending; cancelInputYAnimator
        // sets it to Integer.MAX_VALUE.
        boolean isBouncing = mInputViewYAnimator != null && mInputViewYAnimator.isRunning() && mTargetInputY == 0;
        if (isBouncing) {
            updateInputViewBackground(0);
        } else {
            cancelInputYAnimator();
            if (inputFromY != 0) {
                mTargetInputY = 0;
                float fromBackgroundAlpha = mSearchBackgroundView.getAlpha();
                mInputViewYAnimator = ValueAnimator.ofFloat(inputFromY, mTargetInputY);
                mInputViewYAnimator.addUpdateListener(animation -> {
                    float value = (Float) animation.getAnimatedValue();
                    if (mInputView != null) {
                        mInputView.setTranslationY(value);
                        // Progress from the start offset toward 0. For example, starting at 30
                        // with the current value 15 gives (15-30)/(0-30) = 0.5, so a starting
                        // alpha of 0.8 becomes 0.4. inputFromY is non-zero on this branch, so the
                        // division is defined.
                        float fraction = (value - inputFromY) / (0 - inputFromY);
                        try {
                            updateInputViewBackground(Math.max(0f, Math.min(fromBackgroundAlpha + (0 - fromBackgroundAlpha) * Math.abs(fraction), 1f)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mInputViewYAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        updateInputViewBackground(0f);
                        mInputView.setTranslationY(mTargetInputY);
                    }
                });
                // The end listener also snaps the translation and background to their final
                // values.
                mInputViewYAnimator.setDuration(200);
                mInputViewYAnimator.start();
            } else {
                updateInputViewBackground(0f);
            }
        }

    }

    /**
     * Maps the accumulated drag to a damped offset, maxDragHeight * (1 - 100^(-0.1 * offset /
     * maxDragHeight)). With maxDragHeight 100 and offset 200, the rate is 0.2 and 100^-0.2 ≈
     * 0.398, giving about 60. The background alpha is offset / maxDragHeight before clamping, so
     * it is already fully opaque at that point.
     */
    protected void moveSpinnerInfinitely(int offset, int maxDragHeight) {
        double dragRate = (double) Math.max(0, mDragRate * offset) / maxDragHeight;
        // Math.max keeps a negative offset from producing a negative translation.
        double extendOffset = maxDragHeight * (1 - Math.pow(100, -dragRate));

        if (mInputView != null) {
            mInputView.setTranslationY((float) extendOffset);// 控件平移
        }

        updateInputViewBackground(1f * offset / maxDragHeight);
    }

    /**
     * Clamps the value into [0, 1] because callers pass raw ratios that can exceed 1, such as the
     * drag ratio.
     */
    private void updateInputViewBackground(float value) {
        value = Math.max(0f, Math.min(1f, value));
        if (mSearchBackgroundView != null) {
            mSearchBackgroundView.setAlpha(value);
        }
    }

    /**
     * Compares each layout's height with the previous one and reports input method hide or show.
     * Unless a drag is active or the input method is still pending, it animates the input to
     * translationY 0 in the main state, or to the search position in the search state.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        // The duration is read before the flag can be cleared below, so the layout that first
        // shrinks after entering search animates over 300 ms instead of 200.
        final int duration = mWillShowInputMethodFlag ? 300 : 200;
        if (!mIsBeingDragged) {
            if (height > mLastHeight) {
                onInputMethodHide();
            } else if (height < mLastHeight) {
                mWillShowInputMethodFlag = false;
                onInputMethodShow();
            }
            if (!mWillShowInputMethodFlag) {
                int translationY = 0;
                if (mState == STATE_SEARCH) {
                    // Places the input's top 45 dp + 15.5 dp above this view's bottom. For
                    // example, with a height of 1200 px, 180 px for the two margins and a top of
                    // 800 px, the translation is 220 px.
                    translationY = height - (Utils.dip2px(45f) + Utils.dip2px(15.5f)) - mInputView.getTop();
                }
                // Avoids restarting an animator that is already heading to the same target on
                // repeated layout passes.
                boolean isMovingToTarget = mTranslationYAnimator != null && mTranslationYAnimator.isRunning() && mTargetTranslationY == translationY;
                if (!isMovingToTarget) {
                    float toTranslationY = translationY;
                    if (toTranslationY != mInputView.getTranslationY()) {
                        cancelTranslationYAnimator();
                        mTargetTranslationY = translationY;
                        mTranslationYAnimator = ValueAnimator.ofFloat(mInputView.getTranslationY(), toTranslationY);
                        VelronoLog.d(TAG, "onLayout: mTargetTranslationY = " + mTargetTranslationY);
                        mTranslationYAnimator.addUpdateListener(animation -> {
                            float value = (Float) animation.getAnimatedValue();
                            mInputView.setTranslationY(value);
                        });
                        mTranslationYAnimator.setDuration(duration);
                        mTranslationYAnimator.start();
                    }
                }
            }
        }
        // Recorded even while dragging, so the next comparison uses the latest height.
        mLastHeight = height;
    }

    private void onInputMethodShow() {
        VelronoLog.d(TAG, "onInputMethodShow: ");
    }

    private void onInputMethodHide() {
        VelronoLog.d(TAG, "onInputMethodHide: ");
    }

    /**
     * Integer.MAX_VALUE marks "no spring-back target", so a later isBouncing check cannot match a
     * stale 0.
     */
    private void cancelInputYAnimator() {
        if (mInputViewYAnimator != null) {
            mInputViewYAnimator.cancel();
            mInputViewYAnimator = null;
            mTargetInputY = Integer.MAX_VALUE;
        }
    }

    private void cancelTranslationYAnimator() {
        if (mTranslationYAnimator != null) {
            mTranslationYAnimator.cancel();
            mTranslationYAnimator = null;
        }
    }

    /**
     * Stores the bean and refreshes the views; a null bean leaves the current content unchanged.
     */
    public void updateVipMainBean(VIPMainBean mainBean, boolean animate) {
        mMainBean = mainBean;
        updateView(animate);
    }

    private void updateView(boolean animate) {
        VelronoLog.d(TAG, "updateView: ");
        if (mMainBean == null) {
            return;
        }

        // The title image is cleared when either the title bean or its image is missing, so a
        // stale image from an earlier bean does not remain.
        boolean clearImage = true;
        VIPTitleBean titleBean = mMainBean.getTitleBean();
        if (titleBean != null) {
            ImageBean imageBean = titleBean.getImage();
            if (imageBean != null) {
                ImageUtil.with(getContext()).displayImage(mTitleImageView, imageBean.getUrl());
                clearImage = false;
            }
        }

        if (clearImage) {
            ImageUtil.clearTag(mTitleImageView);
            mTitleImageView.setImageDrawable(null);
        }

        // The listener is replaced on each update and captures this update's titleBean, opening
        // each of its actions in list order.
        mTitleImageView.setOnClickListener(v -> {
            List<String> actions = null;
            if (titleBean != null) {
                actions = titleBean.getActions();
            }
            if (!CollectionUtils.isEmpty(actions)) {
                for (String action : actions) {
                    Utils.openVelronoScheme(getContext(), action);
                }
            }
        });

        // The animate flag is passed on only to the hint marquee; the title and grid update
        // immediately.
        VIPSearchBean searchBean = mMainBean.getVIPSearchBean();
        if (searchBean != null) {
            mInputView.updateMarqueeData(searchBean.getHints(), animate);
            mInputView.updateHint(searchBean.getInputHint());
        }

        List<VIPEntryBean> entryBeans = mMainBean.getEntryBeanList();
        mAdapter.updateData(entryBeans);
    }

    /**
     * start, stop and destroy only forward lifecycle calls to the input view and, for destroy, to
     * the search VM.
     */
    public void start() {
        if (mInputView != null) {
            mInputView.start();
        }
    }

    public void stop() {
        if (mInputView != null) {
            mInputView.stop();
        }
    }

    public void destroy() {
        if (mInputView != null) {
            mInputView.destroy();
        }

        if (mSearchVM != null) {
            mSearchVM.destroy();
        }
    }

    /**
     * Returns false after leaving the search state and true in the main state, where nothing is
     * handled here.
     */
    public boolean handleBackPressed() {
        VelronoLog.d(TAG, "handleBackPressed: mState = " + mState);
        if (mState == STATE_SEARCH) {
            animateToMainState();
            return false;
        }
        return true;
    }

    /**
     * In the search state with typed text, it returns false and stays put; with empty text, it
     * leaves the search state and returns true; in the main state, it returns false.
     */
    public boolean handleInputMethodBackPressed() {
        VelronoLog.d(TAG, "handleBackPressed: mState = " + mState);
        if (mState == STATE_SEARCH) {
            if (mInputView.hasInputContent()) {
                return false;
            } else {
                animateToMainState();
                return true;
            }
        }
        return false;
    }

    /**
     * Reverses animateToInputState with a 200 ms fade and hides the input method. Called in the
     * main state, it only hides the input method.
     */
    private void animateToMainState() {
        VelronoLog.d(TAG, "animateToMainState: ");

        if (mState == STATE_MAIN) {
            VIPUtils.hideInputMethod(this);
            return;
        }

        setState(STATE_MAIN);

        mInputView.animateToDefaultState();
        mInputView.resumeMarquee();
        // The pre view is made visible at full alpha so the fade-out starts from fully shown; the
        // end listener then sets it to GONE.
        mPreView.setVisibility(VISIBLE);
        mPreView.setAlpha(1f);
        cancelFadeAnimator();
        // The previous fade is cancelled first so two fade animators never write the same alphas
        // at once.
        mInputFadeAnimator = buildFadeOutAnimator();
        mInputFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPreView.setVisibility(GONE);
            }
        });

        mInputFadeAnimator.start();

        VIPMainSearchRecorder.pHide(mMainUUID, mSearchUUID);

        VIPUtils.hideInputMethod(this);
    }

    /**
     * Instant switch to the main layout with no animation. It cancels all three animators and
     * resets the translation target so a later layout pass does not animate the input back.
     */
    private void showMainState(boolean isBackPress) {
        cancelInputYAnimator();
        cancelFadeAnimator();
        cancelTranslationYAnimator();
        // Zeroing the target keeps onLayout's same-target check consistent with the translation
        // set on the next line.
        mTargetTranslationY = 0;
        mInputView.setTranslationY(0);
        mInputView.showDefaultState();
        mInputBottomBg.setAlpha(0f);
        mPreView.setVisibility(GONE);
        mPreView.setAlpha(0f);
        updateInputViewBackground(0f);
        VIPUtils.hideInputMethod(this);
        // The marquee is resumed only for a back press; restoreMain, the only caller here, passes
        // false.
        if (isBackPress) {
            mInputView.resumeMarquee();
        }
    }

    /**
     * No-op if already searching. Otherwise it refreshes the search data, shows the pre view at
     * alpha 0, stops the marquee and fades in the search backgrounds over 350 ms.
     */
    private void animateToInputState() {
        VelronoLog.d(TAG, "animateToInputState: ");

        if (mState == STATE_SEARCH) {
            return;
        }

        setState(STATE_SEARCH);
        // Suggestions from a previous search are cleared so the suggestion list does not reopen
        // with old results.
        mSearchVM.requestInputData();
        mSearchVM.clearSuggestionData();
        mPreView.prepareToShow();
        mPreView.setVisibility(VISIBLE);
        mPreView.setAlpha(0f);
        mInputView.stopMarquee();
        mInputView.animateToInputState();
        // Holds the input in place during layouts until the height shrinks, which onLayout treats
        // as the input method appearing.
        mWillShowInputMethodFlag = true;

        cancelFadeAnimator();
        mInputFadeAnimator = buildFadeInAnimator();
        mInputFadeAnimator.start();

        VIPMainSearchRecorder.pShow(mMainUUID, mSearchUUID);
    }

    /**
     * The background interpolates from its current alpha, which a drag may have left partly
     * raised, up to 1, so the fade continues rather than jumping.
     */
    private ValueAnimator buildFadeInAnimator() {
        final float fromAlpha = mSearchBackgroundView.getAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // With the tenth power, the pre view alpha is about 0.001 at the halfway point and about
        // 0.35 at 0.9.
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            mInputBottomBg.setAlpha(value);
            // Tenth power keeps the pre view nearly hidden until the end of the fade
            mPreView.setAlpha(value * value * value * value * value * value * value * value * value * value);
            updateInputViewBackground(VIPUtils.interpolate(fromAlpha, 1f, value));
        });
        animator.setInterpolator(mInterpolator);
        animator.setDuration(350);
        return animator;
    }

    /**
     * The input background and the pre view fade linearly from 1 to 0, while the search background
     * goes from its current alpha to 0.
     */
    private ValueAnimator buildFadeOutAnimator() {
        final float fromAlpha = mSearchBackgroundView.getAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            mInputBottomBg.setAlpha(1 - value);
            mPreView.setAlpha(1 - value);
            updateInputViewBackground(VIPUtils.interpolate(fromAlpha, 0f, value));
        });
        animator.setInterpolator(mInterpolator);
        animator.setDuration(200);
        return animator;
    }

    private void cancelFadeAnimator() {
        if (mInputFadeAnimator != null) {
            mInputFadeAnimator.cancel();
            mInputFadeAnimator = null;
        }
    }

    /**
     * Sent with mSearchUUID on every show and hide record; it stays null until set.
     */
    public void setMainUUID(String uuid) {
        mMainUUID = uuid;
    }

    /**
     * Shared by the input view, the pre view and the suggestion view, so every search path behaves
     * the same way.
     */
    private final OnVIPSearchListener mOnVIPSearchListener = new OnVIPSearchListener() {

        @Override
        public void onSearch(String input) {
            VelronoLog.d(TAG, "onSearch: input = " + input);
            // Null or empty input is ignored entirely: no history is added and the state does not
            // change.
            if (input == null || input.length() == 0)
                return;

            // History is added before the format is checked, so a search is recorded and the view
            // still returns to main even when no URI opens.
            mSearchVM.addHistory(input);

            Context context = getContext();
            if (mMainBean != null) {
                VIPSearchBean vipSearchBean = mMainBean.getVIPSearchBean();
                if (vipSearchBean != null) {
                    String formatUri = vipSearchBean.getSearchFormat();
                    if (!TextUtils.isEmpty(formatUri)) {
                        try {
                            // The keyword is URL-encoded twice
                            String encodedInput = URLEncoder.encode(input, "UTF-8");
                            // Every __KEYWORD__ occurrence is replaced. For example, "a b" becomes
                            // "a+b" after the first encoding and "a%2Bb" after the second.
                            String fullUri = formatUri.replace("__KEYWORD__", URLEncoder.encode(encodedInput, "UTF-8"));
                            Utils.openVelronoScheme(context, fullUri);

                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(-1, -1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        VelronoLog.d(TAG, "onSearch: no format");
                    }
                }
            }

            // Return to the main state once the search page covers this activity
            if (context instanceof Activity) {
                ((Activity) context).getApplication().registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStopped(Activity activity) {
                        super.onActivityStopped(activity);
                        restoreMain(false);
                        ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                });
            } else {
                // Without an Activity context there is no stop event to wait for, so the main
                // state is restored immediately.
                restoreMain(false);
            }
        }

        // Acts only in the search state: it switches instantly to the main layout and records the
        // hide.
        private void restoreMain(boolean isBackPress) {
            if (mState == STATE_SEARCH) {
                setState(STATE_MAIN);
                showMainState(isBackPress);
                VIPMainSearchRecorder.pHide(mMainUUID, mSearchUUID);
            }
        }
    };
}
