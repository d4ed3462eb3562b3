package sounds.robin.com.soundsfw3;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sounds.robin.com.soundsfw3.AppTestSupport.idle;
import static sounds.robin.com.soundsfw3.AppTestSupport.snackbarText;

/** A long press on "Laugh" (the grid's second sound) and the dialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SetSoundTest {

    private MainActivity activity;
    private byte[] laugh;

    @Before
    public void start() throws IOException {
        activity = AppTestSupport.startApp().get();
        laugh = read(activity.getResources().openRawResource(R.raw.___laugh));
    }

    @Test
    public void ringtoneBecomesTheDefaultWithTheSoundsBytes() throws IOException {
        grant(true, true);
        choose(AlertDialog.BUTTON_POSITIVE);

        assertEquals(activity.getString(R.string.set_sound_ringtone_success), snackbarText(activity));
        File copy = new File(activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "sb_ringtoneLaugh.mp3");
        assertArrayEquals(laugh, read(new FileInputStream(copy)));
        assertAdded(copy, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void notificationBecomesTheDefaultNotificationSound() throws IOException {
        grant(true, true);
        choose(AlertDialog.BUTTON_NEUTRAL);

        assertEquals(activity.getString(R.string.set_sound_notification_success), snackbarText(activity));
        File copy = new File(activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "sb_notificationLaugh.mp3");
        assertArrayEquals(laugh, read(new FileInputStream(copy)));
        assertAdded(copy, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void saveWritesTheSoundAndOpenSharesItThroughTheFileProvider() throws IOException {
        grant(true, false);
        choose(AlertDialog.BUTTON_NEGATIVE);

        assertArrayEquals(laugh, read(new FileInputStream(new File(activity.getFilesDir(), "sounds/Laugh.mp3"))));
        assertEquals(activity.getString(R.string.set_sound_dialog_saved) + "Downloads/Laugh.mp3", snackbarText(activity));
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/mpeg", view.getType());
        assertEquals(ContentResolver.SCHEME_CONTENT, view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(laugh, read(activity.getContentResolver().openInputStream(view.getData())));
    }

    @Test
    public void aRefusedPermissionWritesNothingUntilItIsGranted() throws IOException {
        File saved = new File(activity.getFilesDir(), "sounds/Laugh.mp3");
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(saved.exists());
        assertNull(snackbarText(activity));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        grant(true, false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertArrayEquals(laugh, read(new FileInputStream(saved)));
        idle(3000); // the "saved" Snackbar times out

        choose(AlertDialog.BUTTON_POSITIVE);
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        Intent settingsScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settingsScreen.getAction());
        assertEquals("package:" + activity.getPackageName(), settingsScreen.getDataString());
        settingsPermission(true);
        shadowOf(activity).receiveResult(settingsScreen, Activity.RESULT_CANCELED, null);
        idle(100);
        assertEquals(activity.getString(R.string.set_sound_ringtone_success), snackbarText(activity));
    }

    @Test
    public void theInterstitialShowsOnceOverTwoSuccesses() {
        grant(true, true);
        choose(AlertDialog.BUTTON_POSITIVE);
        choose(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.isAdShown());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    /** The default now names the row that was added to MediaStore for the copy. */
    private static void assertAdded(File copy, Uri sound) {
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), ContentUris.removeId(sound));
    }

    private void grant(boolean write, boolean settings) {
        if (write) shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settingsPermission(settings);
    }

    private void settingsPermission(boolean granted) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Long press on Laugh, then the dialog's button. */
    private void choose(int button) {
        GridView grid = activity.findViewById(R.id.grd_sounds);
        AppTestSupport.touch(grid, 1, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.set_sound_dialog_title),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("What do you want to do with Laugh?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(button).performClick();
        idle(100);
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
