/*
 * Stores the open count under APP_OPENED in the private PREF_GENERAL preferences, so it survives
 * restarts. The single instance keeps the context from the first getInstance call.
 */
package sounds.robin.com.soundsfw3.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often the app was opened, used to decide when to ask for a rating.
 */
public class AdvertisementManager {

    private static final String KEY_APP_OPENED = "APP_OPENED";
    private static final String KEY_PREF_NAME = "PREF_GENERAL";


    private static AdvertisementManager mInstance;
    public static AdvertisementManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdvertisementManager(context);
        }
        return mInstance;
    }

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    public AdvertisementManager(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void onAppOpened() {
        // Reads the stored count, adds one and writes it with a blocking commit, so a later read
        // sees the new value.
        mSharedPreferences.edit().putInt(KEY_APP_OPENED, getAppOpens() + 1).commit();
    }

    private int getAppOpens() {
        return mSharedPreferences.getInt(KEY_APP_OPENED, 0);
    }

    public boolean shouldShowRating() {
        // True only while the count equals 2, which is after the second onAppOpened call; once the
        // third call raises it to 3 this stays false.
        return getAppOpens() == 2;
    }


}
