/*
 * Load-more callback for NotificationMessageFragment; it calls the view model's setNotifyEnabled
 * with true.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

internal class LoadMoreAction(private val fragment: NotificationMessageFragment): () -> Unit {

    override fun invoke() {
        fragment.viewModel.setNotifyEnabled(true)
    }
}
