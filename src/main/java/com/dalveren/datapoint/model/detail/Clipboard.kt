package com.dalveren.datapoint.model.detail

import com.google.gson.annotations.SerializedName

data class Clipboard(
    @SerializedName("value")
    val value: String? = ""
){
     /**
      * Reports the class name as "ClipBoard", which differs from the type name's casing.
      */
     override fun toString(): String = "ClipBoard(value=$value)"
}
