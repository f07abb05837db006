package app.binding.model

/**
 * Printer model configuration.
 * Centralizes printer model type detection and paper width selection.
 */
object PrinterModels {

    /**
     * Detect printer model type from model name.
     *
     * @param model printer model string (e.g., "d2s", "t1", "d2")
     * @return model type ID
     */
    fun getModelType(model: String): Int {
        return when {
            // Matching is case-sensitive substring search, so "T1" or an unknown name falls
            // through to the default 2.
            model.contains("t1") -> 2
            model.contains("t2") -> 3
            // "d2s" must be tested before "d2" because every "d2s" name also contains "d2" and
            // would otherwise map to 4.
            model.contains("d2s") -> 5
            model.contains("d2") -> 4
            model.contains("d3") -> 6
            else -> 2
        }
    }

    /**
     * Get paper width based on model type.
     * Types 2, 3 and 5 use 80mm paper, all others 58mm.
     */
    fun getPaperWidth(modelType: Int): Int {
        return when (modelType) {
            // Only 2, 3 and 5 get 80; 4, 6 and any unrecognized value get 58.
            2,
            3,
            5 -> {
                80
            }
            else -> {
                58
            }
        }
    }

    /**
     * Check if model is an extended model (types 3, 4 and 5).
     */
    fun isExtendedModel(modelType: Int): Boolean {
        return modelType == 3 ||
               modelType == 4 ||
               modelType == 5
    }

    /**
     * Check if model type is recognized.
     */
    fun isSupportedModel(modelType: Int): Boolean {
        // Type 2 is also the fallback of getModelType, so any name it parses passes this check.
        return modelType == 2 ||
               modelType == 3 ||
               modelType == 4 ||
               modelType == 5 ||
               modelType == 6
    }
}
