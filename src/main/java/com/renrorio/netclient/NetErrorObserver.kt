/*
 * RxJava observer base that does nothing on completion. On error it prints the stack trace and
 * shows a toast only for EsunException, and subclasses supply onNext.
 */
package com.renrorio.netclient

import com.renrorio.util.other.ToastUtil
import io.reactivex.observers.DisposableObserver

abstract class NetErrorObserver<T> : DisposableObserver<T>() {

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (e is EsunException) {
            ToastUtil.showToast(e.errorMessage)
        }
    }
}
