package com.dalveren.hamster.base.apm.task

import sync.SyncController
import sync.SyncTask

/**
 * Holds the controller given at construction and returns it unchanged as the SyncTask's
 * syncController.
 */
abstract class BaseTask(propertyArg: SyncController) : SyncTask {

    private val property = propertyArg

    override val syncController: SyncController
        get() = property

}
