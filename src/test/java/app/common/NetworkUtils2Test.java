/*
 * Checks parseVersionCode, which packs a dotted version into major*10000 + minor*100 + patch, so
 * 2.5.3 gives 20503. It gives 0 for a non-numeric part or an empty string.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The client version sent to the server is built from the app's version name. */
public class NetworkUtils2Test {

    @Test
    public void versionCodeIsMajorMinorPatchInTwoDigitSteps() {
        assertEquals(14100, NetworkUtils2.parseVersionCode("1.41.0"));
        assertEquals(20503, NetworkUtils2.parseVersionCode("2.5.3"));
        assertEquals(0, NetworkUtils2.parseVersionCode("1.x.0"));
        assertEquals(0, NetworkUtils2.parseVersionCode(""));
    }
}
