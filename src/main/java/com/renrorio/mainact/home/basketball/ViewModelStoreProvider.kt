/*
 * Function object that asks the producer for its owner on each call and returns that owner's
 * ViewModelStore.
 */
package com.renrorio.mainact.home.basketball

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
