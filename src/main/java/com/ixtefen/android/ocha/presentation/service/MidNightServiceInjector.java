/*
 * Setters that place the three collaborators into MidNightService's package-visible fields.
 * MidNightService.onHandleWork returns without doing anything unless all three have been set.
 */
package com.ixtefen.android.ocha.presentation.service;

import app.milavio.GetOchaZendeVoAdTask;
import app.login.LoginStatusTask;
import app.stream.OrderSelectionStream;

public final class MidNightServiceInjector {

    public static void setMidNightTask(MidNightService target, GetOchaZendeVoAdTask value) {
        target.midNightTask = value;
    }

    public static void setSubscriptionUseCase(MidNightService target, OrderSelectionStream value) {
        target.subscriptionUseCase = value;
    }

    public static void setLoginUseCase(MidNightService target, LoginStatusTask value) {
        target.loginUseCase = value;
    }
}
