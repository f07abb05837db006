/*
 * Binds stored validation results to list rows, showing six tracking fields plus the time, with
 * the row background chosen by success. Each holder also keeps its row's raw result and success
 * flag. A tap then opens ValidatorManager's detail view for whichever item the holder is bound to.
 */
package com.dalveren.validator.validationView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ochapos.th.R
import com.dalveren.validator.ResIds
import com.dalveren.validator.model.ValidationResultFormat
import app.validator.ValidatorManager

internal class ValidationResultAdapter(private val formatList: List<ValidationResultFormat>, private val context: Context):
    RecyclerView.Adapter<ValidationResultAdapter.ViewHolder>() {
    /**
     * Holders are recycled across positions, so result and success are mutable and rewritten on
     * every bind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pageTypeText: TextView = view.findViewById(R.id.pagetypeTextView)
        val operationText: TextView = view.findViewById(R.id.operationTextView)
        val pageSectionText: TextView = view.findViewById(R.id.pagesectionTextView)
        val targetTypeText: TextView = view.findViewById(R.id.targettypeTextView)
        val trackerIdText: TextView = view.findViewById(R.id.trackerIdTextView)
        val positionIdText: TextView = view.findViewById(R.id.positionIdTextView)
        val timeText: TextView = view.findViewById(R.id.timeTextView)
        var result: String = ""
        var success: Boolean = false
        val layout: ConstraintLayout = view.findViewById(R.id.layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.validator_result_item, parent, false)
        val holder = ViewHolder(view)
        // The listener is set once per holder and reads its fields at click time. It therefore
        // reflects the item most recently bound, not the position at creation.
        holder.itemView.setOnClickListener {
            ValidatorManager.showDetail(holder.result, holder.success)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: ValidationResultFormat = formatList[position]
        holder.pageTypeText.text = item.pageType
        holder.operationText.text = item.operation
        holder.pageSectionText.text = item.pageSection
        holder.targetTypeText.text = item.targetType
        holder.trackerIdText.text = item.trackerId
        holder.positionIdText.text = item.positionId

        // A successful item gets the ResIds.iconResId drawable and any other gets the layoutResId
        // drawable, both looked up through the context passed in.
        if(item.isSuccess) {
            holder.layout.background = context.resources.getDrawable(ResIds.iconResId)
        } else {
            holder.layout.background = context.resources.getDrawable(ResIds.layoutResId)
        }
        holder.timeText.text = item.date
        holder.result = item.result
        holder.success = item.isSuccess
    }



    //return size of formatList
    override fun getItemCount(): Int {
        return formatList.size
    }
}
