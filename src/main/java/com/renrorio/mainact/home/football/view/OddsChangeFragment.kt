/*
 * Declares the reload hook that odds history pages implement for a chosen company.
 */
package com.renrorio.mainact.home.football.view

/**
 * A page of the odds history screen: reloads for the company (cid) picked in the side tabs.
 */
interface OddsChangeFragment {
    fun onRequestData(type: String, cid: String, handicapline: String?)
}
