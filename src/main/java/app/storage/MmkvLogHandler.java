/*
 * Receives MMKV log lines and returns, per instance id, the recovery strategy MMKV uses for length
 * and CRC errors.
 */
package app.storage;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface MmkvLogHandler {
    void onLog(MMKVLogLevel level, String file, int line, String function, String message);

    MMKVRecoverStrategic onLengthErrorRecover(String id);

    MMKVRecoverStrategic onCrcErrorRecover(String id);
}
