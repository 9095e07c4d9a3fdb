/*
 * Shows the user's favourited goods in a two-column grid with pull-to-refresh and paged load-more,
 * and sends the checked items' goods ids to the presenter. mCurPage is shared between the two
 * refresh listeners and goodsCollectionList: the listeners set it before asking the presenter for
 * a page, and the callback compares it with total_page to decide whether more pages can load. The
 * toolbar's right text switches between managing and normal mode, which shows the select-all bar
 * and the adapter's check boxes. After the goodsCollection request succeeds, goodsCollect starts a
 * new refresh from page 1.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.collect

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.GoodsCollectionData
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class GoodsCollectActivity : MVPBaseActivity<GoodsCollectContract.View, GoodsCollectPresenter>(), GoodsCollectContract.View, View.OnClickListener {
    override fun getLayoutRes(): Int {
        return R.layout.activity_goods_collect
    }

    /**
     * Page most recently requested; it starts at 1 and is reset to 1 on every refresh.
     */
    var mCurPage = 1
    override fun initData() {
        findViewById<RecyclerView>(R.id.favorite_recycler).run {
            adapter = mGoodsCollectAdapter
            layoutManager = GridLayoutManager(this@GoodsCollectActivity, 2)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    // Restarting at page 1 makes the response replace the list instead of being
                    // appended.
                    mCurPage = 1
                    mPresenter?.goodsCollectionList(mCurPage)
                }
            })
            setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshlayout: RefreshLayout) {
                    // Requests the page after the last one asked for; for example, after pages 1
                    // and 2 this asks for 3.
                    mCurPage++
                    mPresenter?.goodsCollectionList(mCurPage)
                }
            })
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "我的收藏"
        findViewById<TextView>(R.id.toolbar_rigth).text = "管理"
        findViewById<TextView>(R.id.toolbar_rigth).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_choose).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)

    }

    /**
     * Property initializers run at construction, so the adapter exists before initData attaches
     * it, starting with an empty list.
     */
    val mGoodsCollectAdapter = GoodsCollectAdapter(favoriteList = ArrayList())

    override fun goodsCollectionList(data: GoodsCollectionData) {
        // The server's cpage decides the path: page 1 replaces the list and ends the refresh
        // animation, and any other page appends and ends the load-more animation.
        if (data.page.cpage == 1) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            mGoodsCollectAdapter.setNewData(data.list)
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()
            mGoodsCollectAdapter.addData(data.list)
        }
        // Load-more stays on only while mCurPage is below total_page; with total_page 3, mCurPage
        // 2 keeps it on and mCurPage 3 turns it off.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(!(data.page.total_page <= mCurPage))
    }

    override fun goodsCollect(msg: String) {
        // autoRefresh runs the refresh listener, which resets mCurPage and reloads page 1.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ttylc.lobby1.R.id.toolbar_rigth -> {
                // The mode is read only from the toolbar text: 管理 means check boxes are hidden,
                // and anything else means they are shown.
                if (findViewById<TextView>(R.id.toolbar_rigth).text.equals("管理")) {
                    findViewById<TextView>(R.id.toolbar_rigth).text = "完成"
                    findViewById<LinearLayout>(R.id.all_choose).visibility = View.VISIBLE
                    mGoodsCollectAdapter.isRadioVisible = true
                } else {
                    findViewById<TextView>(R.id.toolbar_rigth).text = "管理"
                    findViewById<LinearLayout>(R.id.all_choose).visibility = View.GONE
                    mGoodsCollectAdapter.isRadioVisible = false
                }
                // Rebinds every row so convert applies the new isRadioVisible value.
                mGoodsCollectAdapter.notifyDataSetChanged()
            }
            com.ttylc.lobby1.R.id.cb_choose -> {
                // Marks every loaded item as checked; nothing in this branch unchecks them.
                for (mutableData in mGoodsCollectAdapter.data) {
                    mutableData.goodsCheck = true
                }
                mGoodsCollectAdapter.notifyDataSetChanged()
            }
            com.ttylc.lobby1.R.id.tv_delete -> {
                // Only the select-all bar is hidden; the toolbar text and isRadioVisible keep
                // their values.
                findViewById<LinearLayout>(R.id.all_choose).visibility = View.GONE
                // If nothing is checked, the id string is empty and the request is still sent.
                mPresenter?.goodsCollection(mGoodsCollectAdapter.getCheckCollectionIds())

            }
        }

    }

}
