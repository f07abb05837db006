/*
 * Describes the activity sync job: one SyncController named "activity" with DispatchType.MAIN,
 * shared by every ActivityTask that getSyncSource builds anew on each call.
 */
package com.renbelia.android.core.job.activity;

import app.sync.contract.ExtensionItem;
import sync.SyncController;
import sync.SyncTask;

import com.dalveren.hamster.base.apm.api.module.DispatchType;

public final class ActivityJob implements ExtensionItem {

  private final SyncController descriptor = new SyncController(
      "activity",
      DispatchType.MAIN
  );

  @Override
  public SyncTask getSyncSource() {
    return new ActivityTask(getSyncController());
  }

  @Override
  public SyncController getSyncController() {
    return descriptor;
  }
}
