/*
 * One-method callback that hands back a string result, which may be null.
 */
package com.renrorio.mainact.home.fragment.subfragment

interface TextCallback {
    fun onResult(p0: String?)
}
