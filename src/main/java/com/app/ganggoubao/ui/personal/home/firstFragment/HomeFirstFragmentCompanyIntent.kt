/*
 * Copies the tapped storeAdapter item's store_id, as text, and store_name into the intent, and
 * sets IsNotMap to true.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

class HomeFirstFragmentCompanyIntent(private val listener: HomeFirstFragmentCompanyClick, private val
position: Int) : Function1<Intent, Unit> {
/**
 * A null item turns store_id into the string "null".
 */
override fun invoke(p1: Intent) { p1.putExtra("store_id",
        listener.fragment.storeAdapter.data.get(position)?.store_id.toString()); p1.putExtra("IsNotMap", true); p1.putExtra("store_name",  listener.fragment.storeAdapter.data.get(position)?.store_name)}
}
