package app.payment3

import app.report.RoundingUtils
import java.math.BigDecimal

/**
 * Result keeps 6 decimal places, rounding half up; 1 / 3 gives 0.333333.
 */
internal fun BigDecimal.divideRounded(other: BigDecimal) = divide(other, 6, BigDecimal.ROUND_HALF_UP)

internal fun BigDecimal.formatCurrency2(): BigDecimal = RoundingUtils.formatCurrency(this)

internal fun BigDecimal.formatDisplayCurrency2() = RoundingUtils.formatDisplayCurrency(this)

/**
 * Mode 4 is ROUND_HALF_UP at scale 20.
 */
internal fun BigDecimal.divideScale20(other: BigDecimal) = divide(other, 20, 4)

/**
 * The raw difference is rounded by formatCurrency.
 */
internal fun BigDecimal.subtractFormatted(other: BigDecimal): BigDecimal = subtract(other).formatCurrency2()

internal fun BigDecimal.addFormatted(other: BigDecimal): BigDecimal = add(other).formatCurrency2()

internal fun BigDecimal.multiplyFormatted(other: BigDecimal): BigDecimal = multiply(other).formatCurrency2()
