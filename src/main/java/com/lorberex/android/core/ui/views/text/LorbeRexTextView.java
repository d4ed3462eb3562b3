package com.lorberex.android.core.ui.views.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The library's TextView, so that layouts can name it.
 */
public class LorbeRexTextView extends TextView {

    public LorbeRexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
