/*
 * Shows a list of image path strings as RecyclerView rows, followed by an add slot and, in edit
 * mode, empty slots up to a page-rounded count. setEditMode turns edit mode on and off. Edit mode
 * shows delete icons, hides the add icon and, through hasPendingChanges, lets a drag helper
 * reorder images via onItemRangeMoved. setData, removals and a fewer-than-15 check decide whether
 * the add slot exists.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view

import app.cart.events.CartChangeListener
import app.common.ApiConfig
import app.common.Logger2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ochapos.th.R
import com.bumptech.glide.Glide
import java.util.Collections

class SettingSaveImageAdapter(width: Int, height: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CartChangeListener {
    /**
     * Every item view gets this same LayoutParams object.
     */
    private val itemLayoutParams: RecyclerView.LayoutParams = RecyclerView.LayoutParams(width, height)
    private var isEditing = false
    /**
     * Must be set via setAddClickListener before an add slot is clicked, or the lateinit read
     * throws.
     */
    private lateinit var _addClickListener: SaveImageView.ClickListener
    private var minItemNum = 10
    private var maxItemNum = 15
    private var pageStep = 4
    var imagePaths: MutableList<String> = ArrayList()
        private set
    /**
     * Whether the trailing add slot is counted and shown. setData and removals recompute it from
     * canAddMoreImages, and entering edit mode forces it to false.
     */
    private var addItemVisible = true

    fun setItemCountRule(min: Int, page: Int) {
        pageStep = page
        minItemNum = min
        updateMaxItemNum()
    }

    private fun removeImageAt(position: Int) {
        imagePaths.removeAt(position)
        addItemVisible = canAddMoreImages()
        notifyDataSetChanged()
    }

    /**
     * Rounds the image count up to minItemNum plus whole pageStep pages. With min 10 and page 4, 8
     * images give 10, 13 give 14 and 18 give 18. Only setItemCountRule and setEditMode call it, so
     * removals leave it unchanged.
     */
    private fun updateMaxItemNum() {
        val imageListSize: Int = imagePaths.size
        if (minItemNum < imageListSize) {
            val extra: Int = (imageListSize - minItemNum) % pageStep
            val pages: Int = (imageListSize - minItemNum) / pageStep + if (extra > 0) 1 else 0
            maxItemNum = minItemNum + pages * pageStep
        } else {
            maxItemNum = minItemNum
        }
        Logger2.warnFormat(
            "SettingSaveImageAdapter",
            "_maxItemNum is " + maxItemNum + " and imageListSize is " + imageListSize
        )
    }

    fun setData(items: Collection<String>) {
        // The list is stored only when the add slot is showing and the argument is a MutableList.
        // The adapter then holds the caller's list itself, so later removals and moves change that
        // list.
        if (addItemVisible && items is MutableList<String>) {
            imagePaths = items
            notifyDataSetChanged()
        }
        addItemVisible = canAddMoreImages()
        Logger2.warnFormat(
            "SettingSaveImageAdapter", "setData() -> isAdd is " + addItemVisible + " and image is "
                    + items.size
        )
    }

    fun setEditMode(edit: Boolean) {
        if (isEditing != edit) {
            isEditing = edit
            // Entering edit mode hides the add slot; leaving it shows the slot again only if fewer
            // than 15 images exist.
            addItemVisible = !edit && canAddMoreImages()
            notifyDataSetChanged()
            updateMaxItemNum()
        }
    }

    override fun onDataReset() {

    }

    override fun onItemRemoved(position: Int) {
    }

    override fun onItemRangeChanged(fromPosition: Int, toPosition: Int) {
    }

    /**
     * Moves one image from fromPosition to toPosition by swapping neighbours. Moves that start
     * outside the images are ignored, and so are downward moves onto the add or empty slots.
     * Example with [a,b,c,d], moving 3 to 1: swap(3,2) gives [a,b,d,c], then swap(2,1) gives
     * [a,d,b,c].
     */
    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int) {
        val imageSize: Int = imagePaths.size
        if (fromPosition < imageSize) {
            if (fromPosition < toPosition) {
                if (toPosition < imageSize) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(imagePaths, i, i + 1)
                    }
                    notifyItemMoved(fromPosition, toPosition)
                }
            } else {
                val min = toPosition + 1
                if (min <= fromPosition) {
                    for (i in fromPosition downTo min) {
                        Collections.swap(imagePaths, i, i - 1)
                    }
                }
                notifyItemMoved(fromPosition, toPosition)
            }
        }
    }

    override fun hasPendingChanges(): Boolean {
        return isEditing
    }

    override fun getItemViewType(i: Int): Int {
        val s = imagePaths.size
        // With 3 images, positions 0-2 are images (2), position 3 is the add slot (1), and
        // positions 4 onward are empty slots (3).
        return if (i in 0 until s) 2 else if (i == s) 1 else 3
    }

    private fun canAddMoreImages(): Boolean {
        return imagePaths.size < 15
    }

    override fun getItemCount(): Int {
        return if (isEditing) maxItemNum else if (addItemVisible) imagePaths.size + 1 else imagePaths.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (holder is SettingSaveImageViewHolder) {
            if (viewType != 1 && viewType != 3) {
                if (viewType == 2) {
                    holder.addIcon.visibility = View.GONE
                    holder.addIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Paths starting with http or / are used as they are; any other path is
                    // appended to ApiConfig.getImageBaseUrl().
                    val imageUrl =
                        if (imagePaths[position].startsWith("http") || imagePaths[position].startsWith("/")) imagePaths[position] else ApiConfig.getImageBaseUrl() + imagePaths[position]
                    Glide.with(holder.itemView.context)
                        .load(imageUrl).placeholder(R.drawable.ds_image_placeholder)
                        .error(R.drawable.ds_image_placeholder)
                        .into(holder.imageView)
                    if (isEditing) {
                        holder.deleteIcon.visibility = View.VISIBLE
                        // Deletes the holder's current position, read at click time; removeImageAt rebinds
                        // everything, so the listener is refreshed after each removal.
                        holder.deleteIcon.setOnClickListener { v: View? ->
                            val current = holder.adapterPosition
                            if (current != RecyclerView.NO_POSITION) removeImageAt(
                                current
                            )
                        }
                    } else {
                        holder.deleteIcon.visibility = View.GONE
                    }
                } else {
                    Logger2.errorFormat(
                        "SettingSaveImageAdapter",
                        "onBindViewHolder -> everyType is wrong;"
                    )
                }
            } else {
                // Both the add slot and the empty slots reach here; the add icon shows only
                // outside edit mode while addItemVisible holds.
                if (!addItemVisible or isEditing) {
                    holder.addIcon.visibility = View.GONE
                } else {
                    holder.addIcon.visibility = View.VISIBLE
                }
            }
        } else {
            Logger2.errorFormat(
                "SettingSaveImageAdapter",
                "onBindViewHolder()-> holder is not SettingSaveImageViewHolder"
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.ds_item_setting_image, parent, false)
        itemView.layoutParams = itemLayoutParams
        val holder = SettingSaveImageViewHolder(itemView)
        // Every view type uses the same layout. Only add-slot holders get the add click handler,
        // which reads the listener at click time.
        if (viewType == 1) {
            holder.addIcon.setOnClickListener { _addClickListener.onAddClick() }
        }
        return holder
    }

    fun setAddClickListener(addClickListener: SaveImageView.ClickListener) {
        this._addClickListener = addClickListener
    }
}
