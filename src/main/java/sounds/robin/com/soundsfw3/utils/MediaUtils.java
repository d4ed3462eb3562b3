/*
 * Measures the play length of raw sound resources through one shared media player, held in a
 * lazily created static instance that is bound to the context of the first caller.
 */
package sounds.robin.com.soundsfw3.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import com.lorberex.android.core.media.MediaPlayer;

public class MediaUtils {

    private MediaPlayer mMediaPlayer;

    private Context mContext;
    private static MediaUtils mInstance;

    public static MediaUtils getInstance(Context context) {
        // Only the first call's context is kept; contexts passed on later calls are ignored.
        if(mInstance == null)
            mInstance = new MediaUtils(context);
        return mInstance;
    }

    private MediaUtils(Context context) {
        mContext = context;
        mMediaPlayer = MediaPlayer.Builder.create(mContext).build();
    }

    /**
     * Opens the raw resource as a file descriptor, loads it into the shared player and returns the
     * duration that player reports. Returns -1 when no descriptor is obtained or loading fails.
     */
    public int getDurationMs(int resId) {
        Resources res = mContext.getResources();
        AssetFileDescriptor afd = res.openRawResourceFd(resId);
        if(afd != null && mMediaPlayer.loadFile(afd)) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }
}
