/*
 * Shows a paged list of offline activities and lets the user apply to one. Pull-to-refresh and
 * load-more on the SmartRefreshLayout ask the presenter for a page. The presenter answers through
 * onWorksData or DownDefeat, which end the spinner and either replace or append the adapter's
 * list. mCurPage is the shared page counter: it is set before each request and rolled back if a
 * load-more fails. A successful application shows a toast and reloads the list from page 1.
 */
package com.app.ganggoubao.ui.personal.home.offlineactivities

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.WorksData
import com.app.ganggoubao.module.apibean.WorksItem
import com.app.ganggoubao.ui.personal.home.moneymake.investment.apply.startInvestmentApplyActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class OfflineActivitiesActivity : MVPBaseActivity<OfflineActivitiesContract.View,OfflineActivitiesPresenter>(), OfflineActivitiesContract.View {

    private val mOfflineAdapter = OfflineAdapter(R.layout.item_offline, ArrayList())
    var mCurPage = 1
    /**
     * Sent with every list request and also chooses the click behaviour below; this class only
     * reads it.
     */
    var mInvestmentType = 1
    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "线下活动"
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mOfflineAdapter

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            setOnRefreshListener {
                // Resetting to 1 matters because the presenter marks page 1 results as a refresh,
                // so the list is replaced rather than appended.
                mCurPage = 1
                mPresenter?.works(mCurPage, mInvestmentType)
            }
            setOnLoadmoreListener {
                // Advanced before the request so the next page is asked for; DownDefeat steps it
                // back if that load fails, e.g. 3 becomes 2 again.
                mCurPage++
                mPresenter?.works(mCurPage, mInvestmentType)
            }
        }

        // Fires for the apply button, which the adapter registers as a child click view.
        mOfflineAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as WorksItem
            // Type 1 applies directly; other types open the application form
            if (mInvestmentType == 1) {
                mPresenter?.applyWork(item.work_id)
            } else {
                startInvestmentApplyActivity(this, item.work_id, mInvestmentType)
            }
        }
    }

    override fun initData() {
        // Starts the refresh animation, which triggers the refresh listener and so loads page 1.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onWorksData(isRefresh: Boolean, data: WorksData) {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            // Load-more stays on until the server's current page equals its page count, e.g. cpage
            // 3 of total_page 3 turns it off.
            setEnableLoadmore(data.page.cpage != data.page.total_page)
        }

        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            mOfflineAdapter.setNewData(data.list)
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()
            mOfflineAdapter.addData(data.list)
        }
    }

    /**
     * Ends the spinner of a load that brought nothing; a failed load-more gives its page back.
     */
    override fun DownDefeat(isRefresh: Boolean) {
        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()
            mCurPage--
        }
    }

    override fun onApplyWork(isSuccess: Boolean) {
        if (isSuccess) {
            Toast.makeText(App.sContext, "申请成功", Toast.LENGTH_SHORT).show()
            // Fetches the list again from page 1 after the application.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_investment
    }
}
