/*
 * Resolves and creates the app's storage directories and works with files in them. getStorageDir
 * picks a base directory from external Download storage or the app data directory, depending on
 * mount state and free space. It then appends the image sub-path, and falls back to getDataDirPath
 * when that cannot be created. createGifFile and createJpgFile build target files under that
 * result. MD5 hashing gives cache names and content checks.
 */
package com.renrorio.util.other

import com.renrorio.esunlibrary.util.extension.toHex
import android.content.ContextWrapper
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import com.renrorio.EsunApplication
import com.renrorio.config.AppConfig
import com.renrorio.util.libc.EsunNative
import com.renrorio.util.log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

/**
 * 通用文件辅助类
 */
object FileUtil {

    /**
     * 0b111000000 is octal 0700: read, write and execute for the owner only, nothing for group or
     * others.
     */
    @JvmStatic
    fun setFilePermission(filename: String) {
        EsunNative.chmod(filename, 0b111000000) // 0700
    }

    /**
     * Depth-first, because a directory can only be deleted once its children are gone. The method
     * returns false at the first failure and stops there, so later siblings and the parent stay on
     * disk.
     */
    @JvmStatic
    fun deleteFileRecursively(file: File): Boolean {
        if (file.isDirectory) {
            for (children in file.list()) {
                if (!deleteFileRecursively(File(file, children))) {
                    return false
                }
            }
        }
        return file.delete()
    }

    /**
     * The name is the MD5 hex of fileName plus the text from its last dot onward, so "update.apk"
     * maps to "<download dir>/<md5 of update.apk>.apk". A name without a dot gets no extension.
     */
    fun getCacheFilePath(fileName: String): String {
        val filePathBuilder = StringBuilder()
        filePathBuilder.append(getDownloadDir()).append("/")
        var md5 = ""
        try {
            val digest = MessageDigest.getInstance("md5")
            digest.update(fileName.toByteArray(Charset.defaultCharset()))
            md5 = digest.digest().toHex()
        } catch (e: NoSuchAlgorithmException) {
        }
        filePathBuilder.append(md5)
        filePathBuilder.append(if (fileName.contains(".")) fileName.substring(fileName.lastIndexOf('.')) else "")
        return filePathBuilder.toString()
    }

    fun getDownloadDir(): String {
        val downloadDir: File? = ContextWrapper(EsunApplication.context).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Returns an empty string when external files storage is unavailable, so callers must
        // check for empty before using the path.
        return if (downloadDir?.absolutePath.isNullOrEmpty()) "" else downloadDir!!.absolutePath
    }

    /**
     * 在应用数据目录下获取默认数据目录
     */
    fun getDefaultDataDir(): String {
        return getDataDirPath(AppConfig.getAppHtmlDir())
    }

    /**
     * 获取图片的存储目录
     */
    fun getStorageDir(): String {
        // 在app的Files/Download/目录下创建图片文件夹
        val classify = AppConfig.getImageDir()

        // Uses the AppConfig.getMesportDir() folder under external Download when external storage
        // is mounted with more than 10 MiB free. Otherwise it uses the app data directory if the
        // root partition has more than 10 MiB free. If neither holds, the path stays empty.
        var storageDir = ""
        val downloadDir: File? = ContextWrapper(EsunApplication.context).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (isExternalStorageAvailable()) {
            val dirStr = AppConfig.getMesportDir()
            val dir = File(downloadDir, dirStr)

            if (dir.exists()) {
                storageDir = dir.absolutePath
            } else if (dir.mkdirs()) {
                storageDir = dir.absolutePath
            } else if (isRootStorageAvailable()) {
                storageDir = EsunApplication.context.applicationInfo.dataDir
            }
        } else {
            if (isRootStorageAvailable()) {
                storageDir = EsunApplication.context.applicationInfo.dataDir
            }
        }
        if (!TextUtils.isEmpty(storageDir)) {
            // The image sub-path is appended with no separator added. If that directory cannot be
            // created, the path is rebuilt under the app data directory instead.
            storageDir = "$storageDir$classify"
            val file = File(storageDir)
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    storageDir = getDataDirPath(classify)
                }
            }
        }

        return storageDir
    }

    /**
     * Returns dataDir plus classify and creates that directory if it is missing. A failed mkdirs
     * only shows a toast and the path is still returned; the folder is set to 0700 either way.
     */
    @JvmStatic
    fun getDataDirPath(classify: String): String {
        val dataDir2 = EsunApplication.context.applicationInfo.dataDir
        var storeFolder = ""
        if (!TextUtils.isEmpty(dataDir2)) {
            storeFolder = "$dataDir2$classify"
            val file2 = File(storeFolder)
            if (!file2.exists()) {
                if (!file2.mkdirs()) {
                    ToastUtil.showToast("存储空间不足，无法下载")
                }
            }
            setFilePermission(storeFolder)
        }
        return storeFolder
    }

    // 计算文件的MD5值
    fun getFileMd5(filePath: String): String {
        // Streams the file into the digest in 1024-byte chunks, so the whole file is never held in
        // memory. Returns an empty string when the path is not a regular file or reading throws.
        val buffSize: Int = 1024
        var md5: String? = ""

        try {
            val apkFile = File(filePath)
            if (apkFile.isFile && apkFile.exists()) {
                val digest = MessageDigest.getInstance("MD5")
                val fStream = FileInputStream(apkFile)
                val bufferedInputStream = fStream

                val buffer = ByteArray(1024)
                var read = bufferedInputStream.read(buffer, 0, buffSize)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = bufferedInputStream.read((buffer), 0, buffSize)
                }

                bufferedInputStream.close()
                // Signum 1 makes the digest unsigned. %032x pads to 32 lowercase hex digits, which
                // restores leading zeros that BigInteger drops, for example from a digest starting
                // with byte 0x00.
                val bigInteger = BigInteger(1, digest.digest())
                md5 = String.format("%032x", bigInteger)
                LogUtil.d(FileUtil::class.java.simpleName, "文件MD5值 $md5")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtil.d(FileUtil::class.java.simpleName, "apk_md5=  $md5")

        return md5 ?: ""
    }

    /**
     * Takes everything after the last slash, so "x/y/a.gif" gives "a.gif". With no slash,
     * lastIndexOf is -1 and the whole string comes back.
     */
    @JvmStatic
    fun getFileNameFromUrl(url: String): String {
        var name = ""
        if (TextUtils.isEmpty(name)) {
            name = url.substring(url.lastIndexOf("/") + 1)
        }
        return name
    }

    /**
     * Keeps the URL's file name only when it ends in .gif, otherwise uses a random UUID name.
     * Returns null when getStorageDir found no directory; the file itself is not created.
     */
    @JvmStatic
    fun createGifFile(url: String): File? {
        var name = getFileNameFromUrl(url)
        if (TextUtils.isEmpty(name) || !name.endsWith(".gif")) {
            name = UUID.randomUUID().toString() + ".gif"
        }
        val directoryPath = getStorageDir()
        return if (!TextUtils.isEmpty(directoryPath)) File("$directoryPath${File.separatorChar}$name") else null
    }

    /**
     * Accepts names ending in .jpg or .png, otherwise falls back to a UUID with .jpg.
     */
    @JvmStatic
    fun createJpgFile(url: String): File? {
        var name = getFileNameFromUrl(url)
        if (TextUtils.isEmpty(name) || !(name.endsWith(".jpg") || name.endsWith(".png"))) {
            name = UUID.randomUUID().toString() + ".jpg"
        }
        val directoryPath = getStorageDir()
        return if (!TextUtils.isEmpty(directoryPath)) File("$directoryPath${File.separatorChar}$name") else null
    }

    // 递归设置目录下所有文件的权限
    @JvmStatic
    fun deleteDirectoryContents(dir: File) {
        // Sets every file and subdirectory to 0700, recursing into subdirectories; nothing is
        // deleted.
        val files = dir.listFiles()
        for (i in files.indices) {
            val filePath: String = files[i].absolutePath
            setFilePermission(filePath)
            if (files[i].isDirectory) {
                deleteDirectoryContents(files[i])
            }
        }
    }

    /**
     * True only when external storage is mounted with more than 10485760 bytes free. Both values
     * are widened to Long before multiplying, so large volumes cannot overflow Int. With 4096-byte
     * blocks, that needs over 2560 free blocks.
     */
    fun isExternalStorageAvailable(): Boolean {
        var result = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

        if (result) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val availableBlocks = stat.availableBlocks.toLong()
            val blockSize = stat.blockSize.toLong()
            result = availableBlocks * blockSize > 10 * 1024 * 1024
        }
        return result
    }

    /**
     * Applies the same 10 MiB rule to the system root partition, with no mount check.
     */
    fun isRootStorageAvailable(): Boolean {
        val path = Environment.getRootDirectory()
        val stat = StatFs(path.path)
        val availableBlocks = stat.availableBlocks.toLong()
        val blockSize = stat.blockSize.toLong()
        return availableBlocks * blockSize > 10 * 1024 * 1024
    }
}
