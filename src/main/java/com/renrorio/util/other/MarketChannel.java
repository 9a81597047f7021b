/*
 * Finds the APK's own path through reflection and reads a channel string stored in the last bytes
 * of the file, caching the first result for the whole process. From the end backwards, the tail
 * holds the five MAGIC_BYTES, a two-byte little-endian length, and that many UTF-8 bytes of
 * channel text. Any failure in finding or reading the file makes getMarketChannel fall back to the
 * given default.
 */
package com.renrorio.util.other;

import com.renrorio.util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 从apk文件的zip comment中读取渠道号
 */
public final class MarketChannel {
    /**
     * Set on the first call and never reset, so even a fallback default is kept for all later
     * calls.
     */
    private static String sCachedMarket;

    /**
     * Synchronized so that concurrent first calls read the APK only once; later calls return the
     * cached value and ignore defaultChannel.
     */
    public synchronized static String getMarketChannel(Object context, String defaultChannel) {
        if (sCachedMarket == null) {
            String channel = null;
            try {
                String apkPath = ApkChannelReader.getApkPath(context);
                channel = ApkChannelReader.readChannelFromApk(new File(apkPath));
            } catch (Exception ignore) {
            }
            if (channel == null) {
                channel = defaultChannel;
            }
            sCachedMarket = channel;
        }
        LogUtil.INSTANCE.d(MarketChannel.class.getSimpleName(), "sCachedMarket = " + sCachedMarket);
        return sCachedMarket;
    }

    public static class ApkChannelReader {

        static final byte[] MAGIC_BYTES = new byte[] {
                '!', 'Z', 'X', 'K', '!'
        };

        /**
         * 获取apk文件路径
         * 
         * @param context
         * @return ApkPath
         * @throws ClassNotFoundException
         * @throws InvocationTargetException
         * @throws IllegalAccessException
         * @throws NoSuchFieldException
         * @throws NoSuchMethodException
         */
        static String getApkPath(Object context) throws ClassNotFoundException,
                InvocationTargetException, IllegalAccessException, NoSuchFieldException,
                NoSuchMethodException {
            // Android types are reached only through reflection, which is why context is typed as
            // Object; passing anything that is not a Context makes invoke throw.
            Class<?> context_Class = Class.forName("android.content.Context");
            Class<?> applicaionInfo_Class = Class.forName("android.content.pm.ApplicationInfo");
            Object applicationInfo = context_Class.getMethod("getApplicationInfo").invoke(context);
            String apkPath = (String) applicaionInfo_Class.getField("publicSourceDir").get(
                    applicationInfo);
            // Falls back from publicSourceDir to sourceDir, and then to getPackageCodePath(), each
            // time the earlier value is null.
            if (apkPath == null) {
                apkPath = (String) applicaionInfo_Class.getField("sourceDir").get(applicationInfo);
            }
            if (apkPath == null) {
                apkPath = (String) context_Class.getMethod("getPackageCodePath").invoke(context);
            }
            return apkPath;
        }

        /**
         * 读取apk文件的comment字符串信息<br />
         * 
         * @param apkFile apk file.
         * @return comment字符串信息
         * @throws IOException 如果没有定义渠道信息，就是说，没有channel这个标签信息
         */
        public static String readChannelFromApk(File apkFile) throws IOException {
            RandomAccessFile raf = null;
            String comment = null;
            try {
                raf = new RandomAccessFile(apkFile, "r");
                // Example: for a 1000-byte file the magic is read at offsets 995 to 999 and the
                // length at 993 and 994; a length of 6 puts the channel at 987 to 992.
                long index = raf.length();
                byte[] buffer = new byte[MAGIC_BYTES.length];

                // Check zip magic content before start.
                index = index - buffer.length;
                raf.seek(index);
                raf.readFully(buffer);
                boolean magicMatched = buffer.length == MAGIC_BYTES.length;
                if (magicMatched) {
                    for (int i = 0; i < MAGIC_BYTES.length; ++i) {
                        if (buffer[i] != MAGIC_BYTES[i]) {
                            magicMatched = false;
                            break;
                        }
                    }
                }
                if (magicMatched) {
                    index = index - 2;
                    raf.seek(index);
                    byte[] lengthBuffer = new byte[2];
                    raf.readFully(lengthBuffer);
                    // The length is read as a signed short, so values above 32767 come out
                    // negative and, like 0, raise IOException.
                    short commentLength = ByteBuffer.wrap(lengthBuffer)
                            .order(ByteOrder.LITTLE_ENDIAN).getShort(0);
                    if (commentLength > 0) {
                        index = index - commentLength;
                        raf.seek(index);
                        byte[] commentBytes = new byte[commentLength];
                        raf.readFully(commentBytes);
                        comment = new String(commentBytes, "UTF-8");
                    } else {
                        throw new IOException("zip comment content not found");
                    }
                } else {
                    throw new IOException("zip comment magic bytes not found");
                }
            } finally {
                if (raf != null)
                    raf.close();
            }
            return comment;
        }

    }
}
