/*
 * An ImageView that, once show is called, sets the drawable named lg_age_tips, looked up by name,
 * and makes itself visible. Until then it keeps whatever its layout attributes gave it.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The game's age-rating icon.
 */
public class AgeTipsImageView extends ImageView {

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * type tells the screen it shows on (2: login).
     */
    public void show(Activity activity, int type) {
        setImageResource(ResourceUtils.getIdentifier("lg_age_tips", "drawable"));
        setVisibility(View.VISIBLE);
    }
}
