/*
 * Provides BigDecimal helpers for payment arithmetic. Every add, subtract and multiply result is
 * rounded through RoundingUtils.roundSixDecimals. The top-level functions repeat the extensions
 * with the value passed as an argument.
 */
package app.payment3

import app.report.RoundingUtils
import java.math.BigDecimal

/**
 * The quotient keeps six decimal places with half-up rounding, so 2 / 3 gives 0.666667.
 */
internal fun BigDecimal.divideRounded(other: BigDecimal) = divide(other, 6, BigDecimal.ROUND_HALF_UP)

internal fun BigDecimal.formatCurrency2(): BigDecimal = RoundingUtils.roundSixDecimals(this)

internal fun BigDecimal.formatDisplayCurrency2() = RoundingUtils.roundToPrecision(this)

/**
 * Rounding mode 4 is ROUND_HALF_UP, so 1 / 3 gives twenty 3s after the point.
 */
internal fun BigDecimal.divideScale20(other: BigDecimal) = divide(other, 20, 4)

/**
 * The exact difference is computed first and then rounded once.
 */
internal fun BigDecimal.subtractFormatted(other: BigDecimal): BigDecimal = subtract(other).formatCurrency2()

internal fun BigDecimal.addFormatted(other: BigDecimal): BigDecimal = add(other).formatCurrency2()

internal fun BigDecimal.multiplyFormatted(other: BigDecimal): BigDecimal = multiply(other).formatCurrency2()

// The same operations called with both numbers as arguments.

@JvmName("formatCurrency2Of")
internal fun formatCurrency2(value: BigDecimal): BigDecimal = value.formatCurrency2()

/**
 * Without JvmName, each function would compile to the same static signature as the extension it
 * wraps, such as formatCurrency2(BigDecimal), and the two would clash.
 */
@JvmName("formatDisplayCurrency2Of")
internal fun formatDisplayCurrency2(value: BigDecimal): BigDecimal = value.formatDisplayCurrency2()

@JvmName("divideScale20Of")
internal fun divideScale20(value: BigDecimal, other: BigDecimal): BigDecimal = value.divideScale20(other)

@JvmName("subtractFormattedOf")
internal fun subtractFormatted(value: BigDecimal, other: BigDecimal): BigDecimal = value.subtractFormatted(other)

@JvmName("addFormattedOf")
internal fun addFormatted(value: BigDecimal, other: BigDecimal): BigDecimal = value.addFormatted(other)

@JvmName("multiplyFormattedOf")
internal fun multiplyFormatted(value: BigDecimal, other: BigDecimal): BigDecimal = value.multiplyFormatted(other)
