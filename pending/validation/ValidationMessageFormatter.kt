/*
 * Builds the multi-line error text shown when a tracking event fails validation. messageFor maps
 * each ValidateResult to a fixed sentence and wraps it through buildMessage. formatError does the
 * same job for a RawWarpModel, using a list of ValidationResult errors and an optional link. Both
 * paths start with a summary line from getTrackModelBaseInfo and end with the event as
 * pretty-printed JSON. That JSON comes from a single Gson instance created lazily on first use.
 */
package validation

import app.tracking2.TrackEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.dalveren.validator.handler.validate.ValidateResult
import com.dalveren.validator.handler.validate.ValidateResult.*
import com.dalveren.validator.model.RawWarpModel
import com.dalveren.validator.model.ValidationResult

/**
 * 负责拼装埋点校验失败时的提示文案
 */
object ValidationMessageFormatter {
    private val gsonLazy: Lazy<Gson> = lazy(PrettyGsonProvider)

    fun formatError(
        model: RawWarpModel,
        result: ValidationResult
    ): String {
        // Re-parses modelString so the raw value can be pretty-printed. Gson throws here if
        // modelString is not valid JSON or is not a JSON object, because asJsonObject is called on
        // the result.
        val warpModelMap = JsonParser().parse(model.modelString).asJsonObject
        val warpModelString = gson.toJson(warpModelMap)
        val error = result.error
        // A null or empty error list yields a generic message with no Details section.
        if (error.isNullOrEmpty()) {
            return "❌❌❌❌↓↓↓↓↓Error Message↓↓↓↓↓↓❌❌❌❌ \n" +
                    "Failed to handle event <${getTrackModelBaseInfo(model)}>. \n" +
                    "More Info: <https://docs.example/tracker/trackerLibrary>. \n" +
                    "Raw Value: <$warpModelString>"
        }

        val vos = mutableListOf<String>()
        // The first error gets the "Details:" label and later ones are indented with two tabs. For
        // example, two errors give "Details: <m1>." and then "\t\t <m2>." on separate lines.
        error.forEachIndexed { index, item ->
            val isUnique = when {
                index == 0 -> "Details:"
                error.size > 1 -> "\t\t"
                else -> "Details:"
            }
            // The link counts as absent when it is null, empty or the literal text "null".
            // Otherwise it follows every error line.
            if (result.link.isNullOrEmpty() || result.link.equals("null")) {
                vos.add("$isUnique <${item.msg}>. \n")
            } else {
                vos.add("$isUnique <${item.msg}>. \n" +
                        "Link: <${result.link}>. \n")
            }
        }
        // The per-error lines are joined with no separator because each one already ends in a
        // newline.
        return "\n❌❌❌❌↓↓↓↓↓Error Message↓↓↓↓↓↓❌❌❌❌ \n" +
                "Failed to handle event <${getTrackModelBaseInfo(model)}>. \n" +
                "${vos.joinToString("")}" +
                ". \n" +
                "More Info: <https://docs.example/tracker/trackerLibrary>. \n" +
                "Raw Value: <$warpModelString"
    }

    /**
     * 获取埋点基础信息
     */
    private fun getTrackModelBaseInfo(warpModel: RawWarpModel): String {
        // Builds fields joined by " || " and then strips a trailing separator. For example,
        // operation "click" and position_id "a1.b2.c3" with no target type give "operation: click
        // || position_id: a1.b2.c3".
        var base = ""
        if (warpModel.operation.isNotEmpty()) {
            base += "operation: ${warpModel.operation} || "
        }

        // 有 tracker_id 或 position_id 时输出它们，否则输出页面信息
        if (warpModel.trackerId != null || !warpModel.positionId.isNullOrEmpty()) {
            if (warpModel.trackerId != null) {
                base += "tracker_id: ${warpModel.trackerId} || "
            }
            if (warpModel.positionId != null) {
                base += "position_id: ${warpModel.positionId} || "
            }
        } else {
            if (warpModel.pageType != null) {
                base += "page_type: ${warpModel.pageType} || "
            }
            if (warpModel.pageSection != null) {
                base += "page_section: ${warpModel.pageSection} || "
            }
        }
        // target_type is appended without a separator, so removeSuffix only has work to do when
        // target_type is absent.
        if (!warpModel.targetType.isNullOrEmpty()) {
            base += "target_type: ${warpModel.targetType}"
        }
        return base.removeSuffix(" || ")
    }

    /**
     * Produces the same summary as the RawWarpModel overload, reading the matching fields of a
     * TrackEvent.
     */
    private fun getTrackModelBaseInfo(warpModel: TrackEvent): String {
        var base = ""
        if (warpModel.operation.isNotEmpty()) {
            base += "operation: ${warpModel.operation} || "
        }

        // 有 tracker_id 或 position_id 时输出它们，否则输出页面信息
        if (warpModel.trackerId != null || !warpModel.positionId.isNullOrEmpty()) {
            if (warpModel.trackerId != null) {
                base += "tracker_id: ${warpModel.trackerId} || "
            }
            if (warpModel.positionId != null) {
                base += "position_id: ${warpModel.positionId} || "
            }
        } else {
            if (warpModel.pageType != null) {
                base += "page_type: ${warpModel.pageType} || "
            }
            if (warpModel.pageSection != null) {
                base += "page_section: ${warpModel.pageSection} || "
            }
        }
        if (!warpModel.targetType.isNullOrEmpty()) {
            base += "target_type: ${warpModel.targetType}"
        }
        return base.removeSuffix(" || ")
    }

    /**
     * The when has no else branch, so every ValidateResult constant needs its own case here for
     * this to compile. Success returns the plain word instead of a formatted block.
     */
    fun messageFor(result: ValidateResult, event: TrackEvent): String = when (result) {
        ValidateResult.Success -> "Success"
        MissingOperationField -> buildMessage(event, "operation must have value, Please add it")
        PositionSeparatorError -> buildMessage(event, "position_id must be divided by '.'")
        PositionOperationViewError -> buildMessage(event, "position_id must set value at b level  and can not set value at c level and d level when operation = 'view'")
        PositionOperationClickError -> buildMessage(event, "position_id must not set value at b level and must set value at c level and d level = 'click'")
        PositionBeyondMaximumSubParts -> buildMessage(event, "position_id contains at most four parts")
        PositionABPartsError -> buildMessage(event, "position_id must start by aN0.bN1. [N0 , N1 >= 0]")
        PositionWrongType -> buildMessage(event, "position_id's correct type is a.b.cxx-N.dyy-N")
        TargetPropertyFieldNameBeyond50Characters -> buildMessage(event,  "field‘s length in the target_property must be less than 50 letters")
        TargetPropertyWrongType -> buildMessage(event,  "target_property only support these types:  string,  bool, int, number , array of string, array of bool, array of int, array of number")
        TargetPropertyIllegalFieldName -> buildMessage(event,  "target_property must start with lowercase letters, and only contains lowercase letters, number and under score")
        TargetPropertyCountBeyond300Count -> buildMessage(event,  "the count of the target_property must be less than 300")
        TargetPropertySubStringValueBeyond1024Characters -> buildMessage(event,   "each target properties of the target_property must be less than 1024 count char if the type is String")
    }

    /**
     * Uses the same layout as formatError for a single message, except the raw value is the
     * TrackEvent serialized by Gson rather than a re-parsed string.
     */
    private fun buildMessage(warpModel: TrackEvent, message: String): String {
        return StringBuilder()
            .append("\n❌❌❌❌↓↓↓↓↓Error Message↓↓↓↓↓↓❌❌❌❌ \n")
            .append("Failed to handle event <${getTrackModelBaseInfo(warpModel)}>. \n")
            .append("Details: <")
            .append(message)
            .append(">. \n")
            .append("More Info: https://docs.example/tracker/trackerLibrary. \n")
            .append("Raw Value: <${gson.toJson(warpModel)}")
            .toString()
    }

    /**
     * Reading this forces the lazy, so the pretty-printing Gson is built for the first message and
     * reused afterwards.
     */
    private val gson: Gson
        get() {
            return gsonLazy.value
        }

    /**
     * Implements the function type () -> Gson so it can be passed straight to lazy as the
     * initializer.
     */
    private object PrettyGsonProvider : () -> Gson {
        override fun invoke() =
            GsonBuilder().setPrettyPrinting().create()
    }
}
