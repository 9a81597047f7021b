/*
 * Pull-to-refresh container that installs a PtrDefaultHeader both as its header view and as a UI
 * handler, so the header gets the frame's reset, refresh and position callbacks.
 */
package com.renrorio.util.view.pulltorefresh

import android.content.Context
import android.util.AttributeSet

class PtrDefaultFrameLayout : PtrFrameLayout {

    var header: PtrDefaultHeader? = null
        private set

    /**
     * Every constructor calls this, so header is non-null once construction ends and is the same
     * instance that was attached and registered.
     */
    private fun initViews() {
        val header = PtrDefaultHeader(getContext())
        this.header = header
        setHeaderView(header)
        addPtrUIHandler(header)
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }
}
