/*
 * Shows a paged list of likes on community posts, each row giving the liker's avatar, name and
 * time, plus the post's title, text and first photo. initView loads page 1 through the presenter,
 * and each load-more asks for the next page. The presenter answers with onUserLike, which replaces
 * the list on page 1 and appends otherwise, or with DownDefeat, which stops the spinner. Tapping a
 * row opens the post's detail screen by its id.
 */
package com.app.ganggoubao.ui.personalcenter.userzan

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.UserLikeData
import com.app.ganggoubao.module.apibean.UserLikeItem
import com.app.ganggoubao.ui.circle.detail.CircleDetailActivity
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.bugly.Bugly
import kotlinx.android.synthetic.main.activity_refresh.*

class UserZanActivity : MVPBaseActivity<UserZanContract.View, UserZanPresenter>(), UserZanContract.View {
    override fun onUserLike(data: UserLikeData) {

        tv_tip.visibility = View.GONE
        // Load more stays enabled when there is no page info
        val isLoadMore = data.page == null || data.page?.cpage != data.page?.total_page

        // Load more turns off on the last page: cpage 3 with total_page 3 disables it, while cpage
        // 2 of 3 keeps it on.
        smartRefreshLayout.setEnableLoadmore(isLoadMore)

        // A null page falls into the append branch, so the list is reset only when the server
        // reports cpage as 1.
        if (data.page?.cpage == 1) {
            smartRefreshLayout.finishRefresh()
            mZanAdapter.setNewData(data.list)
            if (data.list.isEmpty()) {
                tv_tip.visibility = View.VISIBLE
            }
        } else {
            smartRefreshLayout.finishLoadmore()
            mZanAdapter.addData(data.list!!)
        }

    }

    /**
     * Ends the spinner of a load that brought nothing; a failed load-more gives its page back.
     */
    override fun DownDefeat(isRefresh: Boolean) {
        if (isRefresh) {
            smartRefreshLayout.finishRefresh()
        } else {
            smartRefreshLayout.finishLoadmore()
            // With curPage at 3 after a failed request for page 3, it drops to 2, and the next
            // pull asks for page 3 again.
            curPage--
        }
    }

    var curPage = 1
    // Starts empty; rows come only from setNewData and addData in onUserLike.
    private val mZanAdapter = object : BaseQuickAdapter<UserLikeItem, BaseViewHolder>(R.layout.item_user_zan, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: UserLikeItem) {
            helper?.getView<ImageView>(com.ttylc.lobby1.R.id.civ_logo)?.let { setUrl(it, item.head_img) }
            helper?.setText(com.ttylc.lobby1.R.id.tv_name, item.nick_name)
            helper?.setText(com.ttylc.lobby1.R.id.tv_create_time, item.create_time)

            helper?.setText(R.id.tv_circle_title, item.title)
            helper?.setText(R.id.tv_circle_content, item.content)

            // Only the first photo is shown: setGone with true makes the picture visible, and
            // false hides it when there are no photos.
            if (item.photos != null && item.photos!!.size > 0) {
                helper?.setGone(R.id.iv_circle_pic, true)
                helper?.getView<ImageView>(R.id.iv_circle_pic)?.let { setUrl(it, item.photos!![0]) }
            } else {
                helper?.setGone(R.id.iv_circle_pic, false)
            }

            helper?.setText(R.id.tv_status, "赞了这条社区发布")
        }

    }

    override fun getLayoutRes(): Int = R.layout.activity_refresh

    override fun initView() {
        toolbar_title.text = "赞"

        // Uses an application-wide context rather than this activity for the layout manager.
        recyclerView.layoutManager = LinearLayoutManager(Bugly.applicationContext)
        recyclerView.adapter = mZanAdapter

        curPage = 1
        mPresenter?.getLisks(curPage)
        smartRefreshLayout.setOnLoadmoreListener {
            // Advances before the request; DownDefeat rolls it back if nothing arrives.
            curPage++
            mPresenter?.getLisks(curPage)
        }
    }

    override fun initData() {
        mZanAdapter.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i) as UserLikeItem
            //跳转详情
            val intent = Intent(this, CircleDetailActivity::class.java)
            intent.putExtra("CircleId", item.cid.toInt())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code means no result is delivered back to this activity.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
    }

}
