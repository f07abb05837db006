/*
 * Mutable, non-null values for one result, with trackerId and date as text and success as a flag.
 */
package com.dalveren.validator.model

data class ValidationResultFormat(
  var pageType: String,
  var targetType: String,
  var operation: String,
  var pageSection: String,
  var trackerId: String,
  var date: String,
  var isSuccess: Boolean,
  var result: String,
  var positionId: String
)
