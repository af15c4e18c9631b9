/*
 * Submitting disables the button, posts the trimmed name and ID number with the app id, user id
 * and type, and waits for the server. On success the two flags go to the status store, the adult
 * cache and the account helper. Then the dialog closes and the screen's callback and the manager's
 * global callback hear the result, in that order. On error the button comes back and the server's
 * message is shown. The close control keeps the same close-then-notify order, with the cancel
 * code.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.core.request.HttpCallback;
import com.ss.union.game.sdk.common.net.http.core.request.HttpRequest;
import com.ss.union.game.sdk.common.net.http.core.response.HttpResponse;
import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.status.RealNameStatusStore;

import org.json.JSONObject;

/**
 * The real-name screen: a name and an ID number go to the server. Its answer is stored and
 * reported to the screen's callback and the global one; closing reports -1004. The type tells
 * who opened it; opened from another screen of the dialog, it can offer back to that screen.
 */
public class RealNameFragment extends BaseFragment<LGRealNameCallback, BasePresenter> {
    /**
     * Sent with the lg_real_name_cancel text to both the screen's callback and the global one when
     * the close control is tapped.
     */
    public static final int ERRNO_CANCEL = -1004;
    private static final String KEY_TYPE = "key_real_name_type";
    private static final String KEY_SHOW_BACK = "key_show_back";

    private int type;
    private boolean showBack;
    private EditText nameInput;
    private EditText idCardInput;
    private TextView errorView;
    private View submitView;
    private View closeView;
    private View backView;

    /**
     * Hosts the screen over whatever activity AppLifecycleMonitor reports on top.
     */
    public static void show(int type, LGRealNameCallback callback) {
        show(AppLifecycleMonitor.getTopActivity(), type, callback);
    }

    public static void show(Activity activity, int type, LGRealNameCallback callback) {
        // Both show overloads pass showBack false, so a screen opened this way never has the back
        // control; the host dialog is built with withCancelable(false).
        new FragmentHostDialog(create(type, false, callback)).withCancelable(false).show(activity);
    }

    /**
     * type and showBack travel in the arguments Bundle and are read back in initArguments; the
     * callback is set on the fragment directly.
     */
    public static RealNameFragment create(int type, boolean showBack, LGRealNameCallback callback) {
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putBoolean(KEY_SHOW_BACK, showBack);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_real_name";
    }

    @Override
    protected boolean initArguments(Bundle bundle) {
        // A Bundle without these keys gives type 0 and showBack false.
        type = bundle.getInt(KEY_TYPE);
        showBack = bundle.getBoolean(KEY_SHOW_BACK);
        return true;
    }

    @Override
    protected void initViews() {
        nameInput = (EditText) findView("lg_real_name_name");
        idCardInput = (EditText) findView("lg_real_name_id_card");
        errorView = (TextView) findView("lg_real_name_error");
        submitView = findView("lg_real_name_submit");
        closeView = findView("lg_real_name_close");
        backView = findView("lg_real_name_back");
        // GONE rather than INVISIBLE, so the hidden control takes no room in the layout.
        backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListeners() {
        submitView.setOnClickListener(v -> submit());
        backView.setOnClickListener(v -> goBack());
        // The dialog is closed before anyone is told, and the global failure is posted even when
        // this screen has no callback of its own.
        closeView.setOnClickListener(v -> {
            closeDialog();
            String message = ResourceUtils.getString("lg_real_name_cancel");
            if (getCallback() != null) {
                getCallback().onFail(ERRNO_CANCEL, message);
            }
            RealNameManager.getInstance().postFailure(ERRNO_CANCEL, message);
        });
    }

    private void submit() {
        // Stays disabled until onError, so a second tap cannot send a second request while one is
        // out; success closes the screen instead.
        submitView.setEnabled(false);
        // Inputs are only trimmed; empty fields are sent as they are, with no local check.
        HttpClient.createRequest(CoreUrls.RealName.URL_REAL_NAME_VERIFY)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("user_id", AccountHelper.getUserId())
                .addParam("type", String.valueOf(type))
                .addParam("name", nameInput.getText().toString().trim())
                .addParam("id_card", idCardInput.getText().toString().trim())
                .execute(new HttpCallback<JSONObject, HttpRequest>() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // optBoolean gives false for a missing key, so an answer without a flag
                        // counts as not verified or not adult.
                        boolean realName = data.optBoolean("is_real_name");
                        boolean adult = data.optBoolean("is_adult");
                        // Every store is written before closeDialog and the callbacks, so a
                        // listener that reads RealNameStatus sees this answer, not the previous
                        // one.
                        RealNameStatusStore.RealNameStatus.setRealName(realName);
                        RealNameStatusStore.RealNameStatus.setAdult(adult);
                        RealNameCache.saveAdult(adult);
                        AccountHelper.updateRealName(realName, adult);
                        closeDialog();
                        if (getCallback() != null) {
                            getCallback().onSuccess(realName, adult);
                        }
                        // The global callback hears the result after this screen's own callback.
                        RealNameManager.getInstance().postSuccess(realName, adult);
                    }

                    @Override
                    public void onError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        // Turns submit back on so the player can correct the input and send again;
                        // the dialog stays open.
                        submitView.setEnabled(true);
                        errorView.setText(response.getErrorMessage());
                    }
                });
    }
}
