/*
 * Handles taps on serverAdapter rows by opening CompanyDetailsActivity, the same screen as company
 * taps, with extras filled in by HomeFirstFragmentServerIntent for the tapped position.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeFirstFragmentServerClick(val fragment: HomeFirstFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun  onItemClick(adapter: BaseQuickAdapter<*, *>?,
                              view: View?, position: Int) {
        val activity = fragment.activity
        // A fragment with no host activity has nothing to launch from, so the tap is ignored.
        if (activity != null) {
            val bundle: Bundle? = null
            val intent = Intent(activity, CompanyDetailsActivity::class.java)
            HomeFirstFragmentServerIntent(this, position).invoke(intent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code means no result comes back, so both branches launch like
                // startActivity; the Bundle overload needs API 16.
                activity.startActivityForResult(intent, -1, bundle)
            } else {
                activity.startActivityForResult(intent, -1)
            }
        }
    }
}
