/*
 * Function object that builds a new BasketViewModelFactory around BasketOddMainRepository.instance
 * on each call.
 */
package com.renrorio.mainact.home.basketball

import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModelFactory

object ViewModelCreator : () -> BasketViewModelFactory {
    override fun invoke(): BasketViewModelFactory {
        val repository = BasketOddMainRepository.instance
        return BasketViewModelFactory(repository)
    }
}
