package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * A screen of the SDK, shown in a FragmentHostDialog. Its layout and views are found by name; on
 * creation it reads its arguments, makes its presenter, then sets up views, data and listeners.
 */
public abstract class BaseFragment<C, P extends BasePresenter> extends Fragment {
    protected P presenter;
    private C callback;
    private View hostView;

    protected abstract String getLayoutName();

    protected boolean initArguments(Bundle bundle) {
        return true;
    }

    protected P initPresenter() {
        return null;
    }

    protected abstract void initViews();

    protected void initData() {
    }

    protected abstract void initListeners();

    protected void loadData() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments(getArguments());
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        hostView = inflater.inflate(ResourceUtils.getLayoutId(getLayoutName()), container, false);
        initViews();
        initData();
        initListeners();
        loadData();
        return hostView;
    }

    public View getHostView() {
        return hostView;
    }

    public View findView(String name) {
        return hostView.findViewById(ResourceUtils.getId(name));
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public C getCallback() {
        return callback;
    }

    private FragmentHostDialog host() {
        return (FragmentHostDialog) getParentFragment();
    }

    /**
     * Opens the fragment in this screen's dialog; back returns here.
     */
    public void navigate(BaseFragment fragment) {
        host().navigate(fragment);
    }

    public boolean canGoBack() {
        return host().canGoBack();
    }

    public void goBack() {
        host().goBack();
    }

    public void closeDialog() {
        host().close();
    }

    public void refreshWindow() {
        host().refreshWindow();
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the screen takes the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }
}
