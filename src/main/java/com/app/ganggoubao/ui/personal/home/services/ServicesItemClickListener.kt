/*
 * Opens CompanyDetailsActivity for the store at the clicked position. It passes the store's name
 * and id as extras and sets IsNotMap to true.
 */
package com.app.ganggoubao.ui.personal.home.services

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.app.ganggoubao.module.apibean.HomeStore
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ServicesItemClickListener(private val servicesActivity: ServicesActivity) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val activity: Activity = servicesActivity
        val bundle: Bundle? = null
        val intent = Intent(activity, CompanyDetailsActivity::class.java)
        intent.putExtra("IsNotMap", true)
        // Reads from servicesActivity.serverAdapter, not from the adapter argument, so position
        // must be in range of that adapter's data.
        val store: HomeStore? = servicesActivity.serverAdapter.data[position]
        intent.putExtra("store_name", store?.store_name)
        val store1: HomeStore? = servicesActivity.serverAdapter.data[position]
        // store_id is sent as a string; for a null store, toString gives "null".
        intent.putExtra("store_id", store1?.store_id.toString())
        // The overload that takes an options Bundle needs API 16. Both branches pass requestCode
        // -1, which Android treats like startActivity, so no result comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.startActivityForResult(intent, -1, bundle)
        } else {
            activity.startActivityForResult(intent, -1)
        }
    }

}
