/*
 * Process-wide debug logger. getInstance lazily creates one shared instance, and d writes to
 * Logcat only after setEnabled(true), replacing a null message with an empty string.
 */
package com.lorberex.android.core.debugging;

import android.util.Log;

public class LogcatHelper {

    private static LogcatHelper mInstance;
    private boolean mEnabled=false;

    public static LogcatHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LogcatHelper();
        }
        return mInstance;
    }


    public void setEnabled(boolean enabled){
        this.mEnabled=enabled;
    }

    public void d(String tag, String msg){
        if (this.mEnabled)
            Log.d(tag,msg==null? "": msg);
    }


}
