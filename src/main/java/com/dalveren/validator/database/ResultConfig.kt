/*
 * Result filters whose descriptions give "1" for SUCCESS and "0" for FAIL, while ALL returns
 * neither.
 */
package com.dalveren.validator.database

enum class ResultConfig {

    ALL {
        override fun description(): String {
            return ""
        }
    },
    SUCCESS {
        override fun description(): String {
            return "1"
        }
    },
    FAIL {
        override fun description(): String {
            return "0"
        }
    };

    abstract fun description() : String
}
