/*
 * Buffers log lines sent by other components into one text file per day under the app's files
 * directory, compresses and prunes older days, and on request exports database tables as CSV, zips
 * them with the requested days of logs and posts the archive to a log server. Callers use the
 * Companion's methods, which pack their arguments into intents and enqueue them; onHandleWork then
 * dispatches on the action to switchLogInput, processPreviousLogs, appendLog or the export path.
 * Log entries collect in logBuffer, keyed by day, until 128 are held or an entry asks for a flush,
 * and onDestroy flushes whatever is left. The on/off switch is kept in shared preferences, so it
 * persists across service instances, and appendLog checks it for every entry. onCreate must run
 * before any work is handled because it sets logDir and switchPreferences, which the handlers
 * depend on.
 */
package com.ixtefen.android.ocha.framework.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import app.report.TimeUtils;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import app.database.DatabaseHelper;
import com.ixtefen.android.ocha.framework.service.ServiceConstants;
import app.common.DeviceInfo;
import app.common.ZipUtil;
import app.filelog.MultipartUploader;
import app.model.version.ServerUrls;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * As a JobIntentService, it handles enqueued intents one at a time on a background thread, so the
 * handlers below run in request order.
 */
public final class FileLoggerService extends JobIntentService {
    public static final Companion Companion = new Companion();
    /**
     * Key of the int extra that carries the upload error code in the failure broadcast.
     */
    public static final String errorCodeExtraKey = "EXTRA_LOG_FAIL_ERROR_CODE";
    private static final int jobId = 1000;
    private static final String processPrevLogAction = "process_prev_log";
    private static final String switchAction = "action_switch";
    private static final String uploadAction = "action_upload";
    /**
     * Broadcast after a failed upload, with the code from uploadFile under errorCodeExtraKey.
     */
    public static final String uploadFailAction = "com.ixtefen.android.ocha.log_upload_fail";
    public static final String uploadFinishAction = "com.ixtefen.android.ocha.log_upload_finish";
    private static final String fileAction = "action_file";
    /**
     * writeLog cuts longer content to this many characters. For example, a 60000-character log
     * keeps its first 50000 characters plus a short marker.
     */
    private static final int maxLogLength = 50000;
    /**
     * Pending entries keyed by their "yyyy-MM-dd" day, so one flush can append to several day
     * files. flushLogs empties it.
     */
    private final HashMap<String, ArrayList<LogEntry>> logBuffer = new HashMap<>();
    /**
     * When the buffered total reaches this count, appendLog flushes.
     */
    private final int maxBufferedLogs = 128;
    /**
     * Used both to name day files and to parse those names back in getLogFileDate, so both
     * directions must keep this pattern.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Resolved through RetentionDaysProvider on first use.
     */
    private final Lazy retentionDaysLazy;
    /**
     * Set in onCreate. Day logs, table exports and report archives are all written here.
     */
    private String logDir;
    private SharedPreferences switchPreferences;
    private final String prefsName = "fileservice_switch";
    private final String reportsZipName = "reports.zip";
    private final String txtSuffix = ".txt";
    private final String zipSuffix = ".zip";


    /**
     * Static entry points that turn calls into enqueued intents. When context is null, the log,
     * export and switch requests are silently dropped.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getErrorCodeExtraKey() {
            return FileLoggerService.errorCodeExtraKey;
        }

        public final String getUploadFinishAction() {
            return FileLoggerService.uploadFinishAction;
        }

        public final String getUploadFailAction() {
            return FileLoggerService.uploadFailAction;
        }

        public final int getJobId() {
            return FileLoggerService.jobId;
        }

        /**
         * The time is stamped when the call is made, not when the service handles it, so a line
         * written just before midnight lands in that day's file. forceFlush goes under the option
         * key. If enqueueing fails, the error is logged and the call returns normally.
         */
        public final void writeLog(Context context, String log, boolean forceFlush, boolean hostProcess) {
            if (context != null) {
                String content = log;
                if (log.length() >= FileLoggerService.maxLogLength) {
                    int length = content.length();
                    // The byte count is computed only for the diagnostic message. The cut itself
                    // is by characters.
                    int byteLength = content.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
                    Log.d("FileLoggerService", "Can't record huge log info[" + length + "] via service " + byteLength + "...  shrink it ");
                    content = content.substring(0, FileLoggerService.maxLogLength) + " ........ \r\n\r\n";
                }
                Intent intent = new Intent(context, FileLoggerService.class);
                intent.setAction(FileLoggerService.fileAction);
                intent.putExtra(IntentExtras.getTimeKey(), TimeUtils.currentTimeMillis());
                intent.putExtra(IntentExtras.getContentKey(), content);
                intent.putExtra(IntentExtras.getOptionKey(), forceFlush);
                intent.putExtra(IntentExtras.getHostProcessKey(), hostProcess);
                try {
                    enqueue(context, intent);
                } catch (Exception e) {
                    Log.e("FileLoggerService", e.getMessage() == null ? "exception message is null" : String.valueOf(e.getMessage()));
                }
            }
        }

        /**
         * A null token is sent as the literal "token". The option key is reused here to carry the
         * client type, which onHandleWork reads back as an int. When tables is null, no table list
         * is sent and the export step produces no files.
         */
        public final void sendExportRequest(Context context, boolean direct, long startTime, long endTime, long shopId, long deviceId, String token, Integer clientType, ArrayList<String> tables) {
            if (context != null) {
                Intent intent = new Intent(context, FileLoggerService.class);
                intent.setAction(FileLoggerService.uploadAction);
                intent.putExtra(IntentExtras.getStartTimeKey(), startTime);
                intent.putExtra(IntentExtras.getEndTimeKey(), endTime);
                intent.putExtra(IntentExtras.getContentKey(), token != null ? token : "token");
                intent.putExtra(IntentExtras.getOptionKey(), (Serializable) clientType);
                intent.putExtra(IntentExtras.getShopIdKey(), shopId);
                intent.putExtra(IntentExtras.getDeviceIdKey(), deviceId);
                intent.putExtra(IntentExtras.getDirectUploadKey(), direct);
                if (tables != null) {
                    intent.putStringArrayListExtra(IntentExtras.getTablesKey(), tables);
                }
                try {
                    enqueue(context, intent);
                } catch (Exception e) {
                    Log.e("FileLoggerService", e.getMessage() == null ? "exception message is null" : String.valueOf(e.getMessage()));
                }
            }
        }

        /**
         * Passing true makes appendLog drop every later entry until a request with false arrives.
         */
        public final void sendSwitchRequest(Context context, boolean switchOff) {
            if (context != null) {
                Intent intent = new Intent(context, FileLoggerService.class);
                intent.setAction(FileLoggerService.switchAction);
                intent.putExtra(IntentExtras.getSwitchOffKey(), switchOff);
                try {
                    enqueue(context, intent);
                } catch (Exception e) {
                    Log.e("FileLoggerService", e.getMessage() == null ? "exception message is null" : String.valueOf(e.getMessage()));
                }
            }
        }

        public final void sendProcessPrevLogRequest(Context context) {
            Intent intent = new Intent(context, FileLoggerService.class);
            intent.setAction(FileLoggerService.processPrevLogAction);
            try {
                enqueue(context, intent);
            } catch (Exception e) {
                Log.e("FileLoggerService", "process previous log error. " + e.getMessage());
            }
        }

        /**
         * Every request uses the same jobId, as enqueueWork expects for all work sent to one
         * service class.
         */
        public final void enqueue(Context context, Intent intent) {
            JobIntentService.enqueueWork(context, FileLoggerService.class, getJobId(), intent);
        }
    }

    public FileLoggerService() {
        this.retentionDaysLazy = LazyKt.lazy(RetentionDaysProvider.INSTANCE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.switchPreferences = getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        Locale locale = Locale.ENGLISH;
        // This resolves to the files directory, then a fixed folder, then uploadLogs.
        this.logDir = String.format(locale, getFilesDir().getAbsolutePath() + File.separator + "%s" + File.separator + "uploadLogs", Arrays.copyOf(new Object[]{"Ocha"}, 1));
        Log.d("FileLoggerService", new StringBuilder().append("OnCreate Begin File Logger ..... ").append(this.logDir).append(" with switch isOff: ").append(this.switchPreferences.getBoolean(IntentExtras.getSwitchOffKey(), false)).toString());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Intents with no action or an unknown action are ignored.
        if (intent.getAction() != null) {
            if (switchAction.equals(intent.getAction())) {
                switchLogInput(intent);
            } else if (processPrevLogAction.equals(intent.getAction())) {
                processPreviousLogs();
            } else if (fileAction.equals(intent.getAction())) {
                appendLog(intent);
            } else if (uploadAction.equals(intent.getAction())) {
                long endTime = intent.getLongExtra(IntentExtras.getEndTimeKey(), System.currentTimeMillis());
                // A missing end time, or one at or below 10000, is replaced by the current time.
                if (endTime <= 10000) {
                    endTime = System.currentTimeMillis();
                }
                long startTime = intent.getLongExtra(IntentExtras.getStartTimeKey(), System.currentTimeMillis());
                // This is checked after the end time is settled, so the 30-day default counts back
                // from the corrected end.
                if (startTime <= 10000) {
                    // default to the 30 days before the end time
                    startTime = endTime - 2592000000L;
                }
                long shopId = intent.getLongExtra(IntentExtras.getShopIdKey(), 0);
                long deviceId = intent.getLongExtra(IntentExtras.getDeviceIdKey(), 0);
                String token = intent.getStringExtra(IntentExtras.getContentKey());
                // When the request had a null client type, nothing int-valued is stored, and this
                // default is used.
                int clientType = intent.getIntExtra(IntentExtras.getOptionKey(), ServiceConstants.DEFAULT_CLIENT_TYPE);
                ArrayList<String> tables = intent.getStringArrayListExtra(IntentExtras.getTablesKey());
                boolean direct = intent.getBooleanExtra(IntentExtras.getDirectUploadKey(), false);
                Log.d("FileLoggerService", "Begin Export Database Source Data into File for ShopID: " + shopId + " Device: " + deviceId + " Tables: " + tables);
                // Without a positive shop id, neither the table export nor the upload runs. The
                // export is the argument here, so table files exist before zipAndUpload builds the
                // archive.
                if (shopId > 0) {
                    zipAndUpload(direct, shopId, deviceId, token, startTime, endTime, Integer.valueOf(clientType), exportDatabaseTables(shopId, tables));
                }
            }
        }
    }

    private final int getRetentionDays() {
        return ((Number) this.retentionDaysLazy.getValue()).intValue();
    }

    // Compresses older daily text logs and deletes logs past the retention period.
    private final void processPreviousLogs() {
        Log.d("FileLoggerService", "process previous log. ");
        // Any failure while scanning is logged and stops the pass. Files handled so far stay as
        // they are.
        try {
            File file = new File(this.logDir);
            if (!file.exists()) {
                return;
            }
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                return;
            }
            // Both boundaries are local-midnight instants, so they compare directly with
            // getLogFileDate's results.
            long todayStartMillis = getTodayStartMillis();
            // The cutoff is an instant. For example, with 7 retention days and
            // a midnight start T, files dated before T minus 604800000 ms are deleted.
            long retentionCutoff = todayStartMillis - getRetentionDays() * 86400000L;
            for (File logFile : listFiles) {
                if (!logFile.exists()) {
                    continue;
                }
                long fileDate = getLogFileDate(logFile);
                // Names that don't parse as a day return -1 and are left alone, such as table
                // exports and report archives.
                if (fileDate < 0) {
                    continue;
                }
                // Both .txt and .zip day files are removed here. With 7 retention days, the file
                // dated exactly seven days before today equals the cutoff and is kept.
                if (fileDate < retentionCutoff) {
                    logFile.delete();
                    continue;
                }
                // Today's text file is skipped because flushLogs still appends to it. Earlier days
                // are zipped under the same day name.
                if (fileDate < todayStartMillis) {
                    String name = logFile.getName();
                    if (name.endsWith(this.txtSuffix)) {
                        String zipPath = getZipFilePath(kotlin.text.StringsKt.removeSuffix(logFile.getName(), this.txtSuffix));
                        // The text file is deleted only when zipping succeeds. After a failure it
                        // stays and is tried again on the next pass.
                        if (ZipUtil.INSTANCE.zipFile(logFile, zipPath)) {
                            logFile.delete();
                        }
                    }
                }
            }
        } catch (Throwable th) {
            Log.e("FileLoggerService", "process previous log failed. msg=" + th.getMessage());
        }
    }

    /**
     * Midnight of the current day in the default time zone, the same zone dateFormat uses when
     * parsing file names.
     */
    private final long getTodayStartMillis() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Strips .zip or .txt and parses the rest with dateFormat. It returns -1 for any other suffix
     * or a parse error.
     */
    private final long getLogFileDate(File file) {
        try {
            String name = file.getName();
            String dateText;
            if (name.endsWith(this.zipSuffix)) {
                dateText = kotlin.text.StringsKt.removeSuffix(file.getName(), this.zipSuffix);
            } else if (name.endsWith(this.txtSuffix)) {
                dateText = kotlin.text.StringsKt.removeSuffix(file.getName(), this.txtSuffix);
            } else {
                return -1;
            }
            Date date = this.dateFormat.parse(dateText);
            if (date != null) {
                return date.getTime();
            }
            return -1;
        } catch (Throwable th) {
            Log.e("FileLoggerService", "get log file date failed. " + th.getMessage());
            return -1;
        }
    }

    /**
     * Table names starting with DBHOST (any case) belong to the host databases, and the rest to
     * the shop's main database. Null or empty input gives an empty list.
     */
    private final ArrayList<File> exportDatabaseTables(long shopId, ArrayList<String> tables) {
        ArrayList<File> files = new ArrayList<>();
        if (tables == null) {
            return files;
        }
        if (tables.isEmpty()) {
            return files;
        }
        ArrayList<String> mainTables = new ArrayList<>();
        ArrayList<String> hostTables = new ArrayList<>();
        for (String table : tables) {
            if (kotlin.text.StringsKt.startsWith(table, "DBHOST", true)) {
                hostTables.add(table);
                continue;
            }
            mainTables.add(table);
        }
        if (!mainTables.isEmpty()) {
            SQLiteDatabase readableDatabase = new DatabaseHelper(getApplicationContext(), "" + shopId, null).getReadableDatabase();
            if (readableDatabase != null) {
                files.addAll(exportTables(mainTables, readableDatabase, ""));
            }
        }
        // Host tables are read twice, from the _Slave and the _Master database. The s_ and m_
        // prefixes keep the two exports of one table in separate files.
        if (!hostTables.isEmpty()) {
            SQLiteDatabase readableDatabase = new DatabaseHelper(getApplicationContext(), shopId + "_Slave", null).getReadableDatabase();
            if (readableDatabase != null) {
                files.addAll(exportTables(hostTables, readableDatabase, "s_"));
            }
        }
        if (!hostTables.isEmpty()) {
            SQLiteDatabase readableDatabase = new DatabaseHelper(getApplicationContext(), shopId + "_Master", null).getReadableDatabase();
            if (readableDatabase != null) {
                files.addAll(exportTables(hostTables, readableDatabase, "m_"));
            }
        }
        return files;
    }

    /**
     * Writes each non-blank table as a CSV-style .txt file named prefix plus table in logDir.
     * There is a header of column names and at most 3000 rows, from the "limit 0,3000" clause. A
     * table with no rows yields no file, and a table whose query or write throws is logged and
     * skipped. The database is closed at the end, so callers must not reuse it.
     */
    private final ArrayList<File> exportTables(ArrayList<String> tables, SQLiteDatabase database, String prefix) {
        ArrayList<File> files = new ArrayList<>();
        for (String table : tables) {
            if (!kotlin.text.StringsKt.isBlank(table)) {
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery("select * from " + table + " limit 0,3000", null);
                    Log.d("FileLoggerService", "Begin Export Database Source Data into File for table: " + table + " with count: " + cursor.getCount());
                    if (cursor.getCount() <= 0) {
                        continue;
                    }
                    File file = new File(getTxtFilePath(prefix + table));
                    // The old export of the same name is removed first, so each run starts from an
                    // empty file.
                    file.delete();
                    file.createNewFile();
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
                    cursor.moveToFirst();
                    StringBuilder header = new StringBuilder();
                    int columnCount = cursor.getColumnCount();
                    int i = 0;
                    while (i < columnCount) {
                        header.append(escapeCsv(cursor.getColumnName(i)));
                        header.append(",");
                        i++;
                    }
                    // Drops the comma after the last column. Data rows do the same below.
                    header.deleteCharAt(header.length() - 1);
                    bufferedWriter.write(header.toString());
                    bufferedWriter.newLine();
                    int count = cursor.getCount();
                    int row = 0;
                    while (row < count) {
                        int nextRow = row + 1;
                        StringBuilder line = new StringBuilder();
                        // The cursor is positioned explicitly for each row index from 0 to count
                        // minus 1.
                        cursor.moveToPosition(row);
                        int rowColumnCount = cursor.getColumnCount();
                        for (int column = 0; column < rowColumnCount; column++) {
                            line.append(escapeCsv(cursor.getString(column)));
                            line.append(",");
                        }
                        line.deleteCharAt(line.length() - 1);
                        bufferedWriter.write(line.toString());
                        bufferedWriter.newLine();
                        row = nextRow;
                    }
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    cursor.close();
                    // Only fully written files are returned, and zipAndUpload later deletes them.
                    files.add(file);
                    Log.d("FileLoggerService", "Finish Export Database Source Data into File: " + file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        database.close();
        return files;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("FileLoggerService", "OnDestroy Finish ALL Existing Source Log ");
        // Flushes entries still below the 128 threshold so they reach disk when the service is
        // torn down.
        flushLogs();
    }

    private final void switchLogInput(Intent intent) {
        boolean switchOff = intent.getBooleanExtra(IntentExtras.getSwitchOffKey(), false);
        // apply writes to disk asynchronously, but later reads through the same preferences see
        // the new value at once.
        this.switchPreferences.edit().putBoolean(IntentExtras.getSwitchOffKey(), switchOff).apply();
        Log.d("FileLoggerService", "Begin to switch log input " + switchOff + "...");
    }

    /**
     * Entries are dropped when logging is switched off or when the time is zero or negative,
     * because no day can be formed. For example, with 127 entries buffered, the 128th brings the
     * count to 128, which is not below the limit, so everything is written. An entry with
     * forceFlush set flushes the whole buffer at once.
     */
    private final void appendLog(Intent intent) {
        if (!this.switchPreferences.getBoolean(IntentExtras.getSwitchOffKey(), false)) {
            LogEntry entry = new LogEntry(intent);
            String date = null;
            long time = entry.getTime();
            if (time > 0) {
                date = this.dateFormat.format(new Date(time));
            }
            if (date != null) {
                // The directory is created here, before any flush needs it.
                ensureLogDir();
                ArrayList<LogEntry> entries = this.logBuffer.get(date);
                boolean shouldFlush = true;
                if (entries != null) {
                    entries.add(entry);
                }
                if (entries == null) {
                    entries = new ArrayList<>();
                    entries.add(entry);
                    this.logBuffer.put(date, entries);
                }
                if (countBufferedLogs() < this.maxBufferedLogs && !Boolean.TRUE.equals(entry.getForceFlush())) {
                    shouldFlush = false;
                }
                if (shouldFlush) {
                    flushLogs();
                }
            }
        }
    }

    private final void ensureLogDir() {
        File file = new File(this.logDir);
        if (!file.exists() && file.mkdirs()) {
            Log.d("FileLoggerService", "current dir is:  " + this.logDir);
        }
    }

    /**
     * Sums entries across all days, so the threshold applies to the whole buffer, not to each day.
     */
    private final int countBufferedLogs() {
        int count = 0;
        for (String date : this.logBuffer.keySet()) {
            ArrayList<LogEntry> entries = this.logBuffer.get(date);
            count += entries == null ? 0 : entries.size();
        }
        return count;
    }

    /**
     * Copies every day's list and clears the buffer while holding its lock, then writes outside
     * the lock. Each line has the form "[yyyy-MM-dd HH:mm:ss.SSS]" plus an optional host tag, a
     * tab and the content. If writing a day throws, the error is logged and that day's writer is
     * closed. The rest of that day's entries are not written, because the buffer was already
     * cleared.
     */
    private final void flushLogs() {
        HashMap<String, ArrayList<LogEntry>> snapshot = new HashMap<>();
        synchronized (this.logBuffer) {
            for (String date : this.logBuffer.keySet()) {
                ArrayList<LogEntry> entries = this.logBuffer.get(date);
                if (entries != null) {
                    ArrayList<LogEntry> copy = new ArrayList<>();
                    copy.addAll(entries);
                    snapshot.put(date, copy);
                }
            }
            this.logBuffer.clear();
        }
        for (String date : snapshot.keySet()) {
            ArrayList<LogEntry> entries = snapshot.get(date);
            if (entries != null && (!entries.isEmpty())) {
                int size = entries.size();
                FileWriter fileWriter = null;
                try {
                    fileWriter = openLogWriter(date);
                    int i = 0;
                    while (i < size) {
                        int next = i + 1;
                        LogEntry entry = entries.get(i);
                        // The tag is appended right after the closing bracket, which marks lines
                        // that writeLog received with hostProcess set.
                        String hostTag = entry.isHostProcess() ? "[HOST Process]" : "";
                        // Each entry's own time is used, not the flush time.
                        String time = this.dateTimeFormat.format(new Date(entry.getTime()));
                        fileWriter.append(new StringBuffer().append('[').append(time).append("]" + hostTag).append('\t').append(entry.getContent()).append('\n').toString());
                        i = next;
                    }
                } catch (Exception e) {
                    Log.e("FileLoggerService", "Write Log into File encounter exceptions.... ", e);
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        snapshot.clear();
    }

    private final String getZipFilePath(String name) {
        return new StringBuilder().append(this.logDir).append(File.separator).append(name).append(this.zipSuffix).toString();
    }

    private final String getTxtFilePath(String name) {
        return new StringBuilder().append(this.logDir).append(File.separator).append(name).append(this.txtSuffix).toString();
    }

    /**
     * The writer is opened in append mode, so each flush adds to the day's existing file rather
     * than replacing it.
     */
    private final FileWriter openLogWriter(String name) throws IOException {
        ensureLogDir();
        File file = new File(getTxtFilePath(name));
        if (!file.exists()) {
            file.createNewFile();
        }
        return new FileWriter(file, true);
    }

    /**
     * Builds one archive with the day logs from the start day through endTime and the exported
     * table files. It uploads the archive, broadcasts success or failure, and then deletes the
     * archive and the exported files. Day logs are kept. If an exception occurs before the
     * broadcast, it is printed and no broadcast is sent.
     */
    private final void zipAndUpload(boolean direct, long shopId, long deviceId, String token, long startTime, long endTime, Integer clientType, ArrayList<File> exportedFiles) {
        String endDate = this.dateFormat.format(new Date(endTime));
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Android_");
            sb.append(shopId);
            sb.append('_');
            sb.append(deviceId);
            sb.append('_');
            sb.append(endDate);
            sb.append('_');
            sb.append(this.reportsZipName);
            String zipName = sb.toString();
            // The mobile and manager app types swap the "Android_" name for a prefixed one. Other
            // types keep the default.
            if (DeviceInfo.getApplicationTypeId() == ApplicationType.APP_OCHA_MOBILE.id) {
                StringBuilder staffName = new StringBuilder();
                staffName.append("Staff_Android_");
                staffName.append(shopId);
                staffName.append('_');
                staffName.append(deviceId);
                staffName.append('_');
                staffName.append(endDate);
                staffName.append('_');
                staffName.append(this.reportsZipName);
                zipName = staffName.toString();
            } else if (DeviceInfo.getApplicationTypeId() == ApplicationType.APP_OCHA_MANAGER.id) {
                StringBuilder managerName = new StringBuilder();
                managerName.append("Manager_Android_");
                managerName.append(shopId);
                managerName.append('_');
                managerName.append(deviceId);
                managerName.append('_');
                managerName.append(endDate);
                managerName.append('_');
                managerName.append(this.reportsZipName);
                zipName = managerName.toString();
            }
            // The archive goes into logDir as well, but getLogFileDate cannot parse its name, so
            // processPreviousLogs never touches it.
            File file = new File(new StringBuilder().append(this.logDir).append(File.separator).append(zipName).toString());
            file.delete();
            file.createNewFile();
            OutputStream fileOutputStream = new FileOutputStream(file);
            ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
            byte[] buffer = new byte[2048];
            // Formatting and parsing again moves startTime to its local midnight. For example, a
            // start at 15:00 on day D and an end at 10:00 on D+3 visit D, D+1, D+2 and D+3, so
            // four days are checked.
            long day = this.dateFormat.parse(this.dateFormat.format(new Date(startTime))).getTime();
            // The loop steps one day at a time from the start of startTime's day. A compressed day is preferred over
            // its .txt, and each day contributes at most one file. Missing days are skipped.
            while (day <= endTime) {
                String dayText = this.dateFormat.format(new Date(day));
                File txtFile = new File(getTxtFilePath(dayText));
                File zipFile = new File(getZipFilePath(dayText));
                if (zipFile.exists() && zipFile.isFile()) {
                    ZipUtil.INSTANCE.addFileToZip(zipFile, zipOutputStream);
                } else if (txtFile.exists() && txtFile.isFile()) {
                    ZipUtil.INSTANCE.addFileToZip(txtFile, zipOutputStream);
                }
                day += 86400000;
            }
            if (exportedFiles != null) {
                for (File exportedFile : exportedFiles) {
                    if (exportedFile.exists() && exportedFile.isFile()) {
                        FileInputStream fileInputStream = new FileInputStream(exportedFile);
                        zipOutputStream.putNextEntry(new ZipEntry(exportedFile.getName()));
                        // Exported tables are added as zip entries under their bare file names.
                        // Daily logs go in through ZipUtil.addFileToZip.
                        for (int read = fileInputStream.read(buffer); read > 0; read = fileInputStream.read(buffer)) {
                            zipOutputStream.write(buffer, 0, read);
                        }
                        zipOutputStream.flush();
                        fileInputStream.close();
                    }
                }
            }
            zipOutputStream.flush();
            // finish writes the central directory. The archive is complete only after this, and
            // only then is it uploaded.
            zipOutputStream.finish();
            zipOutputStream.close();
            String absolutePath = file.getAbsolutePath();
            if (token == null) {
                token = "token";
            }
            // A null clientType falls back to the default client type.
            int uploadResult = uploadFile(absolutePath, direct, shopId, deviceId, token, clientType == null ? ServiceConstants.DEFAULT_CLIENT_TYPE : clientType.intValue());
            Intent intent = new Intent();
            if (uploadResult == 0) {
                Log.i("FileLoggerService", "file =" + file.getAbsolutePath() + " uploaded to server!");
                intent.setAction(uploadFinishAction);
                sendBroadcast(intent);
            } else {
                Log.i("FileLoggerService", "file =" + file.getAbsolutePath() + " uploaded to server fail!");
                intent.setAction(uploadFailAction);
                intent.putExtra(errorCodeExtraKey, uploadResult);
                sendBroadcast(intent);
            }
            // The archive is deleted whether the upload succeeded or failed. A retry needs a new
            // request, which rebuilds it.
            file.delete();
            if (exportedFiles != null) {
                for (File exportedFile : exportedFiles) {
                    if (exportedFile.exists()) {
                        exportedFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns 0 on success, the network error code if known, otherwise -1.
    private final int uploadFile(String filePath, boolean direct, long shopId, long deviceId, String token, int clientType) {
        // An empty path, a finish returning false, and an exception other than NetworkException
        // all leave this at -1.
        int result = -1;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                // The log server's base comes from the pos.server.url setting when it is set (runs and tests).
                String url = ServerUrls.onServer(direct ? "https://log-collector.example/collector/direct/1.0/upload/log/" : "https://log-collector.example/collector/upload/log/");
                MultipartUploader uploader = new MultipartUploader(url, "UTF-8");
                String afterScheme = url.substring(url.indexOf("://") + 3);
                String host = afterScheme.substring(0, afterScheme.indexOf("/"));
                uploader.addHeader("Host", host);
                // Each value is sent as a text form field next to the archive file part.
                uploader.addFormField("shop_id", String.valueOf(shopId));
                uploader.addFormField("device_id", String.valueOf(deviceId));
                uploader.addFormField("token", token);
                uploader.addFormField("client_type", String.valueOf(clientType));
                uploader.addFilePart("log_file", new File(filePath));
                if (uploader.finish()) {
                    Log.d("FileLoggerService", "====post AttachFile = " + filePath + "  to " + url + " done!");
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof NetworkException) {
                    result = ((NetworkException) e).getErrorCode();
                }
            }
        }
        return result;
    }

    // Replaces Turkish letters with ASCII ones and quotes the value for CSV output.
    private final String escapeCsv(String str) {
        // A null value becomes an empty field.
        if (str == null) {
            return "";
        }
        // Embedded double quotes are doubled before trimming. For example, a"b,c becomes a""b,c,
        // and because it contains a comma it is returned wrapped in quotes.
        String escaped = kotlin.text.StringsKt.trim((CharSequence) str.replace('\u0131', 'i').replace('\u00e7', 'c').replace('\u00f6', 'o')
                .replace('\u015f', 's').replace('\u00fc', 'u').replace('\u011f', 'g')
                .replace('\u0130', 'I').replace('\u00c7', 'C').replace('\u00d6', 'O')
                .replace('\u015e', 'S').replace('\u00dc', 'U').replace('\u011e', 'G').replace("\"",
                "\"\"")).toString();
        if (escaped.contains(",")) {
            return "\"" + escaped + "\"";
        }
        return escaped;
    }


    /**
     * Keys of the extras that carry a request to this service.
     */
    static final class IntentExtras {
        private IntentExtras() {
        }

        static String getTimeKey() {
            return "EXTRA_LOG_TIME";
        }

        static String getContentKey() {
            return "EXTRA_LOG_CONTENT";
        }

        /**
         * Two request kinds share this key: log requests store the force-flush boolean, and export
         * requests store the client type.
         */
        static String getOptionKey() {
            return "EXTRA_LOG_OPTION";
        }

        static String getHostProcessKey() {
            return "EXTRA_LOG_HOST_PROCESS";
        }

        static String getStartTimeKey() {
            return "EXTRA_LOG_START_TIME";
        }

        static String getEndTimeKey() {
            return "EXTRA_LOG_END_TIME";
        }

        static String getShopIdKey() {
            return "EXTRA_LOG_SHOP_ID";
        }

        static String getDeviceIdKey() {
            return "EXTRA_LOG_DEVICE_ID";
        }

        static String getDirectUploadKey() {
            return "EXTRA_LOG_DIRECT_UPLOAD";
        }

        static String getTablesKey() {
            return "EXTRA_LOG_TABLES";
        }

        /**
         * Also the key under which switchLogInput stores the switch in switchPreferences.
         */
        static String getSwitchOffKey() {
            return "EXTRA_LOG_SWITCH_OFF";
        }
    }

    /**
     * One log line as writeLog sends it: its time, text, whether it forces a flush and whether it
     * comes from the host process.
     */
    static final class LogEntry {
        /**
         * It is zero when the extra is missing, and appendLog then drops the entry.
         */
        private final long time;
        private final String content;
        private final Boolean forceFlush;
        private final boolean hostProcess;

        LogEntry(Intent intent) {
            this.time = intent.getLongExtra(IntentExtras.getTimeKey(), 0);
            this.content = intent.getStringExtra(IntentExtras.getContentKey());
            // The constructor always fills this from a primitive, so it is never null here.
            this.forceFlush = intent.getBooleanExtra(IntentExtras.getOptionKey(), false);
            this.hostProcess = intent.getBooleanExtra(IntentExtras.getHostProcessKey(), false);
        }

        long getTime() {
            return time;
        }

        String getContent() {
            return content;
        }

        Boolean getForceFlush() {
            return forceFlush;
        }

        boolean isHostProcess() {
            return hostProcess;
        }
    }

    /**
     * How many days of daily logs are kept.
     */
    static final class RetentionDaysProvider implements Function0<Integer> {
        /**
         * The single instance that the service's lazy retention value calls.
         */
        static final RetentionDaysProvider INSTANCE = new RetentionDaysProvider();

        @Override
        public Integer invoke() {
            // appendLog never uses this value. Only processPreviousLogs does, to set its deletion
            // cutoff.
            return 7;
        }
    }
}
