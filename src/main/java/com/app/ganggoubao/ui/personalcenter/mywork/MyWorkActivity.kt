/*
 * Shows the stores returned by myserviceStores in a pull-to-refresh list, where each row can be
 * edited or deleted, and cwsj opens BecomePtBusinessActivity. The presenter loads page 1 on every
 * onResume and answers through DownSuccess or DownDefeat. These replace the rows on a refresh or
 * append them on a load-more, and stop the matching indicator. Deleting asks for confirmation,
 * calls removeServiceStore and reloads page 1 when it succeeds.
 */
package com.app.ganggoubao.ui.personalcenter.mywork

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.apibean.ServiceStoresBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomePtBusinessActivity
import com.app.ganggoubao.ui.personalcenter.mywork.myworkdetails.MyWorkdetailsActivity
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R as LobbyR
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.my_work_activity.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk25.coroutines.onClick

// 我的工程配套
class MyWorkActivity : MVPBaseActivity<MyWorkContract.View, MyWorkPresenter>(), MyWorkContract.View {
    /**
     * Starts at 1 and goes up by one after every DownSuccess, whether it was a refresh or a
     * load-more.
     */
    private var mPage = 1
    override fun DownSuccess(refreshState: Int, data: ServiceStores?) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            // A null list keeps the current rows; otherwise the rows are swapped for the new page.
            data?.list?.let { mAdapter.replaceData(it) }
        } else {
            refresh.finishLoadmore()
            // On a load-more, a null list appends nothing, but the indicator is still stopped.
            val list = data?.list ?: ArrayList()
            mAdapter.addData(list)
        }
        mPage++
    }

    /**
     * The presenter sends both failures and empty results here, so a refresh clears the stale
     * rows, while a failed load-more keeps the rows already shown.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            mAdapter.replaceData(ArrayList())
        } else {
            refresh.finishLoadmore()
        }
    }

    /**
     * Runs each time the screen becomes visible again, so changes made in the screens started from
     * here show up on return; those screens are started with request code -1 and deliver no
     * result.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.serviceStores(1, DOWN_REFRESH)
    }

    override fun initData() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.my_work_activity
    }

    override fun initView() {
        toolbar_title.text="我的工程配套"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        // The ids matched here must be the same ones passed to addOnClickListener in convert:
        // BianJi from LobbyR and shanchu from the app's R.
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    LobbyR.id.BianJi -> {
                        val intent = Intent(this@MyWorkActivity, MyWorkdetailsActivity::class.java)
                        val bean = mAdapter.data[position]
                        intent.putExtra("store_id", bean?.store_id.toString())
                        val bundle: Bundle? = null
                        // The overload that takes an options Bundle exists only from Jelly Bean
                        // on; both branches pass no options.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivityForResult(intent, -1, bundle)
                        } else {
                            startActivityForResult(intent, -1)
                        }
                    }
                    R.id.shanchu -> {
                        // position is taken at click time and read again only after the user
                        // confirms.
                        alert("是否确定删除", "提示") {
                            positiveButton(android.R.string.ok) {
                                it.dismiss()
                                val bean = mAdapter.data[position]
                                NetWorkFactory.get().removeServiceStore(body = BaseRequestBean(data = RequestStore(bean?.store_id.toString())))
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : BaseObserver<Any>() {
                                        override fun doOnNext(data: Any?, msg: String) {
                                            // On success the whole list is fetched again from page
                                            // 1, rather than the row being removed locally.
                                            mPresenter?.serviceStores(1, DOWN_REFRESH)
                                        }


                                        override fun doOnNoData(msg: String) {

                                        }
                                    })
                            }
                        }.show()
                    }
                }
            }

        })
        // Opens the business screen the same way the edit button opens details, with no result
        // expected.
        cwsj.onClick {
            val intent = Intent(this@MyWorkActivity, BecomePtBusinessActivity::class.java)
            val bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, bundle)
            } else {
                startActivityForResult(intent, -1)
            }
        }

    }

    /**
     * region joins the province, city and district names with no separator, and the two child
     * views registered at the end are the ones onItemChildClick receives.
     */
    @SuppressLint("SetTextI18n")
    private val mAdapter = object : BaseQuickAdapter<ServiceStoresBean, BaseViewHolder>(R.layout.work_matching_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: ServiceStoresBean?) {
            helper?.getView<ImageView>(LobbyR.id.iv_logo)?.setUrl(item?.logo)
            helper?.setText(LobbyR.id.store_name, item?.store_name)
            helper?.setText(LobbyR.id.region, "${item?.province_name}${item?.city_name}${item?.district_name}")
            helper?.setText(LobbyR.id.contact_name, "联系人：${item?.contact_name}")
            helper?.setText(LobbyR.id.contact_phone, "联系方式：${item?.contact_phone}")
            helper?.addOnClickListener(R.id.shanchu)
            helper?.addOnClickListener(LobbyR.id.BianJi)
        }
    }
}
