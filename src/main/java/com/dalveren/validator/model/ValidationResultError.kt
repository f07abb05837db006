/*
 * One item of ValidationResult's error list, filled by Gson from the JSON keys named in each
 * annotation. Every field is nullable, so a missing key leaves that field null.
 */
package com.dalveren.validator.model

import com.google.gson.annotations.SerializedName

data class ValidationResultError (
    @SerializedName("code")
    val code : String?,
    @SerializedName("type")
    val type : String?,
    @SerializedName("field")
    val field : String?,
    @SerializedName("correctType")
    val correctType : String?,
    @SerializedName("incorrectType")
    val incorrectType : String?,
    @SerializedName("msg")
    val msg : String?)
