/*
 * Holds at most one MediaPlayer at a time: play and stop both release it, and save only replaces
 * the stored SoundSetting.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.content.Context;
import android.media.MediaPlayer;

import address.selection.SoundSetting;

/**
 * Plays the charge sound and keeps the last voice setting saved from the shop settings.
 */
public final class PayRewardRule {

    private MediaPlayer player;

    private SoundSetting soundSetting;

    public void play(Context context, int resId) {
        stop(context, resId);
        // MediaPlayer.create returns null when it cannot prepare the sound; nothing then starts
        // and player stays null.
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.start();
        }
    }

    public void stop(Context context, int resId) {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void save(SoundSetting soundSetting) {
        this.soundSetting = soundSetting;
    }
}
