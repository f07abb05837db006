/*
 * Supplies the activity job to the sync framework, delegating getItems and clear to
 * SyncSourceDefaults; getCurrent builds a fresh ActivityJob per call, so each returned job carries
 * its own SyncController.
 */
package com.renbelia.android.core.job.activity;

import java.util.List;

import annotations.ModuleAnnotation;
import app.perf.ActivityModuleApi;
import app.sync.contract.ExtensionItem;
import app.sync.contract.SyncSource;

@ModuleAnnotation
public final class ActivityModule implements ActivityModuleApi, SyncSource {

  @Override
  public List<ExtensionItem> getItems() {
    return SyncSource.SyncSourceDefaults.getDefaultItems(this);
  }

  @Override
  public void clear() {
      SyncSource.SyncSourceDefaults.reset(this);
  }

  @Override
  public ExtensionItem getCurrent() {
    return new ActivityJob();
  }
}
