/*
 * Lets the user edit a member's address, made up of a postal code, a street line and a stack of
 * location rows with one row per level from the location presenter. init copies the passed address
 * into the fields and asks the presenter for the levels. showLocationMetaNodes then builds the
 * rows, with the top level at child 0, and records each row's child position in rowIndices.
 * Tapping a row opens LocationNodeSelectActivity_ with the row above as parent, and onNodeSelected
 * stores the picked node in the row's tag and resets every deeper row. The action button reads the
 * tags back from deepest to top and returns the updated address as the result.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import address.model.ConfigItem
import address.model.TreeConfigNode
import address.selection.Address
import app.member2.LocationMetaNodesPresenter
import app.member2.LocationMetaNodesView
import app.mvp.BasePresenter
import app.report.StringUtils
import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById

/**
 * Edit member address.
 */
@EActivity(R.layout.oc_activity_address)
open class MemberAddressActivity : EditTextHelperActivity(), LocationMetaNodesView {

    @JvmField
    @Extra("EXTRA_ADDRESS")
    protected var address: Address? = null

    /**
     * Nodes chosen earlier; init copies them into address.subdivisions so each level row can be
     * preset from them.
     */
    @JvmField
    @Extra
    protected var selectedNodes: ArrayList<TreeConfigNode>? = null

    @ViewById(R.id.actionBar)
    protected lateinit var actionBar: OcActionBar

    @ViewById(R.id.layoutZipCode)
    protected lateinit var layoutZipCode: OcTitleEditRowView

    @ViewById(R.id.layoutAddress)
    protected lateinit var layoutAddress: OcEditText

    @ViewById(R.id.layoutNodes)
    protected lateinit var layoutNodes: LinearLayout

    @ViewById(R.id.layoutProgress)
    protected lateinit var layoutProgress: FrameLayout

    private var locationPresenter: LocationMetaNodesPresenter? = null
    /**
     * Row whose picker is open; onNodeSelected writes the picked node into it, and it is set to
     * null when the picker returns nothing.
     */
    private var selectedRow: OcTitleContentRowView? = null
    private var nodes: List<ConfigItem>? = null
    /**
     * Maps each level row to its child position in layoutNodes, 0 being the top level; views
     * missing from this map are never reset by clearRowsBelow.
     */
    private val rowIndices = HashMap<View, Int>()

    @AfterViews
    fun init() {
        // Without a navigation controller init stops here, so no presenter is created, no
        // listeners are set and no levels load.
        val navController = navigationController ?: return
        locationPresenter = LocationMetaNodesPresenter(this)
        navController.inject(locationPresenter)
        actionBar.setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                finish()
            }

            override fun onActionClick() {
                this@MemberAddressActivity.address?.postalCode = layoutZipCode!!.content
                this@MemberAddressActivity.address?.streetAddress = layoutAddress!!.text.toString()
                // Subdivisions are rebuilt from the rows' tags rather than kept from the preset
                // list, so rows cleared by clearRowsBelow drop out.
                this@MemberAddressActivity.address?.subdivisions = ArrayList()

                var locationIdSet = false

                // Loop through all selections starting from lowest level.

                for (i in layoutNodes!!.childCount - 1 downTo 0) {
                    // A row's tag holds its chosen TreeConfigNode, or null when nothing is chosen.
                    val configNode = if (layoutNodes.getChildAt(i).tag != null) layoutNodes.getChildAt(i).tag as TreeConfigNode else null
                    // locationId comes from the deepest row with a non-empty id, e.g. with
                    // province, district and subdistrict chosen it is the subdistrict's id; if no
                    // row has one, the address keeps its earlier locationId.
                    if (!StringUtils.isNullOrEmpty(configNode?.id) && !locationIdSet) {
                        this@MemberAddressActivity.address?.locationId = configNode?.id
                        locationIdSet = true
                    }

                    // Unchosen rows are skipped, so subdivisions lists the chosen nodes deepest
                    // first.
                    this@MemberAddressActivity.address?.subdivisions?.add(configNode ?: continue)
                }

                val intent = Intent()
                intent.putExtra("EXTRA_ADDRESS", this@MemberAddressActivity.address)
                intent.putExtra("EXTRA_LOCATION_NODES_IN_ADDRESS", this@MemberAddressActivity.address?.subdivisions)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        layoutAddress!!.setMaxInputLength(80)
        layoutZipCode!!.setMaxInputLength(10)

        if (address == null) {
            // A new Address lets the screen build an address when none was passed in, and the
            // result then carries this new object.
            address = Address()
        }

        // Must be set before the rows are built, because showLocationMetaNodes reads subdivisions to preset
        // each level.
        address!!.subdivisions = selectedNodes

        layoutZipCode.setContent(address!!.postalCode)
        layoutAddress.setText(address!!.streetAddress)

        // Rows appear only once the presenter calls showLocationMetaNodes with a non-empty list.
        locationPresenter?.loadLocationMetaNodes()
    }

    override fun getPresenter(): BasePresenter<*>? {
        return locationPresenter
    }

    override fun setLoading(visible: Boolean) {
        layoutProgress!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun openNodeSelect(nodeView: OcTitleContentRowView, node: ConfigItem, buttonView: View) {
        selectedRow = nodeView
        // The clicked view is the row itself, so its recorded index minus one gives the row above,
        // whose tag is the parent node; for the top row getChildAt(-1) returns null and no parent
        // id is passed.
        val parent = if (rowIndices.containsKey(buttonView))
            layoutNodes!!.getChildAt(rowIndices.get(buttonView)!! - 1)?.tag as TreeConfigNode?
        else
            null
        val parentNodeId = parent?.id
        val nodeSelected = buttonView.tag as TreeConfigNode?
        val displayName = (if (DialogHelper2.isEnglishLocale()) node.internalName else node.localName).trim()
        // Request code 21 routes the picked node back to onNodeSelected, and the row's current tag
        // goes along as selectedNode.
        LocationNodeSelectActivity_.intent(this).title(displayName).level(node.level).parentId(parentNodeId).selectedNode(nodeSelected).startForResult(21)
    }

    private fun clearRowsBelow() {
        // Runs only for a row recorded by showLocationMetaNodes. Other children have no index and are left
        // alone.
        if (selectedRow == null || !rowIndices.containsKey(selectedRow!!)) {
            return
        }
        val selectedIndex = rowIndices[selectedRow!!]!!
        // The last row cleared is the deepest recorded row, so every level below the choice is reset.
        val lastIndex = rowIndices.size - 1
        if (selectedIndex + 1 <= lastIndex) {
            for (i in lastIndex downTo selectedIndex + 1) {
                // A reset row keeps its arrow but loses its node and text, so the action button
                // skips it.
                val row = layoutNodes!!.getChildAt(i) as OcTitleContentRowView
                row.isEnabled = false
                row.tag = null
                row.setArrowEnabled(true)
                row.setContent("")
            }
        }
        // Only the row directly below the choice becomes usable; e.g. with three rows and row 0
        // chosen, rows 2 and 1 are reset and row 1 is enabled while row 2 waits. For the bottom
        // row getChildAt returns null and nothing changes.
        layoutNodes!!.getChildAt(selectedIndex + 1)?.isEnabled = true
    }

    @OnActivityResult(21)
    fun onNodeSelected(resultCode: Int,
                       @OnActivityResult.Extra node: TreeConfigNode?) {
        // A cancelled or empty result leaves the row's content as it was.
        if (resultCode == Activity.RESULT_OK && node != null) {
            selectedRow?.tag = node
            selectedRow?.setContent(if (DialogHelper2.isEnglishLocale()) node.internalName else node.localName)
            clearRowsBelow()
        } else {
            selectedRow = null
        }
    }

    override fun showLocationMetaNodes(nodes: List<ConfigItem>?) {
        if (nodes == null || nodes.isEmpty()) {
            return
        }
        this.nodes = nodes
        rowIndices.clear()
        // Each row is inserted at child 0, so the list's first node ends at the bottom; counting i
        // down from size - 1 gives each row its final position, e.g. for [A, B, C] on an empty
        // layout the children end as C, B, A with indices 2, 1, 0 for A, B, C.
        var i = nodes.size - 1
        for (node in nodes) {
            val nodeView = OcTitleContentRowView(this)
            nodeView.setTitle((if (DialogHelper2.isEnglishLocale()) node.internalName else node.localName).trim())
            nodeView.setHint((if (DialogHelper2.isEnglishLocale()) node.internalName else node.localName).trim())
            // A row starts disabled unless a preset node has the same level; if several share a
            // level, the last one wins.
            nodeView.isEnabled = false
            nodeView.setArrowEnabled(true)
            if (address != null && address!!.subdivisions != null) {
                for (configNode in address!!.subdivisions!!) {
                    if (configNode.level == node.level) {
                        nodeView.isEnabled = true
                        nodeView.setContent(if (DialogHelper2.isEnglishLocale()) configNode.internalName else configNode.localName)
                        nodeView.tag = configNode
                    }
                }
            }
            nodeView.setOnClickListener { view -> openNodeSelect(nodeView, node, view) }

            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutNodes!!.addView(nodeView, 0, layoutParams)

            rowIndices[nodeView] = i
            i--
        }
        // The top row is always enabled so that a choice can start there.
        layoutNodes!!.getChildAt(0)?.isEnabled = true
    }
}
