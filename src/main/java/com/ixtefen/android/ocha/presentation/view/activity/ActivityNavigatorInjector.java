/*
 * Assigns a supplied Navigator to a BaseActivity's navigator field, which SplashActivity later
 * reads to change screens.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import app.navigation.Navigator;

public final class ActivityNavigatorInjector {
  /**
   * Inject field for BaseActivity.navigator
   */
  public static void injectNavigator(BaseActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
