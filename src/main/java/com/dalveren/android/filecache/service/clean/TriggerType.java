/*
 * Lists the two trigger kinds, OBSERVE and FETCH, for cache cleaning.
 */
package com.dalveren.android.filecache.service.clean;

public enum TriggerType {

    OBSERVE,
    FETCH
}
