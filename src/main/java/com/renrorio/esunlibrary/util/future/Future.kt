/*
 * Builds small trees of steps. The scope's io, main and null functions each start a new root, and
 * each io or main called on a step appends a child that receives that step's return value. start
 * launches every root in its own coroutine, so separate chains run concurrently, while the
 * children of one step run one after another. For example, future { io { 1 }.main { it + 1 } }
 * computes 1 on the IO pool and then 2 on the main thread.
 */
package com.renrorio.esunlibrary.util.future

import com.renrorio.util.log.LogUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 链式异步任务：future { io { … }.main { … } }。每一步在自己的线程（io 线程池或主线程）上运行，
 * 上一步的结果作为下一步的参数；future 的代码块返回后各条链才开始执行。
 */
class Future<T> internal constructor(
    private val dispatcher: CoroutineDispatcher,
    private val catch: OperationAfterException?,
    private val block: (suspend FutureScope.(Any?) -> T)?
) {
    /** 类型标记：future<Future.WhenIo> { … } */
    object WhenIo

    enum class OperationAfterException {
        /** 异常只记录日志，链在此中断 */
        INTERRUPT_ON_EXCEPTION
    }

    private val next = mutableListOf<Future<*>>()

    fun <R> io(catch: OperationAfterException? = null, resultAction: suspend FutureScope.(T) -> R): Future<R> =
        then(Dispatchers.IO, catch, resultAction)

    fun <R> main(catch: OperationAfterException? = null, resultAction: suspend FutureScope.(T) -> R): Future<R> =
        then(Dispatchers.Main, catch, resultAction)

    @Suppress("UNCHECKED_CAST")
    private fun <R> then(dispatcher: CoroutineDispatcher, catch: OperationAfterException?,
                         resultAction: suspend FutureScope.(T) -> R): Future<R> {
        // The erased cast lets one list hold steps of any type; the value passed in is always the
        // parent's result.
        val step = Future(dispatcher, catch) { input: Any? -> resultAction(this, input as T) }
        next.add(step)
        return step
    }

    internal fun start(scope: FutureScope) {
        GlobalScope.launch(dispatcher) { run(scope, Unit) }
    }

    private suspend fun run(scope: FutureScope, input: Any?) {
        val result = try {
            // A root has no block and simply hands its input, Unit, on to its children.
            if (block == null) input else withContext(dispatcher) { block.invoke(scope, input) }
        } catch (e: Exception) {
            // 未指定处理方式时异常照常抛出
            if (catch == null) throw e
            // With a handler set, only this step's subtree stops; siblings registered on the same
            // parent still run.
            LogUtil.d(Future::class.java.simpleName, "future interrupted: ${e.message}")
            return
        }
        // Each child is awaited before the next starts, so one branch and all its descendants
        // finish before the following branch begins.
        next.forEach { it.run(scope, result) }
    }
}

class FutureScope internal constructor() {

    private val roots = mutableListOf<Future<*>>()

    fun <R> io(catch: Future.OperationAfterException? = null, resultAction: suspend FutureScope.(Unit) -> R): Future<R> =
        `null`(catch).io(catch, resultAction)

    fun <R> main(catch: Future.OperationAfterException? = null, resultAction: suspend FutureScope.(Unit) -> R): Future<R> =
        `null`(catch).main(catch, resultAction)

    /** 空的起点，后面接 io / main */
    fun `null`(catch: Future.OperationAfterException? = null): Future<Unit> =
        Future<Unit>(Dispatchers.Unconfined, catch, null).also { roots.add(it) }

    internal fun start() {
        roots.forEach { it.start(this) }
    }
}

fun future(block: FutureScope.() -> Unit) {
    FutureScope().apply(block).start()
}

@JvmName("futureOf")
fun <T> future(block: FutureScope.() -> Unit) {
    FutureScope().apply(block).start()
}
