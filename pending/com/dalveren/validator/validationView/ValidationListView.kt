/*
 * Hosts the validation result list and its buttons, each of which only calls ValidatorManager to
 * switch panels or reload. loadResults fills the RecyclerView from ValidationDatabase and can be
 * called again to rebuild it.
 */
package com.dalveren.validator.validationView

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalveren.shopeetracker.ShopeeTracker
import com.ochapos.th.R
import app.validation.ValidationDatabase
import app.validation.ValidationFilter
import app.validator.ValidatorManager

internal class ValidationListView(mContext: Context): ConstraintLayout(mContext) {

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.validator_list_view, this, true)

        // As wired, actionButton opens the main panel, backButton the clear prompt and
        // exportButton the filter screen.
        findViewById<Button>(R.id.actionButton).setOnClickListener {
            ValidatorManager.showMain()
        }
        findViewById<Button>(R.id.backButton).setOnClickListener {
            ValidatorManager.showClear()
        }
        findViewById<Button>(R.id.exportButton).setOnClickListener {
            ValidatorManager.showFilter()
        }
        findViewById<Button>(R.id.refreshButton).setOnClickListener {
            ValidationFilter.reset()
            ValidatorManager.refreshList()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Added once here rather than in loadResults, because each addItemDecoration call stacks
        // another 8-pixel spacing on every item.
        recyclerView.addItemDecoration(SpacesItemDecoration(8))

    }

    fun loadResults() {
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        // Each call replaces the layout manager and adapter with new ones built over a fresh
        // query, so no incremental update is needed.
        val list = ValidationDatabase.getInstance().queryValidationResults()
        val fragmentManager = ShopeeTracker.getInstance().context
        val adapter = ValidationResultAdapter(list, fragmentManager)
        recyclerView.adapter = adapter
    }
}
