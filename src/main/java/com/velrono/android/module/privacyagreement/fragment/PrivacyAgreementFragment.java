/*
 * Shows the privacy agreement consent screen: a WebView loads the bundled HTML page while a
 * progress bar stays visible until the page finishes, and a tip text holds two tappable titles
 * that open detail activities. Agree and disagree taps go to a PrivacyAgreementPresenter, which is
 * created at the end of onViewCreated and receives this fragment as its view. Through the
 * contract, the presenter can call closePage to set the activity result and finish. It can also
 * call showRationale2, which hides the foreground and shows a dialog that cannot be cancelled; the
 * dialog's agree button routes back to the presenter and its quit button cancels. Lifecycle
 * overrides wrap their super calls in instrumentation session hooks.
 */
package com.velrono.android.module.privacyagreement.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrono.android.basicarc.util.BaseClickableSpan;
import com.velrono.android.lib.R;
import com.velrono.android.module.privacyagreement.activity.PrivacyAgreementDetailActivity;
import com.velrono.android.module.privacyagreement.activity.RegisterAgreementActivity;
import com.velrono.android.module.privacyagreement.interfaces.PrivacyAgreementContract;
import com.velrono.android.module.privacyagreement.presenter.PrivacyAgreementPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * 隐私政策弹框
 */
public class PrivacyAgreementFragment extends Fragment implements PrivacyAgreementContract.View {
    private static final String TAG = PrivacyAgreementFragment.class.getSimpleName();

    /**
     * The URL points under android_asset, so the page ships inside the APK and loads without
     * network access.
     */
    public static final String HTML_PRIVACY_AGREEMENT = "file:///android_asset/privacyAgreement/privacy_agreement.html";
    public NBSTraceUnit _nbs_trace;
    private WebView mWebView;
    private TextView mTvTip;
    private TextView mTvAgree;
    private TextView mTvDisagree;
    private ProgressBar mLoading;
    private View mForeground;
    /**
     * This stays null until the last step of onViewCreated, and every use checks for null, so a
     * tap that arrives before assignment does nothing.
     */
    private PrivacyAgreementContract.Presenter mPresenter;

    public PrivacyAgreementFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The begin and end hooks bracket the inflate so the instrumentation can time view
        // creation; keep the inflate between them.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.velrono.android.module.privacyagreement.fragment.PrivacyAgreementFragment", container);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_privacy_agreement_browser2, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.velrono.android.module.privacyagreement.fragment.PrivacyAgreementFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mForeground = view.findViewById(R.id.foreground);
        mWebView = view.findViewById(R.id.webview);
        mTvTip = view.findViewById(R.id.tv_privacy_agreement_tip);
        mTvAgree = view.findViewById(R.id.tv_agree);
        mTvDisagree = view.findViewById(R.id.tv_disagree);
        mLoading = view.findViewById(R.id.privacy_agreement_loading);
        // The progress bar stays visible from here until onPageFinished in the client set by
        // initWebView hides it.
        showLoading();
        initTipView();
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mPresenter != null) {
                    mPresenter.onAgreeBtnClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mPresenter != null) {
                    mPresenter.onDisagreeBtnClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The settings and the client must be installed before loadUrl, or onPageFinished for this
        // load would not reach hideLoading.
        initWebView();
        mWebView.loadUrl(HTML_PRIVACY_AGREEMENT);
        // The presenter is built last, after the listeners are set; the null checks in the click
        // handlers cover the gap.
        mPresenter = new PrivacyAgreementPresenter(getActivity(), this);
    }

    /**
     * Configures the WebView for the local page: JavaScript, DOM and database storage on,
     * cross-file access from file URLs off, and the page fitted to the screen width.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//JavaScript支持
        webSettings.setAppCacheEnabled(true);
        // Any Exception or Error thrown by setDisplayZoomControls is swallowed so the remaining
        // settings still apply.
        try {
            webSettings.setDisplayZoomControls(false);
        } catch (Exception | Error e) {
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 禁止WebView访问本地资源，防水坑
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // A wide viewport combined with overview mode fits the page width to the screen, and an
        // initial scale of 100 starts the zoom at 100 percent.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        mWebView.setInitialScale(100);
        // The client is attached through the instrumentation helper, not setWebViewClient
        // directly; its onPageFinished is the only place the progress bar is hidden.
        NBSWebLoadInstrument.setWebViewClient(mWebView, new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        } );
        // onReceivedTitle only calls super, so the page title is not used anywhere.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
    }

    /**
     * Builds the consent sentence with two clickable ranges, one per agreement title, each opening
     * its own activity.
     */
    private void initTipView() {
        SpannableString spannableString = new SpannableString(
                "如您同意《松鼠会员店隐私政策》、《松鼠会员店用户注册协议》，请点击“同意”开始使用我们的产品和服务。");
        // Offsets are char indices with an exclusive end: 4 to 15 covers the first title with both
        // brackets (index 4 is 《, index 14 is 》), and 16 to 29 covers the second. Any change to
        // the text means recounting these offsets.
        spannableString.setSpan(new BaseClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(getActivity(), PrivacyAgreementDetailActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#E02525"));
                ds.setUnderlineText(false);
            }
        }, 4, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new BaseClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(getActivity(), RegisterAgreementActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#E02525"));
                ds.setUnderlineText(false);
            }
        }, 16, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTip.setText(spannableString);
        // LinkMovementMethod is what makes the TextView pass taps to the spans' onClick; without
        // it the ranges render in red but do not respond.
        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void closePage(boolean success) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
            activity.overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void showRationale2() {
        Activity activity = getActivity();
        // Returns early when the fragment is detached or the activity is finishing, since a dialog
        // cannot be shown on a finishing activity's window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The foreground view is hidden before the dialog appears.
        if (mForeground != null) {
            mForeground.setVisibility(View.GONE);
        }
        Dialog dialog = new Dialog(getActivity(), com.velrono.android.base.R.style.ConfirmDialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_privacy_rationale, null);
        dialog.addContentView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv = contentView.findViewById(R.id.tip);
        // Here the first title starts after a six-char lead-in, so the ranges are 6 to 17 (index 6
        // is 《, index 16 is 》) and 18 to 31. Recount them if the text changes.
        SpannableString spannableString = new SpannableString(
                "您可再次查看《松鼠会员店隐私政策》、《松鼠会员店用户注册协议》全文。如您同意我的政策内容后，您可继续使用。");
        spannableString.setSpan(new BaseClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(getActivity(), PrivacyAgreementDetailActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#E02525"));
                ds.setUnderlineText(false);
            }
        }, 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new BaseClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(getActivity(), RegisterAgreementActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#E02525"));
                ds.setUnderlineText(false);
            }
        }, 18, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The dialog is dismissed before the activity finishes so it is not left attached
                // to a window that is going away.
                dialog.dismiss();
                Activity activity = getActivity();
                if (activity != null) {
                    // This has the same effect as closePage(false): a cancelled result, then
                    // finish.
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                    activity.overridePendingTransition(-1, -1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contentView.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Agreeing in the dialog takes the same presenter path as the main agree button.
                dialog.dismiss();
                if (mPresenter != null) {
                    mPresenter.onAgreeBtnClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // With the dialog not cancelable, back presses and outside touches cannot dismiss it, so
        // the user must choose quit or agree.
        dialog.setCancelable(false);
        // The window attributes centre the dialog and size it to its content.
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * The null check covers calls made before the views are bound.
     */
    private void showLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation step is measured.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause hook reports whether the fragment is visible, before super runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end hooks bracket super.onResume so the resume step can be timed.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.velrono.android.module.privacyagreement.fragment.PrivacyAgreementFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.velrono.android.module.privacyagreement.fragment.PrivacyAgreementFragment");
    }

    @Override
    public void onStart() {
        // The start hooks bracket super.onStart in the same way as the resume hooks.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.velrono.android.module.privacyagreement.fragment.PrivacyAgreementFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.velrono.android.module.privacyagreement.fragment.PrivacyAgreementFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the instrumentation before the framework records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
