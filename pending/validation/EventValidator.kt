/*
 * Checks a tracking event against the operation, position_id and target_property rules, then hands
 * it off in the background. submit runs validate on the calling thread. On success it queues
 * EventUploader.upload on ValidatorExecutor; on failure it builds text with
 * ValidationMessageFormatter.messageFor, logs it and queues a write to ValidationDatabase.
 * validate runs its checks in a fixed order and returns the first failing ValidateResult, so each
 * event reports only one problem.
 */
package validation

import app.tracking2.TrackEvent
import app.validation.ValidationDatabase
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.validator.ValidatorExecutor
import com.dalveren.validator.handler.validate.ValidateResult
import com.dalveren.validator.handler.validate.ValidateResult.*
import upload.EventUploader

object EventValidator {

    /**
     * Returns whether the event passed validation, not whether the upload or the error write
     * succeeded, since both run later on the executor.
     */
    fun submit(model: TrackEvent): Boolean {
        val validateResult = validate(model)

        if (validateResult != Success) {
            // 记录输出文案
            val message = ValidationMessageFormatter.messageFor(validateResult, model)

            // The message is built and logged on the calling thread, before the database write is
            // queued.
            Logger.error(message)
            // 保存错误消息
            ValidatorExecutor.executor().execute {
                reportError(model, message)
            }
            return false
        }

        ValidatorExecutor.executor().execute {
            sendEvent(model)
        }
        return true
    }

    // 数据合法性校验
    // 只有position_id， operation， target_property需要校验
    fun validate(model: TrackEvent): ValidateResult {
        // operation为必填
        if (model.operation.isEmpty()) return MissingOperationField

        // position_id 分析
        model.positionId?.let {
            if (!it.contains(".")) return PositionSeparatorError
            // The dots in the pattern are escaped, so "a1xb2" or "a1.b2x" fails here.
            if (!positionAbPattern.containsMatchIn(it)) return PositionABPartsError
            val eventArrays = it.split(".")
            // Example: "a1.b2.c3.d4" splits into 4 parts and passes this limit, while
            // "a1.b2.c3.d4.e5" gives 5 and fails.
            if (eventArrays.size > 4) return PositionBeyondMaximumSubParts
            // A two-part id names only a and b, which is rejected for click. Three or four parts
            // are rejected for view, e.g. "a1.b2.c3" with operation "view".
            if (eventArrays.size == 2 && model.operation == "click") return PositionOperationClickError
            if (eventArrays.size > 2 && model.operation == "view") return PositionOperationViewError

            // Parts at index 0 and 1 were already checked by positionAbPattern, so only the c part
            // (index 2) and the d part (index 3) are matched here. A trailing dot, as in "a1.b2.",
            // leaves an empty c part that fails.
            eventArrays.forEachIndexed { index, element ->
                // 只检查 c 和 d
                if (index != 2 && index != 3) {
                    return@forEachIndexed
                }

                val pattern = if (index == 2) positionCPattern else positionDPattern
                if (element.contains("$")) {
                    // A c part may list up to five "$"-separated entries, each matching
                    // positionCPattern, e.g. "c1$c2-3". A d part may not contain "$" at all.
                    if (index == 2 && element.split("$").size > 5) return PositionWrongType
                    if (index == 3) return PositionWrongType
                    element.split("$").forEach { item ->
                        if (!pattern.containsMatchIn(item)) return PositionWrongType
                    }
                } else if (!pattern.containsMatchIn(element)) return PositionWrongType
            }
        }

        // target_property 分析
        model.targetProperty?.let { targetProperty ->
            if (targetProperty.size > 300) return TargetPropertyCountBeyond300Count
            // Entries are checked in map iteration order, and the first bad key or value ends
            // validation.
            targetProperty.forEach { (key, value) ->
                if (key.length > 50) return TargetPropertyFieldNameBeyond50Characters
                if (!fieldNamePattern.containsMatchIn(key)) return TargetPropertyIllegalFieldName

                // JsonElement is matched first. Otherwise it would fall into the !is Number branch
                // and be rejected by isAllowedValue.
                when (value) {
                    is JsonElement -> {
                        when {
                            value.isJsonArray -> {
                                // Array items may be JSON primitives or JSON null; nested arrays
                                // or objects are rejected, and string items get no length check
                                // here.
                                for (item in value.asJsonArray) {
                                    when {
                                        item.isJsonPrimitive || item.isJsonNull -> Unit
                                        else -> return TargetPropertyWrongType
                                    }
                                }
                            }
                            value.isJsonPrimitive -> {
                                when {
                                    value.asJsonPrimitive.isString -> if (value.asString.length > 1024) return TargetPropertySubStringValueBeyond1024Characters
                                    else -> Unit
                                }
                            }
                            value.isJsonNull -> Unit
                            else -> {
                                return TargetPropertyWrongType
                            }
                        }
                    }
                    is List<*> -> {
                        // List and Array items are checked only by type, against the same allowed
                        // set as isAllowedValue.
                        for (item in value) {
                            if (item.isAllowedValue()) {
                                continue
                            } else {
                                return TargetPropertyWrongType
                            }
                        }
                    }
                    is Array<*> -> {
                        for (item in value) {
                            when (item) {
                                is Number, is String, is Char, is Boolean, null -> Unit
                                else -> {
                                    return TargetPropertyWrongType
                                }
                            }
                        }
                    }
                    // Numbers are accepted with no further check. Any other value must be a
                    // String, Char, Boolean or null, and a String is capped at 1024 characters.
                    !is Number -> {
                        if (!value.isAllowedValue()) return TargetPropertyWrongType
                        if (value is String && value.length > 1024) return TargetPropertySubStringValueBeyond1024Characters
                    }
                }
            }
        }

        // 合法返回Success
        return Success
    }

    private fun reportError(model: TrackEvent, errorMessage: String) {
        ValidationDatabase.getInstance().insertFailedValidation(model, errorMessage)
    }

    private fun sendEvent(model: TrackEvent) {
        EventUploader.upload(model)
    }

    /**
     * Accepts the scalar kinds that target_property allows, null included.
     */
    private fun Any?.isAllowedValue() = when (this) {
        is Number -> true
        is String -> true
        is Char -> true
        is Boolean -> true
        null -> true
        else -> false
    }

    // 校验合法性表达式
    private val positionAbPattern = "^a\\d+\\.b\\d+(\\..*)?$".toRegex()
    /**
     * A c or d part is the letter followed by digits, optionally with a dash and more digits, e.g.
     * "c12" or "c12-3".
     */
    private val positionCPattern = "^c\\d+-\\d+$|^c\\d+$".toRegex()
    private val positionDPattern = "^d\\d+-\\d+$|^d\\d+$".toRegex()
    /**
     * Keys start with a lowercase letter and continue with lowercase letters, digits or
     * underscores, e.g. "item_id2".
     */
    private val fieldNamePattern = "^[a-z][a-z0-9_]*$".toRegex()
}
