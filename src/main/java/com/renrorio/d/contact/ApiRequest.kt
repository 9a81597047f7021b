/*
 * Lets callers attach lambda handlers to a request made through RequestClient. Each ApiRequest
 * stores its handlers in its own ApiCallbacks object. execute hands that object to the client
 * together with the request and the response class. The client then calls the NetCallback hooks,
 * and each hook runs the stored lambda if one is set. For network errors, a new ErrorGuard lets
 * the handler stop the base NetCallback handling.
 */
package com.renrorio.d.contact

import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.NetCallback
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.RequestClient

/**
 * Wraps a RequestBean and lambda callbacks for use with RequestClient.
 */
class ApiRequest<Response> {

  /**
   * Null until the caller assigns it, and execute passes whatever it holds at call time.
   */
  var request: RequestBean? = null

  /**
   * There is one callbacks object per request, so each setter replaces the earlier handler of its
   * kind instead of adding a second one.
   */
  private val callbacks = ApiCallbacks<Response>()

  /**
   * Does nothing when client is null, and the second argument to request is always passed as null.
   */
  fun execute(client: RequestClient?, responseClass: Class<Response>) {
    client?.request(this@ApiRequest.request, null, callbacks, responseClass)
  }

  fun setOnEnd(end: () -> Unit) {
    callbacks.setEndCallback(end)
  }

  fun setOnError(error: (Exception) -> Unit) {
    callbacks.setErrorCallback(error)
  }

  fun setOnNetError(netError: (ApiCallbacks<Response>.ErrorGuard, EsunException) -> Unit) {
    callbacks.setNetErrorCallback(netError)
  }

  fun setOnStart(start: () -> Unit) {
    callbacks.setStartCallback(start)
  }

  fun setOnSuccess(success: (Response) -> Unit) {
    callbacks.setSuccessCallback(success)
  }

  fun onSuccess(success: (Response) -> Unit) = setOnSuccess(success)

  fun onError(error: (Exception) -> Unit) = setOnError(error)

  /**
   * Wraps a one-argument handler and ignores the guard, so the guard is never suppressed and the
   * base net-error handling still runs afterwards.
   */
  fun onNetError(netError: (EsunException) -> Unit) = setOnNetError { _, e -> netError(e) }

  class ApiCallbacks<Response> : NetCallback<Response>() {

    private var startCallback: (() -> Unit)? = null
    private var endCallback: (() -> Unit)? = null
    private var successCallback: ((Response) -> Unit)? = null
    private var errorCallback: ((Exception) -> Unit)? = null
    private var netErrorCallback: ((ErrorGuard, EsunException) -> Unit)? = null

    fun setEndCallback(end: (() -> Unit)?) {
      endCallback = end
    }

    fun setErrorCallback(error: ((Exception) -> Unit)?) {
      errorCallback = error
    }

    fun setNetErrorCallback(netError: ((ErrorGuard, EsunException) -> Unit)?) {
      netErrorCallback = netError
    }

    fun setStartCallback(start: (() -> Unit)?) {
      startCallback = start
    }

    fun setSuccessCallback(success: ((Response) -> Unit)?) {
      successCallback = success
    }

    override fun onEnd() {
      endCallback?.invoke()
    }

    override fun onError(e: Exception) {
      // The base handling runs first, then the user lambda.
      super.onError(e)
      errorCallback?.invoke(e)
    }

    override fun onNetError(exception: EsunException) {
      // A new guard is made for each error, so calling suppress affects only this one failure.
      val guard = ErrorGuard()
      netErrorCallback?.invoke(guard, exception)
      // Propagation is the default: the base onNetError runs unless the handler called suppress,
      // and it always runs when no handler is set.
      if (guard.isPropagating()) {
        super.onNetError(exception)
      }
    }

    override fun onStart() {
      startCallback?.invoke()
    }

    override fun onSuccess(response: Response) {
      successCallback?.invoke(response)
    }

    inner class ErrorGuard {

      private var propagate = true

      fun suppress() {
        propagate = false
      }

      fun isPropagating() = propagate
    }
  }
}
