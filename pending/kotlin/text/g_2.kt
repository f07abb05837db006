/*
 * Exposes string helpers as JVM static methods, each passing its arguments unchanged to one method
 * of q_2, h_2, i_2, o_2, p_2 or s_2 and returning that result. No member keeps state or adds
 * checks. Each call therefore has the behaviour, exceptions and null handling of its target, and
 * calls may come in any order.
 */
package kotlin.text

import java.io.IOException
import java.util.Comparator
import kotlin.jvm.internal.z_2

/**
 * Facade for string-processing helpers; each member forwards to the part that implements it.
 */
object g_2 {

    @JvmStatic
    fun A(sequence: CharSequence, other: CharSequence, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        q_2.A(sequence, other, ignoreCase, mask, marker)

    @JvmStatic
    fun K(sequence: CharSequence, c: Char, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int =
        q_2.K(sequence, c, startIndex, ignoreCase, mask, marker)

    @JvmStatic
    fun L(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int =
        q_2.L(sequence, string, startIndex, ignoreCase, mask, marker)

    @JvmStatic
    fun Q(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int =
        q_2.Q(sequence, string, startIndex, ignoreCase, mask, marker)

    @JvmStatic
    fun V(s: String, length: Int, padChar: Char): String =
        q_2.V(s, length, padChar)

    @JvmStatic
    fun Z(s: String, prefix: CharSequence): String =
        q_2.Z(s, prefix)

    /**
     * Delegates to h_2.a, which applies transform when one is given and otherwise appends the
     * element by its type; any IOException from the Appendable propagates, hence the Throws
     * annotation.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun <T> a(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) =
        h_2.a(appendable, element, transform)

    /**
     * The list comes back with an unchecked element type, so callers must cast its elements
     * themselves.
     */
    @JvmStatic
    fun d0(sequence: CharSequence, strings: Array<String>, ignoreCase: Boolean, limit: Int, mask: Int, marker: Any?): List<*> =
        q_2.d0(sequence, strings, ignoreCase, limit, mask, marker)

    /**
     * Delegates to i_2.e, which runs i_2.d with an empty prefix: lines are re-indented with
     * nothing added, and a first or last line that q accepts is dropped.
     */
    @JvmStatic
    fun e(s: String): String =
        i_2.e(s)

    /**
     * Returns a nullable Int taken straight from o_2.f, so a null from there reaches the caller
     * unchanged.
     */
    @JvmStatic
    fun f(s: String): Int? =
        o_2.f(s)

    /**
     * Same pass-through of a nullable result as f, but as a Long from o_2.h.
     */
    @JvmStatic
    fun h(s: String): Long? =
        o_2.h(s)

    @JvmStatic
    fun i0(s: String, first: String, second: String, mask: Int, marker: Any?): String =
        q_2.i0(s, first, second, mask, marker)

    @JvmStatic
    fun j(s: String): String =
        p_2.j(s)

    @JvmStatic
    fun k0(s: String, c: Char, other: String, mask: Int, marker: Any?): String =
        q_2.k0(s, c, other, mask, marker)

    @JvmStatic
    fun m(s: String, other: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        p_2.m(s, other, ignoreCase, mask, marker)

    @JvmStatic
    fun n(s: String, other: String, ignoreCase: Boolean): Boolean =
        p_2.n(s, other, ignoreCase)

    @JvmStatic
    fun n0(s: String, c: Char, other: String, mask: Int, marker: Any?): String =
        q_2.n0(s, c, other, mask, marker)

    @JvmStatic
    fun o(s: String, other: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        p_2.o(s, other, ignoreCase, mask, marker)

    @JvmStatic
    fun o0(s: String, first: String, second: String, mask: Int, marker: Any?): String =
        q_2.o0(s, first, second, mask, marker)

    /**
     * The Comparator has an unchecked type argument, so callers must cast it before comparing.
     */
    @JvmStatic
    fun p(instance: z_2): Comparator<*> =
        p_2.p(instance)

    @JvmStatic
    fun p0(sequence: CharSequence): CharSequence =
        q_2.p0(sequence)

    /**
     * i_2.d uses this result to pick which lines count toward the indent and whether a first or
     * last line is kept, so changing it changes that output.
     */
    @JvmStatic
    fun q(sequence: CharSequence): Boolean =
        p_2.q(sequence)

    @JvmStatic
    fun r0(s: String, n: Int): String =
        s_2.r0(s, n)

    @JvmStatic
    fun t(s: String, first: String, second: String, ignoreCase: Boolean): String =
        p_2.t(s, first, second, ignoreCase)

    @JvmStatic
    fun t0(s: String, n: Int): String =
        s_2.t0(s, n)

    @JvmStatic
    fun u(s: String, oldChar: Char, newChar: Char, ignoreCase: Boolean, mask: Int, marker: Any?): String =
        p_2.u(s, oldChar, newChar, ignoreCase, mask, marker)

    @JvmStatic
    fun v(s: String, first: String, second: String, ignoreCase: Boolean, mask: Int, marker: Any?): String =
        p_2.v(s, first, second, ignoreCase, mask, marker)

    @JvmStatic
    fun w(s: String, other: String, ignoreCase: Boolean): Boolean =
        p_2.w(s, other, ignoreCase)

    @JvmStatic
    fun x(s: String, other: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        p_2.x(s, other, ignoreCase, mask, marker)

    @JvmStatic
    fun z(sequence: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean =
        q_2.z(sequence, other, ignoreCase)
}
