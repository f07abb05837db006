package com.dalveren.validator.model

/**
 * One stored record: its raw model text, creation time and operation, plus optional page, target,
 * section, tracker and position fields.
 */
data class RawWarpModel(val id : String, val modelString : String, val createTime : String, val operation : String,
                        val pageType : String?, val targetType : String?, val pageSection : String?,
                        val trackerId : Long?, val positionId : String?)
