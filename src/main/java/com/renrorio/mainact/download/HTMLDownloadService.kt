/*
 * Checks the server for new versions of the "score" and "project_detail" HTML packages, downloads
 * each offered zip, and verifies its MD5 before extracting it into the default data directory.
 * startDownload sends the locally stored versions. For every returned bean, downloadHtml starts a
 * DownloadThread, and on success the bean's values are copied into the service fields that
 * onDownloadComplete reads.
 */
package com.renrorio.mainact.download

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.download.model.request.HtmlUpdateReqBean
import com.renrorio.mainact.download.model.response.HtmlVersionResBean
import com.renrorio.net.basic.ResponseBean
import com.renrorio.net.util.RequestHelper
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.FileUtil
import com.renrorio.util.other.ZipUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.zip.ZipFile

class HTMLDownloadService : DownloadBaseIntentService(HTMLDownloadService::class.java.simpleName) {
    /**
     * Written only in a successful download's onSuccess, and each success overwrites all of these
     * together with url.
     */
    private var md5: String? = null
    private var version: String? = null
    private var project: String? = null

    /**
     * Stores the url, md5, version and project on the service when its download succeeds, so
     * onDownloadComplete checks the bean that was downloaded.
     */
    private fun downloadHtml(url: String?, md5: String?, project: String?, version: String?) {
        LogUtil.d("HTMLDownloadService download url:$url")
        // If any field is missing, error code 2 is reported to callBack and nothing is downloaded.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(version) || TextUtils.isEmpty(project)) {
            callBack.onError(2)
            return
        }
        // Projects other than "score" and "project_detail" are skipped without any callback.
        if ("score" != project && "project_detail" != project) {
            return
        }
        val fileName = FileUtil.getFileNameFromUrl(url!!) //解析文件名
        //文件保存路径
        val filePath = FileUtil.getDownloadDir() + File.separatorChar + fileName
        //下载文件
        DownloadThread(url, filePath, object : DownloadCallback by callBack {
            // Only onSuccess is overridden; onProgress and onError pass straight to callBack
            // through interface delegation.
            override fun onSuccess() {
                this@HTMLDownloadService.url = url
                this@HTMLDownloadService.md5 = md5
                this@HTMLDownloadService.version = version
                this@HTMLDownloadService.project = project
                callBack.onSuccess()
            }
        }).start()
    }

    override fun startDownload(intent: Intent?) {
        val updateReqBean = HtmlUpdateReqBean()
        // Both versions default to "0.0.0" when nothing is stored, and that value is sent as the
        // current version.
        val versionProjectDetail = EsunApplication.getInstance()
                .getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
                .getString("project_detail_version", "0.0.0")
        val versionScore = EsunApplication.getInstance()
                .getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
                .getString("score_version", "0.0.0")
        updateReqBean.project_detail_version = versionProjectDetail
        updateReqBean.score_version = versionScore
        updateReqBean.url = "https://api.service.example/meappinfo/loading/static_html"
        val response = RequestHelper.executeRequest(updateReqBean)
        // A null or non-2xx response ends the check with no logging.
        if (response == null || !response.isSuccessful) {
            return
        }
        try {
            val result = response.body()!!.string()
            if (!TextUtils.isEmpty(result)) {
                val responseBean = JSON.parseObject(result, ResponseBean::class.java)
                // Only status 100 is treated as carrying a data array of HtmlVersionResBean.
                if (responseBean.status == 100) {
                    val list = JSON.parseArray(responseBean.data, HtmlVersionResBean::class.java)
                    if (list != null && list.size > 0) {
                        // Each non-null bean starts its own DownloadThread. Because of
                        // DownloadUtil's isDownloading flag, a call that arrives while another
                        // download is running returns without any callback.
                        for (bean in list) {
                            if (bean != null) {
                                downloadHtml(bean.downloadurl, bean.md5, bean.project, bean.version)
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            LogUtil.e(e)
        } catch (e: JSONException) {
            LogUtil.e(e)
        }
    }

    /**
     * Rebuilds the zip path from the stored url the same way downloadHtml did, then uses the
     * stored md5, project and version.
     */
    override fun onDownloadComplete() {
        val url = this.url
        LogUtil.d("HTMLDownloadService download  finished:$url")
        if (url!!.length == 0) {
            return
        }
        val fileName = FileUtil.getFileNameFromUrl(url) //解析文件名
        //文件保存路径
        val filePath = FileUtil.getDownloadDir() + File.separatorChar + fileName
        val file = File(filePath)
        val fileMD5 = AppUtil2.getFileMd5(file)
        // The comparison ignores case, so upper- and lower-case hex digests match.
        if (fileMD5.equals(md5!!, ignoreCase = true)) {
            val htmlUnzipPath = FileUtil.getDefaultDataDir()
            // The previous extraction of this project, <dataDir>/<project>, is removed before
            // unzipping.
            val clearPath = File(htmlUnzipPath + File.separatorChar + project)
            if (clearPath.exists()) {
                FileUtil.deleteFileRecursively(clearPath)
            }

            //unzip file
            var unzipped = false
            try {
                // Extraction happens only if every entry resolves inside htmlUnzipPath; otherwise
                // unzipped stays false.
                if (entriesStayInside(file, htmlUnzipPath)) {
                    unzipped = ZipUtil.unzip(FileInputStream(file), htmlUnzipPath)
                } else {
                    LogUtil.d("HTMLDownloadService zip entry outside html dir")
                }
            } catch (e: FileNotFoundException) {
                LogUtil.e(e)
            }

            // The new version and md5 are saved only after the unzip, so a failed or rejected
            // extraction is downloaded again.
            if (unzipped) {
                // Each project has its own md5 and version keys, and startDownload reads these
                // keys on the next check.
                if ("score" == project) {
                    SharePreferencesUtil.putString("score_md5", md5, "client_preferences")
                    SharePreferencesUtil.putString("score_version", version, "client_preferences")
                } else if ("project_detail" == project) {
                    SharePreferencesUtil.putString("project_detail_md5", md5, "client_preferences")
                    SharePreferencesUtil.putString("project_detail_version", version, "client_preferences")
                } else {
                    LogUtil.d("HTMLDownloadService project error ！！！！！！！")
                }
            }

            FileUtil.deleteDirectoryContents(File(FileUtil.getDefaultDataDir()))
            LogUtil.d("HTMLDownloadService download  finished complete")
        } else {
            LogUtil.d("HTMLDownloadService MD5 different ！！！！！！！")
        }
        //delete zip file
        if (file.exists()) {
            file.delete()
        }

        LogUtil.d("HTMLDownloadService delete zip file")
    }

    /**
     * Resolves each entry name against the canonical base directory and rejects any entry that
     * canonicalizes elsewhere. With base /data/html, "a/b.html" passes, but "../x" becomes /data/x
     * and returns false. An entry that resolves to the base itself is allowed, and an IOException
     * while opening the zip also gives false.
     */
    private fun entriesStayInside(zip: File, baseDir: String): Boolean {
        return try {
            val base = File(baseDir).canonicalFile
            ZipFile(zip).use { zf ->
                for (entry in zf.entries()) {
                    val target = File(base, entry.name).canonicalFile
                    if (target != base && !target.path.startsWith(base.path + File.separator)) {
                        return false
                    }
                }
            }
            true
        } catch (e: IOException) {
            LogUtil.e(e)
            false
        }
    }
}
