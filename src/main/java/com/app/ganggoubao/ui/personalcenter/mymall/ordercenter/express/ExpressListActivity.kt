/*
 * Shows a list of express companies fetched by ExpressListPresenter and returns the one the user
 * taps. initData asks the presenter for the list, which comes back in onExpressData and replaces
 * the adapter's rows. A tap posts that ExpressItem on the default EventBus and closes the screen,
 * so any subscriber registered for ExpressItem receives it.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.express

import android.support.v7.widget.LinearLayoutManager
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.ExpressItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_order_logistics.*
import org.greenrobot.eventbus.EventBus

class ExpressListActivity : MVPBaseActivity<ExpressListContract.View, ExpressListPresenter>(),
    ExpressListContract.View {
    /**
     * Each row binds only the company name, and the list stays empty until onExpressData fills it.
     */
    private val mExpressAdapter =
        object :
            BaseQuickAdapter<ExpressItem, BaseViewHolder>(R.layout.item_express_list, arrayListOf()) {
            override fun convert(helper: BaseViewHolder?, item: ExpressItem?) {
                helper?.setText(R.id.tv_express_name, item?.express_name)
            }
        }


    override fun getLayoutRes(): Int = R.layout.activity_order_logistics

    override fun initView() {
        toolbar_title.text = "快递列表"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mExpressAdapter
    }

    override fun initData() {
        mPresenter?.expressList()
        // Picking an express company hands it back to the caller through EventBus
        mExpressAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ExpressItem

            // Tapping row 2, for example, posts the item at index 2 and then closes this screen.
            EventBus.getDefault().post(item)
            finish()
        }
    }

    override fun onExpressData(data: List<ExpressItem>) {
        mExpressAdapter.setNewData(data)
    }

}
