package com.lorberex.android.core.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;

/**
 * Styles a whole text with an asset font and a colour; build gives the styled text.
 */
public class SpannableStringBuilder {

    private Context mContext;
    private SpannableString mText;

    public SpannableStringBuilder(Context context, CharSequence text) {
        this.mContext = context;
        this.mText = new SpannableString(text);
    }

    /**
     * The string resource holds the font's path in the assets, e.g. "fonts/medium.ttf".
     */
    public SpannableStringBuilder setTypeface(int fontPathResId) {
        final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(fontPathResId));
        return span(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        });
    }

    public SpannableStringBuilder setColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    private SpannableStringBuilder span(Object what) {
        mText.setSpan(what, 0, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return mText;
    }
}
