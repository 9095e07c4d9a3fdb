/*
 * Shows a paged, pull-to-refresh list of service stores filtered by area id, service id and store
 * name. The store name arrives as an RxBus event of type 3, and the area and service ids arrive as
 * EventBus RxBena events. Each filter change restarts at page 1 through the presenter. The
 * presenter answers through DownSuccess or DownDefeat, which fill the adapter and stop the refresh
 * spinner.
 */
package com.app.ganggoubao.ui.personal.newwork

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v7.widget.LinearLayoutManager
import com.app.commonlibs.utils.RxBena
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo4
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.ui.personal.releaseorder.inquiry.InquiryActivity
import com.app.ganggoubao.ui.personal.work.selectiontype.NewSelectionTypeActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.new_work_matching_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class NewBusinessworkmatchingActivity : MVPBaseActivity<NewBusinessworkmatchingContract.View, NewBusinessworkmatchingPresenter>(), NewBusinessworkmatchingContract.View {

    private var index = 0
    /**
     * Page to request next. It is reset to 1 before every fresh load and raised after each
     * success, so a refresh loads page 1 and the first load-more asks for page 2.
     */
    private var mPage = 1
    private var mAreaId = ""
    private var mServiceId = ""
    private var mStoreName = ""
    val mAdapter = NewBusinessworkmatchingAdapter(R.layout.work_matching_item_1, mutableListOf())
    /**
     * refreshState picks the mode: a pull refresh replaces the rows with the returned list, but a
     * null result or list keeps the old rows; a load-more appends.
     */
    override fun DownSuccess(refreshState: Int, data: ServiceStores?) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            if (data != null) {
                val list  = data.list
                if (list != null) {
                    mAdapter.replaceData(list)
                }
            }
        } else {
            refresh.finishLoadmore()
            // Once the adapter holds 100 or more rows, a toast pointing to customer service is
            // shown instead and the returned page is not added.
            if (mAdapter.data.size >= 100){
                toast("查看更多请联系示例平台客服")
            } else {
                val list  = data?.list ?: arrayListOf()
                mAdapter.addData(list)
            }
        }
        // Runs after every success, including the capped case.
        mPage++
    }

    /**
     * A failed pull refresh empties the list. A failed load-more keeps the rows and leaves mPage
     * unchanged, so the next load-more asks for the same page.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            mAdapter.replaceData(mutableListOf())
        } else {
            refresh.finishLoadmore()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
    override fun initView() {
        // Only type 3 events are handled; the subscription is dropped in onDestroy.
        RxBus.get().subscribe(RxSubinfo4::class.java, Consumer {
            if ((it as RxSubinfo4).type == 3) {
                mStoreName = it.str
                mPage = 1
                mPresenter?.serviceStores(1, DOWN_REFRESH, mAreaId, mServiceId, mStoreName)
            }
        })
        toolbar_title.setText(R.string.businessworkmatch)
        toolbarBack.onClick {
            finish()
        }
        // Enables onEven; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        sel_type.onClick {
            index = 1
            val intent = Intent(this@NewBusinessworkmatchingActivity, NewSelectionTypeActivity::class.java)
            openForResult(intent)
        }
        refresh.setOnLoadmoreListener {
            mPresenter?.serviceStores(mPage, LOAD_REFRESH, mAreaId, mServiceId, mStoreName )
        }

        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.serviceStores(mPage,DOWN_REFRESH,  mAreaId, mServiceId, mStoreName )
        }
        region.onClick {
            index = 0
            val intent = Intent(this@NewBusinessworkmatchingActivity, InquiryActivity::class.java)
            intent.putExtra("title", "选择区域")
            intent.putExtra("issj", true)
            openForResult(intent)
        }

        // Opens the company details for the tapped row, passing its store name and its store id as
        // a string.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@NewBusinessworkmatchingActivity, CompanyDetailsActivity::class.java)
            intent.putExtra("IsNotMap", true)
            intent.putExtra("store_name", mAdapter.data[position]?.store_name)
            intent.putExtra("store_id", mAdapter.data[position]?.store_id.toString())
            openForResult(intent)
        }
        // Fires the refresh listener above, so page 1 loads when the screen opens.
        refresh.autoRefresh()
    }

    // Starts the activity with request code -1, i.e. without expecting a result
    private fun openForResult(intent: Intent) {
        val options: Bundle? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, options)
        } else {
            startActivityForResult(intent, -1)
        }
    }

    override fun initData() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.new_work_matching_fragment
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(aa: RxBena) {
        // mtype 1 carries an area id and any other value a service id; the other filter keeps its
        // current value.
        if (aa.mtype == 1) {
            mAreaId = aa.string
        } else {
            mServiceId = aa.string
        }
        mPage = 1
        mPresenter?.serviceStores(1,DOWN_REFRESH, mAreaId, mServiceId, mStoreName )
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unSubscribe()
        EventBus.getDefault().unregister(this)
    }
}
