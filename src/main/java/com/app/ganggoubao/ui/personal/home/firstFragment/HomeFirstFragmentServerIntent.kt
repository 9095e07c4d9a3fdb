/*
 * Fills the company-details intent from the tapped serverAdapter item: IsNotMap true, store_name,
 * and store_id converted to text.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

class HomeFirstFragmentServerIntent(private val listener: HomeFirstFragmentServerClick, private val
position: Int) : Function1<Intent, Unit> {
override fun invoke(p1: Intent) {
    p1.putExtra("IsNotMap", true)
    p1.putExtra("store_name", listener.fragment.serverAdapter.data.get(position)?.store_name)
    // A null item makes store_id the string "null".
    p1.putExtra("store_id",
            listener.fragment.serverAdapter.data.get(position)?.store_id.toString())
}
}
