/*
 * Shows a paged list of order settlement records with pull-to-refresh and load-more. initData
 * requests the first page, and the presenter replies through onSettlementData. That method
 * replaces the rows for page 1, appends them for later pages, and then advances mPage. The counter
 * therefore moves only when a response reaches the view, including a no-data response, and
 * load-more sends mPage as it stands.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount.settlement

import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.OrderSettlementData
import com.app.ganggoubao.module.apibean.OrderSettlementItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.new_my_account_detail_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyAccountSettlementActivity :
    MVPBaseActivity<MyAccountSettlementContract.View, MyAccountSettlementPresenter>(),
    MyAccountSettlementContract.View {

    override fun getLayoutRes(): Int {
        return R.layout.new_my_account_detail_activity
    }

    /**
     * data is null when the server reported no data. The refresh or load-more indicator is still
     * finished and mPage still advances.
     */
    override fun onSettlementData(isRefresh: Boolean, data: OrderSettlementData?) {
        if (isRefresh) {
            refresh.finishRefresh()
            data?.let {
                mAdapter.setNewData(it.list)
            }
        } else {
            refresh.finishLoadmore()
            data?.let {
                mAdapter.addData(it.list)
            }
        }
        // Sets the page for the next load-more. A refresh resets mPage to 1, so once its response
        // arrives mPage becomes 2.
        mPage++
    }

    override fun initData() {
        mPresenter?.getSettlementData(mPage)
    }

    private var mPage = 1

    /**
     * A settlement of "0" shows "未结算" and hides the time view (setGone takes visibility as its
     * flag). Any other value, null included, shows "已结算" and the time.
     */
    private val mAdapter = object : BaseQuickAdapter<OrderSettlementItem, BaseViewHolder>(R.layout.my_account_settlement_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: OrderSettlementItem?) {
            if (TextUtils.equals(item?.settlement, "0")) {
                helper?.setGone(com.ttylc.lobby1.R.id.tv_create_time, false)
                helper?.setText(R.id.tv_status, "未结算")
            } else {
                helper?.setGone(com.ttylc.lobby1.R.id.tv_create_time, true)
                helper?.setText(R.id.tv_status, "已结算")
            }
            helper?.setText(R.id.tv_order_no, "订单号：" + item?.order_no)
            helper?.setText(com.ttylc.lobby1.R.id.tv_money, item?.order_price)
        }
    }

    override fun initView() {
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
        recyclerview.apply {
            // Clears the padding that the shared layout gives the list.
            setPadding(0, 0, 0, 0)
            layoutManager = LinearLayoutManager(this@MyAccountSettlementActivity)
            adapter = mAdapter
        }

        BackBtn.onClick {
            finish()
        }

        refresh.apply {
            // the page counter is advanced in onSettlementData
            setOnLoadmoreListener {
                mPresenter?.getSettlementData(mPage)
            }
            setOnRefreshListener {
                // Resetting to 1 makes the response count as a refresh, so the rows are replaced.
                mPage = 1
                mPresenter?.getSettlementData(mPage)
            }
        }
    }

}
