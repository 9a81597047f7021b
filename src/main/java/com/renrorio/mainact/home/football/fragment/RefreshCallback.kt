/*
 * Load-more action that asks the fragment to request data again using its current mOrder.
 */
package com.renrorio.mainact.home.football.fragment

internal class RefreshCallback(private val fragment: TopicFragment) : () -> Unit {
    override fun invoke() {
        fragment.requestData(fragment.mOrder, true, false)
    }
}
