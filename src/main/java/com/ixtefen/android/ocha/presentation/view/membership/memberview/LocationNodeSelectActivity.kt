/*
 * Shows location nodes loaded by LocationNodesPresenter in a list grouped under one-letter
 * headers, and returns the node the user picks. init needs navigationController: it creates and
 * injects the presenter, builds the list and its adapter, and asks for nodes only when
 * initialNodeId is non-zero. The presenter hands results back through showLocationNodes, which
 * feeds NodeListAdapter. Tapping a node stores it in selectedNode, marks its row and enables the
 * action button, and the action puts the node in the result intent. screenTitle, initialNodeId,
 * initialPath and selectedNode are read by init and the adapter, so they should be set before init
 * runs.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import address.model.TreeConfigNode
import app.mvp.BasePresenter
import app.member2.LocationNodesPresenter
import app.member2.NodeSelectView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.presentation.widget.OcViewHolderAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R

open class LocationNodeSelectActivity : BaseActivity(), NodeSelectView {
    private var presenter44: LocationNodesPresenter? = null

    /**
     * Gives BaseActivity the presenter; this is null until init has run.
     */
    override fun getPresenter(): BasePresenter<*>? = presenter44

    /**
     * Caches only successful lookups, so a missing view is searched for again on the next call.
     */
    open fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    open fun init() {
        // Without a navigation controller the screen stays unwired and presenter44 stays null.
        if (navigationController == null) {
            return
        }
        this.presenter44 = LocationNodesPresenter(this)
        navigationController.inject(this.presenter44)

        (getCachedView(R.id.oc_action_bar) as OcActionBar).setTitle(this.screenTitle)
        (getCachedView(R.id.oc_action_bar) as OcActionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onActionClick() {
                returnSelection()
            }

            override fun onNavClick() {
                finish()
            }
        })

        (getCachedView(R.id.oc_node_list) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (getCachedView(R.id.oc_node_list) as RecyclerView).setHasFixedSize(true)

        val divider = OcDividerItemDecoration(this, 1)
        val line = ContextCompat.getDrawable(this, R.drawable.oc_line_divider)
        // The divider drawable is forced non-null; a missing resource throws here.
        divider.setDrawable(line!!)
        (getCachedView(R.id.oc_node_list) as RecyclerView).addItemDecoration(divider)

        this.adapter = NodeListAdapter()
        (getCachedView(R.id.oc_node_list) as RecyclerView).adapter = this.adapter
        this.adapter?.setOnItemClickListener(object :
            OcRecyclerViewAdapterBase.OnItemClickListener<Any> {
            override fun onItemClick(data: Any, position: Int) {
                // Header rows hold Strings, so a tap that reaches here for a header is ignored.
                if (data !is TreeConfigNode) {
                    return
                }
                this@LocationNodeSelectActivity.selectedNode = data
                // The previously selected row and the newly tapped row are both refreshed here.
                this@LocationNodeSelectActivity.adapter?.setSelectedPosition(position)
                (getCachedView(R.id.oc_action_bar) as OcActionBar)
                    .setActionRightEnabled(true)
            }
        })

        // Zero means no starting node, so no load is requested and the list stays empty.
        if (initialNodeId != 0) {
            presenter44?.loadLocationNodes(initialNodeId, initialPath)
        }

        (getCachedView(R.id.oc_action_bar) as OcActionBar).setActionRightEnabled(false)
    }

    protected var screenTitle: String = ""
    private var adapter: NodeListAdapter? = null
    /**
     * A value of zero skips loading in init.
     */
    protected var initialNodeId: Int = 0
    protected var initialPath: String? = null
    /**
     * Set by taps and also read by the adapter to mark a preselected node when its row is first
     * bound.
     */
    protected var selectedNode: TreeConfigNode? = null

    val viewCache = mutableMapOf<Int, View>()

    /**
     * The adapter rebuilds its whole item list, with headers, from these nodes.
     */
    override fun showLocationNodes(nodes: List<TreeConfigNode>) {
        adapter?.submitNodes(nodes)
    }

    override fun setLoading(show: Boolean) {
        (getCachedView(R.id.oc_loading_view) as FrameLayout).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(error: Throwable) {
        DialogHelper2.showError(error)
    }

    /**
     * With nothing selected, the result is set to cancelled but the screen stays open.
     */
    private fun returnSelection() {
        val node = selectedNode
        if (node == null) {
            setResult(Activity.RESULT_CANCELED)
            return
        }
        val data = Intent()
        // The node is put into the intent under "SELECTED_LOCATION_NODE" and returned with
        // RESULT_OK.
        data.putExtra("SELECTED_LOCATION_NODE", node)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private inner class NodeListAdapter : OcViewHolderAdapterBase<Any, RecyclerView.ViewHolder>() {
        /**
         * Header rows and node rows use different layouts, chosen by these two types.
         */
        private val headerType = 1
        private val nodeType = 2

        // Inserts a one-letter header before each group of nodes sharing the same first letter
        fun submitNodes(nodes: List<TreeConfigNode>?) {
            // A null list is ignored, and the current items stay on screen.
            if (nodes == null) {
                return
            }
            val items = mutableListOf<Any>()
            // Grouping uses internalName for English and localName otherwise. Only neighbouring
            // nodes are compared, so for Bangkok, Bang Na, Chiang Mai the items are "B", Bangkok,
            // Bang Na, "C", Chiang Mai, while an unsorted list repeats letters as separate
            // headers.
            if (OchaApp.getInstance().language == "en") {
                for (index in nodes.indices) {
                    // The first node always gets a header; after that, a header is added only when
                    // the first letter changes. An empty name fails at index 0.
                    if (index == 0 || nodes[index - 1].internalName[0] != nodes[index].internalName[0]) {
                        items.add(nodes[index].internalName.substring(0, 1))
                    }
                    items.add(nodes[index])
                }
            } else {
                for (index in nodes.indices) {
                    if (index == 0 || nodes[index - 1].localName[0] != nodes[index].localName[0]) {
                        items.add(nodes[index].localName.substring(0, 1))
                    }
                    items.add(nodes[index])
                }
            }
            submitList(items)
        }

        override fun getItemViewType(position: Int): Int {
            // A String item is a header, and anything else is treated as a node.
            return if (getItem(position) is String) headerType else nodeType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == nodeType) NodeViewHolder(inflate(R.layout.ocha_item_list_picker, parent)) else HeaderViewHolder(inflate(R.layout.ocha_item_list_header, parent))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (holder is HeaderViewHolder) {
                holder.labelView.text = getItem(position) as String
                return
            }
            val node = (getItem(position) as TreeConfigNode)
            // When no row is selected yet, the first bound node whose id matches selectedNode
            // becomes the selected position, so a preset selection shows its check mark.
            if (selectedPosition == -1 && node.id == this@LocationNodeSelectActivity.selectedNode?.id) {
                selectedPosition = position
            }
            (holder as NodeViewHolder).titleView.text = if (DialogHelper2.isEnglishLocale()) node.internalName else node.localName
            // Only the row at selectedPosition gets the selected icon. Passing 0 clears it,
            // because recycled holders would otherwise keep an old icon.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (position == selectedPosition) R.drawable.oc_icon_item_selected else 0, 0)
            holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.context, R.color.oc_text_dark))
            holder.itemView.tag = position
        }

        inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val labelView: OcTextView = itemView.findViewById(R.id.oc_header_label)
        }

        inner class NodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: OcTextView = itemView.findViewById(R.id.oc_text_item_title)
        }
    }
}
