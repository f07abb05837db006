// Stand-in for Tencent's MMKVRecoverStrategic (com.tencent:mmkv 1.2.14), whose library's native code can't
// load on the JVM. The app names the type only (in app.storage.MmkvLogHandler) and no value of it.
package com.tencent.mmkv;

/**
 * No constants here, unlike MMKV's own enum, which lists what to do with damaged data.
 */
public enum MMKVRecoverStrategic {
}
