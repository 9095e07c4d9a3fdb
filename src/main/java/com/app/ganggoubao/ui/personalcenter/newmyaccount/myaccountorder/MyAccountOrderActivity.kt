/*
 * Shows a paged list of account order entries with pull-to-refresh and load-more. initView sets up
 * the list, the status bar and the listeners, and initData asks the presenter for page 1. The
 * presenter answers through onAccountOrderData, which replaces the rows for page 1 and appends
 * them for later pages. mPage is the shared page counter: refresh resets it to 1, and load-more
 * raises it before each request.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount.myaccountorder

import android.os.Build
import android.support.v7.widget.LinearLayoutManager

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.AccountItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.new_my_account_detail_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyAccountOrderActivity :
    MVPBaseActivity<MyAccountOrderContract.View, MyAccountOrderPresenter>(),
    MyAccountOrderContract.View {

    override fun initView() {
        tv_title.text = "订单金额"
        // The status bar colour depends on the API level: a colour resource below M, and
        // transparent from M on.
        val color = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            R.color.color_b39c9c9c
        } else {
            android.R.color.transparent
        }
        immersionBar
            .statusBarColor(color)  //状态栏颜色
            .statusBarAlpha(0.2f)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .init()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        BackBtn.onClick {
            finish()
        }
        refresh.apply {
            setOnLoadmoreListener {
                // The counter is raised before the request, so the next page is asked for. For
                // example, after page 1 the first load-more requests page 2.
                mPage++
                mPresenter?.getAccountOrderData(mPage)
            }
            setOnRefreshListener {
                mPage = 1
                mPresenter?.getAccountOrderData(mPage)
            }
        }
    }

    private var mPage:Int = 1

    override fun initData() {
        mPresenter?.getAccountOrderData(mPage)
    }

    /**
     * Each row shows the remark, creation time and change amount of one AccountItem, and the list
     * starts empty.
     */
    private val mAdapter = object : BaseQuickAdapter<AccountItem, BaseViewHolder>(R.layout.my_account_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: AccountItem?) {
            helper?.setText(R.id.remark,item?.remark)
            helper?.setText(com.ttylc.lobby1.R.id.create_time,item?.create_time)
            helper?.setText(R.id.change_money,item?.change_money)
        }
    }

    /**
     * isRefresh is true only when page 1 was requested. On refresh a null list keeps the old rows,
     * and on load-more a null list appends nothing.
     */
    override fun onAccountOrderData(isRefresh: Boolean, data: Account) {
        if (isRefresh){
            refresh.finishRefresh()
            data.list?.let {
                mAdapter.replaceData(it)
            }
        }else{
            refresh.finishLoadmore()
            mAdapter.addData(data.list?:ArrayList())
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.new_my_account_detail_activity
    }

}
