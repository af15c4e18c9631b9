/*
 * A phone-number login screen that shared login, bind and switch flows build on, choosing between
 * them by the integer from getLoginType (1 login, 2 bind, 3 switch). initViews looks up the views,
 * builds the privacy text and sets up the phone input. initListeners wires the clicks and the
 * keyboard watcher. Submitting a number, guest login and the douyin button each go through the
 * NormalLoginPresenter, whose callbacks either navigate to SmsCodeFragment or close the dialog and
 * report to LoginCallbackManager. The selected PhoneArea in region is shared by the length filter,
 * the validity check and the SMS request.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ss.union.game.sdk.account.area.PhoneArea;
import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.account.presenter.NormalLoginContract;
import com.ss.union.game.sdk.account.presenter.NormalLoginPresenter;
import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.KeyboardUtils;
import com.ss.union.game.sdk.common.util.NoDoubleClickListener;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpanUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.ui.LGFormattedEditText;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.game.sdk.core.base.account.auth.AuthManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.browser.BrowserFragment;

public abstract class BaseNormalLoginFragment extends BaseFragment implements NormalLoginContract.LoginView {

    /**
     * Bundle key that withCloseButton writes and initArguments reads; the two must stay in sync.
     */
    protected static String KEY_IS_SHOW_CLOSE_BTN = "key_is_show_close_btn";
    private View macaoView;
    private KeyboardUtils.KeyboardWatcher keyboardWatcher;
    private AgeTipsImageView ageTipsView;
    private View rootView;
    private View contentView;
    private View backView;
    private View closeView;
    private TextView titleView;
    private TextView areaCodeView;
    private View selectAreaView;
    private LGFormattedEditText phoneInput;
    private View clearView;
    private TextView nextView;
    private View thirdTitleView;
    private TextView otherWayView;
    private View thirdContainer;
    private View visitorView;
    private View douyinView;
    private TextView privacyView;
    private View areaSelectRoot;
    private View cnView;
    private View twnView;
    private View hkView;

    {
        // Runs at construction, so region is CN before any view exists. The declaration below has
        // no initializer, so it does not reset this value.
        region = PhoneArea.CN;
    }

    private PhoneArea region;
    /**
     * Stays false when the arguments bundle is missing or lacks the key.
     */
    private boolean showCloseButton = false;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected String getLayoutName() {
        // The layout name comes from the app-config product check; both layouts must contain every
        // view id looked up in initViews.
        if (ConfigManager.AppConfig.appIsOhayooProduct()) {
            return "lg_fragment_normal_login_logo";
        }
        return "lg_fragment_normal_login";
    }

    @Override
    protected boolean initArguments(Bundle bundle) {
        // With no bundle, or no key in it, the current default is kept. The method always returns
        // true, so arguments never block creation.
        if (bundle != null) {
            showCloseButton = bundle.getBoolean(KEY_IS_SHOW_CLOSE_BTN, showCloseButton);
        }
        return true;
    }

    /**
     * Sets whether the screen shows its close button, for the screens' show calls.
     */
    protected static <T extends BaseNormalLoginFragment> T withCloseButton(T fragment, boolean showCloseButton) {
        // Replaces any arguments already set on the fragment with a fresh bundle holding only this
        // flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SHOW_CLOSE_BTN, showCloseButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Subclasses may override this, but submitPhone, onGuestLogin and onDouyinLogin cast presenter
     * to NormalLoginPresenter, so any override must return one.
     */
    protected NormalLoginPresenter createPresenter() {
        return new NormalLoginPresenter(getLoginType());
    }

    @Override
    protected void initViews() {
        rootView = findView("lg_login_root");
        contentView = findView("lg_login_content");
        backView = findView("lg_btn_back");
        closeView = findView("lg_btn_close");
        titleView = (TextView) findView("lg_tt_ss_base_container_title");
        areaCodeView = (TextView) findView("lg_tv_phone_area");
        selectAreaView = findView("lg_btn_input_phone_select");
        phoneInput = (LGFormattedEditText) findView("lg_et_input_phone");
        clearView = findView("lg_slice_iv");
        nextView = (TextView) findView("lg_btn_next");
        thirdTitleView = findView("lg_tt_ss_login_third_title_container");
        otherWayView = (TextView) findView("lg_tv_login_other_way");
        thirdContainer = findView("lg_tt_ss_login_third_container");
        visitorView = findView("lg_login_visitor_view");
        douyinView = findView("lg_login_dy_view");
        privacyView = (TextView) findView("lg_tt_ss_login_phone_privacy_container");
        areaSelectRoot = findView("lg_ll_area_select_root");
        cnView = findView("lg_ll_area_select_cn");
        twnView = findView("lg_ll_area_select_twn");
        hkView = findView("lg_ll_area_select_hk");
        macaoView = findView("lg_ll_area_select_macao");
        ageTipsView = (AgeTipsImageView) findView("lg_tt_ss_base_container_age_tips");
        // The age tips image is optional in the layout, so it is null-checked; it is shown only
        // for the logo product.
        if (ageTipsView != null && ConfigManager.AppConfig.appIsOhayooProduct()) {
            ageTipsView.show(getActivity(), 2);
        }

        privacyView.setText(
                SpanUtils.with("登录即表明同意 用户协议 和 隐私政策")
                        .highlight(8, 12)
                        .clickable(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                navigate(BrowserFragment.newInstance(CoreUrls.Privacy.getUserAgreementUrl()));
                                AccountEventReporter.reportClick("user_agreement");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }
                        }, 8, 12)
                        .highlight(15, 19)
                        .clickable(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                navigate(BrowserFragment.newInstance(CoreUrls.Privacy.getPrivacyPolicy()));
                                AccountEventReporter.reportClick("phone_privacy");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }
                        }, 15, 19)
                        .build()
        );
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; the transparent
        // highlight hides the press tint.
        privacyView.setHighlightColor(Color.TRANSPARENT);
        privacyView.setMovementMethod(new LinkMovementMethod());

        // Must run before the click listeners are used, since it sets region and the initial
        // enabled state of the next button.
        setupPhoneInput();

        titleView.setText(getTitle());

        otherWayView.setText(getOtherWayText());

        if (showCloseButton) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            // Hidden with INVISIBLE so it keeps its layout space, and disabled as well.
            closeView.setVisibility(View.INVISIBLE);
            closeView.setEnabled(false);
        }

        if (1 == getLoginType()) {
            visitorView.setVisibility(View.VISIBLE);
        } else {
            visitorView.setVisibility(View.GONE);
        }

        // When DanJuanUtils reports a virtual run, the douyin button is always hidden. The whole
        // third-party section goes only when the type is not 1, because there the guest button is
        // not shown either.
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            douyinView.setVisibility(View.GONE);
            if (1 != getLoginType()) {
                thirdTitleView.setVisibility(View.GONE);
                thirdContainer.setVisibility(View.GONE);
            }
        }

        // The back button is only ever made visible here, so its hidden state must come from the
        // layout.
        if (canGoBack()) {
            backView.setVisibility(View.VISIBLE);
        }

        // At most one window-show event is reported, chosen by login type; any other type reports
        // nothing.
        if (isLoginMode()) {
            AccountEventReporter.reportWindowShow("window_show_normal");
        } else if (isSwitchMode()) {
            AccountEventReporter.reportWindowShow("window_show_switch");
        } else if (isBindMode()) {
            AccountEventReporter.reportWindowShow("window_show_bind");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击外部时，关闭多区域
                areaSelectRoot.setVisibility(View.GONE);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
                AccountEventReporter.reportClick("phone_back_button");
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog counts as a failed login with code -1004, so whoever waits on
                // LoginCallbackManager gets a result.
                closeDialog();
                // 关闭
                notifyLoginError(-1004, "您好，您已取消操作");
                AccountEventReporter.reportClose(getLoginType());
            }
        });
        selectAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaSelectRoot.setVisibility(View.VISIBLE);

            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which disables the next button.
                phoneInput.setText("");
                clearView.setVisibility(View.INVISIBLE);
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhone();
                AccountEventReporter.reportLoginClick(getLoginType(), "phone");
                AccountEventReporter.reportClick("phone_next_step");
            }
        });
        visitorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuestLogin();
                AccountEventReporter.reportLoginWay("guest", "guest");
                AccountEventReporter.reportLoginClick(getLoginType(), "guest");
            }
        });
        douyinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDouyinLogin();
                AccountEventReporter.reportLoginWay("douyin", "douyin");
                AccountEventReporter.reportLoginClick(getLoginType(), "douyin");
            }
        });
        cnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(PhoneArea.CN);
            }
        });
        twnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(PhoneArea.TWN);
            }
        });
        hkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(PhoneArea.HK);
            }
        });
        macaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(PhoneArea.Macao);
            }
        });
        if (ageTipsView != null) {
            ageTipsView.setOnClickListener(new NoDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LGAgeTipsDetailFragment.show(BaseNormalLoginFragment.this);
                }
            }));
        }
        keyboardWatcher = KeyboardUtils.watch(getContext(), getHostView(), new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                // Compares against half the offset so that repeated show events scroll only once.
                // For example, at a density where 85dp is 255px, the first event scrolls from 0 to
                // 255, and a second event sees 255, which is not below 127, and does nothing.
                if (rootView.getScrollY() < UIUtils.dp2px(85.0F) / 2) {
                    rootView.scrollBy(0, UIUtils.dp2px(85.0F));
                }
            }

            @Override
            public void onKeyboardHide(int height) {
                // Resets to the top, which undoes any scroll from onKeyboardShow.
                rootView.scrollTo(0, 0);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher was registered against the host view in initListeners; it is released here
        // so it does not outlive the view.
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
    }

    private void setupPhoneInput() {
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done submits the same way as the next button. Returning false leaves
                // the editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPhone();
                }
                return false;
            }
        });
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon depends only on the text being non-empty. The next button also
                // needs the number to be valid for the current region's area code.
                boolean enable = s.length() > 0;
                if (enable) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.INVISIBLE);
                }
                nextView.setEnabled(PhoneArea.isValidPhone(s.toString(), region.areaCode));
            }
        });
        // The hint gets its own 16dp size and the default typeface over its whole length, so it
        // does not take the input's text styling.
        SpannableString hint = new SpannableString(ResourceUtils.getString("lg_error_mobile_empty"));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        TypefaceSpan defaultTypeSpan = new TypefaceSpan("default");
        hint.setSpan(defaultTypeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setSpan(absoluteSizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(new SpannedString(hint));

        // Called after the watcher is attached, so clearing the text here runs afterTextChanged
        // and leaves the next button disabled until a valid number is typed.
        selectArea(PhoneArea.CN);
    }

    private void selectArea(PhoneArea area) {
        areaSelectRoot.setVisibility(View.GONE);
        // Setting region before clearing the text means the validity check fired by setText
        // already uses the new area code.
        region = area;

        // Clearing drops any number typed for the previous area, which could be longer than the
        // new length filter allows.
        phoneInput.setText("");

        // the formatted input inserts two spaces into the number
        int maxCharCount = area.phoneLength + 2;
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCharCount)});
        areaCodeView.setText(area.areaCode);

        // Each selection, including the initial CN one made from setupPhoneInput, reports a
        // phone_area event.
        PageStater.V1.onEvent("phone_area", area.eventName);
    }

    protected void submitPhone() {
        // Removes the separator spaces the formatted input inserts, so only digits go to the
        // presenter together with the current area code.
        String account = phoneInput.getText().toString().replace(" ", "");
        ((NormalLoginPresenter) presenter).sendSmsCode(account, region.areaCode);
    }

    private void onGuestLogin() {
        ((NormalLoginPresenter) presenter).guestLogin();
    }

    private void onDouyinLogin() {
        // Only the bind type (2) reports an extra event; every type then goes on to the
        // presenter's douyin login.
        if (getLoginType() == 1) {

        } else if (getLoginType() == 2) {
            PageStater.V1.onEvent("click_bind", "DOUYIN_AUTH");
        } else if (getLoginType() == 3) {

        }
        ((NormalLoginPresenter) presenter).douyinLogin();
    }

    @Override
    public void onSendSmsCodeSuccess(String phone, String zone, int smsCountForABTest) {
        // The login type is passed on so the SMS code screen continues the same flow.
        navigate(SmsCodeFragment.newInstance(phone, zone, smsCountForABTest, getLoginType()));
    }

    @Override
    public void onSendSmsCodeFail(int code, String message) {
        showToast(message);
    }

    @Override
    public void onGuestLoginSuccess(User user) {
        // The dialog closes before the success callback is sent, so listeners run with the login
        // UI already gone.
        closeDialog();
        notifyLoginSuccess(user);
        AccountEventReporter.reportLoginResult("guest", true, 0);
    }

    /**
     * On failure the screen stays open with a toast, so the user can retry.
     */
    @Override
    public void onGuestLoginFail(int code, String message) {
        showToast(message);
        AccountEventReporter.reportLoginResult("guest", false, code);
    }

    @Override
    public void onLoginFinish() {
        closeDialog();
        // Closes the dialog, then tells LoginCallbackManager that the login flow has ended.
        LoginCallbackManager.getInstance().finishLogin();
    }

    @Override
    public void onDouYinLoginSuccess(User user, AuthManager.AuthCallback callback) {
        closeDialog();
        notifyLoginSuccess(user);
        AccountEventReporter.reportLoginResult("douyin", true, 0);
    }

    @Override
    public void onDouYinLoginFail(int code, String message, AuthManager.AuthCallback callback) {
        showToast(message);
        AccountEventReporter.reportLoginResult("douyin", false, code);
    }

    private void notifyLoginSuccess(User user) {
        // Every success and error report carries the login type, so the receiver can tell login,
        // bind and switch apart.
        LoginCallbackManager.getInstance().onLoginSuccess(user, getLoginType());
    }

    private void notifyLoginError(int code, String message) {
        LoginCallbackManager.getInstance().onLoginFail(code, message, getLoginType());
    }

    protected boolean isLoginMode() {
        return getLoginType() == 1;
    }

    protected boolean isSwitchMode() {
        return getLoginType() == 3;
    }

    protected boolean isBindMode() {
        return getLoginType() == 2;
    }

    protected abstract String getTitle();

    protected abstract String getOtherWayText();

    /**
     * Must return 1, 2 or 3; the mode checks, view visibility and event reports all branch on
     * these values.
     */
    protected abstract int getLoginType();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when returning from the browser or SMS code screens
        // opened through navigate.
        refreshWindow();
    }

    @Override
    public void onBindSuccess(User user) {

    }

    @Override
    public void onBindFail(int code, String message) {

    }
}
