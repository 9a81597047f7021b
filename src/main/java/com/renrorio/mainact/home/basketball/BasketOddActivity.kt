/*
 * Hosts BasketOddMainFragment for one game, named by a "gameid" string extra that start puts on
 * the intent. onCreate finishes at once when the extra is missing. Otherwise it passes the id to
 * the fragment under the same key.
 */
package com.renrorio.mainact.home.basketball

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.renrorio.basic.BaseActivity
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil

class BasketOddActivity : BaseActivity() {

    companion object {

        private const val TABTYPE = "tabtype"

        fun start(context: Context, gameid: String, tabType: String? = null) {
            val intent = Intent(context, BasketOddActivity::class.java)
            intent.putExtra("gameid", gameid)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeLayout?.setBackgroundColor(Color.WHITE)
        val fragment = BasketOddMainFragment()
        val bundle = Bundle()
        val gameId = intent.getStringExtra("gameid")
        LogUtil.d(BasketOddActivity::class.java.simpleName, " gameid = $gameId")
        // Finishes before setContentView, so an activity without a game id never shows a layout.
        if (gameId == null) {
            finish()
            return
        }
        bundle.putString("gameid", intent.getStringExtra("gameid"))
        fragment.arguments = bundle

        setContentView(R.layout.basket_odd_layout)
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .show(fragment)
                    .commit()
        }
        processImmersion()
    }

    private fun processImmersion() {
        swipeLayout?.fitsSystemWindows = false
    }
}
