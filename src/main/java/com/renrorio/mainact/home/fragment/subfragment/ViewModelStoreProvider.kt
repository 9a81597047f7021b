/*
 * Gives a ViewModelStore by calling the owner producer on each invoke, so the owner is looked up
 * late, not at construction.
 */
package com.renrorio.mainact.home.fragment.subfragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
