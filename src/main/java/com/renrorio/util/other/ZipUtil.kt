/*
 * Extracts a zip stream entry by entry into outPath, creating parent folders and directories as
 * needed and overwriting files that already exist. It returns true only if every entry was read
 * without a FileNotFoundException or IOException, and it logs the elapsed time either way.
 */
package com.renrorio.util.other

import com.renrorio.util.log.LogUtil

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object ZipUtil {
    fun unzip(inputStream: InputStream, outPath: String): Boolean {
        val inTime = System.currentTimeMillis()
        var unzipped = false
        try {
            val str = outPath + File.separator
            val zis = ZipInputStream(inputStream)
            val buf = ByteArray(1024)
            //ZipEntry的isDirectory()方法中，目录以"/"结尾。
            var ze: ZipEntry? = zis.nextEntry

            while (ze != null) {
                // For example, with outPath /out an entry named ../y resolves to /y and is
                // skipped; appending the separator also stops a sibling such as /outer from
                // passing the prefix test.
                var outPathIn = str + ze.name
                // 跳过解压后会落在目标目录之外的条目
                if (!File(outPathIn).canonicalPath.startsWith(File(outPath).canonicalPath + File.separator)) {
                    zis.closeEntry()
                    ze = zis.nextEntry
                    continue
                }
                var lastIndexOf: Int
                // The parent folder is the path up to the last separator, e.g. /out/a/b.txt gives
                // /out/a, and it is created if absent before the file is written.
                if (-1 != (outPathIn.lastIndexOf(File.separator).also { lastIndexOf = it })) {
                    outPathIn = outPathIn.substring(0, lastIndexOf)
                    //outPath是作为解压到的目录
                } else {
                    outPathIn = ""
                }
                val folder = File(outPathIn)
                if (folder?.isDirectory == true) {
                } else {
                    folder?.mkdirs()
                }
                val files = File(outPath + File.separator + ze.name)
                // Directory entries are only created; no data is copied for them.
                if (ze.isDirectory) {
                    if (!files.exists()) {
                        files.mkdirs()
                    }
                    zis.closeEntry()
                    ze = zis.nextEntry
                    continue
                }
                if (files?.exists() == true) {
                    val sm = SecurityManager()
                    sm.checkDelete(outPath + File.separator + ze.name)
                    files.delete()
                }
                val bos = BufferedOutputStream(FileOutputStream(files))
                // Entry data is copied in 1024-byte chunks until read returns -1 at the end of
                // that entry.
                var readCount = zis.read(buf, 0, buf.size)
                while (readCount != -1) {
                    bos.write(buf, 0, readCount)
                    readCount = zis.read(buf, 0, buf.size)
                }
                bos.flush()
                bos.close()
                zis.closeEntry()
                ze = zis.nextEntry
            }
            unzipped = true

        } catch (e: FileNotFoundException) {
            LogUtil.e(e)
        } catch (e: IOException) {
            LogUtil.e(e)
        }

        val outTime = System.currentTimeMillis()
        LogUtil.w("耗费时间： ${(outTime - inTime)} ms")
        return unzipped
    }
}
