/*
 * Empty package-private base class at the root of RangesKtBase's hierarchy.
 */
package app.math.range;

class RangesBase {
}
