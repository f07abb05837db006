/*
 * Schedules one task with no delay on the fixed pool through the shared manager and waits up to
 * five seconds for it to run.
 */
package app.threadpool;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.threadpool.ThreadPoolType;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadPoolManagerTest {

    @Test
    public void scheduledTaskRunsOnTheFixedPool() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        ThreadPoolManager.getInstance().scheduleTask(ThreadPoolType.Fixed, () -> {
            ran.countDown();
            return null;
        }, 0, 0, TimeUnit.MILLISECONDS);
        // await returns false once five seconds pass without the count-down, failing the test
        // instead of hanging.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
