/*
 * A layout-params action that sets nothing. It is passed where a CoordinatorLayout.LayoutParams
 * lambda is required but the defaults are enough.
 */
package com.renrorio.mainact.home.fragment.subfragment

import androidx.coordinatorlayout.widget.CoordinatorLayout

internal object EmptyLayoutParamsAction : (CoordinatorLayout.LayoutParams) -> Unit {
  override fun invoke(p1: CoordinatorLayout.LayoutParams) {
    // 不需要额外的布局参数
  }
}
