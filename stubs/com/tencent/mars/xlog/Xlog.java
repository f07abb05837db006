// Stand-in for Tencent Mars' Xlog (com.tencent.mars:mars-xlog), which no registry here serves and whose
// writer is native code that can't load on the JVM. Log.setLogImp takes it; lines go to the Android log.
package com.tencent.mars.xlog;

public class Xlog {

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;
}
