/*
 * Handles taps on the fragment's order list by opening BusinessOrderDetailsActivity for the tapped
 * row, passing its project_id. The launch goes through the host activity, so nothing happens while
 * the fragment has no activity.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.content.Intent
import android.os.Build
import android.view.View
import com.app.ganggoubao.ui.business.businessorderdetails.BusinessOrderDetailsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class HomeV2FragmentInitOnClick5(private val fragment: HomeV2Fragment): BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        fragment.activity?.let {
            val intent0 = Intent(it, BusinessOrderDetailsActivity::class.java).apply {
                // The item comes from fragment.orderAdapter, not the adapter argument. The !!
                // throws if that position gives no item or a null project_id.
                putExtra("project_id",fragment.orderAdapter.getItem(position)?.project_id!!)
            }
            // The overload that takes an options Bundle exists only from API 16. Both branches
            // pass request code -1, which the platform treats as asking for no result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                it.startActivityForResult(intent0, -1, null)
            } else {
                it.startActivityForResult(intent0, -1)
            }
        }
    }
}
