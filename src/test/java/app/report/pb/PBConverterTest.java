/*
 * Serializes one HTTP request's metrics through PBConverter and parses the bytes back as a
 * DataOuterClass.Data record to check the fields it fills. A TaskContext carries the client name,
 * the metrics, the common data and a TimedActivatable window. The converter returns bytes only
 * when that window is present and active, and null otherwise. The same converter and metrics are
 * reused for a second client, which changes the event type and value13.
 */
package app.report.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AppGlobals;
import app.dalnevia.NetworkRequestMetrics;
import app.diagnostics.CommonData;
import app.hamster.HamsterInfo;
import app.hamster2.CommonInfoMonitor;
import app.task2.TaskContext;
import timing.TimedActivatable;
import vallalio.apm.protocol.DataOuterClass;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PBConverterTest {

    /**
     * An anonymous TimedActivatable whose getTimeSampleRate returns start, getDeviceSampleRate
     * returns end and getMaxReportTimes their difference.
     */
    private static TimedActivatable window(final boolean active, final long start, final long end) {
        return new TimedActivatable() {
            @Override public long getTimeSampleRate() { return start; }
            @Override public long getDeviceSampleRate() { return end; }
            @Override public long getMaxReportTimes() { return end - start; }
            @Override public boolean isActive() { return active; }
        };
    }

    @Test
    public void httpRequestBecomesOneMetricRecord() throws Exception {
        // These singletons are set before any serialize call; as process-wide state they also hold
        // for the later calls in this test.
        AppGlobals.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        AppGlobals.INSTANCE.setTracker(new HamsterInfo("pos"));
        CommonInfoMonitor.INSTANCE.init();
        NetworkRequestMetrics metrics = new NetworkRequestMetrics("okhttp", 1000L, "r1");
        metrics.setTimestamp(1000L);
        metrics.setTcpCost(30L);
        metrics.setSslCost(20L);
        metrics.setStatusCode(200);
        CommonData common = new CommonData();
        PBConverter converter = new PBConverter();

        byte[] bytes = converter.serialize(new TaskContext("okhttp", metrics, common, window(true, 2000L, 500L)));
        DataOuterClass.Data data = DataOuterClass.Data.parseFrom(bytes);
        assertEquals(3001L, data.getMetric().getEventType());
        // value0 is 1000, the value given both as the metrics' constructor argument and as its
        // timestamp.
        assertEquals(1000L, data.getMetric().getValue0());
        // value12 is tcp plus ssl cost, 30 + 20 = 50.
        assertEquals(50L, data.getMetric().getValue12());
        assertEquals(500L, data.getMetric().getValue13());
        // The status code comes out as the string 200, and the client name as dimension8.
        assertEquals("200", data.getMetric().getDimension2());
        assertEquals("okhttp", data.getMetric().getDimension8());
        // The common part's session id is the one from the CommonData passed in.
        assertEquals(common.getSessionId(), data.getCommon().getSessionId());

        // another client's request is 3002; no window or an inactive one sends nothing
        DataOuterClass.Data other = DataOuterClass.Data.parseFrom(
                converter.serialize(new TaskContext("retrofit", metrics, common, window(true, 2000L, 1500L))));
        assertEquals(3002L, other.getMetric().getEventType());
        // With the window (2000, 1500), value13 reads 2000, where the okhttp call with (2000, 500)
        // gave 500.
        assertEquals(2000L, other.getMetric().getValue13());
        assertNull(converter.serialize(new TaskContext("okhttp", metrics, common, null)));
        assertNull(converter.serialize(new TaskContext("okhttp", metrics, common, window(false, 0L, 0L))));
    }
}
