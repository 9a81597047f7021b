/*
 * Writes the statistics JSON text to statistics.txt and supplies the timestamp string stored in
 * each logged item. The file goes in a lottery folder on external storage when that storage is
 * mounted, and in the app's internal files directory otherwise. Writing does nothing unless
 * StatisticsReporter.statisticsEnabled is true, and only that class's constructor sets that flag.
 */
package com.renrorio.statistics;

import android.os.Environment;
import android.text.TextUtils;

import com.renrorio.EsunApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

/**
 * Title: 日志写文件
 */
public class StatisticsFileWriter {

    public static String getCurrentTime() {
        // A new SimpleDateFormat is built on each call, so no instance is shared between threads;
        // output uses 24-hour time in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStamp = sdf.format(System.currentTimeMillis());
        return timeStamp;
    }

    public static void saveToFile(String payload) {
        if (!StatisticsReporter.statisticsEnabled) {
            return;
        }

        // A null or empty payload is ignored, leaving any existing file unchanged.
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        // 有SD卡存在，使用SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File(
                    Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "lottery");

            // mkdir creates only the last directory level; if it fails, the payload is dropped
            // without notice.
            if (!filePath.exists()) {
                if (!filePath.mkdir()) {
                    return;
                }
            }

            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "lottery"
                    + File.separatorChar + "statistics.txt");
            FileOutputStream fileOutputStream = null;
            try {
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        return;
                    }
                }
                // Without the append flag the stream truncates the file, so each call replaces its
                // content; the reporter passes the full accumulated JSON every time.
                fileOutputStream = new FileOutputStream(file);
                // getBytes encodes with the platform default charset.
                fileOutputStream.write(payload.getBytes());
            } catch (Exception e) {
                // Failures to create or write are swallowed, and the caller gets no signal.
                return;
            } finally {
                if (null != fileOutputStream) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // 否则使用内部存储目录
            File file = new File(EsunApplication.getContext().getFilesDir(), "statistics.txt");
            FileOutputStream fileOutputStream = null;
            try {
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        return;
                    }
                }
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(payload.getBytes());
                fileOutputStream.close();
            } catch (Exception e) {
                return;
            } finally {
                if (null != fileOutputStream) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
