/*
 * Provides an analytics manager shared through a lazily created static instance, which is
 * configured on first creation with a single custom dimension value and reports under a fixed id.
 */
package sounds.robin.com.soundsfw3.utils;

import android.content.Context;

import com.lorberex.android.core.analytics.AnalyticsManager;

public class SoundAnalytics extends AnalyticsManager{

    private static SoundAnalytics mSoundAnalytics;

    public SoundAnalytics(Context context) {
        super(context);
    }

    public static SoundAnalytics getInstance(Context context)
    {
        // Only the first call creates the instance and sets its dimensions; later calls return it
        // unchanged, whatever context they pass.
        if(mSoundAnalytics == null)
        {
            mSoundAnalytics = new SoundAnalytics(context);
            mSoundAnalytics.setCustomDimensions(new String[] {"laugh"});
        }
        return mSoundAnalytics;
    }

    @Override
    public String getAnalyticsId() {
        return "UA-00000000-0";
    }
}
