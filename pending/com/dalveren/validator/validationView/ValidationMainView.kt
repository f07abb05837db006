/*
 * Summary tile of the validator: a tap on it opens the list through ValidatorManager.
 * updateSummary reads the invalid count and the validation count from the ValidationDatabase
 * singleton into text views, and hides the invalid badge and its card when there is nothing
 * invalid. Init only inflates the layout and sets the listener, so the text stays empty until
 * updateSummary is called.
 */
package com.dalveren.validator.validationView

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ochapos.th.R
import app.validation.ValidationDatabase
import app.validator.ValidatorManager

internal class ValidationMainView(mContext: Context): ConstraintLayout(mContext) {

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.validator_main_view, this, true)
        // The listener sits on the whole layout, so taps on child views that do not handle clicks
        // themselves also open the list.
        setOnClickListener {
            ValidatorManager.showList()
        }
    }

    /**
     * Counts come from the database as strings and are shown without formatting.
     */
    fun updateSummary() {
        val invalidCount = ValidationDatabase.getInstance().invalidCount
        findViewById<TextView>(R.id.summaryCount).text = invalidCount

        // The string compare hides the invalid badge only when the count is exactly "0".
        if (invalidCount != "0") {
            findViewById<TextView>(R.id.summaryCount).visibility = VISIBLE
            findViewById<CardView>(R.id.summaryCard).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.summaryCount).visibility = GONE
            findViewById<CardView>(R.id.summaryCard).visibility = GONE
        }
        findViewById<TextView>(R.id.summaryText).text = ValidationDatabase.getInstance().validationCount
    }
}
