/*
 * Placeholder fragment that inflates a layout and at once puts its error stub into the empty-data
 * state. The stub is kept in mErrorView; if the layout has no view with that id, mErrorView stays
 * null and the ?. call applies nothing.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mesportstore.R

/**
 * 空视图fragment
 * 用于占位
 */
class EmptyFragment : BaseFragment() {
    var mErrorView: ChannelErrorStubView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.empty_fg, container, false)
        mErrorView = rootView?.findViewById(R.id.error_stub)
        mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
        return rootView
    }
}
