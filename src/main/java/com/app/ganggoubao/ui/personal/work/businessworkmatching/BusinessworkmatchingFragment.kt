/*
 * Shows a paged list of service stores, filtered by area, service type and store name, and opens
 * store details when a row is tapped. The filters and the next page number are kept in fields.
 * Every filter change or pull-to-refresh resets the page to 1 and asks for a DOWN_REFRESH, while
 * load-more asks for the current page with LOAD_REFRESH. The presenter's answer arrives in
 * DownSuccess or DownDefeat, which replace or append the adapter rows and stop the matching
 * spinner. The store name arrives over RxBus, and the area and service type arrive over EventBus.
 */
package com.app.ganggoubao.ui.personal.work.businessworkmatching

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.app.commonlibs.utils.RxBena
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo4
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.apibean.ServiceStoresBean
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.ui.personal.releaseorder.inquiry.InquiryActivity
import com.app.ganggoubao.ui.personal.work.selectiontype.NewSelectionTypeActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.work_matching_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

class BusinessworkmatchingFragment : BusinessworkmatchingContract.View,
    MVPBaseFragment<BusinessworkmatchingContract.View, BusinessworkmatchingPresenter>() {
    /**
     * Holds the next page to request. After a successful refresh of page 1 it becomes 2, so the
     * following load-more asks for page 2.
     */
    private var mPage: Int = 1
    private var mAreaId: String = ""
    private var mServiceId: String = ""
    private var mStoreName: String = ""
    override fun DownSuccess(refreshState: Int,data: ServiceStores?) {
        // A refresh replaces the rows only when both data and its list are non-null. If either is
        // null, the previous rows stay on screen.
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            data?.let {
                it.list?.let { it1 -> mAdapter.replaceData(it1) }
            }
        } else {
            refresh.finishLoadmore()
            // A null response during load-more appends an empty list, so the rows stay unchanged.
            val value: List<ServiceStoresBean> = data?.list ?: arrayListOf()
            mAdapter.addData(value)
        }
        // The page advances after every success, even an empty one. A failure leaves it alone, so
        // the next load-more retries the same page.
        mPage ++
    }
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            // A failed refresh empties the list. A failed load-more keeps the rows already shown.
            mAdapter.replaceData(arrayListOf())
        } else {
            refresh.finishLoadmore()
        }
    }
    override fun getLayoutRes(): Int = R.layout.work_matching_fragment
    private var index: Int = 0
    val mAdapter: BusinessworkmatchingFragmentMAdapter = BusinessworkmatchingFragmentMAdapter(R.layout.work_matching_item_1, arrayListOf())
    private val mSubscriptions = CompositeDisposable() //本页面的总线订阅，视图销毁时释放
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    private fun initView() {
        // Only RxSubinfo4 events of type 3 are handled, and they carry a new store-name search.
        // The subscription goes into mSubscriptions so onDestroyView can drop it.
        mSubscriptions.add(RxBus.get().subscribe(RxSubinfo4::class.java, Consumer {
            it as RxSubinfo4
            if (it.type == 3) {
                mStoreName = it.str
                mPage = 1
                mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)
            }
        }))
        // EventBus throws if the same subscriber registers twice, and initView runs again whenever
        // the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter
        sel_type.onClick {
            index = 1
            activity?.let {
                val intent = Intent(it, NewSelectionTypeActivity::class.java)
                it.startActivityForResult(intent, -1)
            }
        }
        // This relies on DownSuccess having already advanced mPage past the last page it loaded.
        refresh.setOnLoadmoreListener {
            mPresenter?.serviceStores(mPage,LOAD_REFRESH,mAreaId,mServiceId,mStoreName)
        }
        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)
        }

        region.onClick {
            index = 0
            activity?.let {
                val intent = Intent(it, InquiryActivity::class.java)
                intent.putExtra("title","选择区域")
                intent.putExtra("issj",true)
                it.startActivityForResult(intent, -1)
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                val intent = Intent(it, CompanyDetailsActivity::class.java)
                intent.putExtra("IsNotMap",true)
                intent.putExtra("store_name",mAdapter.data[position]?.store_name)
                // Any?.toString() turns a null store_id into the text "null".
                intent.putExtra("store_id" ,mAdapter.data[position]?.store_id.toString())
                it.startActivityForResult(intent, -1)
            }
        }
    }

    /**
     * Runs on the main thread because the request it starts leads to updates of the list views. An
     * mtype of 1 sets the area, and any other value sets the service id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(aa: RxBena) {
        if (aa.mtype==1){
            mAreaId = aa.string
        }else{
            mServiceId = aa.string
        }
        mPage = 1
        mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)
    }

    override fun onDestroyView() {
        // clear(), unlike dispose(), leaves the container usable, so a recreated view can add its
        // subscription again.
        mSubscriptions.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unSubscribe()
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this)
    }


}
