/*
 * Concatenates strings with no separator. An empty array gives "", and a single element is
 * returned as is.
 */
package com.dalveren.hamster.base.utils

object StringJoiner {

    /**
     * 拼接字符串列表
     */
    fun joinStrings(parts: Array<out String>): String {
        return when(parts.size) {
            0 -> ""
            1 -> parts[0]
            else -> {
                val sb = StringBuilder()
                for (part in parts) {
                    sb.append(part)
                }
                sb.toString()
            }
        }
    }
}
