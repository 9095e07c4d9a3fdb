/*
 * Shows a paged, filterable list of service stores and drives the presenter from pull-to-refresh,
 * load-more and RxBus filter events. Every request carries the current area id, service id and
 * store name. A reset to page 1 goes with DOWN_REFRESH, whose result replaces the adapter data,
 * while LOAD_REFRESH results are appended. mPage advances only on a successful response, so a
 * failed load-more retries the same page. Bus subscriptions are collected in mSubscriptions and
 * released in onDestroyView.
 */
package com.app.ganggoubao.ui.personal.work.workmatching

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo1
import com.app.commonlibs.utils.RxSubinfo2
import com.app.commonlibs.utils.RxSubinfo4
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.apibean.ServiceStoresBean
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.ui.personal.releaseorder.inquiry.InquiryActivity
import com.app.ganggoubao.ui.personal.work.selectiontype.SelectionTypeActivity
import com.app.ganggoubao.utils.log
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 描述：任务配套 加工
 */
class WorkMatchingFragment : MVPBaseFragment<WorkMatchingContract.View, WorkMatchingPresenter>(),
    WorkMatchingContract.View {
    override fun getLayoutRes(): Int
        = R.layout.work_matching_fragment

    /**
     * Set to 1 when the type picker opens and to 0 when the region picker opens.
     */
    private var index = 0 //区分区域还是服务类别

    /**
     * Next page to request: starts at 1, goes back to 1 on every refresh or filter change, and is
     * incremented by DownSuccess.
     */
    private var mPage: Int = 1
    /**
     * Current filters, sent with every serviceStores call and updated by the RxBus subscriptions.
     */
    private var mAreaId = ""
    private var mServiceId = ""
    private var mStoreName = ""   //店铺名 搜索某个店铺

    private val mAdapter: WorkMatchingAdapter = WorkMatchingAdapter(R.layout.work_matching_item_1, arrayListOf())

    private val mSubscriptions = CompositeDisposable() //本页面的总线订阅，视图销毁时释放

    /**
     * mPage is incremented after both refresh and load-more: a refresh that loaded page 1 leaves
     * mPage at 2, so the next load-more asks for page 2.
     */
    override fun DownSuccess(RefreshState: Int,data: ServiceStores?) {
        //RefreshState 1下拉刷新 2上拉加载
        if (RefreshState == DOWN_REFRESH){
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()

            //数据绑定
            data?.let{
                // A null response or list on refresh leaves the old rows in place, whereas
                // DownDefeat clears them.
                it.list?.let{
                    mAdapter.replaceData(it)
                }
            }
        }else{
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadmore()

            // A null response appends nothing but still advances the page below.
            val list: List<ServiceStoresBean> = data?.list ?: arrayListOf()

            mAdapter.addData(list)
        }
        mPage++
    }

    /**
     * mPage is left unchanged, so the next load-more asks again for the same page, while a failed
     * refresh empties the list.
     */
    override fun DownDefeat(RefreshState: Int) {
        if (RefreshState == DOWN_REFRESH){
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
            mAdapter.replaceData(arrayListOf())
        }else{
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadmore()
        }
    }

    override fun onViewCreated(view: android.view.View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }


    private fun initView() {
        // Type 3 events set the store-name search and reload from page 1; other types are ignored
        // here.
        mSubscriptions.add(RxBus.get().subscribe(RxSubinfo4::class.java, Consumer {
            if (it.type==3){
                mStoreName = it.str
                mPage = 1
                mPresenter?.serviceStores(1,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)
            }

        }))
        // RxSubinfo1 events replace the store name with no type check and reload from page 1.
        mSubscriptions.add(RxBus.get().subscribe(RxSubinfo1::class.java, Consumer {
            mStoreName = it.str
            mPage = 1
            mPresenter?.serviceStores(1,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)
        }))

        // Type 1 carries an area id, any other type a service id, and the filter not named keeps
        // its value.
        mSubscriptions.add(RxBus.get().subscribe(RxSubinfo2::class.java, Consumer {
            if (it.type == 1){
                mAreaId = it.str1
            }else{
                mServiceId = it.str1
            }

            mPage = 1
            mPresenter?.serviceStores(1,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)
        }))

        //RefreshState 1下拉刷新 2上拉加载
        mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)


        view?.findViewById<RecyclerView>(R.id.recyclerview)?.apply {
            layoutManager = LinearLayoutManager(this@WorkMatchingFragment.context)
            adapter = mAdapter
        }

        view?.findViewById<LinearLayout>(R.id.sel_type)?.onClick {
            index =1
            activity?.let { act ->
                val intent = Intent(act, SelectionTypeActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A request code of -1 is negative, so Android delivers no result back for
                    // this launch.
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }

        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.apply {
            // Asks for mPage as it stands, which the last DownSuccess has already advanced.
            setOnLoadmoreListener {
                //RefreshState 1下拉刷新 2上拉加载
                mPresenter?.serviceStores(mPage,LOAD_REFRESH,mAreaId,mServiceId,mStoreName)
            }

            setOnRefreshListener {
                mPage = 1
                //RefreshState 1下拉刷新 2上拉加载
                mPresenter?.serviceStores(mPage,DOWN_REFRESH,mAreaId,mServiceId,mStoreName)
            }
        }
        //选择区域
        view?.findViewById<TextView>(R.id.region)?.onClick {
            index = 0
            activity?.let { act ->
                val intent = Intent(act, InquiryActivity::class.java)
                intent.putExtra("title", "选择区域")
                intent.putExtra("iswork", true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let { act ->
                val intent = Intent(act, CompanyDetailsActivity::class.java)
                intent.putExtra("IsNotMap", true)
                // Reads the tapped row from the adapter's current data, so the position refers to
                // the list after the latest replace or append.
                intent.putExtra("store_name", mAdapter.data[position]?.store_name)
                intent.putExtra("store_id", mAdapter.data[position]?.store_id.toString())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
    }

    override fun onDestroyView() {
        // clear disposes the subscriptions but keeps the container usable, so a recreated view can
        // subscribe again in initView.
        mSubscriptions.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onDestroyView has already cleared this fragment's own subscriptions.
        RxBus.get().unSubscribe()
        log(this,"ssssssssss=Sasasfgasgas")
    }
}
