/*
 * Defines a dialog whose layout, theme and content come from a TextDialogBuilder. Both
 * constructors store the builder and then bind the views; the getter overrides hand those views to
 * EvvaRixDialog. Clicking a span opens WebviewActivity_ with a title and URL taken from the
 * builder's model.
 */
package com.ixtefen.android.ocha.presentation.widget

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.ixtefen.android.ocha.commonui.helper.EvvaRixDialog
import com.ixtefen.android.ocha.presentation.view.setting.WebviewActivity_
import com.ochapos.th.R

class TextDialog : EvvaRixDialog {
    private constructor(context: TextDialogBuilder, context1: Context) : super(context, context1) {
        // Must be assigned before initViews, which reads it.
        builder2 = context;
        initViews()
    }
    private constructor(builder: TextDialogBuilder, context: Context, themeResId: Int) : super(builder,context,themeResId) {
        builder2 = builder
        initViews()
    }

    private val builder2: TextDialogBuilder

    private lateinit var _dialogTitleTextView: TextView
    private lateinit var _dialogBodyTextView: TextView
    private lateinit var _dialogLinkNameTextView: TextView
    private lateinit var _dialogAcceptButton: Button
    /**
     * When getMessageRes() is 0 or negative, no layout is set and the lateinit views stay unbound,
     * so the getters below would throw UninitializedPropertyAccessException.
     */
    private fun initViews() {
        if (builder2.getMessageRes() > 0) {
            apply {
                setContentView(builder2.getMessageRes())
                this@TextDialog._dialogTitleTextView = findViewById(R.id.oc_text_dialog_title)
                this@TextDialog._dialogBodyTextView = findViewById(R.id.oc_text_dialog_body)
                this@TextDialog._dialogLinkNameTextView = findViewById(R.id.oc_text_dialog_link_name)
                this@TextDialog._dialogAcceptButton = findViewById(R.id.oc_btn_dialog_accept)
                // Called only after all four views are bound.
                populateText()
            }
        }
    }

    /**
     * isPrimaryStyle() chooses enTitle, otherwise localTitle. A null model passes a null title and
     * URL.
     */
    override fun onSpanClicked() {
        WebviewActivity_.intentBuilder(context).let {
            builder2.getEvvaRixModel().let { model ->
                it.title(
                    if (builder2.isPrimaryStyle()) model?.enTitle else model?.localTitle
                ).url(model?.hyperLink)
            }
        }.start()
    }

    override fun getConfirmButton(): Button {
        return _dialogAcceptButton
    }

    override fun getMessageView(): TextView {
        return _dialogBodyTextView
    }

    /**
     * Returns the link-name view, not the body view.
     */
    override fun getContentView(): TextView {
        return _dialogLinkNameTextView
    }

    override fun getTitleView(): TextView {
        return _dialogTitleTextView
    }


    class TextDialogBuilder(val context: Context) : Builder(context) {
        override fun getContext2(): Context = context

        override fun create(): EvvaRixDialog {
            // -1 selects the two-argument constructor. Any other value, including 0, is passed as
            // themeResId.
            return if (getTitleRes() == -1) {
                TextDialog(this, context)
            } else {
                TextDialog(this, context, getTitleRes())
            }
        }
    }
}
