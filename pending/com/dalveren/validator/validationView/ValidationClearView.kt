/*
 * Inflates a confirmation panel. Cancel only dismisses it through ValidatorManager, while confirm
 * dismisses it and then deletes all stored validations from ValidationDatabase.
 */
package com.dalveren.validator.validationView

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.ochapos.th.R
import app.validation.ValidationDatabase
import app.validator.ValidatorManager

internal class ValidationClearView(mContext: Context): ConstraintLayout(mContext) {

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        // With attachToRoot true the inflated children go inside this view, so the findViewById
        // calls below look them up here.
        LayoutInflater.from(context).inflate(R.layout.validator_clear_view, this, true)

        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            ValidatorManager.hideClear()
        }
        findViewById<Button>(R.id.confirmButton).setOnClickListener {
            ValidatorManager.hideClear()
            ValidationDatabase.getInstance().clearValidations()
        }
    }

}
