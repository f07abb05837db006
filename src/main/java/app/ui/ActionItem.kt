/*
 * Pairs display text with an optional click listener.
 */
package app.ui

import android.view.View

class ActionItem(
    private val content: String,
    private val clickListener: View.OnClickListener?
)
