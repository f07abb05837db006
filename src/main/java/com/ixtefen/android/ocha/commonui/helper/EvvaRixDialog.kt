/*
 * Provides an abstract dialog that shows a title, a body and a clickable link taken from an
 * `EvvaRixModel`, plus a confirm button. Subclasses supply the views and the link action, and fill
 * `Builder` to carry the model, the style flag and the accept listener. `populateText` picks the
 * English or local strings, builds the link span and wires the button. `onCreate` applies the
 * cancel flags from the builder and centers the window.
 */
package com.ixtefen.android.ocha.commonui.helper

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder
import evvarix.EvvaRixModel
import com.ochapos.th.R

abstract class EvvaRixDialog : Dialog {

  /**
   * The builder stays the only source of model, style and listener for this dialog; `populateText`
   * and `onCreate` read it each time they run.
   */
  private val builder: Builder

  constructor(builder: Builder, context: Context) : super(context) {
    this.builder = builder
  }

  constructor(builder: Builder, context: Context, themeResId: Int) : super(context, themeResId) {
    this.builder = builder
  }

  /**
   * The setters return the same builder, so calls can be chained before a subclass's `create`
   * builds the dialog.
   */
  abstract class Builder(private val context: Context) {
    private var acceptListener: View.OnClickListener? = null

    /**
     * Stays -1 until `setTitleRes` is called.
     */
    private var titleRes = -1

    private var messageRes = -1

    private var isPrimaryStyle: Boolean = true

    /**
     * Read by `onCreate`; the setter is private, so callers cannot change it through the builder.
     */
    var isCanceledOnTouchOutside = false
      private set

    var isCancelable = false
      private set

    public abstract fun create(): EvvaRixDialog

    abstract fun getContext2(): Context

    fun getAcceptListenerOrNull(): View.OnClickListener? {
      return acceptListener
    }

    fun setAcceptListener(listener: View.OnClickListener): Builder {
      acceptListener = listener
      return this
    }


    fun isPrimaryStyle(): Boolean {
      return isPrimaryStyle
    }

    fun setPrimaryStyle(isPrimaryStyle: Boolean): Builder {
      this.isPrimaryStyle = isPrimaryStyle
      return this
    }

    fun getEvvaRixModel(): EvvaRixModel? {
      return evvaRixModel
    }

    private var evvaRixModel: EvvaRixModel? = null

    fun setEvvaRixModel(evvaRixModel: EvvaRixModel): Builder {
      this.evvaRixModel = evvaRixModel
      return this
    }

    fun getTitleRes(): Int {
      return titleRes
    }

    fun setTitleRes(titleRes: Int): Builder {
      this.titleRes = titleRes
      return this
    }

    fun getMessageRes(): Int {
      return messageRes
    }

    fun setMessageRes(messageRes: Int): Builder {
      this.messageRes = messageRes
      return this
    }


  }

  abstract fun getTitleView(): TextView?

  abstract fun getMessageView(): TextView?

  abstract fun getContentView(): TextView?

  abstract fun getConfirmButton(): Button?

  abstract fun onSpanClicked()


  /**
   * Dismisses first and then calls the listener with the clicked view. When no listener was set,
   * the click only dismisses the dialog.
   */
  private fun handleButtonClick(evvaRixDialog: EvvaRixDialog, view: View) {
    evvaRixDialog.dismiss()
    evvaRixDialog.builder.getAcceptListenerOrNull()?.onClick(view)
  }

  private fun onLinkClicked(evvaRixDialog: EvvaRixDialog) {
    evvaRixDialog.onSpanClicked()
  }

  /**
   * When the model is null, every text view gets null text. Any view getter that returns null is
   * skipped without error.
   */
  fun populateText() {

    val evvaRixModel = builder.getEvvaRixModel()

    // When `isPrimaryStyle` is true the `en*` fields are used, otherwise the `local*` fields; the
    // same choice applies to title, body and link.
    getTitleView()?.text = if (builder.isPrimaryStyle()) evvaRixModel?.enTitle
    else evvaRixModel?.localTitle

    getMessageView()?.text = if (builder.isPrimaryStyle()) evvaRixModel?.enBody
    else evvaRixModel?.localBody


    val text = if (builder.isPrimaryStyle()) evvaRixModel?.enHyperLinkName
    else evvaRixModel?.localHyperLinkName

    // The link text is both the spannable's content and the target passed to `setClickableSpan`.
    val spannableBuilder = OcClickSpannableBuilder(text)

    // Names the outer dialog explicitly so the lambdas below pass this instance to `onLinkClicked`
    // and `handleButtonClick`.
    val dialog = this@EvvaRixDialog

    spannableBuilder.setClickableSpan(
      text,
      false,
      ContextCompat.getColor(builder.getContext2(), R.color.hyperlink_color),
      ResourcesCompat.getFont(builder.getContext2(), R.font.roboto_medium),
    ) { onLinkClicked(dialog) }

    getContentView()?.text = spannableBuilder

    // Without `LinkMovementMethod`, the `TextView` would not send touches to the clickable span
    // and `onSpanClicked` would never run.
    getContentView()?.movementMethod = LinkMovementMethod.getInstance()

    getConfirmButton()?.setOnClickListener { view -> handleButtonClick(dialog, view) }
  }


  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)

    setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside)

    setCancelable(builder.isCancelable)

    window?.attributes?.gravity = Gravity.CENTER
  }

}
