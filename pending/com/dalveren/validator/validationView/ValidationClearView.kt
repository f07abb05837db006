package com.dalveren.validator.validationView

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.validator.LayoutIds
import com.dalveren.validator.ViewIds
import app.validation.ValidationDatabase
import app.validator.ValidatorManager

/**
 * Confirmation overlay shown before wiping stored validation results.
 */
internal class ValidationClearView(mContext: Context): ConstraintLayout(mContext) {

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(LayoutIds.clearView, this, true)

        findViewById<Button>(ViewIds.cancelButton).setOnClickListener {
            ValidatorManager.shared.hideClear()
        }
        // The overlay is hidden before the database is cleared; both buttons close it, only
        // confirm clears.
        findViewById<Button>(ViewIds.confirmButton).setOnClickListener {
            ValidatorManager.shared.hideClear()
            ValidationDatabase.instance.clearValidations()
        }
    }

}
