/*
 * Installs a custom TLS trust check on an OkHttp builder. PinnedTrustManager loads bundled X.509
 * certificates from the app assets once. When DebugFlags.testModeEnabled is set, it accepts a
 * server chain only if the chain matches those certificates one for one by signature and public
 * key, optionally checking validity dates against server time from TokenManager; otherwise it
 * defers to the platform's default trust manager. Date failures without server time show a toast
 * once, guarded by timeErrorShown, which a posted task clears again.
 */
package com.renrorio.net.util

import com.renrorio.EsunApplication
import com.renrorio.net.basic.TokenManager
import com.renrorio.util.debug.developer.DebugFlags
import com.renrorio.util.other.AsyncTaskRunner
import com.renrorio.util.other.ToastUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Collections
import java.util.Date
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object SslPinningUtil {
    /**
     * Set when the time toast is shown and cleared by the task posted from showTimeError, so
     * repeated validity failures do not each queue a toast.
     */
    private var timeErrorShown = false

    @JvmStatic
    fun installPinnedTrust(okhttp: OkHttpClient.Builder) {
        // If creating the TLS context fails, the error is printed and the builder keeps its
        // previous socket factory.
        try {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(PinnedTrustManager()), SecureRandom())
            okhttp.sslSocketFactory(sslContext.getSocketFactory())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class PinnedTrustManager : X509TrustManager {
        private var mCertificates: Collection<X509Certificate>? = null

        init {
            try {
                val certificateFactory = CertificateFactory.getInstance("X.509")
                // Certificates keep their order from the asset file, and checkServerTrusted
                // matches them position by position against the server chain; if loading fails the
                // field stays null.
                mCertificates = Collections.unmodifiableCollection(
                    certificateFactory.generateCertificates(
                        EsunApplication.getInstance().getAssets().open("500.com.crt")
                    ) as Collection<X509Certificate>
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            if (!DebugFlags.testModeEnabled) {
                // 未启用证书锁定时，使用系统默认的证书校验
                systemTrustManager().checkServerTrusted(chain, authType)
                return
            }
            // The chain must have exactly as many entries as the pinned set, so a server that
            // sends an extra intermediate or leaves one out is rejected.
            if (chain.size != mCertificates!!.size) {
                throw CertificateException("Server X509Certificates have invalidate range")
            }
            val now = Date()
            var hasServerTime = false
            try {
                // A TokenManager is created when none exists so the server-time lookup has an
                // instance; a missing or non-positive time leaves now at the local clock.
                if (TokenManager.getInstance() == null) {
                    TokenManager.setInstance(TokenManager(null))
                }
                var time: Long = TokenManager.getInstance()!!.getServerTime()!!.toLong()
                if (time > 0.toLong()) {
                    now.setTime(time)
                    hasServerTime = true
                }
            } catch (e: Throwable) {
                // 取不到服务器时间时使用本地时间
            }

            try {
                // Any mismatch or exception inside this loop, including validity errors, is
                // rethrown as the single "Certificate Verify Fail" exception.
                val serverIter = listOf(*chain).iterator()
                for (cert in mCertificates!!) {
                    val serverCert = serverIter.next()
                    if (!Arrays.equals(cert.getSignature(), serverCert.getSignature())) {
                        throw CertificateException()
                    }
                    if (cert.getPublicKey() != serverCert.getPublicKey()) {
                        throw CertificateException()
                    }
                    if (DebugFlags.traceEnabled) {
                        checkCertValidity(cert, serverCert, now, hasServerTime)
                    }
                }
            } catch (e: Throwable) {
                throw CertificateException("Certificate Verify Fail")
            }
        }

        private fun systemTrustManager(): X509TrustManager {
            // Passing a null KeyStore initialises the factory with the platform's default trusted
            // CAs; a new factory is built on every call.
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            return factory.getTrustManagers().first { it is X509TrustManager } as X509TrustManager
        }

        override fun getAcceptedIssuers(): Array<out X509Certificate> {
            return arrayOf()
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {

        }
    }

    private fun showTimeError(emitter: ObservableEmitter<Any?>) {
        ToastUtil.showToast("本地时间有误，请调整时间后再重新启动APP")
        timeErrorShown = true
        // Posting resetTimeError lets a later failed check show the toast again once the posted
        // task has run.
        AsyncTaskRunner.getInstance().post(Runnable { resetTimeError() })
    }

    fun resetTimeError() {
        timeErrorShown = false
    }

    @Throws(CertificateException::class)
    private fun checkCertValidity(mCert: X509Certificate, varServerCert: X509Certificate, now: Date, hasServerTime: Boolean) {
        try {
            // Both the pinned and the received certificate must be valid at now. When now came
            // from the server, a failure is only printed and the check passes; with local time it
            // throws and, if the toast is not already shown, shows it on the main thread.
            mCert.checkValidity(now)
            varServerCert.checkValidity(now)
        } catch (e: Throwable) {
            e.printStackTrace()
            if (!hasServerTime) {
                if (!timeErrorShown) {
                    Observable.create(
                        ObservableOnSubscribe<Any?> { emitter -> showTimeError(emitter) }).subscribeOn(
                        AndroidSchedulers.mainThread()).subscribe()
                }
                throw CertificateException()
            }
        }
    }

}
