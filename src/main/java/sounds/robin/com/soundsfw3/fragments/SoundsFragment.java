/*
 * Shows the app's sounds in a grid and plays a tapped sound through one media player while an
 * animator fills that item's progress bar. A long press offers to set the sound as ringtone or
 * notification, or to save it to storage. Clicks go to playSound, which records the last sound and
 * item view; the player's completion callback reuses those two fields to replay when the hosting
 * MainActivity has looping on. Player and adapter are built in onAttach, so onCreateView, which
 * hands the adapter to the grid, relies on attach having run first. Ringtone, notification and
 * save actions run only after MainActivity's permission prompts call back, and each reports its
 * result in a Snackbar on the fragment's view.
 */
package sounds.robin.com.soundsfw3.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.InterstitialAd;
import com.lorberex.android.core.bindable.BindableViewAdapter;
import com.lorberex.android.core.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import sounds.robin.com.soundsfw3.MainActivity;
import sounds.robin.com.soundsfw3.R;
import sounds.robin.com.soundsfw3.manager.SoundManager;
import sounds.robin.com.soundsfw3.model.Sound;
import sounds.robin.com.soundsfw3.utils.ExternalFileProvider;
import sounds.robin.com.soundsfw3.utils.SoundAnalytics;
import sounds.robin.com.soundsfw3.views.SoundsListitemView;

public class SoundsFragment extends DashboardFragment {
    // Bound by SoundsFragment$$ViewInjector
    GridView mGrdItems;
    /**
     * Animator that drives the current item's progress from 0 to 1; a new one is created for every
     * play, so stopProgress must cancel the old one first or it keeps updating the previous item.
     */
    private ValueAnimator mProgressAnimator;
    /**
     * Item view of the last play; its progress is cleared when another sound starts, and the loop
     * path replays into it.
     */
    private SoundsListitemView mPreviousSoundsListitemView;
    /**
     * Last sound started; it is compared by resource id so that a second tap can stop a looping
     * sound, and tryLoopSound replays it.
     */
    private Sound lastPlayedSound;
    /**
     * Built from SoundManager's sound list; grid positions index into it for both click and long
     * click.
     */
    private BindableViewAdapter<Sound> mAdapter;
    /**
     * Created anew on each attach; its completion listener drives looping.
     */
    private MediaPlayer mMediaPlayer;

    public SoundsFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMediaPlayer = MediaPlayer.Builder.create(context).build();
        // Completion goes through onSoundCompleted, which replays the last sound when looping is
        // on.
        mMediaPlayer.setCompletedListener(new MediaPlayer.CompletedListener() {
            @Override
            public void onCompleted() {
                onSoundCompleted();
            }
        });
        mAdapter = new BindableViewAdapter<>(context, R.layout.sound_listitemview, SoundManager.getInstance(context).getSounds());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops on pause unless MainActivity has requestBackground set; even then a
        // looping sound keeps playing, because stopPlaying is called without force. Any exception
        // here, including a host that is not MainActivity, is caught and ignored.
        try {if(!((MainActivity) getContext()).requestBackground) stopPlaying(false);} catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.sounds_fragment, viewGroup, false);
        // Injection must come before the adapter calls below, as mGrdItems stays null until the
        // injector sets it.
        ButterKnife.inject(this, view);

        mGrdItems.setAdapter(mAdapter);
        mGrdItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final Sound sound = mAdapter.getItem(position);
                // The item view is cast to SoundsListitemView, so the item layout must inflate
                // that type.
                playSound(sound, (SoundsListitemView) view);
            }
        });

        mGrdItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                final Sound sound = mAdapter.getItem(position);
                showSetSoundDialog(sound);
                // Returning true consumes the long press, so the normal click listener does not
                // also start playback.
                return true;
            }
        });
        mGrdItems.setDrawSelectorOnTop(false);
        return view;
    }

    private void showSetSoundDialog(final Sound sound) {
        final Activity act = getActivity();
        // Nothing is shown unless the host is MainActivity, since every button calls its
        // permission helpers.
        if (act == null || !(act instanceof MainActivity)) return;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);

        SpannableString ss = new SpannableString(sound.getTitle());
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the {soundname} placeholder in the body string with the title as a bold span,
        // so the styling survives into the message.
        final CharSequence message = TextUtils.replace(act.getString(R.string.set_sound_dialog_body), new String[]{"{soundname}"}, new CharSequence[]{ss});

        final View v = getView();
        // The Snackbars need the fragment's view, so without a view no dialog appears.
        if(v == null) return;
        final Context context = v.getContext();
        // Ringtone (positive) and notification (neutral) first request write permission, then
        // settings permission, and only then change the system default; save (negative) asks for
        // write permission only.
        AlertDialog dialog = dialogBuilder
                .setTitle(act.getString(R.string.set_sound_dialog_title))
                .setMessage(message).setPositiveButton(act.getString(R.string.set_sound_dialog_ringtone), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) act).askForWritePermission(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MainActivity) act).askForSettingsPermission(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runs after both permission callbacks; on success the
                                        // host also gets a chance to show an ad.
                                        if (setRingtoneSound(sound)) {
                                            Snackbar.make(v, R.string.set_sound_ringtone_success, Snackbar.LENGTH_SHORT)
                                                    .show();
                                            tryShowAd();
                                        } else {
                                            Snackbar.make(v, R.string.set_sound_ringtone_failed, Snackbar.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).setNeutralButton(act.getString(R.string.set_sound_dialog_notification), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) act).askForWritePermission(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MainActivity) act).askForSettingsPermission(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same flow as the ringtone button, but it changes the
                                        // notification default.
                                        if (setNotificationSound(sound)) {
                                            Snackbar.make(v, R.string.set_sound_notification_success, Snackbar.LENGTH_SHORT)
                                                    .show();
                                            tryShowAd();
                                        } else {
                                            Snackbar.make(v, R.string.set_sound_notification_failed, Snackbar.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                });

                            }
                        });
                    }
                }).setNegativeButton(act.getString(R.string.set_sound_dialog_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) act).askForWritePermission(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SoundAnalytics.getInstance(getActivity()).sendEvent("Sound", "RingtoneNotification", "save");
                                // Used only in the message text. Underscores become spaces here,
                                // while the file names below turn spaces into underscores, so
                                // title "door bell" is written as "door_bell.mp3" but shown as
                                // "Downloads/door bell.mp3".
                                String fileName = "Downloads/" + sound.getTitle().replace("_", " ") + ".mp3";
                                File soundsDir = new File(requireContext().getFilesDir(), "sounds");

                                if (!soundsDir.exists()) {
                                    // mkdir creates only this one level, under the app's files
                                    // directory.
                                    soundsDir.mkdir();
                                }
                                File cacheFile = new File(soundsDir, sound.getTitle().replace(" ", "_") + ".mp3");
                                File downloadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), sound.getTitle().replace(" ", "_") + ".mp3");

                                // Success needs both copies, as the message names the Downloads
                                // one; the "open" action uses the private copy, which can be
                                // shared through the file provider.
                                File download = saveSound(sound, downloadFile);
                                final File file = saveSound(sound, cacheFile);
                                if (file == null || download == null) {
                                    Snackbar.make(v, R.string.set_sound_dialog_save_failed, Snackbar.LENGTH_SHORT).show();
                                    // An ad is offered here only when saving failed; the success
                                    // path shows the Snackbar with an open action instead.
                                    tryShowAd();
                                } else {
                                    // Long duration gives the user time to tap the open action.
                                    Snackbar.make(v, context.getString(R.string.set_sound_dialog_saved) + fileName, Snackbar.LENGTH_LONG)
                                            .setAction(context.getString(R.string.set_sound_dialog_saved_open), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    openFile(file);
                                                }
                                            }).show();
                                }
                            }
                        });
                    }
                }).create();
        dialog.show();
    }

    private void openFile(File file) {
        // Builds a content URI for the private copy through ExternalFileProvider.
        Uri fileUri = ExternalFileProvider.createSharableUri(requireContext(), file);
        // ShareCompat's builder supplies the base intent, which is then turned into a view intent;
        // the read grant lets the chosen app open the URI.
        Intent intent = ShareCompat.IntentBuilder.from(requireActivity()).getIntent()
                .setAction(Intent.ACTION_VIEW)
                .setDataAndType(fileUri, "audio/mpeg")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // Wrapped in a chooser; any failure to start it is only printed.
            startActivity(Intent.createChooser(intent, requireContext().getString(R.string.set_sound_dialog_saved_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to MainActivity; does nothing when detached or hosted by another activity.
     */
    private void tryShowAd() {
        final Activity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) return;
        ((MainActivity) activity).tryShowAd();
    }

    /**
     * Copies the sound's raw resource to the given file and returns that file. It returns null if
     * the fragment is detached or the copy throws an IOException; the copy closes the resource
     * stream either way.
     */
    public File saveSound(Sound sound, File file) {
        Activity activity = getActivity();
        if (activity == null) return null;
        InputStream ringtoneInputStream = activity.getResources().openRawResource(sound.getResourceId());
        try {
            copyFileUsingFileStreams(ringtoneInputStream, file);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Copies the raw resource into the app's external Ringtones folder as "sb_notification" plus
     * the title (title "Horn" gives "sb_notificationHorn.mp3"). It then registers the file in
     * MediaStore flagged as notification only and makes the inserted URI the system default
     * notification sound. Any exception along the way yields false and a failure event, plus an
     * error event carrying the message when there is one.
     */
    public boolean setNotificationSound(Sound sound) {
        Activity activity = getActivity();
        if (activity == null) return false;
        try {
            InputStream ringtoneInputStream = activity.getResources().openRawResource(sound.getResourceId());
            File storageFolder = activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
            File ringtoneFile = new File(storageFolder, "sb_notification" + sound.getTitle() + ".mp3");
            copyFileUsingFileStreams(ringtoneInputStream, ringtoneFile);
            ContentValues ringtoneValues = new ContentValues();
            ringtoneValues.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            ringtoneValues.put(MediaStore.MediaColumns.TITLE, sound.getTitle());
            ringtoneValues.put(MediaStore.MediaColumns.SIZE, 215454);
            ringtoneValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            ringtoneValues.put(MediaStore.Audio.Media.DURATION, 230);
            ringtoneValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            ringtoneValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            ringtoneValues.put(MediaStore.Audio.Media.IS_ALARM, false);
            ringtoneValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // The content URI for the file's path selects the MediaStore volume that the row is
            // inserted into.
            Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            Uri newUri = activity.getContentResolver().insert(ringtoneUri, ringtoneValues);

            // Relies on the settings permission that the dialog requests before calling this.
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, newUri);

            SoundAnalytics.getInstance(getActivity()).sendEvent("Sound", "Notification", "yes");
            return true;
        } catch (Exception e) {
            SoundAnalytics.getInstance(getActivity()).sendEvent("Sound", "Notification", "failed");
            if (e.getMessage() != null)
                SoundAnalytics.getInstance(getActivity()).sendEvent("Error", e.getMessage());
            return false;
        }
    }

    /**
     * Inclusive on both ends: min 1 and max 3 give nextInt(3), so 0 to 2 plus 1, that is 1 to 3. A
     * max below min gives a non-positive bound, and nextInt throws.
     */
    public static int getRandomInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Shows a loaded interstitial only if MainActivity's shown flag is still false, and never
     * while a sound is playing; an invisible fragment is only logged, not skipped.
     */
    private void adLoaded(InterstitialAd interstitialAd) {
        if (interstitialAd != null && interstitialAd.isLoaded() && !isAdShown()) {
            if (!isVisible())
                SoundAnalytics.getInstance(getActivity()).sendEvent("ad", "activity_invisible");
            if (!mMediaPlayer.isPlaying()) {
                SoundAnalytics.getInstance(getActivity()).sendEvent("ad", "show");
                interstitialAd.show();
                // Records the show in MainActivity, so later calls skip it.
                setAdShown();
            } else {
                SoundAnalytics.getInstance(getActivity()).sendEvent("ad", "media_playing");
            }
        }
    }

    /**
     * Same steps as setNotificationSound, but with the "sb_ringtone" prefix, the ringtone flag and
     * the default ringtone slot.
     */
    public boolean setRingtoneSound(Sound sound) {
        Activity activity = getActivity();
        if (activity == null) return false;
        try {
            InputStream ringtoneInputStream = activity.getResources().openRawResource(sound.getResourceId());
            File storageFolder = activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
            File ringtoneFile = new File(storageFolder, "sb_ringtone" + sound.getTitle() + ".mp3");
            copyFileUsingFileStreams(ringtoneInputStream, ringtoneFile);
            ContentValues ringtoneValues = new ContentValues();
            ringtoneValues.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            ringtoneValues.put(MediaStore.MediaColumns.TITLE, sound.getTitle());
            ringtoneValues.put(MediaStore.MediaColumns.SIZE, 215454);
            ringtoneValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            ringtoneValues.put(MediaStore.Audio.Media.DURATION, 230);
            ringtoneValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            ringtoneValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            ringtoneValues.put(MediaStore.Audio.Media.IS_ALARM, false);
            ringtoneValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            Uri newUri = activity.getContentResolver().insert(ringtoneUri, ringtoneValues);

            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, newUri);

            SoundAnalytics.getInstance(getActivity()).sendEvent("Sound", "Ringtone", "yes");
            return true;
        } catch (Exception e) {
            SoundAnalytics.getInstance(getActivity()).sendEvent("Sound", "Ringtone", "failed");
            if (e.getMessage() != null)
                SoundAnalytics.getInstance(getActivity()).sendEvent("Error", e.getMessage());
            return false;
        }
    }

    /**
     * Streams in 1 KB chunks until read returns no bytes. Both streams are closed in finally, so
     * the caller's input stream is consumed and closed even when writing fails, and
     * FileOutputStream overwrites any existing file at dest.
     */
    private static void copyFileUsingFileStreams(InputStream fis, File dest)
            throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (fis != null)
                fis.close();
            if (os != null)
                os.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the "sounds" screen view each time the fragment resumes.
        SoundAnalytics.getInstance(getContext()).sendView("sounds");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mGrdItems through the injector so the destroyed grid is not held.
        ButterKnife.reset(this);
    }

    /**
     * Stops playback and the progress animation. Unless forced, a looping sound is left running,
     * which is how onPause keeps a loop alive.
     */
    private void stopPlaying(boolean force) {
        if (mMediaPlayer == null) return;
        if (isLooping() && !force) return;

        mMediaPlayer.stopPlaying();
        stopProgress();
    }

    private void playSound(Sound sound, SoundsListitemView listItemView) {
        // A second tap on the sound that is looping and playing stops it, forcing past the looping
        // guard, instead of restarting it.
        if (isLooping() && mMediaPlayer.isPlaying() && lastPlayedSound != null && lastPlayedSound.getResourceId().equals(sound.getResourceId())) {
            stopPlaying(true);
            return;
        }
        // Clears progress on the previously played item before switching, then records the new
        // view and sound for looping and for the toggle check.
        if (mPreviousSoundsListitemView != null) mPreviousSoundsListitemView.clearProgres();
        mPreviousSoundsListitemView = listItemView;
        lastPlayedSound = sound;

        // The old animator is cancelled before startProgress replaces the field.
        stopProgress();
        mMediaPlayer.playRawResource(sound.getResourceId(), null);
        startProgress(sound, listItemView);
    }

    /**
     * Cancels only a running animator; a finished or absent one is left as is.
     */
    private void stopProgress() {
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
    }

    /**
     * False when detached or hosted by another activity.
     */
    private boolean isAdShown() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) return false;

        return ((MainActivity) activity).isAdShown();
    }

    /**
     * Does nothing when detached or hosted by another activity.
     */
    private void setAdShown() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) return;

        ((MainActivity) activity).setAdShown(true);
    }

    /**
     * A linear animator from 0 to 1 over the sound's duration passes each value to the item view,
     * so for a 2000 ms sound the view gets about 0.5 at 1000 ms. A zero or negative duration
     * becomes 1 ms, so the bar completes at once.
     */
    public void startProgress(final Sound sound, final SoundsListitemView view) {
        mProgressAnimator = ObjectAnimator.ofFloat(0f, 1f);
        mProgressAnimator.setDuration(sound.getDurationMS() <= 0 ? 1 : sound.getDurationMS());
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setPercentage((float) animation.getAnimatedValue(), sound);
            }
        });
        // The lifecycle handlers are empty; progress comes only from the update callbacks above.
        mProgressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mProgressAnimator.start();
    }

    /**
     * Invoked by the player's completion listener set in onAttach.
     */
    private void onSoundCompleted() {
        tryLoopSound();
    }

    /**
     * Replays the last sound into the last item view only when MainActivity has looping on and
     * both fields are set, so looping is a chain of replays, one on each completion.
     */
    private void tryLoopSound() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity))
            return;

        if (!((MainActivity) activity).isLooping() || lastPlayedSound == null || mPreviousSoundsListitemView == null)
            return;

        playSound(lastPlayedSound, mPreviousSoundsListitemView);
    }

    /**
     * Reads MainActivity's looping flag; false when detached or hosted by another activity.
     */
    private boolean isLooping() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity))
            return false;

        return ((MainActivity) activity).isLooping();
    }
}
