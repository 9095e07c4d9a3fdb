/*
 * Shows a paged list of works of one kind, chosen by the type extra, and lets the user apply to
 * them. Refresh and load-more both call the presenter's works with mCurPage and mInvestmentType.
 * The presenter answers through onWorksData, which replaces or appends rows. Apply taps go to the
 * presenter for type 1 and to the apply screen otherwise, and a successful apply reloads from page
 * 1.
 */
package com.app.ganggoubao.ui.personal.home.moneymake.investment

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.WorksData
import com.app.ganggoubao.module.apibean.WorksItem
import com.app.ganggoubao.ui.personal.home.moneymake.investment.apply.startInvestmentApplyActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_investment.*

const val INVESTMENT_TYPE="investment_type"

class InvestmentActivity:MVPBaseActivity<InvestmentContract.View,InvestmentPresenter>(), InvestmentContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.activity_investment
    }

    /**
     * Page to request. Refresh resets it to 1 and load-more raises it before asking, so after two
     * load-mores from a fresh list it is 3.
     */
    var mCurPage = 1
    var mInvestmentType = 1

    private val mInvestmentAdapter = InvestmentAdapter(R.layout.item_investment, ArrayList())
    override fun initView() {
        // A missing extra falls back to 1. A value outside 1 to 3 keeps the layout's title but is
        // still sent to the presenter as the type.
        mInvestmentType = intent.getIntExtra(INVESTMENT_TYPE,1)
        if (mInvestmentType == 1) {
            toolbar_title.text = "线下活动"
        } else if (mInvestmentType == 2) {
            toolbar_title.text = "投资商机"
        } else if (mInvestmentType == 3) {
            toolbar_title.text = "产业园区"
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mInvestmentAdapter

        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                mCurPage = 1
                mPresenter?.works(mCurPage,mInvestmentType)
            }

        })

        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                mCurPage++
                mPresenter?.works(mCurPage,mInvestmentType)
            }

        })

        mInvestmentAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: android.view.View?, position: Int) {
                // The row at position supplies the work_id for either path below.
                val data = adapter!!.getItem(position) as WorksItem
                if (mInvestmentType == 1) {
                    mPresenter?.applyWork(data.work_id)
                } else {
                    startInvestmentApplyActivity(this@InvestmentActivity, data.work_id, mInvestmentType)
                }
            }
        })
    }

    override fun initData() {
        // autoRefresh fires the refresh listener registered in initView, so the first page loads
        // through the same path as a pull.
        smartRefreshLayout.autoRefresh()
    }

    /**
     * Only success has an effect: a toast, then a reload from page 1. A failure shows nothing.
     */
    override fun onApplyWork(isSuccess: Boolean) {
        if (isSuccess) {
            Toast.makeText(App.sContext, "申请成功", Toast.LENGTH_SHORT).show()
            smartRefreshLayout.autoRefresh()
        }
    }

    override fun onWorksData(isRefresh: Boolean, data: WorksData) {
        // Load-more stays enabled until the current page equals the total. For example, cpage 3 of
        // total_page 3 turns it off, while cpage 2 of 3 leaves it on.
        smartRefreshLayout.isEnableLoadmore = data.page.cpage != data.page.total_page
        if (isRefresh) {
            smartRefreshLayout.finishRefresh()
            mInvestmentAdapter.setNewData(data.list)
        } else {
            smartRefreshLayout.finishLoadmore()
            mInvestmentAdapter.addData(data.list)
        }
    }
}

/**
 * Stores type under INVESTMENT_TYPE, which initView reads back with a default of 1.
 */
fun startInvestmentActivity(context: Context, type: Int) {
    val intent = Intent(context, InvestmentActivity::class.java)
    intent.putExtra(INVESTMENT_TYPE, type)
    context.startActivity(intent)
}
