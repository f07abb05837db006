/*
 * Extends SettingBaseView. Each update call passes one switch's saved state: true means that ad
 * kind uses the app's own images.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view

import com.ixtefen.android.ocha.presentation.view.setting.SettingBaseView

/**
 * The second-screen settings panel as its presenter drives it: the two use-Ocha-image switches
 * and the end of loading when the shop has no second screen.
 */
interface ZendeVoSettingContract : SettingBaseView {
    fun hideLoading()

    fun updateStandbySwitch(standbyImageShouldUseOcha: Boolean)

    fun updateBillPageSwitch(billPageImageShouldUseOcha: Boolean)
}
