/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets them add, edit, delete or
 * make one the default. Every load goes through the presenter's userAddress call, which the
 * refresh layout's auto-refresh starts, and the results come back through onUserAddressData.
 * Delete, set-default and an AddressAddEvent from EventBus each trigger another auto-refresh
 * rather than editing the list locally. When the screen is opened with EXTRA_GETADDRESS set to
 * true, tapping a row posts that address as an AddressEvent and closes the screen, so the caller
 * receives it over EventBus.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.address.list

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AddressAddEvent
import com.app.ganggoubao.model.AddressEvent
import com.app.ganggoubao.module.apibean.AddressItem
import com.app.ganggoubao.ui.personalcenter.mymall.address.add.startAddressAddActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_address.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 收货地址管理
 */
class AddressListActivity :MVPBaseActivity<AddressListContract.View,AddressListPresenter>(),AddressListContract.View{

    /**
     * Binds each AddressItem to a row; the three child views registered for clicks are routed to
     * the child-click listener set in initView.
     */
    private val mAddressAdapter = object: BaseQuickAdapter<AddressItem,BaseViewHolder>(R.layout.item_address_list,ArrayList()){
        override fun convert(helper: BaseViewHolder?, item: AddressItem?) {
            // The default checkbox is ticked only when is_default is exactly "1"; a null or any
            // other value leaves it unticked.
            helper?.setChecked(R.id.ctv_default,TextUtils.equals(item?.is_default,"1"))
            helper?.setText(R.id.tv_name, item?.name)
            helper?.setText(R.id.tv_phone, item?.phone)
            helper?.setText(R.id.tv_address,"${item?.province} ${item?.city} ${item?.district} ${item?.address}")
            helper?.addOnClickListener(R.id.tv_edit)
            helper?.addOnClickListener(R.id.tv_delete)
            helper?.addOnClickListener(R.id.ctv_default)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_address

    override fun initView() {
        toolbar_title.text = "收货地址管理"
        rv_address.layoutManager = LinearLayoutManager(this)
        rv_address.adapter = mAddressAdapter
        smartRefreshLayout.setEnableLoadmore(false)
        // Pulling down, or any autoRefresh call, lands here and asks the presenter for the full
        // address list again.
        smartRefreshLayout.setOnRefreshListener (object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter?.userAddress()
            }
        })
        bt_address.onClick {
            startAddressAddActivity(this@AddressListActivity)
        }



        // For the row buttons, delete and set-default go to the presenter by address_id, and edit
        // opens the add screen prefilled with the item.
        mAddressAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val item = adapter?.getItem(position) as AddressItem
                when(view?.id){
                    R.id.tv_delete->{
                        mPresenter?.deleteAddress(item.address_id)
                    }
                    R.id.tv_edit->{
                        startAddressAddActivity(this@AddressListActivity,item)

                    }
                    R.id.ctv_default->{
                        mPresenter?.setDeafultAddress(item.address_id)
                    }
                }
            }

        })
        mAddressAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Plain row taps do nothing unless the screen was opened in picking mode.
                if(isGetAddress){
                    val item = adapter?.getItem(position) as AddressItem
                    val event = AddressEvent(item)
                    EventBus.getDefault().post(event)
                    finish()
                }
            }

        })
    }

    /**
     * Picking mode flag, read from the launch intent in initData; it stays false when the extra is
     * absent.
     */
    var isGetAddress =false
    override fun initData() {
        // Registered here and unregistered in onDestroy, so onEven receives events only while this
        // screen exists.
        EventBus.getDefault().register(this)
        smartRefreshLayout.autoRefresh()
        if(intent!=null){
            isGetAddress = intent.getBooleanExtra(EXTRA_GETADDRESS,false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(aa: AddressAddEvent) {
        smartRefreshLayout.autoRefresh()
    }

    /**
     * Replaces the whole adapter list, stops the refresh indicator, and shows the empty-state text
     * when the list has no items.
     */
    override fun onUserAddressData(data: List<AddressItem>) {
        mAddressAdapter.setNewData(data)
        smartRefreshLayout.finishRefresh()
        if(data.isEmpty()){
            tv_no_data.visibility = View.VISIBLE
        }else{
            tv_no_data.visibility = View.GONE
        }
    }

    override fun onDeleteAddress() {
        smartRefreshLayout.autoRefresh()
    }

    override fun onDeafultAddress() {
        smartRefreshLayout.autoRefresh()
    }

}

const val EXTRA_GETADDRESS = "EXTRA_GETADDRESS"

fun startAddressListActivity(context: Context, isGetAddress: Boolean) {
    val intent = Intent(context, AddressListActivity::class.java)
    intent.putExtra(EXTRA_GETADDRESS,isGetAddress)
    context.startActivity(intent)
}

fun startAddressListActivity(context: Context) {
    val intent = Intent(context, AddressListActivity::class.java)
    context.startActivity(intent)
}
