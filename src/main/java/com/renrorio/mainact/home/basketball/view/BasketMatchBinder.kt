/*
 * Single binding call that fills an implementing view from one BasketMatchBean; it may throw
 * reflection exceptions.
 */
package com.renrorio.mainact.home.basketball.view

import com.renrorio.mainact.home.basketball.data.BasketMatchBean

interface BasketMatchBinder {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun bind(match: BasketMatchBean)
}
