/*
 * Pixel sizes precomputed for common dp and sp values; they are fixed when the interface is first
 * initialized, which also triggers the DensityUtils metric read.
 */
package app.dimen;

public interface DimenConstants {
    int dp1 = DensityUtils.dpToPx(1);
    int dp2 = DensityUtils.dpToPx(2);
    int dp3 = DensityUtils.dpToPx(3);
    int dp4 = DensityUtils.dpToPx(4);
    int dp5 = DensityUtils.dpToPx(5);
    int dp8 = DensityUtils.dpToPx(8);
    int dp10 = DensityUtils.dpToPx(10);
    int dp12 = DensityUtils.dpToPx(12);
    int dp13 = DensityUtils.dpToPx(13);
    int dp15 = DensityUtils.dpToPx(15);
    int dp16 = DensityUtils.dpToPx(16);
    int dp24 = DensityUtils.dpToPx(24);
    int dp40 = DensityUtils.dpToPx(40);
    int dp45 = DensityUtils.dpToPx(45);
    int dp50 = DensityUtils.dpToPx(50);
    int dp56 = DensityUtils.dpToPx(56);
    int dp70 = DensityUtils.dpToPx(70);
    int dp90 = DensityUtils.dpToPx(90);

    /**
     * Truncated, not rounded: e.g. 16 sp at a scaledDensity of 2.6 gives 41.6, stored as 41.
     */
    int sp16 = (int) DensityUtils.spToPx(16);
}
