package com.dalveren.validator.validationView

import android.os.Bundle
import android.text.Editable
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.validator.LayoutIds
import com.dalveren.validator.ViewIds
import com.dalveren.validator.database.DateSorted
import com.dalveren.validator.database.ResultConfig
import app.validation.ValidationFilter
import app.validator.ValidatorManager

/**
 * Edits the shared ValidationFilter; the fields are written only when confirm is pressed.
 */
internal class ValidationFilterActivity : AppCompatActivity() {

    private lateinit var stateCheckBoxes: List<Switch>
    private lateinit var orderCheckBoxes: List<Switch>

    private fun setupCheckBoxes() {
        stateCheckBoxes = listOf(
            findViewById(ViewIds.checkAll),
            findViewById(ViewIds.checkSuccess),
            findViewById(ViewIds.checkFail)
        )

        orderCheckBoxes = listOf(
            findViewById(ViewIds.orderAsc),
            findViewById(ViewIds.orderDesc)
        )

        // The switches in each group act as radio buttons: a click checks the clicked one and
        // unchecks the rest.
        stateCheckBoxes.forEach {
            it.setOnClickListener {
                view -> updateStateChecks(view)
            }
        }
        orderCheckBoxes.forEach {
            it.setOnClickListener {
                view -> updateOrderChecks(view)
            }
        }

        findViewById<Button>(ViewIds.confirmButton).setOnClickListener {
            ValidationFilter.pageType = findViewById<EditText>(ViewIds.pageTypeEdit).text.toString()
            ValidationFilter.pageSection = findViewById<EditText>(ViewIds.pageSectionEdit).text.toString()
            ValidationFilter.operation = findViewById<EditText>(ViewIds.operationEdit).text.toString()
            ValidationFilter.targetType = findViewById<EditText>(ViewIds.targetTypeEdit).text.toString()
            ValidationFilter.trackerId = findViewById<EditText>(ViewIds.trackerIdEdit).text.toString()
            ValidationFilter.positionId = findViewById<EditText>(ViewIds.positionIdEdit).text.toString()

            // If neither order switch is checked, the order falls back to DESC.
            ValidationFilter.dateSorted = if(findViewById<Switch>(ViewIds.orderAsc).isChecked) DateSorted.ASC else DateSorted.DESC
            // ALL wins over SUCCESS; with none of the state switches checked the result is FAIL.
            ValidationFilter.resultConfig =
                if(findViewById<Switch>(ViewIds.checkAll).isChecked) ResultConfig.ALL
                else {
                    if(findViewById<Switch>(ViewIds.checkSuccess).isChecked) ResultConfig.SUCCESS
                    else ResultConfig.FAIL
                }

            // The list is refreshed after finish so it reads the filter values just written.
            finish()
            ValidatorManager.shared.refreshList()
        }
    }

    /**
     * All switches are cleared first so exactly one per group ends up checked from the stored
     * filter.
     */
    private fun restoreFilters() {
        stateCheckBoxes.forEach {
            it.isChecked =false
        }
        orderCheckBoxes.forEach {
            it.isChecked = false
        }
        findViewById<EditText>(ViewIds.pageTypeEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.pageType))
        findViewById<EditText>(ViewIds.pageSectionEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.pageSection))
        findViewById<EditText>(ViewIds.operationEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.operation))
        findViewById<EditText>(ViewIds.targetTypeEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.targetType))
        findViewById<EditText>(ViewIds.trackerIdEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.trackerId))
        findViewById<EditText>(ViewIds.positionIdEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.positionId))

        if(ValidationFilter.dateSorted == DateSorted.ASC) {
            findViewById<Switch>(ViewIds.orderAsc).isChecked = true
        } else {
            findViewById<Switch>(ViewIds.orderDesc).isChecked = true
        }

        // Any result config other than ALL or SUCCESS shows as the fail switch.
        when(ValidationFilter.resultConfig){
            ResultConfig.ALL -> findViewById<Switch>(ViewIds.checkAll).isChecked = true
            ResultConfig.SUCCESS -> findViewById<Switch>(ViewIds.checkSuccess).isChecked = true
            else -> findViewById<Switch>(ViewIds.checkFail).isChecked = true
        }
    }

    private fun updateStateChecks(view: View) {
        stateCheckBoxes.forEach {
            it.isChecked = view == it
        }
    }

    private fun updateOrderChecks(view: View) {
        orderCheckBoxes.forEach {
            it.isChecked = view == it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the activity theme has no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The layout must be set before setupCheckBoxes and restoreFilters, which look up its
        // views.
        setContentView(LayoutIds.filterView)

        setupCheckBoxes()
        restoreFilters()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId  == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Leaving the screen by any route, confirm, back or up, shows the list again.
     */
    override fun onStop() {
        super.onStop()
        ValidatorManager.shared.showList()
    }

}
