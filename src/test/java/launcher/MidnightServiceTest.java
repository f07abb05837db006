/*
 * Checks the jobs that starting the app leaves in the job scheduler: one of them runs the midnight
 * service and is due within a day, and each scheduled job names a service that the package manager
 * knows.
 */
package launcher;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import com.ixtefen.android.ocha.presentation.service.MidNightService;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start schedules the midnight service to run by the next midnight, and every job it schedules
 * (WorkManager's too) names a service that the manifest declares, so the system can start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MidnightServiceTest {

    @Test
    public void appStartSchedulesMidnightServiceAndDeclaredJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The jobs are already pending when the test starts, because the application is created
        // before each Robolectric test.
        List<JobInfo> pending = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        JobInfo midnight = pending.stream()
                .filter(job -> job.getService().getClassName().equals(MidNightService.class.getName()))
                .findFirst().orElseThrow(() -> new AssertionError("no midnight job in " + pending));
        // A minimum latency of up to one day, so the job can run by the next midnight.
        assertTrue(midnight.getMinLatencyMillis() <= TimeUnit.DAYS.toMillis(1));
        for (JobInfo job : pending) {
            // getServiceInfo throws NameNotFoundException for a service the manifest does not
            // declare, which fails the test.
            app.getPackageManager().getServiceInfo(job.getService(), 0);
        }
    }
}
