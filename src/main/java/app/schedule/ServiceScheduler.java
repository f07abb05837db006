/*
 * Schedules and cancels a delayed start of a service class. Below API 26 it uses an AlarmManager
 * alarm on a PendingIntent for the service. From API 26 on it uses a JobScheduler job whose id is
 * the hash of the class's simple name. Both methods derive the same PendingIntent or job id from
 * the class, which is how cancel finds what schedule set.
 */
package app.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import app.log5.Logger3;
import app.report.AppLog;

public class ServiceScheduler {

  public static void cancel(Context context, Class service) {
    final String key = service.getSimpleName();
    AppLog.debug("canceled " + key);

    final int api = Build.VERSION.SDK_INT;
    if (api < Build.VERSION_CODES.O) {
      final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // This PendingIntent must match the one built in schedule, with request code 0 and the same
      // component intent, for the alarm to be cancelled.
      final Intent intent = new Intent(context, service);
      final PendingIntent pendingIntent;

      if (api >= Build.VERSION_CODES.S) {
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      } else {
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      }

      alarmManager.cancel(pendingIntent);

    } else {
      final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      jobScheduler.cancel(key.hashCode());
    }
  }

  public static void schedule(Context context, Class service, long delay) {
    final String key = service.getSimpleName();
    // The delay is in milliseconds and is logged in whole seconds, so 90500 becomes 90s.
    AppLog.debug("scheduled " + key + " in " + delay / 1000 + "s");

    final String tag = "scheduleToRunService";
    Logger3.log(tag, "scheduled " + key + " in " + delay / 1000 + "s");

    final int api = Build.VERSION.SDK_INT;
    if (api < Build.VERSION_CODES.O) {
      final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      final Intent intent = new Intent(context, service);
      final PendingIntent pendingIntent;

      if (api >= Build.VERSION_CODES.S) {
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      } else {
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      }

      // Elapsed realtime keeps counting during deep sleep and ignores wall-clock changes; the
      // WAKEUP type wakes the device when the alarm fires.
      final long trigger = SystemClock.elapsedRealtime() + delay;
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, pendingIntent);

    } else {
      final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      final ComponentName componentName = new ComponentName(context, service);

      // min sdk 26
      final JobInfo.Builder builder = new JobInfo.Builder(key.hashCode(), componentName);
      // The job runs only once some network is available, and no earlier than delay milliseconds
      // from now.
      builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
      builder.setMinimumLatency(delay);

      final JobInfo jobInfo = builder.build();
      // enqueue takes a work item along with the job; this one carries an empty intent.
      final JobWorkItem workItem = new JobWorkItem(new Intent());

      // min sdk 26
      jobScheduler.enqueue(jobInfo, workItem);
    }
  }
}
