/*
 * Wraps a SpannableString made from the text so that chained highlight and clickable calls attach
 * spans to it; build returns that same object.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text with highlighted and clickable ranges (start inclusive, end exclusive).
 */
public class SpanUtils {
    private final SpannableString text;

    private SpanUtils(CharSequence text) {
        this.text = new SpannableString(text);
    }

    public static SpanUtils with(CharSequence text) {
        return new SpanUtils(text);
    }

    public SpanUtils highlight(int start, int end) {
        // Exclusive-exclusive spans do not grow when text is inserted at either end of the range.
        // The colour is parsed anew on each call.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * A clickable span reacts to taps only in a TextView that has a link movement method set.
     */
    public SpanUtils clickable(ClickableSpan span, int start, int end) {
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableString build() {
        return text;
    }
}
