/*
 * Shows one validation result as text. The action button returns to the list through
 * ValidatorManager. setContent fills the text view: success payloads are pretty-printed as
 * indented JSON in dark green, and failure text is shown unchanged in red. Init only inflates the
 * layout and wires the button, so setContent must be called before anything is shown.
 */
package com.dalveren.validator.validationView

import android.content.Context
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ochapos.th.R
import app.validator.ValidatorManager

internal class ValidationDetailView(mContext: Context): ConstraintLayout(mContext) {

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.validator_detail_view, this, true)

        findViewById<ImageButton>(R.id.actionButton).setOnClickListener {
            ValidatorManager.showList()
        }

    }

    /**
     * On success the text must parse as a JSON object, or parse throws; failure text is shown as
     * is.
     */
    fun setContent(string: String, isSuccess: Boolean) {
        val contentView = findViewById<TextView>(R.id.contentText)
        val parser = JsonParser()
        if(isSuccess) {
            // Parsing into a JsonObject and writing it back with pretty printing turns compact
            // text such as {"a":1} into indented lines.
            val mJsonOutput: JsonObject = parser.parse(string).asJsonObject
            val gson = GsonBuilder().setPrettyPrinting().create()
            val json = gson.toJson(mJsonOutput)
            contentView.text = json
            contentView.setTextColor(Color.parseColor("#20410E"))
        } else {
            contentView.text = string
            contentView.setTextColor(Color.parseColor("#FF0000"))
        }

        // Lets long pretty-printed JSON scroll inside the text view.
        contentView.movementMethod = ScrollingMovementMethod.getInstance()

    }
}
