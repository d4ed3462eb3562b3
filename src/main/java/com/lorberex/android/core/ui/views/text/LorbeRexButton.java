package com.lorberex.android.core.ui.views.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The library's Button, so that layouts can name it.
 */
public class LorbeRexButton extends Button {

    public LorbeRexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
