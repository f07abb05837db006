/*
 * Gson fills isValid, error and link from the matching JSON keys, and a missing key leaves its
 * field null.
 */
package com.dalveren.validator.model

import com.google.gson.annotations.SerializedName

data class ValidationResult (
    @SerializedName("isValid")
    val isValid : Boolean?,
    @SerializedName("error")
    val error: List<ValidationResultError>?,
    @SerializedName("link")
    val link : String?)
