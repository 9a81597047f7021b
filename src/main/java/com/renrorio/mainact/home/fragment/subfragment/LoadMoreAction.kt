/*
 * Asks the view model for the next page of the fragment's tab, passing true, and only while the
 * fragment is added.
 */
package com.renrorio.mainact.home.fragment.subfragment

internal class LoadMoreAction(private val fragment: CommonSubFragment): () -> Unit {
    override fun invoke() {
        with(fragment) {
            if (this.isAdded) {
                viewModel.loadCommonData(tabType, true)
            }
        }
    }
}
