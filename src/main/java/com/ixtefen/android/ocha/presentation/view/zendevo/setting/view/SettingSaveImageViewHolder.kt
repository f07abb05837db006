/*
 * Holds the image, delete-icon and add-icon views of one item row, looked up once at construction
 * so the adapter can bind them without repeated lookups.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ochapos.th.R

class SettingSaveImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView
    val deleteIcon: ImageView
    val addIcon: ImageView

    init {
        imageView = itemView.findViewById(R.id.item_image)
        deleteIcon = itemView.findViewById(R.id.item_dele_icon)
        addIcon = itemView.findViewById(R.id.item_add_icon)
    }
}
