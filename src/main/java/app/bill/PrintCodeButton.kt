/*
 * Shows one label that either creates or prints a customer code, and shows it only while print
 * permission, online mode and cart readiness are all true. bindLabel picks the mode and sets the
 * click handler. Each of the three setters stores its flag and recomputes visibility. The
 * callbacks are read at click time, so they can be set before or after bindLabel.
 */
package app.bill

import android.view.View
import app.language.AppContextProvider
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ochapos.th.R

class PrintCodeButton(private val icon: OcTextView) {

  private var onCreateClick: (() -> Unit)? = null
  private var onPrintClick: (() -> Unit)? = null

  private var hasPrintPermission: Boolean = false
  private var isOnlineMode: Boolean = false

  private var isCartReady: Boolean = false

  fun bindLabel(customerCode: String?) {
    // A null or empty code selects create mode; any other text selects print mode.
    val isCreateModel: Boolean = customerCode.isNullOrEmpty()

    icon.text = if (isCreateModel) {
      AppContextProvider.getLanguageContext().getText(R.string.button_create_code)
    } else {
      AppContextProvider.getLanguageContext().getText(R.string.button_print_code)
    }

    // The listener keeps the mode of this call, so bindLabel must run again when the code changes.
    icon.setOnClickListener {
      if (isCreateModel) {
        onCreateClick?.invoke()
      } else {
        onPrintClick?.invoke()
      }
    }
  }

  fun setCartReady(cartReady: Boolean) {
    isCartReady = cartReady
    icon.visibility = when {
      isVisibleState() -> View.VISIBLE
      else -> View.GONE
    }
  }

  fun setPrintPermission(printPermission: Boolean) {
    hasPrintPermission = printPermission
    icon.visibility = when {
      isVisibleState() -> View.VISIBLE
      else -> View.GONE
    }
  }

  fun setOnlineMode(isOnline: Boolean) {
    isOnlineMode = isOnline
    icon.visibility = when {
      isVisibleState() -> View.VISIBLE
      else -> View.GONE
    }
  }

  private fun isVisibleState(): Boolean {
    return hasPrintPermission
      && isOnlineMode
      && isCartReady
  }

  fun setIconEnabled(enabled: Boolean) {
    icon.isEnabled = enabled
  }

  fun setOnCreateClick(listener: (() -> Unit)?) {
    onCreateClick = listener
  }

  fun setOnPrintClick(listener: (() -> Unit)?) {
    onPrintClick = listener
  }
}
