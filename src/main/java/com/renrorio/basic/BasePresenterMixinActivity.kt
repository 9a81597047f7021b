/*
 * Ties a presenter and its view provider to the activity lifecycle: onCreate builds both through
 * the abstract factories and attaches them with the activity as context, onPostCreate signals that
 * the views exist, and onDestroy detaches and drops the presenter.
 */
package com.renrorio.basic

import android.os.Bundle

/**
 * 子类需要指定[P],以及[P]中的[BasePresenter.ViewProvider]类型[VP]
 *
 * 这样设置的原因是[BasePresenter]的泛型就是[VP]
 *
 * 需要实现[instantiatePresenter],[instantiateViewProvider]两个方法
 */
abstract class BasePresenterMixinActivity<P : BasePresenter<VP>, VP : BasePresenter.ViewProvider> : BaseActivity() {

    var presenter: P? = null
        private set


    private var mViewProvider: VP? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val p = instantiatePresenter()

        val vp = instantiateViewProvider()
        mViewProvider = vp
        // Attach runs before presenter is assigned, so presenter only becomes non-null once it is
        // attached.
        p._performAttach(vp, this)

        presenter = p
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter?._performDetach()
        presenter = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        presenter?._performPostViewCreated()
    }

    protected abstract fun instantiatePresenter(): P

    protected abstract fun instantiateViewProvider(): VP
}
