/*
 * Turns a numeric id into a zero-padded string of at least ten digits through four rounds of digit
 * mixing with fixed keys. getScrambledUserId applies it to the session user id.
 */
package app.report;

import java.util.Locale;

public class IdScrambler {

    private static int[] permutationKeys = {251, 717, 234, 874};
    private static final long thousandBlock = (long) Math.pow(10, 3);
    private static final long tenMillion = (long) Math.pow(10, 7);
    private static final long tenThousand = (long) Math.pow(10, 4);
    private static final long million = (long) Math.pow(10, 6);
    private static final long thousandDivisor = (long) Math.pow(10, 3);
    private static final long tenMillionFactor = (long) Math.pow(10, 7);

    // Each round shifts the last three digits by the key, mixes the low four digits into the rest and rotates.
    public static String scrambleId(long id) {
        for (int permutationKey : permutationKeys) {
            // One round traced: id 0 with key 251 keeps group 0 and gets remainder 251, so id is
            // 251. lastFour 251 and upper part 251 combine to 2510251, and the rotation moves the
            // low three digits up, giving 2510002510.
            long thousandGroupPart = (id / thousandBlock) * thousandBlock;
            long thousandRemainder = ((id % thousandBlock) + permutationKey) % thousandBlock;
            id = thousandGroupPart + thousandRemainder;
            long lastFour = id % tenThousand;
            long firstFourAdjusted = ((id / tenThousand) + lastFour) % million;
            long combinedFour = (firstFourAdjusted * tenThousand) + lastFour;
            combinedFour = (combinedFour % thousandDivisor) * tenMillionFactor + (combinedFour / thousandDivisor);
            id = combinedFour;
        }
        return String.format(Locale.US, "%010d", id);
    }

    public static String getScrambledUserId() {
        return scrambleId(SessionState.getUserId());
    }
}
