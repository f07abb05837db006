/*
 * Static helpers that each assign one task object into a ZendeVoPresenter field. A later call
 * replaces the earlier task, and a null task is stored as given.
 */
package app.binding;

import app.milavio.ZendeVoSettingTask;
import app.milavio.ZendeVoUploadTask;
import app.zenrorix.usecase.LoadSettingTask;

public final class DataBinder {
   public static void bindZendeVoUploadTask(ZendeVoPresenter presenter, ZendeVoUploadTask task) {
      presenter.zendeVoUploadTask = task;
   }

   public static void bindLoadSettingTask(ZendeVoPresenter presenter, LoadSettingTask task) {
      presenter.loadSettingTask = task;
   }

   public static void bindUpdateSettingTask(ZendeVoPresenter presenter, ZendeVoSettingTask task) {
      presenter.updateSettingTask = task;
   }
}
