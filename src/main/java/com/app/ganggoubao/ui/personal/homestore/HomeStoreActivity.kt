/*
 * Shows a searchable list of stores that can be filtered by area, service type and store name.
 * Every query goes through the presenter's serviceStores call with the current page, a refresh
 * mode and all filters, and the presenter answers through DownSuccess or DownDefeat. The filter
 * fields and mPage are state shared by all these paths. A new query resets mPage to 1, and each
 * successful response moves it forward. The area comes back through onActivityResult, the service
 * type through the RxBus subscription, and the name from the search box.
 */
package com.app.ganggoubao.ui.personal.homestore

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import com.app.commonlibs.utils.RxBena
import com.app.commonlibs.utils.RxBus
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.HomeStore
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.ui.personal.releaseorder.inquiry.InquiryActivity
import com.app.ganggoubao.ui.personal.work.selectiontype.NewSelectionTypeActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.home_stroe_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class HomeStoreActivity : MVPBaseActivity<HomeStoreContract.View, HomeStorePresenter>(), HomeStoreContract.View {

    /**
     * Holds the next page to request: 1 for a fresh query, incremented after every successful
     * response.
     */
    private var mPage = 1
    private var mAreaId = ""
    private var mServiceId = ""
    private var mStoreName = ""
    private var type ="1"
    private var excellent =""

    /**
     * Binds each HomeStore row. String templates render null fields as the text "null", so a
     * missing city shows up inside the region line.
     */
    private val mAdapter = object : BaseQuickAdapter<HomeStore, BaseViewHolder>(R.layout.work_matching_item_1, ArrayList()){
        override fun convert(helper: BaseViewHolder?, item: HomeStore?) {
            helper?.getView<ImageView>(R.id.iv_logo)?.setUrl(item?.logo)
            helper?.setText(R.id.store_name,item?.store_name)
            helper?.setText(R.id.region,"${item?.province_name}${item?.city_name}${item?.address}")
            helper?.setText(R.id.contact_name,"联系人：${item?.contact_name}")
            helper?.setText(R.id.contact_phone,"联系方式：${item?.contact_phone}")
        }

    }

    /**
     * A pull-down replaces the list. A load-more appends rows, but once 100 or more rows are shown
     * it only shows a toast and appends nothing.
     */
    override fun DownSuccess(refreshState: Int, data: HomeStoreList?) {
        if (refreshState ==DOWN_REFRESH) {
            refresh.finishRefresh()
            // A null list leaves the current rows in place instead of clearing them.
            data?.list?.let { mAdapter.replaceData(it) }
        }else{
            refresh.finishLoadmore()
            if (mAdapter.data.size >=100){
               toast("查看更多请联系样例公司客服")
            }else{
                val list: List<HomeStore> = data?.list?: ArrayList()
                mAdapter.addData(list)
            }
        }
        // Runs for both modes. For example, the first refresh requests page 1 and leaves mPage at
        // 2, so the next load-more asks for page 2.
        mPage++
    }

    /**
     * A failed pull-down empties the list, while a failed load-more keeps the rows and does not
     * advance mPage.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState ==DOWN_REFRESH) {
            refresh.finishRefresh()
            mAdapter.replaceData(ArrayList())
        }else{
            refresh.finishLoadmore()
        }
    }

    override fun initData() {
    }

    override fun initView() {
        // A service type picked elsewhere arrives over the bus with type 1
        RxBus.get().subscribe(RxBena::class.java, Consumer {
                    // Only events with mtype 1 are handled here, and this is the only place in the
                    // class that sets mServiceId.
                    if (it.mtype==1){
                        mServiceId = it.string
                        mPage = 1
                        mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,type,mServiceId, excellent,mStoreName)
                    }
                })
        storerecyclerview.layoutManager = LinearLayoutManager(this)
        storerecyclerview.adapter =mAdapter
        mAdapter.setOnItemClickListener { _, _, i ->
            val intent = Intent(this, CompanyDetailsActivity::class.java)
            // The template turns a null store_id into the string "null".
            intent.putExtra("store_id", "${mAdapter.data[i]?.store_id}")
            intent.putExtra("IsNotMap", true)
            intent.putExtra("store_name", mAdapter.data[i]?.store_name)
            val bundle: Bundle? = null
            // A negative request code means no result is delivered back to onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) startActivityForResult(intent, -1, bundle) else startActivityForResult(intent, -1)
        }
        refresh.setOnLoadmoreListener {
            mPresenter?.serviceStores(mPage,LOAD_REFRESH,mAreaId,type,mServiceId, excellent,mStoreName)
        }
        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,type,mServiceId, excellent,mStoreName)
        }
        region.onClick {
            val intent = Intent(this@HomeStoreActivity, InquiryActivity::class.java)
            intent.putExtra("title", "选择区域")
            intent.putExtra("issj", true)
            val bundle: Bundle? = null
            // Request code 1002 is the one onActivityResult matches to read the chosen area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) startActivityForResult(intent, 1002, bundle) else startActivityForResult(intent, 1002)
        }
        sel_type.onClick {
            val intent = Intent(this@HomeStoreActivity, NewSelectionTypeActivity::class.java)
            intent.putExtra("parent_id", "1")
            val bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) startActivityForResult(intent, -1, bundle) else startActivityForResult(intent, -1)
        }
        iv_back.onClick {
            finish()
        }
        ll_search.onClick {
            ll_search.visibility = View.GONE
            ll_search2.visibility = View.VISIBLE
        }
        // Saving the name and calling autoRefresh runs the refresh listener, so the search
        // restarts from page 1. Returning false lets the editor's default action handling
        // continue.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                KeyboardUtils.hideKeyboard(this, et_search)
                mStoreName = et_search.text.toString()
                refresh.autoRefresh()
            }
            false
        }

        // Triggers the first load through the same refresh listener.
        refresh.autoRefresh()
    }

    override fun getLayoutRes(): Int = R.layout.home_stroe_activity

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the bus stops delivering events to this finished screen.
        RxBus.get().unSubscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the area picker's result with code 0 is accepted. A missing intent or a missing
        // Id_Str extra keeps the current area unchanged.
        if (requestCode== 1002&&resultCode == 0){
            if (null == data)return
            val areaId = data.getStringExtra("Id_Str") ?: return
            mAreaId = areaId
            mPage = 1
            mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,type,mServiceId, excellent,mStoreName)
        }
    }
}
