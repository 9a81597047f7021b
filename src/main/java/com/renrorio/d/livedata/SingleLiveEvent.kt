/*
 * Delivers each value set here to at most one observer callback. setValue raises the shared
 * pending flag, and each wrapping observer must clear it before it forwards the value. When
 * several observers are active, the first to run takes the value and the others log and skip it.
 */
package com.renrorio.d.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renrorio.util.log.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val tag = SingleLiveEvent::class.java.simpleName
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        super.observe(owner, Observer<T> {
            // The compareAndSet clears the flag in the same step it checks it, so a replay of an
            // already delivered value is dropped.
            if (pending.compareAndSet(true, false)) {
                LogUtil.d(tag, "可以更新onChange()")
                observer.onChanged(it)
            } else {
                LogUtil.d(tag, "不可以更新")
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        LogUtil.d(tag, "可以更新")
        pending.set(true)
        super.setValue(value)
    }

    /**
     * emit calls setValue directly, so it carries the same main-thread requirement and does not
     * post.
     */
    fun emit(value: T?) {
        setValue(value)
    }
}
