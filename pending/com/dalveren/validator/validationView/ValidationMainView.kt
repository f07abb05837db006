package com.dalveren.validator.validationView

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.validator.LayoutIds
import com.dalveren.validator.ViewIds
import app.validation.ValidationDatabase
import app.validator.ValidatorManager

internal class ValidationMainView(mContext: Context): ConstraintLayout(mContext) {

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(LayoutIds.mainView, this, true)
        setOnClickListener {
            ValidatorManager.shared.showList()
        }
    }

    /**
     * Counts come from the database as strings and are shown without formatting.
     */
    fun updateSummary() {
        val invalidCount = ValidationDatabase.instance.invalidCount
        findViewById<TextView>(ViewIds.summaryCount).text = invalidCount

        // The string compare hides the invalid badge only when the count is exactly "0".
        if (invalidCount != "0") {
            findViewById<TextView>(ViewIds.summaryCount).visibility = VISIBLE
            findViewById<CardView>(ViewIds.summaryCard).visibility = VISIBLE
        } else {
            findViewById<TextView>(ViewIds.summaryCount).visibility = GONE
            findViewById<CardView>(ViewIds.summaryCard).visibility = GONE
        }
        findViewById<TextView>(ViewIds.summaryText).text = ValidationDatabase.instance.validationCount
    }
}
