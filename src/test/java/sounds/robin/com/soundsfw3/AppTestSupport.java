package sounds.robin.com.soundsfw3;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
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

    public static ActivityController<MainActivity> startApp() {
        // Frames follow the clock, so that an endless animation (a looping sound) can't stall idle().
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_LENGTH_MS, 0));
        for (Class<?> singleton : new Class<?>[]{SoundManager.class, MediaUtils.class, StoreViewModel.class,
                AdvertisementManager.class}) {
            clearStatic(singleton.getName(), "mInstance");
        }
        clearStatic("android.support.design.widget.SnackbarManager", "snackbarManager");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return app;
    }

    /** Runs the main looper's due work, then that of the next ms milliseconds, frame by frame. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long step = 0; step < ms; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - step)));
        }
    }

    /** A finger on the item for holdMs, as the device delivers it to the list. */
    public static void touch(AbsListView list, int position, long holdMs) {
        View item = list.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMs);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        idle(ViewConfiguration.getPressedStateDuration());
    }

    public static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void clearStatic(String className, String name) {
        try {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
