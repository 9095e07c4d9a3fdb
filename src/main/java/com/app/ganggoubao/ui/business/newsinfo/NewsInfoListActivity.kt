/*
 * Shows a paged news list in a pull-to-refresh layout and opens a tapped item in a web page
 * screen. initData wires the refresh listener to reset mPage and the load-more listener to advance
 * it. Each listener asks the presenter for that page along with its refresh state, and the screen
 * then starts an automatic refresh. DownSuccess either replaces the rows or appends to them, and
 * every path through it ends both the refresh and load-more indicators. The adapter binds an
 * image, a title and a time for each News row.
 */
package com.app.ganggoubao.ui.business.newsinfo

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.News
import com.app.ganggoubao.module.apibean.NewsList
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.privovel.commonlib.ui.base.BaseNewsWebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.news_info_activity.*

class NewsInfoListActivity : MVPBaseActivity<NewsInfoContract.View, NewsInfoPresenter>(), NewsInfoContract.View {

    // refreshState: 1 = refresh from the first page, 2 = load more
    override fun DownSuccess(refreshState: Int, data: NewsList?) {
        when (refreshState) {
            DOWN_REFRESH -> {
                // If data or its list is null, the run block stops both indicators and returns
                // early, so the rows already shown stay as they are.
                mAdapter.replaceData(data?.list ?: run { refresh.finishRefresh(); refresh.finishLoadmore(); return })
            }
            LOAD_REFRESH -> {
                // Without page info nothing is appended and load more keeps its previous enabled
                // state.
                val page = data?.page ?: run { refresh.finishRefresh(); refresh.finishLoadmore(); return }
                // Load more stays enabled only while cpage is below total_page. For example, cpage
                // 2 of 3 appends and keeps it on, while cpage 3 of 3 appends and turns it off.
                refresh.setEnableLoadmore(page.cpage < page.total_page)
                mAdapter.addData(data.list)
            }
        }
        // Both indicators are finished after a replace or an append, and also when refreshState
        // matches neither constant.
        refresh.finishRefresh()
        refresh.finishLoadmore()
    }

    private var mPage=1
    override fun initData() {
        refresh.setOnLoadmoreListener(object :OnLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // The counter advances before the request, so a list on page 1 asks for page 2.
                mPage++
                 mPresenter?.getNews(mPage,LOAD_REFRESH)

            }

        })
        refresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Resetting to 1 lets the next load more continue from page 2.
                mPage=1
                mPresenter?.getNews(mPage,DOWN_REFRESH)
            }

        })
        // Starts the refresh listener at once, so the first page loads without a pull gesture.
        refresh.autoRefresh()
    }

    override fun initView() {
        toolbar_title.text = "行业资讯"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.addItemDecoration(RecycleViewDivider(this, RecyclerView.VERTICAL, DimensionUtil.dpToPx(1), Color.parseColor("#f2f2f2")))
        recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position indexes the adapter's data list, and that item's title and content
                // are passed to the web screen.
                val news=adapter?.data!![position] as News
                BaseNewsWebActivity.start(this@NewsInfoListActivity,news.title,news.content)
            }

        })

    }

    // Created at declaration with an empty list, so initView can attach it and DownSuccess can
    // replace or add rows later.
    private val mAdapter = object : BaseQuickAdapter<News, BaseViewHolder>(R.layout.news_info_iamge_text,
        ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: News?) {
            helper?.getView<ImageView>(R.id.iv_icon)?.setUrl(item?.img)
            helper?.setText(com.ttylc.lobby1.R.id.content,item?.title)
            helper?.setText(com.ttylc.lobby1.R.id.tv_time,item?.addtime)

        }

    }

    override fun getLayoutRes()= R.layout.news_info_activity
}
