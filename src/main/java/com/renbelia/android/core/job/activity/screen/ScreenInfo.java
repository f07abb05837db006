/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.renbelia.android.core.job.activity.screen;

public final class ScreenInfo {
}
