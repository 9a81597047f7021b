/*
 * Walks up the parent chain and returns the nearest ancestor of type T, or null.
 */
package com.renrorio.util.view.jsonview.extension

import android.view.View

/**
 * 获得某个类型的父view
 */
inline fun <reified T> View.findParentByClass(): T? {
    var parent = getParent()
    while (parent != null && parent !is T) {
        parent = parent.getParent()
    }
    return parent as? T
}
