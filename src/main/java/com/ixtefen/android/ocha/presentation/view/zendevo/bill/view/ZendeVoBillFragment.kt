/*
 * Shows the bill layout on a second display by returning an Android Presentation as this
 * DialogFragment's dialog. getContext is overridden to return the Presentation's context, so the
 * layout is inflated with that display's context and localized to the app language. The
 * Presentation is created lazily once and cached, but create() sets it first so the caller's
 * context and display are used. The bill layout may be built early in create() and is reused by
 * onCreateView until onDestroyView clears it. showViewType and showItemDetails forward to the
 * layout and do nothing while it is null.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.bill.view

import android.app.Dialog
import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.zendevo.ZendeVoBillLayout
import app.zendevo.ZendeVoBillView
import app.common.Logger2
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity
import zendevo.ZendeVoHelper

class ZendeVoBillFragment : DialogFragment() {

    private var presentation: Presentation? = null
    private var billLayout: ZendeVoBillLayout? = null

    /**
     * super.getContext() is null until the fragment is attached, so the home activity's weak
     * reference is tried next; null is still returned, and only logged, if both are missing.
     */
    private fun resolveHostContext(): Context? {
        val ctx = super.getContext()
            ?: HomeActivity.activityRef?.get()
        if (ctx == null) {
            Logger2.error("ZendeVoBillFragment", "host context is null.")
        }
        return ctx
    }

    private fun getPresentationOrCreate(): Presentation {
        return (presentation ?: Presentation(resolveHostContext(), ZendeVoHelper.getAvailableDisplay(), theme).also {
            presentation = it
        })
    }

    /**
     * This returns the Presentation's context rather than the host's, so framework calls and
     * onCreateView inflate against the second display; calling it creates the Presentation if none
     * exists yet.
     */
    override fun getContext(): Context {
        Logger2.info("ZendeVoBillFragment", "getContext, presentation context:" + getPresentationOrCreate().context)
        return getPresentationOrCreate().context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info("ZendeVoBillFragment", "onCreateDialog")
        return getPresentationOrCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.info("ZendeVoBillFragment", "createView")

        if (billLayout == null) {
            // Here `context` resolves to the overridden getContext above, so the layout gets the
            // Presentation's context, wrapped for the app's chosen language.
            billLayout = ZendeVoBillView.create(CommonHelper.createLocalizedContext(context, OchaApp.getInstance().getLanguage()))
        }

        return billLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.info("ZendeVoBillFragment", "destroyView")
        // Clearing the field makes a later onCreateView build a new layout rather than return the
        // one from the destroyed view hierarchy.
        billLayout = null
    }

    private var shown = false

    /**
     * shown is never reset, so each instance is shown at most once; later calls only log.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        Logger2.info("ZendeVoBillFragment", "show fragment, $shown")
        if (!shown) {
            shown = true
            super.show(manager, tag)
        }
    }

    fun showViewType(viewType: Int) {
        billLayout?.showViewType(viewType)
    }

    fun showItemDetails(stagingCart: StagingCart) {
        billLayout?.showItemDetails(stagingCart)
    }

    companion object {
        fun create(outContext: Context, display: Display): ZendeVoBillFragment {
            val f = ZendeVoBillFragment()
            // The Presentation is set before getPresentationOrCreate() runs, so the caller's
            // context and display are used rather than ZendeVoHelper's default display.
            f.presentation = Presentation(outContext, display, f.theme)
            // Building the layout here lets showViewType and showItemDetails work before
            // onCreateView runs, and onCreateView then reuses it because it is non-null.
            f.billLayout = ZendeVoBillView.create(CommonHelper.createLocalizedContext(f.getPresentationOrCreate().context, OchaApp.getInstance().getLanguage()))
            return f
        }
    }

}
