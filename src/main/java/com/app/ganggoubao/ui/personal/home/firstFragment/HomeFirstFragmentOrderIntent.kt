/*
 * Puts the tapped orderAdapte item's project_id into the intent under "project_id".
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

class HomeFirstFragmentOrderIntent(private val listener: HomeFirstFragmentOrderClick, private val
position: Int) : Function1<Intent, Unit> {
    override fun invoke(p1: Intent) {
        // Throws if the item or its project_id is null.
        p1.putExtra("project_id", listener.fragment.orderAdapte.getItem(position)?.project_id!!)
    }
}
