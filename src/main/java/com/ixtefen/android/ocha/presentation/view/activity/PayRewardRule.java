package com.ixtefen.android.ocha.presentation.view.activity;

/**
 * Empty final class with no members.
 */
public final class PayRewardRule {}
