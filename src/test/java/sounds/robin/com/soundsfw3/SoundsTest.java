/*
 * Exercises the sounds page of MainActivity under Robolectric. Each test gets a fresh activity and
 * grid from start(), taps cells through AppTestSupport.touch, and checks two things read by
 * reflection through field: the MediaPlayer held by the SoundsFragment and the mPercentage outline
 * on each cell's progress view. idle moves time forward, so a sound can reach its end without real
 * waiting. The last test builds its own library player to check descriptor handling, restarts and
 * load failure apart from the app.
 */
package sounds.robin.com.soundsfw3;

import android.content.ContextWrapper;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import com.lorberex.android.core.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import sounds.robin.com.soundsfw3.fragments.SoundsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sounds.robin.com.soundsfw3.AppTestSupport.field;
import static sounds.robin.com.soundsfw3.AppTestSupport.idle;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    /**
     * The controller is kept so the lifecycle test can pause and resume the activity.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    private GridView grid;

    @Before
    public void start() {
        app = AppTestSupport.startApp();
        activity = app.get();
        grid = activity.findViewById(R.id.grd_sounds);
    }

    @Test
    public void tapPlaysTheSoundAndFillsItsOutline() throws Exception {
        tap(0);
        assertTrue(player().isPlaying());
        // The 0.2 to 0.8 window checks that the outline is partly filled without pinning an exact
        // value.
        idle(500);
        float halfWay = outline(0);
        assertTrue("outline part-way: " + halfWay, halfWay > 0.2f && halfWay < 0.8f);
        // 500 + 600 = 1100 ms after the tap, the sound has ended, so the outline is full and the
        // player has stopped.
        idle(600);
        assertEquals(1f, outline(0), 0f);
        assertFalse(player().isPlaying());

        // Tapping a different cell resets the earlier cell's outline to 0 and starts the new
        // sound.
        tap(1);
        assertEquals(0f, outline(0), 0f);
        assertTrue(player().isPlaying());
    }

    @Test
    public void loopReplaysAfterTheEndAndATapOnTheLoopingSoundStopsIt() throws Exception {
        menu(R.id.action_loop);
        assertTrue(activity.isLooping());
        tap(2);
        // Waiting 100 ms past the sound's length shows that playback carried on past the end
        // because loop is on.
        idle(AppTestSupport.SOUND_LENGTH_MS + 100);
        assertTrue(player().isPlaying());
        tap(2);
        assertFalse(player().isPlaying());
    }

    @Test
    public void leavingTheAppStopsTheSoundUnlessPlayInBackgroundIsOn() throws Exception {
        tap(0);
        app.pause();
        assertFalse(player().isPlaying());

        app.resume();
        // With play-in-background switched on, the same pause leaves the sound playing.
        menu(R.id.action_background);
        tap(0);
        app.pause();
        assertTrue(player().isPlaying());
    }

    @Test
    public void soundTitlesAreDecodedFromTheFileNamesAndSorted() {
        String[] titles = new String[grid.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString();
        }
        assertEquals("[Hello, world, Laugh, What?, Wow!]", java.util.Arrays.toString(titles));
    }

    @Test
    public void libraryPlayerClosesTheSoundFileRestartsTheSameSoundFromZeroAndReportsAFailedLoad() throws Exception {
        // The one-slot array lets the anonymous Resources record the descriptor it handed out,
        // because captured locals must be effectively final.
        final AssetFileDescriptor[] opened = new AssetFileDescriptor[1];
        final Resources res = activity.getResources();
        // The wrapper's getResources builds Resources from the activity's own assets, metrics and
        // configuration, so lookups resolve as usual while every openRawResourceFd result is
        // captured.
        MediaPlayer player = MediaPlayer.Builder.create(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public AssetFileDescriptor openRawResourceFd(int id) {
                        return opened[0] = super.openRawResourceFd(id);
                    }
                };
            }
        }).build();
        int sound = R.raw.___laugh;
        player.playRawResource(sound, null);
        assertTrue(player.isPlaying());
        // The descriptor is already invalid while the sound plays, so the player closed it once
        // loading was done.
        assertFalse(opened[0].getFileDescriptor().valid());
        idle(600);
        player.playRawResource(sound, null);
        // idle(0) runs pending work only; playing again at position 0 shows the same sound
        // restarted from the start.
        idle(0);
        assertTrue(player.isPlaying());
        android.media.MediaPlayer platform = (android.media.MediaPlayer) field(player, "mMediaplayer");
        assertEquals(0, platform.getCurrentPosition());

        // The IOException is registered for the exact data source (descriptor, offset, declared
        // length), so loading this file fails and loadFile returns false.
        AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(sound);
        ShadowMediaPlayer.addException(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
                fd.getDeclaredLength()), new IOException("unreadable"));
        assertFalse(player.loadFile(fd));
    }

    /**
     * Takes the first SoundsFragment among the attached fragments. Throws AssertionError if none
     * is attached.
     */
    private MediaPlayer player() throws Exception {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SoundsFragment) return (MediaPlayer) field(fragment, "mMediaPlayer");
        }
        throw new AssertionError("no sounds page");
    }

    /**
     * position is a child index of the laid-out cells, not an adapter position.
     */
    private float outline(int position) throws Exception {
        return (float) field(grid.getChildAt(position).findViewById(R.id.progress), "mPercentage");
    }

    /**
     * Passes the toolbar's menu item straight to onOptionsItemSelected, without opening the menu.
     */
    private void menu(int itemId) {
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId));
    }

    private void tap(int position) {
        AppTestSupport.touch(grid, position, 0);
    }
}
