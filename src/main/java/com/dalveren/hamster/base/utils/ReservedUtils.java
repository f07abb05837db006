/*
 * A final class that declares no members.
 */
package com.dalveren.hamster.base.utils;

public final class ReservedUtils {
}
