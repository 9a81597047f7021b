/*
 * Fragment counterpart of the presenter mixin: onCreate builds and attaches the presenter and view
 * provider, onViewCreated fires the presenter's post-view hook, and onDestroy detaches and clears
 * both references.
 */
package com.renrorio.basic

import android.os.Bundle
import android.view.View

/**
 *
 * @instructions 在Fragment中使用[BasePresenter]
 *
 */
abstract class BasePresenterMixinFragment<P : BasePresenter<VP>, VP : BasePresenter.ViewProvider> : BaseFragment() {

    var presenter: P? = null
        private set

    protected var viewProvider: VP? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // presenter instantiate
        val p = instantiatePresenter()
        val vp = instantiateViewProvider()
        // A fragment's onCreate follows onAttach, so context is normally set here; if it is null,
        // the !! throws.
        p._performAttach(vp, context!!)
        viewProvider = vp
        this.presenter = p

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?._performDetach()
        presenter = null
        viewProvider = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view can be rebuilt while the presenter from onCreate lives on, so this hook may run
        // more than once per presenter.
        presenter?._performPostViewCreated()
    }

    /**
     * 由于需要在[onCreate]一开始就初始化presenter，这里的对presenter的实例化没有使用延迟初始化
     *
     */
    protected abstract fun instantiatePresenter(): P

    /**
     * 子类必须指定一个[ViewProvider]对象
     */
    protected abstract fun instantiateViewProvider(): VP

}
