package core

/**
 * Represents a version made of [major], [minor] and [patch] components, each in the range 0..255.
 *
 * @param major The first number in the version string, separated by dots.
 *
 * @param minor The second number in the version string, separated by dots.
 *
 * @param patch The third number in the version string, separated by dots.
 */
public class Version(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) : Comparable<Version> {

    private fun pack(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Eight bits per component, so 1.2.3 packs to 65536 + 512 + 3 = 66051. The maximum is
        // 16777215, so the subtraction in compareTo cannot overflow.
        return major.shl(16) + minor.shl(8) + patch
    }

    /**
     * Computed at construction, so out-of-range components fail immediately with
     * IllegalArgumentException.
     */
    private val packed = pack(major, minor, patch)

    /**
     * Compares this [Version] instance with the specified [other] version.
     */
    override operator fun compareTo(other: Version): Int = this.packed - other.packed

    /**
     * Checks the equality of this [Version] instance with the specified [other] version.
     */
    override fun equals(other: Any?): Boolean = this === other ||
            other is Version &&
            this.packed == other.packed

    /**
     * This is consistent with equals, since both use packed.
     */
    override fun hashCode(): Int = packed

    override fun toString(): String = "$major.$minor.$patch"

    public companion object {
        @JvmField
        public val EMPTY: Version = AirpayStaticView.get()
    }
}
