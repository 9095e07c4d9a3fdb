/*
 * Shows a paged list of collected stores whose type comes from the fragment arguments. Pages are
 * fetched over the network and handed to DownSuccess or DownDefeat, which stop the refresh spinner
 * and update the adapter. The shared page counter mPage is reset on pull-down refresh and advanced
 * only after a page comes back with items. Tapping a row opens CompanyDetailsActivity for that
 * store.
 */
package com.app.ganggoubao.ui.personalcenter.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.Collections
import com.app.ganggoubao.module.apibean.CollectionsItem
import com.app.ganggoubao.module.apibean.RequestCollections
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ttylc.lobby1.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollectionFragment : BaseFragment() {
    companion object {

        /**
         * The type is stored under "TYPE" and later parsed with Integer.parseInt, so it must be a
         * numeric string.
         */
        fun newInstance(type: String): CollectionFragment {
            val f = CollectionFragment()
            // Pass the collection type as an argument.
            val args = Bundle()
            args.putString("TYPE", type)
            f.arguments = args
            return f
        }
    }

    /**
     * Read once, on first use; it is null when no arguments were set, and every caller unwraps it
     * with !!.
     */
    private val mType: String? by lazy {
        arguments?.getString("TYPE")
    }

    /**
     * Level 1 shows pt_vip and hides gj_vip; any other level, including a null item, shows gj_vip
     * instead.
     */
    val mAdapter = object : BaseQuickAdapter<CollectionsItem, BaseViewHolder>(com.app.ganggoubao.R.layout.collection_item,
            mutableListOf()) {
            override fun convert(helper: BaseViewHolder?, item: CollectionsItem?) {
                if (item?.level == 1) {
                    helper?.getView<TextView>(R.id.gj_vip)?.visibility = View.GONE
                    helper?.getView<TextView>(R.id.pt_vip)?.visibility = View.VISIBLE
                } else {
                    helper?.getView<TextView>(R.id.gj_vip)?.visibility = View.VISIBLE
                    helper?.getView<TextView>(R.id.pt_vip)?.visibility = View.GONE
                }
                helper?.getView<ImageView>(R.id.iv_logo)?.setUrl(item?.logo)
                helper?.setText(R.id.store_name,item?.store_name)
                helper?.setText(R.id.region,item?.province_name+item?.city_name+item?.district_name)
                helper?.setText(R.id.contact_name,"联系人："+item?.contact_name)
                helper?.setText(R.id.contact_phone,"联系方式："+item?.contact_phone)

            }
        }

    /**
     * Next page to request. It starts at 1 and goes up by one after each non-empty response, so
     * loading more asks for the following page.
     */
    private var mPage = 1

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(com.app.ganggoubao.R.id.recyclerview).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(com.app.ganggoubao.R.id.recyclerview).adapter = mAdapter
        // The first load passes 3. Unless 3 equals DOWN_REFRESH, DownSuccess and DownDefeat treat
        // it as a load-more: items are appended and finishLoadmore is called.
        getcollections(mType!!, 3)

        view!!.findViewById<SmartRefreshLayout>(com.app.ganggoubao.R.id.refresh).let {


            it.setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshlayout: RefreshLayout) {
                    getcollections(mType!!, LOAD_REFRESH)
                }
            })
            it.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    // Reset before the request so that a pull-down refresh always asks for page 1.
                    mPage = 1
                    getcollections(mType!!, DOWN_REFRESH)
                }
            })
        }
        // Looks up the tapped row in mAdapter.data by position and sends its store_id to the
        // details screen as a string.
        mAdapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                activity?.let {
                    val intent = Intent(it, CompanyDetailsActivity::class.java)
                    intent.putExtra("IsNotMap", true)
                    intent.putExtra("store_name", mAdapter.data[position].store_name)
                    intent.putExtra("store_id", mAdapter.data[position].store_id.toString())
                    // API 16 and up take the overload with an options bundle. Both branches use
                    // request code -1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        it.startActivityForResult(intent, -1, null)
                    } else {
                        it.startActivityForResult(intent, -1)
                    }
                }
            }
        }
    }



    /**
     * Runs the request on the IO scheduler and delivers results on the main thread, because both
     * callbacks touch views and the adapter.
     */
    fun getcollections(type: String, refreshState: Int) {
        NetWorkFactory.get()
            .collections(
                body = BaseRequestBean(
                    data = RequestCollections(
                        Integer.parseInt(type),
                        mPage
                    )
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Collections>() {
                override fun doOnNext(data: Collections?, msg: String) {
                    // A null response and an empty list are both handled as "no data", the same as
                    // doOnNoData.
                    if (data?.list.isNullOrEmpty()) {
                        DownDefeat(refreshState)
                    } else {
                        DownSuccess(refreshState, data)
                    }
                }

                override fun doOnNoData(msg: String) {
                    DownDefeat(refreshState)

                }
            })
    }


    /**
     * Returns early when the view is gone, since a response can arrive after the view is
     * destroyed. Example: page 1 replaces the list and sets mPage to 2, then a load-more fetches
     * page 2, appends it and sets mPage to 3.
     */
    fun DownSuccess(refreshState: Int, data: Collections?) {
        if (view == null) return
        if (refreshState == DOWN_REFRESH) {
            view!!.findViewById<SmartRefreshLayout>(com.app.ganggoubao.R.id.refresh).finishRefresh()
            data?.list?.let { mAdapter.replaceData(it) }
        } else {
            view!!.findViewById<SmartRefreshLayout>(com.app.ganggoubao.R.id.refresh).finishLoadmore()
            mAdapter.addData(data?.list ?: mutableListOf())
        }
        mPage++
    }

    /**
     * A failed pull-down refresh empties the list. A failed load-more only stops the spinner and
     * leaves mPage unchanged, so the next load-more asks for the same page again.
     */
    fun DownDefeat(refreshState: Int) {
        if (view == null) return
        if (refreshState == DOWN_REFRESH) {
            view!!.findViewById<SmartRefreshLayout>(com.app.ganggoubao.R.id.refresh).finishRefresh()
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            view!!.findViewById<SmartRefreshLayout>(com.app.ganggoubao.R.id.refresh).finishLoadmore()
        }
    }

    private fun initData() {
    }

    override fun getLayoutRes(): Int = com.app.ganggoubao.R.layout.collection_fragment
}
