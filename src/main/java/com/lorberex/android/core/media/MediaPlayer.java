/*
 * Wraps the platform media player to play raw resources while reporting progress to a listener as
 * a percentage. Instances come only from Builder, and the constructor routes platform completion
 * into onCompleted. playRawResource either rewinds the current resource or loads a new one through
 * loadFile, and startPlaying then starts playback and a background thread that polls the position
 * every 50 ms. Stopping, completion and a failed start end that thread. The mIsPlaying flag and
 * the thread field are the shared state these paths keep in step.
 */
package com.lorberex.android.core.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.lorberex.android.core.debugging.LogcatHelper;

import java.io.IOException;

public class MediaPlayer {

    private static final String TAG="lorberex_internal_mediaplayer";

    private Context mContext;
    private android.media.MediaPlayer mMediaplayer;
    /**
     * The resource last requested. It stays null until the first playRawResource call and decides
     * whether that call rewinds or reloads.
     */
    private Integer mPreviousRawResourceId=null;
    private ProgressListener mProgressListener;
    private Thread mProgressTrackingThread;
    /**
     * Set on a successful start and cleared on stop or completion; isPlaying ORs it with the
     * platform player's own state.
     */
    private boolean mIsPlaying;
    private CompletedListener mCompletedListener;

    private MediaPlayer(Context context){
        this.mContext=context;
        this.mMediaplayer=new android.media.MediaPlayer();
        this.mMediaplayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                onCompleted();
            }
        });
    }

    public void setProgressListener(ProgressListener listener){
        this.mProgressListener=listener;
    }

    public void playRawResource(int rawResId,ProgressListener progressListener){
        this.setProgressListener(progressListener);
        // If the same resource is still playing, it rewinds to the start instead of reopening the
        // file. Any other case reloads, including the same resource after it has finished.
        if (this.mPreviousRawResourceId!=null && rawResId==this.mPreviousRawResourceId && this.isPlaying()){
            this.mMediaplayer.seekTo(0);
            if (!this.isPlaying())
                this.startPlaying();
        }else {
            this.mPreviousRawResourceId=rawResId;
            if (this.isPlaying())
                this.stopPlaying();
            AssetFileDescriptor assetFD = mContext.getResources().openRawResourceFd(rawResId);
            if (assetFD!=null && this.loadFile(assetFD)){
                this.startPlaying();
            }
            // The player keeps its own copy of the descriptor once the data source is set.
            try { if (assetFD!=null) assetFD.close(); } catch (IOException e) { }
        }
    }

    /**
     * Resets the player, sets the descriptor's byte range as the data source and prepares
     * synchronously. It returns true only when prepare finishes; either caught exception gives
     * false and leaves the player unprepared.
     */
    public boolean loadFile(AssetFileDescriptor assetFD){
        if (this.isPlaying()){
            this.stopPlaying();
        }
        try {
            this.mMediaplayer.reset();
            this.mMediaplayer.setDataSource(assetFD.getFileDescriptor(), assetFD.getStartOffset(), assetFD.getDeclaredLength());
            this.mMediaplayer.prepare();
            return true;
        }catch(IOException e){
        }catch (IllegalStateException e2){
            return false;
        }
        return false;
    }

    public boolean isPlaying(){
        return this.mIsPlaying || this.mMediaplayer.isPlaying();
    }

    public void stopPlaying(){
        if (this.isPlaying()){
            this.mIsPlaying=false;
            this.mMediaplayer.stop();
            this.stopProgressTracking();
        }
    }

    public boolean startPlaying(){
        if (!this.isPlaying()) {
            try {
                // A start that throws returns false and leaves mIsPlaying unset, and any tracking
                // thread is ended.
                this.mMediaplayer.start();
                this.mIsPlaying=true;
                this.startProgressTracking();
                return true;
            }catch (Exception e){
                this.stopProgressTracking();
                return  false;
            }
        }
        return true;
    }

    private void stopProgressTracking(){
        if (this.mProgressTrackingThread!=null && this.mProgressTrackingThread.isAlive())
            this.mProgressTrackingThread.interrupt();
        // Nulled even when the thread has already ended, so startProgressTracking creates a fresh
        // one.
        this.mProgressTrackingThread=null;
    }

    private void startProgressTracking(){
        // Only one tracking thread runs at a time; a second start while one exists only logs.
        if (this.mProgressTrackingThread==null) {
            this.mProgressTrackingThread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            if (mProgressListener!=null) {
                                // Progress is position divided by duration, times 100, so 30000 of
                                // 120000 ms gives 25.0. The listener is called on this background
                                // thread, not the UI thread, every 50 ms.
                                mProgressListener.onProgressChanged((((float) mMediaplayer.getCurrentPosition()) / ((float) mMediaplayer.getDuration()) * 100f));
                            }
                            else {
                                LogcatHelper.getInstance().d(TAG, "Progress listener is null");
                            }
                            Thread.sleep(50);
                        }
                    } catch (InterruptedException e) {
                        // interrupted: tracking stops
                    }

                }
            });
            this.mProgressTrackingThread.start();
        }else{
            LogcatHelper.getInstance().d(TAG,"Wanted to start tracking, thread is not null");
        }

    }

    private void onCompleted(){
        // Cleared before callbacks so a listener calling isPlaying or starting again sees the
        // stopped state and gets a new tracker.
        this.mIsPlaying=false;
        this.stopProgressTracking();
        // Reports exactly 100 because polling has already stopped and may last have reported less.
        if (this.mProgressListener!=null){
            this.mProgressListener.onProgressChanged(100);
        }
        if (this.mCompletedListener!=null){
            this.mCompletedListener.onCompleted();
        }
    }

    public int getDuration(){
        return this.mMediaplayer.getDuration();
    }

    public void setCompletedListener(CompletedListener listener){
        this.mCompletedListener=listener;
    }

    public interface ProgressListener{
        void onProgressChanged(float progress);
    }

    public interface CompletedListener{
        void onCompleted();
    }


    /**
     * Builder class
     */
    public static class Builder{
        private Context mContext;
        private Builder(Context context){
            this.mContext=context;
        }

        public static Builder create(Context context){return new Builder(context);}
        /**
         * Each build makes a new wrapper with its own platform player.
         */
        public MediaPlayer build(){return new MediaPlayer(this.mContext);}
    }
}
