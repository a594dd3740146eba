/*
 * A search bar view with two looks. In the default look it shows a rolling hint marquee and an
 * hourglass; in the input look it shows a back view, an edit field and a search button, and the
 * container goes from 50 to 45 dp high while its left margin grows from 26.5 to 36.5 dp.
 * showDefaultState and showInputState switch looks at once. animateToDefaultState and
 * animateToInputState cross-fade both sets with animators built by buildAnimator, and at most one
 * animator per direction is kept in the fields. Typed text, searches and both back gestures go to
 * listeners the host sets, and searches also go to VIPMainSearchRecorder.
 */
package com.velrono.android.module.vip.main.view.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.velrono.android.basicarc.ui.view.SimpleMarqueeView;
import com.velrono.android.basicarc.util.CollectionUtils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.vip.VIPUtils;
import com.velrono.android.module.vip.main.VIPMainSearchRecorder;

import java.util.List;

public class VIPSearchInputView extends FrameLayout {

    public static final String TAG = VIPSearchInputView.class.getSimpleName();

    /**
     * Length of each transition, in milliseconds as ValueAnimator.setDuration takes it.
     */
    public static final long ANIM_DURATION = 300;

    /**
     * Sizes in dp, converted with Utils.dip2px where used; the DEFAULT pair is the container at
     * animation progress 0, the INPUT pair at progress 1.
     */
    private static final float DEFAULT_SEARCH_HEIGHT = 50;
    private static final float DEFAULT_SEARCH_LEFT_MARGIN = 26.5f;

    private static final float INPUT_SEARCH_HEIGHT = 45;
    private static final float INPUT_SEARCH_LEFT_MARGIN = 36.5f;

    /**
     * STATE_NONE holds only during construction, since initViews calls showDefaultState.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DEFAULT = 1;
    private static final int STATE_INPUT = 2;

    /**
     * Set when a switch begins, not when its animation ends, so during a transition it already
     * names the target look; only the back area's click handler reads it.
     */
    private int mState = STATE_NONE;

    private OnInputMethodBackPressedListener mOnInputMethodBackPressedListener;
    private OnBackViewPressedListener mOnBackViewPressedListener;
    private OnVIPSearchListener mOnVIPSearchListener;
    private OnInputChangedListener mOnInputChangedListener;

    private View mBackView;
    private View mSearchContainer;
    private SimpleMarqueeView mMarqueeView;
    private VIPBackEditText mEditText;
    private View mHourGlass;
    private View mSearchTextView;
    private View mBtnClear;

    /**
     * The last animator started for each direction. It stays set after it ends, so code tests
     * isRunning, not null, to tell whether a transition is playing.
     */
    private ValueAnimator mAnimateToInputStateAnimator;
    private ValueAnimator mAnimateToDefaultStateAnimator;

    public VIPSearchInputView(Context context) {
        this(context, null);
    }

    public VIPSearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated unattached, then added with match-parent width and wrap-content height.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_vip_search_input,
                this, false);
        addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews(root);
    }

    private void initViews(View root) {
        mBackView = root.findViewById(R.id.searchDismiss);
        mSearchContainer = root.findViewById(R.id.searchContainer);
        mMarqueeView = root.findViewById(R.id.marqueeView);
        mEditText = root.findViewById(R.id.searchEditText);
        mHourGlass = root.findViewById(R.id.searchHourGlass);
        mSearchTextView = root.findViewById(R.id.searchTextView);
        mBtnClear = root.findViewById(R.id.clearButton);

        mSearchTextView.setOnClickListener(view -> search());

        final View backClickArea = root.findViewById(R.id.backClickArea);
        // Taps are forwarded only in the input state, including while animating toward it; in the
        // default state they are ignored.
        backClickArea.setOnClickListener(view -> {
            if (mState == STATE_INPUT) {
                if (mOnBackViewPressedListener != null) {
                    mOnBackViewPressedListener.onBackViewPressed();
                }
            }
        });

        mMarqueeView.setContentTextAlign(Gravity.CENTER_VERTICAL | Gravity.START);
        // Each marquee line is as tall as the default container, in pixels.
        mMarqueeView.setItemHeight(Utils.dip2px(DEFAULT_SEARCH_HEIGHT));

        // Runs before the text watcher below is attached, so the setText("") inside it reports to
        // no one here.
        showDefaultState();

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the whole field text, not the changed range, so programmatic clears also
                // arrive here, as an empty string.
                String input = mEditText.getText().toString();
                VelronoLog.d(TAG, "onTextChanged: input = " + input);

                if (input.length() > 0) {
                    mBtnClear.setVisibility(VISIBLE);
                } else {
                    mBtnClear.setVisibility(GONE);
                }

                if (mOnInputChangedListener != null) {
                    mOnInputChangedListener.onInputChanged(input);
                }
            }
        });

        mBtnClear.setOnClickListener(view -> {
            // Goes through the text watcher, which hides this button and reports "" to the input
            // listener.
            mEditText.setText("");
        });

        mEditText.setOnClickListener(view -> {
            // The default look hides the cursor; a tap on the field shows it again.
            if (!mEditText.isCursorVisible()) {
                mEditText.setCursorVisible(true);
            }
        });

        mEditText.setOnEditorActionListener((v, actionId, event) -> {

            // Only the keyboard's search action is consumed; any other action returns false so the
            // framework handles it.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }

            return false;
        });

        mEditText.setBackListener(textView -> {
            if (mOnInputMethodBackPressedListener != null) {
                return mOnInputMethodBackPressedListener.onInputMethodBackPressed();
            } else {
                return false;
            }
        });
    }

    /**
     * The current text, even if empty, goes to the search listener when one is set, then always to
     * VIPMainSearchRecorder.clickSearch.
     */
    private void search() {
        String input = mEditText.getText().toString();
        VelronoLog.d(TAG, "search: input = " + input);
        if (mOnVIPSearchListener != null) {
            mOnVIPSearchListener.onSearch(input);
        }

        VIPMainSearchRecorder.clickSearch(input);
    }

    /**
     * Jumps to the default look with no animation. It sets final sizes, visibilities and full
     * alphas, hides the cursor, and empties the field last, which reports "" through the text
     * watcher.
     */
    public void showDefaultState() {
        VelronoLog.d(TAG, "showDefaultState: ");
        cancelStateAnimators();
        updateState(STATE_DEFAULT);

        mBackView.setVisibility(GONE);
        final MarginLayoutParams layoutParams = (MarginLayoutParams) mSearchContainer.getLayoutParams();
        if (mSearchContainer != null) {
            layoutParams.height = Utils.dip2px(DEFAULT_SEARCH_HEIGHT);
            layoutParams.leftMargin = Utils.dip2px(DEFAULT_SEARCH_LEFT_MARGIN);
            mSearchContainer.setLayoutParams(layoutParams);
        }

        mHourGlass.setVisibility(VISIBLE);
        mHourGlass.setAlpha(1f);

        mSearchTextView.setVisibility(GONE);

        mEditText.setVisibility(GONE);
        mEditText.setCursorVisible(false);

        mMarqueeView.setVisibility(VISIBLE);
        mMarqueeView.setAlpha(1f);

        mEditText.setText("");
    }

    /**
     * Jumps to the input look with no animation. It keeps the field's text and does not open the
     * keyboard; showInputMethod does that.
     */
    public void showInputState() {
        VelronoLog.d(TAG, "showInputState: ");
        cancelStateAnimators();
        updateState(STATE_INPUT);

        mBackView.setVisibility(VISIBLE);
        mBackView.setAlpha(1f);

        final MarginLayoutParams layoutParams = (MarginLayoutParams) mSearchContainer.getLayoutParams();
        if (mSearchContainer != null) {
            layoutParams.height = Utils.dip2px(INPUT_SEARCH_HEIGHT);
            layoutParams.leftMargin = Utils.dip2px(INPUT_SEARCH_LEFT_MARGIN);
            mSearchContainer.setLayoutParams(layoutParams);
        }

        mHourGlass.setVisibility(GONE);

        mSearchTextView.setVisibility(VISIBLE);
        mSearchTextView.setAlpha(1f);

        mEditText.setVisibility(VISIBLE);
        mEditText.setAlpha(1f);
        mEditText.setCursorVisible(true);

        mMarqueeView.setVisibility(GONE);
    }

    /**
     * A running transition would keep writing sizes and alphas, and its end listener the
     * visibilities, over a state just shown. Cancelling runs that end listener first.
     */
    private void cancelStateAnimators() {
        if (mAnimateToInputStateAnimator != null) {
            mAnimateToInputStateAnimator.cancel();
            mAnimateToInputStateAnimator = null;
        }
        if (mAnimateToDefaultStateAnimator != null) {
            mAnimateToDefaultStateAnimator.cancel();
            mAnimateToDefaultStateAnimator = null;
        }
    }

    /**
     * Cross-fades to the default look by running a built animator backwards. A call while this
     * direction is still playing is ignored. A running input animation is cancelled before
     * setAllViewVisible, because its end listener hides the hourglass and marquee, and running it
     * later would blank them mid-fade.
     */
    public void animateToDefaultState() {
        VelronoLog.d(TAG, "animateToDefaultState: ");

        if (mAnimateToDefaultStateAnimator != null && mAnimateToDefaultStateAnimator.isRunning()) {
            return;
        }

        if (mAnimateToInputStateAnimator != null) {
            mAnimateToInputStateAnimator.cancel();
            mAnimateToInputStateAnimator = null;
        }

        updateState(STATE_DEFAULT);
        setAllViewVisible();
        // Starts from the input look's alphas, progress 1, so the reversed run begins without a
        // jump.
        setViewsAlpha(1f);

        ValueAnimator reversedAnimator = buildAnimator();
        // This listener also runs when the animator is cancelled, so a cut-short fade still leaves
        // the default visibilities.
        reversedAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBackView.setVisibility(GONE);
                mHourGlass.setVisibility(VISIBLE);
                mSearchTextView.setVisibility(GONE);
                mEditText.setVisibility(GONE);
                mMarqueeView.setVisibility(VISIBLE);
            }
        });

        mEditText.setCursorVisible(false);
        // The text watcher reacts to this, hiding the clear button and reporting "".
        mEditText.setText("");
        reversedAnimator.setDuration(ANIM_DURATION);
        // reverse() on an animator that has not run plays it from its end value, so progress falls
        // from 1 to 0.
        reversedAnimator.reverse();

        mAnimateToDefaultStateAnimator = reversedAnimator;
    }

    /**
     * Public so the host can reopen the keyboard without a transition; animateToInputState calls
     * it right after starting its animator.
     */
    public void showInputMethod() {
        mEditText.setCursorVisible(true);
        mEditText.requestFocus();
        VIPUtils.showInputMethod(mEditText);
    }

    /**
     * Mirrors animateToDefaultState. It ignores a repeat call while playing, cancels a
     * default-bound run first, shows every view at the default alphas (progress 0) and plays
     * forward to 1. The keyboard is requested at once, not when the fade ends.
     */
    public void animateToInputState() {
        VelronoLog.d(TAG, "animateToInputState: ");

        if (mAnimateToInputStateAnimator != null && mAnimateToInputStateAnimator.isRunning()) {
            return;
        }

        if (mAnimateToDefaultStateAnimator != null) {
            mAnimateToDefaultStateAnimator.cancel();
            mAnimateToDefaultStateAnimator = null;
        }

        updateState(STATE_INPUT);
        setAllViewVisible();
        setViewsAlpha(0f);

        // The field and clear button fade in already blank.
        mEditText.setText("");

        ValueAnimator animator = buildAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBackView.setVisibility(VISIBLE);
                mHourGlass.setVisibility(GONE);
                mSearchTextView.setVisibility(VISIBLE);
                mEditText.setVisibility(VISIBLE);
                mMarqueeView.setVisibility(GONE);
            }
        });
        animator.setDuration(ANIM_DURATION);
        animator.start();

        mAnimateToInputStateAnimator = animator;

        showInputMethod();
    }

    /**
     * Builds an animator from progress 0, the default look, to 1, the input look; the caller picks
     * the direction with start or reverse. Pixel sizes are converted once here. Each frame sets
     * the container height and left margin from VIPUtils.interpolate between the two sizes at the
     * current progress, then fades the views by the same progress.
     */
    private ValueAnimator buildAnimator() {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        final int defaultHeight = Utils.dip2px(DEFAULT_SEARCH_HEIGHT);
        final int inputHeight = Utils.dip2px(INPUT_SEARCH_HEIGHT);

        final int defaultLeftMargin = Utils.dip2px(DEFAULT_SEARCH_LEFT_MARGIN);
        final int inputLeftMargin = Utils.dip2px(INPUT_SEARCH_LEFT_MARGIN);

        valueAnimator.addUpdateListener(animation -> {
            float progress = (float) valueAnimator.getAnimatedValue();
            final int currentSearchContainerHeight = VIPUtils
                    .interpolate(defaultHeight, inputHeight, progress);

            final int currentSearchContainerLeftMargin = VIPUtils
                    .interpolate(defaultLeftMargin, inputLeftMargin, progress);

            final MarginLayoutParams layoutParams = (MarginLayoutParams) mSearchContainer.getLayoutParams();
            // Skips resizing for a frame where the container has no layout params.
            if (layoutParams != null) {
                layoutParams.height = currentSearchContainerHeight;
                layoutParams.leftMargin = currentSearchContainerLeftMargin;
                mSearchContainer.setLayoutParams(layoutParams);
            }

            setViewsAlpha(progress);
        });

        return valueAnimator;
    }

    /**
     * Input-look views take the progress as alpha and default-look views take 1 - progress. At
     * 0.25, the back view, field and search button sit at 0.25 while the marquee and hourglass sit
     * at 0.75. The container is not faded.
     */
    private void setViewsAlpha(float progress) {
        mBackView.setAlpha(progress);
        mMarqueeView.setAlpha(1f - progress);
        mEditText.setAlpha(progress);
        mHourGlass.setAlpha(1f - progress);
        mSearchTextView.setAlpha(progress);
    }

    /**
     * Both looks are made visible so they can cross-fade; an end listener later hides the unwanted
     * set. The clear button is left to the text watcher.
     */
    private void setAllViewVisible() {
        mBackView.setVisibility(VISIBLE);
        mSearchContainer.setVisibility(VISIBLE);
        mMarqueeView.setVisibility(VISIBLE);
        mEditText.setVisibility(VISIBLE);
        mHourGlass.setVisibility(VISIBLE);
        mSearchTextView.setVisibility(VISIBLE);
    }

    public void start() {
        mMarqueeView.start();
    }

    public void stop() {
        mMarqueeView.stop();
    }

    public void stopMarquee() {
        mMarqueeView.stop();
    }

    public void resumeMarquee() {
        mMarqueeView.start();
    }

    public void destroy() {
        mMarqueeView.destroy();
    }

    /**
     * True while either direction is playing; ended or cancelled animators do not count.
     */
    public boolean isAnimating() {
        return (mAnimateToInputStateAnimator != null && mAnimateToInputStateAnimator.isRunning())
                || (mAnimateToDefaultStateAnimator != null && mAnimateToDefaultStateAnimator.isRunning());
    }

    /**
     * The strings become MarqueeText items through CollectionUtils.transform. With isAutoAnimation
     * false, scrolling waits for a later start or resumeMarquee call.
     */
    public void updateMarqueeData(List<String> data, boolean isAutoAnimation) {
        List<SimpleMarqueeView.IMarqueeData> marqueeData = CollectionUtils.transform(data,
                MarqueeText::new);
        mMarqueeView.setData(marqueeData, true);
        if (isAutoAnimation) {
            mMarqueeView.start();
        }
    }

    public void updateHint(String hint) {
        // A null hint is passed through Utils.nullToBlank before it is set.
        mEditText.setHint(Utils.nullToBlank(hint));
    }

    public boolean hasInputContent() {
        // True for any text, whitespace included.
        return mEditText.getText().length() > 0;
    }

    private void updateState(int state) {
        this.mState = state;
    }

    public void setOnBackViewPressedListener(OnBackViewPressedListener onBackViewPressedListener) {
        this.mOnBackViewPressedListener = onBackViewPressedListener;
    }

    public void setOnInputMethodBackPressedListener(OnInputMethodBackPressedListener onInputMethodBackPressedListener) {
        this.mOnInputMethodBackPressedListener = onInputMethodBackPressedListener;
    }

    public View getSearchContainer() {
        return mSearchContainer;
    }

    public void setOnVIPSearchListener(OnVIPSearchListener onVIPSearchListener) {
        this.mOnVIPSearchListener = onVIPSearchListener;
    }

    public void setOnInputChangedListener(OnInputChangedListener onInputChangedListener) {
        this.mOnInputChangedListener = onInputChangedListener;
    }


    /**
     * Adapts a plain string to the marquee's data interface.
     */
    public static class MarqueeText implements SimpleMarqueeView.IMarqueeData {

        private final String mText;

        public MarqueeText(String text) {
            this.mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    /**
     * Returning true consumes the keyboard back key; false leaves it to the input method.
     */
    public interface OnInputMethodBackPressedListener {

        boolean onInputMethodBackPressed();
    }

    public interface OnBackViewPressedListener {

        void onBackViewPressed();
    }

    /**
     * Receives the whole field text after every change, including "" when code clears it.
     */
    public interface OnInputChangedListener {

        void onInputChanged(String input);
    }
}
