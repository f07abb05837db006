/*
 * Two sort directions, each returning its own constant name from description().
 */
package com.dalveren.validator.database

enum class DateSorted {

    DESC {
        override fun description(): String {
            return "DESC"
        }
    },
    ASC {
        override fun description(): String {
            return "ASC"
        }
    };

    abstract fun description(): String
}
