/*
 * Stacks a title, a switch and an add button vertically in code. Both controls report to one
 * listener that can be set at any time. The switch's listener is kept as a field, so
 * setUseOchaImage can detach it and attach it again around a programmatic change. Changes the user
 * makes still reach the listener.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view

import android.content.Context
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ochapos.th.R

/**
 * One ad kind of the second screen: its title, the switch for using the app's own images, and
 * the button that opens the shop's image list.
 */
open class ChooseImageSwitchView(context: Context) : LinearLayout(context) {

    interface AddImageEventListener {
        fun onAddImageClick()

        /**
         * This view passes only non-null values, namely the switch's checked state.
         */
        fun onUseOchaChanged(isChecked: Boolean?)
    }

    private val titleText = OcTextView(context)
    private val useOchaSwitch = SwitchCompat(context)
    private val addImageButton = OcTextView(context)
    /**
     * Until a listener is set, taps on the button and switch changes are dropped.
     */
    private var listener: AddImageEventListener? = null
    /**
     * The same instance is attached in init and reattached in setUseOchaImage, so there is only
     * ever one switch listener.
     */
    private val switchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        listener?.onUseOchaChanged(isChecked)
    }

    init {
        orientation = VERTICAL
        addView(titleText)
        addView(useOchaSwitch)
        addImageButton.setText(R.string.oc_button_add)
        addImageButton.setOnClickListener { listener?.onAddImageClick() }
        addView(addImageButton)
        useOchaSwitch.setOnCheckedChangeListener(switchListener)
    }

    fun setTitle(titleRes: Int) {
        titleText.setText(titleRes)
    }

    fun setAddImageEventListener(addImageEventListener: AddImageEventListener) {
        listener = addImageEventListener
    }

    fun setSwitchEnabled(enabled: Boolean) {
        useOchaSwitch.isEnabled = enabled
        // The switch and the add button are enabled and disabled together; the title is left
        // alone.
        addImageButton.isEnabled = enabled
    }

    /**
     * Shows the saved value without reporting it as a change, so the presenter does not save it
     * back.
     */
    fun setUseOchaImage(useOchaImage: Boolean) {
        useOchaSwitch.setOnCheckedChangeListener(null)
        useOchaSwitch.isChecked = useOchaImage
        useOchaSwitch.setOnCheckedChangeListener(switchListener)
    }
}
