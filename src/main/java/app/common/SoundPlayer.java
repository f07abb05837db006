/*
 * Plays a list of resource sounds in order through a one-stream SoundPool, loading each sample on
 * its first play. play loads the current item, whose load callback then calls playCurrent, or
 * plays it directly. playCurrent starts the stream and posts completionRunnable on the main-thread
 * handler after the item's duration, plus the loop pause on the last item. The runnable moves to
 * the next item, wraps to 0 when looping, or finishes and calls completeListener. playOneTime
 * swaps in a temporary list and restores the old list, volume and loop afterwards. Instances come
 * from create, which supplies context, handler and audioManager.
 */
package app.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import address.selection.SoundSetting;
import app.common.Logger2;
import app.log5.Logger3;
public class SoundPlayer extends SoundPool {
    String tag = SoundPlayer.class.getSimpleName();

    /**
     * One list entry: loadedId is the sample id from SoundPool.load, durationMs stays 0 until
     * measured and is then reused, and streamId is the id from the last play, 0 before any.
     */
    private static class SoundItem {
        int resourceId;
        int loadedId;
        int durationMs;
        boolean loaded;
        int streamId;

        public SoundItem(int resourceId, int loadedId, int durationMs, boolean loaded, int streamId) {
            this.resourceId = resourceId;
            this.loadedId = loadedId;
            this.durationMs = durationMs;
            this.loaded = loaded;
            this.streamId = streamId;
        }
    }

    interface PlayCompleteListener {
        void onPlayCompleted();
    }

    Context context;
    AudioManager audioManager;
    Handler handler;

    /**
     * Playback state shared by the main-thread handler and the load callback: playing covers one
     * item from its start to its posted completion, stopped blocks play until startPlay clears it,
     * and currentIndex points into soundItems.
     */
    boolean playing = false;
    boolean loop = false;
    boolean stopped = false;
    /**
     * Pause in seconds added after the last item when looping.
     */
    long loopSeconds;
    float volume;
    int currentIndex;

    /**
     * Set only when the last item starts, to the time it should end; 0 while an earlier item
     * plays.
     */
    long playEndTime = 0;
    List<SoundItem> soundItems = new ArrayList<>();
    /**
     * True from the start of a load until its callback; playOneTime and resetThenPlay retry every
     * 100 ms while it is set.
     */
    AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Runs once per played item. With two items and loop on, finishing index 1 makes nextIdx 2,
     * which wraps to 0 and plays again; with loop off, index 2 is past the end, so playback stops
     * and the listener fires. A post that survives a stop does nothing, because playing is then
     * false and stopped true.
     */
    Runnable completionRunnable = new Runnable() {
        @Override
        public void run() {
            if (playing && !stopped) {
                playing = false;
                int nextIdx = ++currentIndex;
                if (loop && nextIdx >= soundItems.size()) {
                    currentIndex = 0;
                }
                if (currentIndex < soundItems.size()) {
                    play();
                } else {
                    Logger3.debug(tag, "Sound play completed...");
                    stopped = true;
                    if (!loop && completeListener != null) {
                        completeListener.onPlayCompleted();
                    }
                }
            }
        }
    };

    private static final int MAX_STREAMS = 1;

    /**
     * The handler is assigned after setSoundList, so that call's rescheduling step is skipped;
     * completions run on the main thread.
     */
    public static SoundPlayer create(Context context, AudioManager audioManager, List<Integer> resourceIds, long loopSeconds, float volume) {
        SoundPlayer pool = new SoundPlayer(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        pool.context = context.getApplicationContext();
        pool.setSoundList(resourceIds, loopSeconds, volume);
        pool.handler = new Handler(Looper.getMainLooper());
        pool.audioManager = audioManager;
        return pool;
    }

    /**
     * The maxStreams argument is ignored; the pool always gets MAX_STREAMS, one stream.
     */
    public SoundPlayer(int maxStreams, int streamType, int srcQuality) {
        super(MAX_STREAMS, streamType, srcQuality);
    }

    /**
     * Measures the duration synchronously, then starts an asynchronous load; the listener captures
     * this item and calls playCurrent when loading ends. Status 0 means success; a failed load
     * leaves loaded false, so playCurrent does nothing and no completion is posted. A throwing
     * load stops everything.
     */
    private synchronized void loadCurrent() {
        loading.set(true);
        SoundItem item = soundItems.get(currentIndex);
        Logger3.debug(tag, "SOUND load : " + currentIndex);
        updateDuration(item.resourceId, currentIndex);
        setOnLoadCompleteListener(new OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Logger3.debug(tag, "Load Complete status = " + status);
                loading.set(false);
                item.loaded = (status == 0);
                playCurrent();
            }
        });
        Logger3.debug(tag, "Load Start...");
        try {
            item.loadedId = super.load(context, item.resourceId, 1);
        } catch (Exception e) {
            Logger3.error(tag, "Load Failed...", e);
            forceStop();
        }
    }

    /**
     * Raises the stream and requests focus on each call, then plays only a loaded item while
     * nothing is playing and not stopped. Delay example: a last item of 1500 ms with loop on and
     * loopSeconds 10 posts completion after 11500 ms; an earlier item posts it after 1500 ms.
     */
    private synchronized void playCurrent() {
        Logger3.debug(tag, "playIt enter...");
        adjustVolume();
        SoundItem item = soundItems.get(currentIndex);
        if (item.loaded && !playing && !stopped) {
            Logger3.debug(tag, "SOUND play : " + currentIndex + " , volume : " + volume);
            // Left and right both take the volume field, priority 1, no SoundPool-level loop,
            // normal rate.
            item.streamId = SoundPlayer.super.play(item.loadedId, volume,
                    volume, 1, 0, 1f);
            Logger3.debug(tag, "SOUND play result = " + item.streamId);
            if (currentIndex == soundItems.size() - 1) playEndTime = System.currentTimeMillis() + item.durationMs;
            else playEndTime = 0;
            long loopDelay = currentIndex == soundItems.size() - 1 && loop ? loopSeconds * 1000 : 0;
            handler.postDelayed(completionRunnable, item.durationMs + loopDelay);
            playing = true;
        }
    }

    /**
     * Passes no focus listener, so later focus loss is not observed; a refused request is logged
     * and playback goes on.
     */
    private void requestFocus() {
        try {
            int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger3.debug(tag, "Audio focus granted");
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                // playback continues without focus
                Logger3.debug(tag, "Audio focus request failed - continuing without focus (Android 15+ restriction)");
            }
        } catch (Exception e) {
            Logger3.warn(tag, "Exception requesting audio focus: " + e.getMessage());
        }
    }

    /**
     * Runs once per item, because a measured duration above 0 is kept. Reads the duration metadata
     * from the resource's URI and falls back to MediaPlayer when that fails or yields 0; this
     * duration decides when completionRunnable is posted.
     */
    private void updateDuration(int resourceId, int index) {
        SoundItem item = soundItems.get(index);
        if (item.durationMs > 0) return;
        try {
            Uri uri = ResourceUris.INSTANCE.getResourceUri(context.getApplicationContext(), resourceId);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);
            item.durationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Logger2.warn(tag + ":" + e);
        }
        if (item.durationMs == 0) {
            readDuration(item, resourceId);
        }
        Logger3.debug(tag, "Sound update duration(ms) = " + item.durationMs);
    }

    private void readDuration(SoundItem item, int resourceId) {
        MediaPlayer mp = MediaPlayer.create(context, resourceId);
        item.durationMs = mp.getDuration();
    }

    PlayCompleteListener completeListener;
    boolean resumeLoopAfter = false;

    /**
     * Sets the music stream to its maximum index with no UI flags; the per-play loudness comes
     * from the volume field in playCurrent.
     */
    public void adjustVolume() {
        float currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                (int) currentVolume, 0);
        requestFocus();
    }

    /**
     * Cancels the pending completion, stops every stream started, drops the load listener so a
     * late load does not play, and clears completeListener so a pending one-time revert does not
     * run. loop is left as it is; stop also clears it.
     */
    public void forceStop() {
        Logger3.debug(tag, "SOUND force stop ... ");
        stopped = true;
        currentIndex = 0;
        if (handler != null) handler.removeCallbacks(completionRunnable);
        playing = false;
        loading.set(false);
        for (SoundItem item : soundItems) {
            if (item.streamId > 0) {
                super.stop(item.streamId);
            }
        }
        setOnLoadCompleteListener(null);
        completeListener = null;
    }

    /**
     * True once playEndTime is set and the current time has passed it: for a last item started at
     * T that lasts 2000 ms, false before T + 2000 and true after.
     */
    public boolean isPlaybackActive() {
        return (playEndTime > 0 && System.currentTimeMillis() - playEndTime > 0);
    }

    /**
     * Refuses while stopped; otherwise loads the current item, or plays it if already loaded.
     */
    public void play() {
        if (stopped) {
            Logger3.info(tag, "play failed, isStop = true");
            return;
        }
        if (!soundItems.get(currentIndex).loaded) {
            loadCurrent();
        } else {
            playCurrent();
        }
    }

    public void playOneTime(List<Integer> resourceIds, float newVolume) {
        Logger3.debug(tag, "playOneTime");
        // A load is in flight, so the swap waits and retries every 100 ms.
        if (loading.get()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playOneTime(resourceIds, newVolume);
                }
            }, 100);
            return;
        } else {
            // end a one-time sound still playing and restore the list it replaced
            if (!stopped && completeListener != null) {
                // A one-time sound is still going: its revert runs now, with resumeLoopAfter held
                // false so it does not restart the loop, then restored so the loop resumes after
                // this new sound instead.
                PlayCompleteListener pending = completeListener;
                boolean resume = resumeLoopAfter;
                resumeLoopAfter = false;
                pending.onPlayCompleted();
                resumeLoopAfter = resume;
            }
            // stop a running loop first and resume it afterwards
            if (!stopped && loop) {
                // Marks the running loop for resumption before forceStop ends it.
                Logger3.debug(tag, "stop last play loop at first");
                resumeLoopAfter = true;
                forceStop();
            }

            // Shallow copy of the current entries, which keep their loaded ids and durations, so
            // the restored list plays without reloading.
            List<SoundItem> currentSoundItems = new ArrayList<>();
            for (SoundItem item : soundItems) {
                currentSoundItems.add(item);
            }
            final float previousVolume = volume;
            volume = newVolume;

            List<SoundItem> items = new ArrayList<>();
            for (int i = 0; i < resourceIds.size(); i++) {
                int resId = resourceIds.get(i);
                items.add(new SoundItem(resId, 0, 0, false, 0));
            }

            soundItems.clear();
            soundItems.addAll(items);
            // Restores the saved list and volume and, if a loop was interrupted, restarts it with
            // startPlay(true).
            completeListener = new PlayCompleteListener() {
                @Override
                public void onPlayCompleted() {
                    Logger3.debug(tag, "playOneTime: onPlaySoundListCompleted");
                    forceStop();
                    // revert
                    Logger3.debug(tag, "SOUND REVERT");
                    soundItems.clear();
                    soundItems.addAll(currentSoundItems);
                    volume = previousVolume;
                    if (resumeLoopAfter) {
                        resumeLoopAfter = false;
                        startPlay(true);
                    }
                    completeListener = null;
                }
            };
            // Plays the temporary list once, starting at index 0.
            startPlay(false);
        }
    }

    /**
     * Waits while a load is in flight only when a new list is given. forceStop runs before
     * setSoundList, so the latter's rescheduling is skipped; a null loop keeps the current flag
     * and a null list keeps the current items.
     */
    public void resetThenPlay(Boolean loop, List<Integer> resourceIds, long loopSeconds, float volume) {
        if (resourceIds != null && loading.get()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetThenPlay(loop, resourceIds, loopSeconds, volume);
                }
            }, 100);
            return;
        }
        forceStop();
        setSoundList(resourceIds, loopSeconds, volume);
        if (loop != null) {
            this.loop = loop;
        }
        Logger2.info("SOUND resetThenPlay : delay " + loopSeconds);

        restart();
    }

    /**
     * A null list keeps the items and index; volume and loopSeconds are replaced in every case.
     */
    public void setSoundList(List<Integer> resourceIds, long loopSeconds, float volume) {
        if (resourceIds != null) {
            soundItems.clear();
            for (int i = 0; i < resourceIds.size(); i++) {
                int resId = resourceIds.get(i);
                soundItems.add(new SoundItem(resId, 0, 0, false, 0));
            }
            currentIndex = 0;
        }
        this.volume = volume;
        // reschedule the pending callback when the loop delay changes on the last item
        if (loopSeconds != this.loopSeconds && handler != null && !stopped && currentIndex >= soundItems.size() - 1) {
            // While the last item is pending, the completion is re-posted with the new pause
            // counted from now: changing 10 to 3 seconds makes it fire 3000 ms after this call.
            handler.removeCallbacks(completionRunnable);
            handler.postDelayed(completionRunnable, loopSeconds * 1000);
        }
        this.loopSeconds = loopSeconds;
    }

    /**
     * Clears stopped before play, since play refuses while stopped.
     */
    public void startPlay(boolean _loop) {
        Logger3.debug(tag, "SOUND start ... _loop = " + _loop);
        this.stopped = false;
        this.loop = _loop;
        currentIndex = 0;
        play();
    }

    /**
     * Only clears the flag: the current pass runs to its end, then completes instead of wrapping.
     */
    public void stopLoop() {
        Logger3.debug(tag, "SOUND stop ... ");
        loop = false;
    }

    public void restart() {
        startPlay(this.loop);
    }

    /**
     * Type id the resolver maps to the plain notification sound.
     */
    private static final int NOTIFICATION_SOUND_TYPE = 0;

    /**
     * Must be set before playAlert, playReminder, playNewCartSound or resetSound, which all
     * resolve resource ids through it.
     */
    SoundResolver soundResolver;
    /**
     * Null until resetSound or updateSound; playAlert and playReminder do nothing while it is
     * null.
     */
    SoundSetting soundSetting;

    public void setSoundResolver(SoundResolver soundResolver) {
        this.soundResolver = soundResolver;
    }

    /**
     * True while an item is loading or playing, including the pause between reminder repeats.
     */
    public boolean isPlaying() {
        return playing || loading.get();
    }

    /**
     * Silences every stream and ends the reminder loop.
     */
    public void stop() {
        forceStop();
        loop = false;
    }

    /**
     * The setting's volume is taken as a percentage; an unset (0) volume plays at full volume.
     */
    private float volumeOf(SoundSetting setting) {
        // Examples: 50 gives 0.5, 150 is capped at 1, and 0 or a negative value gives 1.
        return setting.soundVolume <= 0 ? 1f : Math.min(1f, setting.soundVolume / 100f);
    }

    /**
     * A single-entry list holding the resolved resource for the setting's sound type.
     */
    private List<Integer> voiceOf(SoundSetting setting) {
        return Collections.singletonList(soundResolver.getSoundResId(setting.soundType));
    }

    /**
     * Plays the setting's voice once; a running reminder resumes after it.
     */
    public void playAlert() {
        if (soundSetting == null) return;
        playOneTime(voiceOf(soundSetting), volumeOf(soundSetting));
    }

    /**
     * Repeats the setting's voice with soundDelay seconds between plays until stopReminder; a
     * reminder already running goes on as it is.
     */
    public void playReminder() {
        // loop with stopped false is the test used throughout for a running reminder.
        if (soundSetting == null || (loop && !stopped)) return;
        resetThenPlay(true, voiceOf(soundSetting), soundSetting.soundDelay, volumeOf(soundSetting));
    }

    /**
     * Ends a running reminder; a one-time sound is left to finish.
     */
    public void stopReminder() {
        // Cleared first so a reminder paused behind a one-time sound is not restarted when that
        // sound ends.
        resumeLoopAfter = false;
        if (loop && !stopped) {
            stop();
        }
    }

    /**
     * Plays the notification sound once, at the setting's volume.
     */
    public void playNewCartSound() {
        // Uses the fixed notification type, not the setting's voice; with no setting the volume is
        // full.
        float newVolume = soundSetting == null ? 1f : volumeOf(soundSetting);
        playOneTime(Collections.singletonList(soundResolver.getSoundResId(NOTIFICATION_SOUND_TYPE)), newVolume);
    }

    /**
     * Takes a setting with a new voice: the sound list is rebuilt, and a running reminder restarts
     * with it.
     */
    public void resetSound(SoundSetting setting) {
        soundSetting = setting;
        if (loop && !stopped) {
            // A running reminder is restarted with the new voice; otherwise only the list is
            // replaced, ready for the next play.
            resetThenPlay(true, voiceOf(setting), setting.soundDelay, volumeOf(setting));
        } else {
            setSoundList(voiceOf(setting), setting.soundDelay, volumeOf(setting));
        }
    }

    /**
     * Takes a setting with the same voice: only the delay and volume change, the loaded sound stays.
     */
    public void updateSound(SoundSetting setting) {
        soundSetting = setting;
        // A null list keeps the loaded entries; a completion already pending on the last item is
        // re-timed by setSoundList.
        setSoundList(null, setting.soundDelay, volumeOf(setting));
    }
}
