/*
 * Lets the user edit the shared ValidationFilter: six text fields for match keys, one switch group
 * for the result state and one for date order. On create it sets the layout, wires the listeners
 * and fills every field from the current filter. Confirm writes all fields back, closes the screen
 * and asks ValidatorManager to refresh the list. The listeners make each switch group act like a
 * radio group. Whenever the activity stops, ValidatorManager is told to show the list again.
 */
package com.dalveren.validator.validationView

import android.os.Bundle
import android.text.Editable
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.ochapos.th.R
import com.dalveren.validator.database.DateSorted
import com.dalveren.validator.database.ResultConfig
import app.validation.ValidationFilter
import app.validator.ValidatorManager

internal class ValidationFilterActivity : AppCompatActivity() {

    /**
     * Holds the switches for all, success and fail. They are kept as a list so a click handler can
     * turn off every other member of the group.
     */
    private lateinit var stateCheckBoxes: List<Switch>
    private lateinit var orderCheckBoxes: List<Switch>

    private fun setupCheckBoxes() {
        stateCheckBoxes = listOf(
            findViewById(R.id.checkAll),
            findViewById(R.id.checkSuccess),
            findViewById(R.id.checkFail)
        )

        orderCheckBoxes = listOf(
            findViewById(R.id.orderAsc),
            findViewById(R.id.orderDesc)
        )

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

        findViewById<Button>(R.id.confirmButton).setOnClickListener {
            ValidationFilter.pageType = findViewById<EditText>(R.id.pageTypeEdit).text.toString()
            ValidationFilter.pageSection = findViewById<EditText>(R.id.pageSectionEdit).text.toString()
            ValidationFilter.operation = findViewById<EditText>(R.id.operationEdit).text.toString()
            ValidationFilter.targetType = findViewById<EditText>(R.id.targetTypeEdit).text.toString()
            ValidationFilter.trackerId = findViewById<EditText>(R.id.trackerIdEdit).text.toString()
            ValidationFilter.positionId = findViewById<EditText>(R.id.positionIdEdit).text.toString()

            // Order comes only from orderAsc: checked gives ASC, and anything else, even neither
            // switch on, gives DESC.
            ValidationFilter.dateSorted = if(findViewById<Switch>(R.id.orderAsc).isChecked) DateSorted.ASC else DateSorted.DESC
            // checkAll takes precedence. With it off, checkSuccess picks SUCCESS and otherwise the
            // result is FAIL, so with no switch on the filter becomes FAIL.
            ValidationFilter.resultConfig =
                if(findViewById<Switch>(R.id.checkAll).isChecked) ResultConfig.ALL
                else {
                    if(findViewById<Switch>(R.id.checkSuccess).isChecked) ResultConfig.SUCCESS
                    else ResultConfig.FAIL
                }

            finish()
            ValidatorManager.refreshList()
        }
    }

    private fun restoreFilters() {
        // Clearing both groups first and then checking the one switch that matches the stored
        // value leaves exactly one switch on in each group.
        stateCheckBoxes.forEach {
            it.isChecked =false
        }
        orderCheckBoxes.forEach {
            it.isChecked = false
        }
        findViewById<EditText>(R.id.pageTypeEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.pageType))
        findViewById<EditText>(R.id.pageSectionEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.pageSection))
        findViewById<EditText>(R.id.operationEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.operation))
        findViewById<EditText>(R.id.targetTypeEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.targetType))
        findViewById<EditText>(R.id.trackerIdEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.trackerId))
        findViewById<EditText>(R.id.positionIdEdit)
            .setText(Editable.Factory.getInstance().newEditable(ValidationFilter.positionId))

        if(ValidationFilter.dateSorted == DateSorted.ASC) {
            findViewById<Switch>(R.id.orderAsc).isChecked = true
        } else {
            findViewById<Switch>(R.id.orderDesc).isChecked = true
        }

        when(ValidationFilter.resultConfig){
            ResultConfig.ALL -> findViewById<Switch>(R.id.checkAll).isChecked = true
            ResultConfig.SUCCESS -> findViewById<Switch>(R.id.checkSuccess).isChecked = true
            else -> findViewById<Switch>(R.id.checkFail).isChecked = true
        }
    }

    private fun updateStateChecks(view: View) {
        stateCheckBoxes.forEach {
            // The click has already toggled the tapped switch. This line sets it back to checked
            // and turns the rest off, so tapping the checked switch cannot leave the group empty.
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
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.validator_filter_view)

        // setupCheckBoxes must run after setContentView, because it looks up views. It must also
        // run before restoreFilters, which reads the lateinit lists and would throw if they were
        // unset.
        setupCheckBoxes()
        restoreFilters()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId  == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // onStop runs after confirm, the up button, back, or the app going to the background, so
        // the list reappears however the screen is left.
        super.onStop()
        ValidatorManager.showList()
    }

}
