/*
 * Plays delivery-order sounds and refreshes delivery state in response to pushes and device
 * settings. init cancels both task subscriptions and stops the player, then subscribes to device
 * settings and to delivery state. The settings subscriber keeps the deviceSetting and soundSetting
 * fields, which the delivery-state subscriber and handleSyncData both read. handleSyncData
 * refreshes delivery state for two command ids and, for one of them, also runs the auto-accept
 * task with the reply payload.
 */
package com.ixtefen.android.ocha.framework.service.push;

import com.google.gson.Gson;

import app.common.Logger2;
import app.common.SoundPlayer;
import app.common.SoundResolver;

import delivery3.CartStateSnapshot;

import ixrevex.BroadcastAutoAcceptCartTask;
import ixrevex.CartListByStateTask;
import ixrevex.CartStateTask;

import rx.Subscriber;

import address.selection.CompactSetting;
import address.selection.SoundSetting;

import app.zenrorix.usecase.LoadSettingTask;

import app.report.FoodySettingsUtils;
import app.report.SettingsUtils;

import static app.task.BaseTask.EMPTY_SUBSCRIBER;

/**
 * Its mutable settings fields are written only by the device-setting subscriber and read by the
 * other callbacks.
 */
public class TalraNoPushHandler {

    private final SoundPlayer soundPlayer;

    /**
     * The last device setting received, stored even when it is null or blocked; it stays null
     * until the first setting arrives.
     */
    private CompactSetting deviceSetting;
    /**
     * The last sound setting applied to the player; while it is null, delivery states trigger no
     * sounds.
     */
    private SoundSetting soundSetting;
    private CartStateTask deliveryStateSubscription;
    private LoadSettingTask deviceSettingSubscription;
    private CartListByStateTask deliveryStateSupplier;
    private Gson gson;
    private BroadcastAutoAcceptCartTask deliveryOrderService;

    /**
     * The sound resolver is set on the player right away, so it is configured before any
     * subscription can play a sound.
     */
    public TalraNoPushHandler(
            SoundPlayer soundPlayer,
            SoundResolver soundResolver,
            CartStateTask deliveryStateSubscription,
            LoadSettingTask deviceSettingSubscription,
            BroadcastAutoAcceptCartTask deliveryOrderService,
            CartListByStateTask deliveryStateSupplier,
            Gson gson
    ) {
        this.soundPlayer = soundPlayer;
        soundPlayer.setSoundResolver(soundResolver);
        this.deliveryStateSubscription = deliveryStateSubscription;
        this.deviceSettingSubscription = deviceSettingSubscription;
        this.deliveryStateSupplier = deliveryStateSupplier;
        this.gson = gson;
        this.deliveryOrderService = deliveryOrderService;
    }

    /**
     * init calls this first, so each init starts from stopped subscriptions and a silent player.
     */
    public void onStart() {
        deviceSettingSubscription.unsubscribe();
        deliveryStateSubscription.unsubscribe();
        soundPlayer.stop();
    }

    public void handleSyncData(PushMessage pushMessage) {
        // Every push is dropped while the stored device setting counts as blocked, so this depends
        // on the settings subscription started by init.
        if (pushMessage == null || FoodySettingsUtils.isFoodyBlocked(deviceSetting)) {
            return;
        }

        for (int command : pushMessage.getCommandIds(gson)) {
            switch (command) {

                case 519:
                    Logger2.INSTANCE.warnFormat("[TalraNo]", "CMD_DELIVERY_ORDER_UPDATED");

                    deliveryStateSupplier.execute().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;

                case 521:
                    Logger2.INSTANCE.warnFormat("[TalraNo]", "CMD_DELIVERY_ORDER_RECEIVED");

                    deliveryStateSupplier.execute().take(1).subscribe(EMPTY_SUBSCRIBER);
                    // The raw reply is set on the task before execute so that the run uses this
                    // push's payload.
                    deliveryOrderService.setPayload(pushMessage.getTrimmedReply());
                    deliveryOrderService.execute().take(1).subscribe(EMPTY_SUBSCRIBER);

                    break;
            }
        }
    }

    public void init() {
        onStart();
        subscribeDeviceSetting();
        subscribeDeliveryState();
    }

    private void subscribeDeliveryState() {
        // Each delivery state chooses which sound to play, using the settings kept by
        // subscribeDeviceSetting.
        deliveryStateSubscription.executeWithUnsubscribe(new Subscriber<CartStateSnapshot>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors without a message are not logged.
                if (e != null && e.getMessage() != null)
                    Logger2.INSTANCE.errorWithCause("[TalraNo]", e);
            }

            @Override
            public void onNext(CartStateSnapshot deliveryState) {
                if (deliveryState != null) {

                    /**
                     * Stop the sound when Foody or its order sound is disabled
                     */
                    if (FoodySettingsUtils.isFoodyBlocked(deviceSetting) || !FoodySettingsUtils.isOrderSoundEnabled(deviceSetting)) {
                        Logger2.INSTANCE.errorFormat("[TalraNo]", "Sound Disabled");

                        if (soundPlayer.isPlaying()) {
                            soundPlayer.stop();
                        }
                        return;
                    }

                    if (soundSetting != null) {

                        Logger2.INSTANCE.warnFormat("[TalraNo]", "Receive DeliveryState = " + deliveryState);

                        // A positive order count plays the alert when autoAccept is set, and the
                        // reminder otherwise. A count of 0 stops only the reminder.
                        if (deliveryState.unseenOrderCount > 0) {
                            // An unseen count of 2 plays the alert if autoAccept is set and the
                            // reminder if not; a count of 0 only calls stopReminder.
                            if (deliveryState.autoAccept) {
                                soundPlayer.playAlert();
                            } else {
                                soundPlayer.playReminder();
                            }
                        } else {
                            soundPlayer.stopReminder();
                        }

                        // Independent of the count above, any cancelled carts also play the
                        // new-cart sound.
                        if (deliveryState.cancelCarts != null && !deliveryState.cancelCarts.isEmpty()) {
                            soundPlayer.playNewCartSound();
                        }

                    }
                }
            }
        }, true);
    }

    private void subscribeDeviceSetting() {
        // Keeps the stored settings current and updates the player to match.
        deviceSettingSubscription.executeWithUnsubscribe(new Subscriber<CompactSetting>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CompactSetting newDeviceSetting) {
                /**
                 * If Foody is disabled, the sound player is stopped
                 */
                if (newDeviceSetting == null || FoodySettingsUtils.isFoodyBlocked(newDeviceSetting)) {
                    Logger2.INSTANCE.warnFormat("[TalraNo]", "Foody Integration Disabled");

                    if (soundPlayer.isPlaying()) {
                        soundPlayer.stop();
                    }

                } else {

                    boolean newFoodyIntegration = FoodySettingsUtils.isFoodyIntegrated(newDeviceSetting);
                    boolean oldFoodyIntegration = FoodySettingsUtils.isFoodyIntegrated(deviceSetting);

                    // Delivery state is resubscribed only when integration turns on, and not for
                    // the very first setting, when the stored value is still null.
                    if (deviceSetting != null && newFoodyIntegration != oldFoodyIntegration && newFoodyIntegration) {
                        deliveryStateSupplier.resubscribe(true);
                    }

                    // Disabling the order sound stops playback, but the sound setting is still
                    // parsed and stored below.
                    if (!FoodySettingsUtils.isOrderSoundEnabled(newDeviceSetting)) {
                        Logger2.INSTANCE.warnFormat("[TalraNo]", "DEVICE_SETTING_FOODY_ORDER_UPDATE_SOUND Disabled");
                        if (soundPlayer.isPlaying()) {
                            soundPlayer.stop();
                        }
                    }

                    SoundSetting newSoundSetting = SettingsUtils.parseVoiceSettings(newDeviceSetting.shopSettings);
                    if (newSoundSetting != null) {

                        // The first sound setting received is always applied
                        if (soundSetting == null) {
                            soundSetting = newSoundSetting;

                            soundPlayer.resetSound(soundSetting);
                        } else if (soundSetting.soundType != newSoundSetting.soundType
                                ||
                                soundSetting.soundDelay != newSoundSetting.soundDelay
                                ||
                                soundSetting.soundVolume != newSoundSetting.soundVolume
                                ||
                                soundSetting.soundDefault != newSoundSetting.soundDefault
                        ) {
                            Logger2.INSTANCE.warnFormat("[TalraNo]", "Sound Delivery Setting Changed [" + soundSetting + "]");


                            /**
                             * If sound types are different, we need to reset ringtones
                             * else only volume, delay handling
                             */
                            boolean reset_ringtone = soundSetting.soundType != newSoundSetting.soundType;

                            soundSetting = newSoundSetting;

                            if (reset_ringtone) {
                                soundPlayer.resetSound(soundSetting);
                            } else {
                                soundPlayer.updateSound(soundSetting);
                            }
                        }
                    }
                }

                // Stored last so that the comparisons above see the previous setting.
                deviceSetting = newDeviceSetting;
            }
        }, true);
    }
}
