package sounds.robin.com.soundsfw3;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import sounds.robin.com.soundsfw3.manager.AdvertisementManager;
import sounds.robin.com.soundsfw3.manager.SoundManager;
import sounds.robin.com.soundsfw3.store.StoreViewModel;
import sounds.robin.com.soundsfw3.utils.MediaUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app under Robolectric: the media lengths that a device would decode
 * and a fresh process (the app's singletons would otherwise outlive one test).
 */
public class AppTestSupport {

    public static final int SOUND_LENGTH_MS = 1000;

    public static MainActivity startApp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_LENGTH_MS, 0));
        for (Class<?> singleton : new Class<?>[]{SoundManager.class, MediaUtils.class, StoreViewModel.class,
                AdvertisementManager.class}) {
            clearStatic(singleton, "mInstance");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /** Runs the main looper's due work, then that of the next ms milliseconds. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
