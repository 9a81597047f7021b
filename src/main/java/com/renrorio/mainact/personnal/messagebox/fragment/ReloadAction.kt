/*
 * Load-more callback for ZanMessageFragment; it calls setZanNotifyEnabled with true.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

internal class ReloadAction(private val fragment: ZanMessageFragment): () -> Unit {

    override fun invoke() {
        fragment.viewModel.setZanNotifyEnabled(true)
    }
}
