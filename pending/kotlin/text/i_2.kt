/*
 * Re-indents multi-line text. d splits the input with q_2.T and counts leading characters that
 * b_2.c accepts on each line that g_2.q rejects. It takes one indent value from those counts and
 * rebuilds each line with that value and a new prefix, then joins the lines with newlines. e is d
 * with no prefix.
 */
package kotlin.text

/** Builds an indentation-adjusting transform and its helpers. */
object i_2 {

    /**
     * An empty prefix yields an identity function, so e adds nothing to any line.
     */
    private fun b(str: String): (String) -> String {
        if (str.isEmpty()) {
            return { line -> line }
        }
        return { line -> str + line }
    }

    // Index of the first non-whitespace character, or the length when the line is all whitespace.
    private fun c(str: String): Int {
        val length = str.length
        var index = 0
        while (index < length) {
            if (!b_2.c(str.get(index))) {
                return index
            }
            index++
        }
        return str.length
    }

    @JvmStatic
    fun d(s: String, newIndent: String): String {
        val list = q_2.T(s)
        val nonBlankLines = ArrayList<String>()
        for (line in list) {
            if (!g_2.q(line)) {
                nonBlankLines.add(line)
            }
        }
        val indents = ArrayList<Int>(kotlin.collections.m_2.l(nonBlankLines, 10))
        val it = nonBlankLines.iterator()
        while (it.hasNext()) {
            indents.add(c(it.next()))
        }
        // Falls back to 0 when K gives null, as when no line passed the q filter.
        val minCommonIndent = (kotlin.collections.m_2.K(indents) as Int?) ?: 0
        val stringBuilder = StringBuilder(newIndent.length * list.size + s.length)
        val indentAdder = b(newIndent)
        val lastIndex = kotlin.collections.m_2.f(list)
        val resultLines = ArrayList<String>()
        var index = 0
        for (line in list) {
            val nextIndex = index + 1
            if (index < 0) {
                kotlin.collections.m_2.k()
            }
            // Middle lines are always mapped; the first and last line are mapped only when q
            // rejects them and are otherwise left out.
            val mapped = (if ((index != 0 && index != lastIndex) || !g_2.q(line)) {
                // When q0 returns null the line is kept exactly as it was, without the new prefix.
                s_2.q0(line, minCommonIndent)?.let { indentAdder.invoke(it) } ?: line
            } else {
                null
            }) as String?
            if (mapped != null) {
                resultLines.add(mapped)
            }
            index = nextIndex
        }
        kotlin.collections.m_2.F(resultLines, stringBuilder, "\n", null, null, 0, null, null, 124, null)
        return stringBuilder.toString()
    }

    @JvmStatic
    fun e(s: String): String {
        return d(s, "")
    }
}
