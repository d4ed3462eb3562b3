package com.lorberex.android.core.ui;

import android.content.Context;

public class ViewUtils {

    /**
     * Density-independent pixels to pixels on this screen, e.g. 4 dp gives 8 px at 320 dpi.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }
}
