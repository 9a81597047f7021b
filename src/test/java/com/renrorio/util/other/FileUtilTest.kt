/*
 * Checks where FileUtil places files: a download-cache path named from the URL, and a data
 * directory that it creates.
 */
package com.renrorio.util.other

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileUtilTest {

    @Test
    fun cachePathIsMd5OfUrlWithItsExtensionInTheDownloadDir() {
        val url = "https://dl.example/app-release.apk"
        val path = FileUtil.getCacheFilePath(url)
        assertTrue(path.startsWith(FileUtil.getDownloadDir() + "/"))
        // The name is 32 characters of MD5 hex plus the URL's .apk extension, so 36 characters in
        // all.
        assertEquals(32 + ".apk".length, File(path).name.length)
        assertTrue(path.endsWith(".apk"))
    }

    @Test
    fun dataDirIsMadeUnderTheAppData() {
        // getDataDirPath must create the directory, not just return its path.
        val dir = FileUtil.getDataDirPath("/app_html")
        assertTrue(File(dir).isDirectory)
    }
}
