/*
 * A screen inside the SDK's fragment host that shows the age-rating explanation string and goes
 * back to the previous screen when its back view is tapped. show pushes it onto the navigation of
 * the fragment passed in, so it is opened from a fragment that is already hosted.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * What the age-rating icon means, opened from the screen that shows the icon.
 */
public class LGAgeTipsDetailFragment extends BaseFragment<Void, BasePresenter> {
    private View backView;

    public static void show(BaseFragment from) {
        from.navigate(new LGAgeTipsDetailFragment());
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_age_tips_detail";
    }

    @Override
    protected void initViews() {
        ((TextView) findView("lg_age_tips_detail_text")).setText(ResourceUtils.getString("lg_age_tips_detail"));
        // Kept in a field so that initListeners can attach the back click to it.
        backView = findView("lg_age_tips_back");
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(v -> goBack());
    }
}
