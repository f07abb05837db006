/*
 * Crops, zips and deletes log files on disk. cropLogs turns a time range into per-day log folder
 * paths, sorts the log directory's entries by name, binary-searches for the first folder at or
 * after the start day, and walks forward to the end day. For each folder, traverseLogFolder
 * extracts the chosen hours of every log file into the crop directory. zipFolder and addToZip
 * archive a folder recursively, readFileChunk and allocateBytes read a file in bounded pieces, and
 * deleteRecursively removes a directory tree. Errors are logged and swallowed rather than thrown.
 */
package app.util.logfile;

import android.text.TextUtils;

import com.dalveren.xlog.LogHelper;
import com.dalveren.xlog.MLog;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Both times are reduced to date strings, and LogHelper maps each one to that day's folder
     * path; an intervalDay of 0 means a single day, or a start that is not before the end.
     */
    public static void cropLogs(long startTime, long endTime) {
        final int intervalDay = DateUtils.daysBetween(startTime, endTime);
        MLog.i("FileUtils", "cropLogBetween: intervalDay %d", intervalDay);
        final String startDateStr = DateUtils.formatDate(startTime);
        final String endDateStr = DateUtils.formatDate(endTime);
        MLog.i("FileUtils", "cropLogBetween: from %s to %s", startDateStr, endDateStr);
        String startPathStr = LogHelper.getInstance().getLogPathFromDate(startDateStr);
        String endPathStr = LogHelper.getInstance().getLogPathFromDate(endDateStr);
        File startLogFolder = new File(startPathStr);
        File endLogFolder = new File(endPathStr);
        // Only the single-day case checks the start folder up front; a multi-day range relies on
        // the search below to find the first existing folder.
        if (intervalDay == 0) {
            if (!startLogFolder.exists() || !startLogFolder.isDirectory()) {
                MLog.e("FileUtils","no log found: from %s to %s", startDateStr, endDateStr);
                return;
            }
        }

        HashMap<Object, Object> folderHitMap = new HashMap<>();

        try {
            File logPathFile = new File(LogHelper.getInstance().getLogDirectoryPath());
            final File[] fileList = logPathFile.listFiles();
            if (fileList == null || fileList.length == 0) {
                MLog.i("FileUtils", "no log found cause fileList is null");
                return;
            }
            // Sorting by name is what makes the binary search valid, and with fixed-width date
            // names it also puts the folders in day order.
            Arrays.sort(fileList, FileUtils::compareFileNames);

            // search the first valid folder positon
            int startPos = binarySearch(fileList, startLogFolder, FileUtils::compareFileNamesByPosition);
            // A position equal to the length means every folder name sorts before the start
            // folder, so no folder lies in the range.
            if (startPos >= fileList.length) {
                MLog.e("FileUtils", "no log found: from %s to %s", startDateStr, endDateStr);
                return;
            } else {
                MLog.i("FileUtils", " search position:"+startPos);
                MLog.i("FileUtils", " search hit:"+fileList[startPos].getAbsolutePath());
            }

            MLog.i("FileUtils", "fileList.length: "+fileList.length);
            for(int i = startPos; i < fileList.length; i++) {
                // A name past the end folder is out of range, and because the list is sorted,
                // every later name is too, so the walk stops here.
                if (fileList[i].getName().compareTo(endLogFolder.getName()) > 0) {
                    MLog.i("FileUtils", "no log found, file > endLogFolder");
                    return;
                }
                // Example: a start at 10:xx and an end two days later at 08:xx crops the start
                // folder over hours 10–23, the middle folder over 0–23 and the end folder over
                // 0–8.
                int startHour, endHour;
                if (fileList[i].getName().compareTo(startLogFolder.getName()) == 0) {
                    startHour = DateUtils.getHourOfDay(startTime);
                    if (intervalDay == 0) {
                        endHour = DateUtils.getHourOfDay(endTime);
                    } else {
                        endHour = 23;
                    }
                } else if (fileList[i].getName().compareTo(endLogFolder.getName()) == 0) {
                    startHour = 0;
                    endHour = DateUtils.getHourOfDay(endTime);
                } else {
                    startHour = 0;
                    endHour = 23;
                }
                traverseLogFolder(fileList[i], startHour, endHour, startTime, endTime);
            }
        } catch (Exception e) {
            // Any exception stops the walk over the remaining folders and is only logged.
            MLog.e("FileUtils", "cropLogBetween: "+e.getMessage());
            MLog.printErrStackTrace("FileUtils", e);
        }
    }

    /**
     * Binary search that returns the matching index or, when the key is absent, its insertion
     * point low; e.g. names [a, c, e] with key d end at low = 2, and a key after e gives 3, the
     * array length.
     */
    private static <T> int binarySearch(T[] a, T key, Comparator<T> cmp) {
        int low = 0;
        int high = a.length - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int mid = (low + high) >>> 1;
            T midVal = a[mid];
            int ret = cmp.compare(midVal, key);
            if (ret < 0) {
                low = mid + 1;
            } else if (ret > 0) {
                high = mid - 1;
            } else {
                return mid; // key found
            }
        }
        return low;
    }

    /**
     * Reads at most size bytes starting at offset and returns null at end of file or on any error;
     * the file is closed in finally in every case.
     */
    public static byte[] readFileChunk(long offset,File file,int size) {
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(file, "r");
            accessFile.seek(offset);
            int read = 0;
            long fileLength = accessFile.length();
            long needSize = fileLength - offset;
            byte[] bytes;
            // The buffer is capped at the bytes remaining; e.g. a 100-byte file read from offset
            // 80 with size 50 gets a 20-byte buffer.
            if (needSize >= size) {
                bytes = allocateBytes(size);
            } else {
                bytes = allocateBytes((int) needSize);
            }
            read = accessFile.read(bytes);
            if (read == -1) {
                return null;
            }
            byte[] result;
            // A short read is copied into an array of exactly the bytes read, so result.length is
            // the byte count; in the example above, 20 != 50 triggers the copy.
            if (read != size) {
                result = allocateBytes(read);
                System.arraycopy(bytes,0,result,0,read);
            } else {
                result = bytes;
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (accessFile != null) {
                    accessFile.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Lexicographic name order; the two comparators are identical, so the search uses the same
     * order as the sort.
     */
    private static int compareFileNames(File f1, File f2) {  //name compare
        return f1.getName().compareTo(f2.getName());
    }

    private static int compareFileNamesByPosition(File f1, File f2) {//name compare
        return f1.getName().compareTo(f2.getName());
    }

    /**
     * Extracts hours startHour through endHour of each file in one day folder into a per-period
     * target path, creating the crop directory first if it is missing.
     */
    private static void traverseLogFolder(File folderFile, int startHour, int endHour, long
            startTime, long endTime) {
        if (folderFile != null && folderFile.exists() && folderFile.isDirectory()) {
            MLog.i("FileUtils", "traverseLogFolder %s from %d to %d", folderFile.getName(), startHour, endHour);
            File cropFOLDER = new File(LogHelper.getInstance().getCropLogDir());
            if(!cropFOLDER.exists()){  //create temp crop folder
                boolean flag = cropFOLDER.mkdirs();
                MLog.i("FileUtils", "traverseLogFolder: mkdirs %s", flag);
            }
        } else {
            Log.i("FileUtils","traverseLogFolder: logFolder is null");
            return;
        }
        File[] logFileList = folderFile.listFiles();
        if(logFileList == null || logFileList.length == 0){
            MLog.i("FileUtils", "traverseLogFolder, logFiles null");
            return;
        }
        MLog.i("FileUtils", " start traverseLog");
        for (File logFile : logFileList) {
            MLog.i("FileUtils", " traverseLog %s", logFile.getName());
            if (!logFile.exists()) {
                Log.i("FileUtils", "traverseLogFolder: log not exist");
                continue;
            }
            String sourcePathStr = logFile.getAbsolutePath();
            // The name's prefix before the last dash, together with the requested time range,
            // selects the target path from LogHelper.
            String targetPathStr = LogHelper.getInstance().getTargetPeriodLogPath(getPrefixFromPath(logFile.getName()), startTime, endTime);
            // A file whose source or target path is empty is skipped.
            if (!TextUtils.isEmpty(sourcePathStr) && !TextUtils.isEmpty(targetPathStr)) {
                MLog.i("FileUtils", " traverseLog %s to targetLog %s", sourcePathStr, targetPathStr);
                Log.getPeriodLogs(sourcePathStr, targetPathStr, startHour, endHour);
            }
        }
    }

    /**
     * For example, "main-20240101" gives "main"; a name with no "-" is returned whole.
     */
    public static String getPrefixFromPath(String fileName) {  //part of the name before the last "-"
        String logType = "";
        if (!TextUtils.isEmpty(fileName)) {
            // lastIndexOf keeps the earlier dashes, so "a-b-c" gives "a-b"; a null or empty name
            // gives an empty string.
            final int index = fileName.lastIndexOf("-");
            logType = index >= 0 ? fileName.substring(0, index) : fileName;
        }
        MLog.i("FileUtils", "getPrefixFromPath: "+logType);
        return logType;
    }

    /**
     * On OutOfMemoryError it requests a garbage collection and retries once; a second failure
     * returns null, so callers must handle null.
     */
    public static byte[] allocateBytes(int size) {   //get a byte array of size ,return null if had catch out of memory error
        try {
            return new byte[size];
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        try {
            return new byte[size];
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        return null;
    }

    /**
     * Adds a file, or recursively a directory's contents, to the stream; folderName must end with
     * a separator because it is joined directly to fileName.
     */
    private static void addToZip(String folderName,String fileName,ZipOutputStream zipOutputStream) {
        FileInputStream in = null;
        try {
            MLog.i("FileUtils", "zipFile folderName: "+folderName+"fileName--"+fileName);
            if (zipOutputStream == null) {
                return;
            }
            File file = new File(folderName + fileName);
            if (file.isFile()) {
                // A zero-length file gets no entry.
                if (file.length() == 0) {
                    MLog.i("FileUtils","zipFile fileName: " +fileName+" is empty");
                    zipOutputStream.closeEntry();
                    return;
                }
                MLog.i("FileUtils","zipFile fileName: " +fileName);
                // Each entry is named with the bare file name, while the directory path builds up
                // only in folderName, so nested files are stored without their folder path.
                ZipEntry zipEntry = new ZipEntry(fileName);
                in = new FileInputStream(file);
                zipOutputStream.putNextEntry(zipEntry);
                int len = -1;
                // Copies in 4 KB chunks until read returns -1.
                byte[] buffer = new byte[4096];
                while ((len = in.read(buffer)) != -1) {
                    zipOutputStream.write(buffer,0,len);
                }
                zipOutputStream.closeEntry();
            } else {
                String[] fileList = file.list();
                if(fileList == null){
                    MLog.i("FileUtils","zipFile fileList is null");
                    return;
                }
                if (fileList.length <= 0) {
                    MLog.i("FileUtils","zipFile fileList length <= 0");
                    zipOutputStream.closeEntry();
                }
                for (int i = 0; i < fileList.length; i++) {
                    // Each child's folder prefix gains this directory's name and a separator.
                    addToZip(folderName + fileName + File.separator, fileList[i], zipOutputStream);
                }
            }
        } catch (Exception e) {
            // Each recursive call catches its own errors, so one failing file does not stop its
            // siblings; the input stream is closed in finally.
            e.printStackTrace();
            MLog.e("FileUtils", "zipFile: "+e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes srcFilePath into a zip at zipFilePath, but only if it exists and, for a directory, at
     * least one direct child has a non-zero length; otherwise no archive is created.
     */
    public static void zipFolder(String srcFilePath,String zipFilePath) {
        ZipOutputStream zipOutputStream = null;
        try {
            File folder = new File(srcFilePath);
            if (!folder.exists()) {
                MLog.e("FileUtils","zipFolder sourcePath: "+srcFilePath+" not exist");
                return;
            }
            if (folder.isDirectory()) {
                boolean isEmpty = true;
                String[] fileList = folder.list();
                if(fileList == null){
                    MLog.i("FileUtils","sourcePath fileList is null");
                    return;
                }
                if (fileList.length <= 0) {
                    MLog.i("FileUtils","sourcePath fileList length <= 0");
                    return;
                }
                if (fileList.length > 0) {
                    for (int i = 0; i < fileList.length; i++) {
                        File subFile = new File(srcFilePath+File.separator+fileList[i]);
                        if (subFile != null && subFile.exists() && subFile.length() > 0) {
                            MLog.i("FileUtils","subFile is not null, can zip!");
                            isEmpty = false;
                            break;
                        }
                    }
                }
                if (isEmpty){
                    MLog.i("FileUtils","sourcePath is empty");
                    return;
                }
            }
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));
            // Passing the parent path with a trailing separator, plus the folder name, lets
            // addToZip rebuild the source path as folderName + fileName.
            addToZip(folder.getParent()+File.separator, folder.getName(), zipOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("FileUtils", "zipFolder: "+e);
        } finally {
            if(zipOutputStream != null){
                try{
                    // finish writes the zip's central directory before close releases the file.
                    zipOutputStream.finish();
                    zipOutputStream.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes a directory tree depth-first: files first, subdirectories by recursion, then the
     * emptied directory itself; a plain file or a missing path passed in is left untouched.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        if(fileOrDirectory.exists() && fileOrDirectory.isDirectory()){
            for (File child : fileOrDirectory.listFiles()) {
                if(child.isFile()){
                    child.delete();
                }else if(child.isDirectory()){
                    deleteRecursively(child);
                }
            }
            fileOrDirectory.delete();
        }
    }
}
