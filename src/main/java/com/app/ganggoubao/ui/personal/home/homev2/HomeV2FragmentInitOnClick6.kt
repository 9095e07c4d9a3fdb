/*
 * Handles taps on the fragment's merchant list by opening CompanyDetailsActivity with the tapped
 * store's id, its name and an IsNotMap flag of true. The activity is launched through the host
 * activity only while the fragment is attached.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.content.Intent
import android.os.Build
import android.view.View
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class HomeV2FragmentInitOnClick6(private val fragment: HomeV2Fragment): BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        fragment.activity?.let {
            val intent0 = Intent(it, CompanyDetailsActivity::class.java).apply {
                // data[position] throws for an index outside the list. Because toString() is
                // applied after a safe call, a null entry or null store_id is sent as the text
                // "null".
                putExtra("store_id",fragment.merchantAdapter.data[position]?.store_id.toString())
                putExtra("IsNotMap",true)
                putExtra("store_name",fragment.merchantAdapter.data[position]?.store_name)
            }
            // The three-argument overload needs API 16. A request code of -1 means the caller gets
            // no result back, as with a plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                it.startActivityForResult(intent0, -1, null)
            } else {
                it.startActivityForResult(intent0, -1)
            }
        }
    }
}
