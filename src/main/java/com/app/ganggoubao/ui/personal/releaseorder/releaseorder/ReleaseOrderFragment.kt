/*
 * Shows a three-column grid of service categories fetched through ReleaseOrderPresenter and opens
 * an order form for the tapped category. onViewCreated calls initView, which sets up the toolbar,
 * attaches the adapter, asks the presenter for the services under parent id "1" and registers the
 * click handlers. The presenter later calls onSuccessData, which swaps the adapter's list, so the
 * adapter field is the state shared between the request and the grid. Clicks are routed by
 * service_id through a local startActivity helper that builds the intent and launches it.
 */
package com.app.ganggoubao.ui.personal.releaseorder.releaseorder

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.ServiceItem
import com.app.ganggoubao.module.getServiceIcon
import com.app.ganggoubao.module.getServiceName
import com.app.ganggoubao.ui.personal.releaseorder.drawingdesign.DrawingDesignActivity
import com.app.ganggoubao.ui.personal.releaseorder.inquiryorder.InquiryOrderActivity
import com.app.ganggoubao.ui.personal.releaseorder.inspect.InspectActivity
import com.app.ganggoubao.ui.personal.releaseorder.install.InstallActivity
import com.app.ganggoubao.ui.personal.releaseorder.manufacturing.ManufacturingActivity
import com.app.ganggoubao.ui.personal.releaseorder.ordernormal.OrderNormalActivity
import com.app.ganggoubao.ui.personal.releaseorder.supply.SupplyActivity
import com.app.ganggoubao.ui.share.ShareActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.release_order_fragment.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Argument key: whether the fragment is hosted by ReleaseOrderActivity
 */
const val FORM_ACTIVITY = "FORM_ACTIVITY"

class ReleaseOrderFragment : MVPBaseFragment<ReleaseOrderContract.View,
        ReleaseOrderPresenter>() , ReleaseOrderContract.View  {
    /**
     * Replaces the whole list rather than appending, so a repeated request shows only the latest
     * result.
     */
    override fun onSuccessData(data: ServiceBean) {
        adapter.replaceData(data.list)
    }

    override fun getLayoutRes() = R.layout.release_order_fragment
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView(){
       // This is false when no arguments were set, so the toolbar appears only when the host
       // passes FORM_ACTIVITY as true, as ReleaseOrderActivity does.
       var form =  when{
            arguments !=null -> arguments.getBoolean(FORM_ACTIVITY)
            else -> false
        }
        toolbar.visibility = if( form) View.VISIBLE else View.GONE
        toolbar_title.text = "发布采购"
        toolbarBack.visibility = if ( form )View.VISIBLE else View.GONE
        toolbar_rigth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_hongbao, 0)
        // The right toolbar button opens ShareActivity whatever the form flag is.
        toolbar_rigth.onClick {
            activity?.startActivity<ShareActivity> { }
        }
        recyclerview.layoutManager = GridLayoutManager(viewContext,3)
        recyclerview.adapter = adapter
        // The request is sent after the adapter is attached, so onSuccessData has a list to fill;
        // if mPresenter is null, nothing loads.
        mPresenter?.getservice("1")

        toolbarBack.onClick {
            activity.finish()
        }

        adapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as ServiceItem
            // Ids 23 to 28 each open their own form with the id as a string extra. Any other id,
            // for example 30, opens OrderNormalActivity with parent_id "30" and the service name.
            when (item.service_id)
            {
                 23 -> activity?.startActivity<DrawingDesignActivity> { putExtra("parent_id","23") }
                 24 -> activity?.startActivity<ManufacturingActivity> { putExtra("parent_id","24") }
                 25 -> activity?.startActivity<InstallActivity> { putExtra("parent_id","25") }
                 26 -> activity?.startActivity<SupplyActivity> { putExtra("parent_id","26") }
                 27 -> activity?.startActivity<InquiryOrderActivity> { putExtra("parent_id","27") }
                 28 -> activity?.startActivity<InspectActivity> { putExtra("parent_id","28") }
                 else ->  {
                     activity?.startActivity<OrderNormalActivity> {
                         Log.d("pppppppppp","parent_id:${item.service_id}")
                         putExtra("parent_id","${item.service_id}")
                         putExtra("service_name", item.service_name)
                     }
                 }
            }

        }

    }

    // Request code -1 starts the activity without waiting for a result
    private inline fun <reified T : Activity> Activity.startActivity(options: Bundle? = null, noinline init: Intent.() -> Unit = {}) {
        val intent = Intent(this, T::class.java)
        init(intent)
        // The three-argument startActivityForResult that takes options exists only from API 16, so
        // older devices drop the options bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, options)
        } else {
            startActivityForResult(intent, -1)
        }
    }

    /**
     * The adapter starts empty and is created with the fragment, so it exists before initView
     * attaches it. Each cell takes its icon and label from getServiceIcon and getServiceName by
     * service_id, not from service_name.
     */
    private val adapter = object: BaseQuickAdapter<ServiceItem, BaseViewHolder>(R.layout.oreder_fenlei_item, ArrayList<ServiceItem>())
    {
        override fun convert(helper: BaseViewHolder?, item: ServiceItem?) {
            if ( null != item && null != helper )
                (helper.getView<ImageView>(R.id.image))?.setImageResource( getServiceIcon(item.service_id) )
             helper ?.setText(R.id.name, getServiceName(item!!.service_id))
        }
    }

}
