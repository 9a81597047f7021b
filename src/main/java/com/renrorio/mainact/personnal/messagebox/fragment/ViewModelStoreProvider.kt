/*
 * Returns a ViewModelStore by calling the owner producer on each invoke and reading that owner's
 * store.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
