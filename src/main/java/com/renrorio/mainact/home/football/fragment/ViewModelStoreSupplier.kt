/*
 * Calls ownerProducer again on every invoke, so the store returned is that of the owner current at
 * that moment.
 */
package com.renrorio.mainact.home.football.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 从ownerProducer获取ViewModelStore
 * */
class ViewModelStoreSupplier(val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
