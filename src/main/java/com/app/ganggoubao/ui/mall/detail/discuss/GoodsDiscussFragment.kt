/*
 * Shows a goods item's comments as a list that grows one page at a time. When the view is created,
 * the fragment reads the goods id from its arguments, sets up the list, and asks the presenter for
 * page 1. Each load-more gesture moves the page counter forward and requests that page. The
 * presenter hands each result back through onGoodsDiscussData, which appends the rows and enables
 * load-more only until the last page. The adapter binds each comment row: avatar, nickname, star
 * score, text, time, up to three images and the first reply.
 */
package com.app.ganggoubao.ui.mall.detail.discuss

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.GoodsDiscussData
import com.app.ganggoubao.module.apibean.GoodsDiscussItem
import com.app.ganggoubao.module.apibean.GoodsDiscussReply
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.DiscussStarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import android.widget.ImageView
import kotlinx.android.synthetic.main.fragment_goods_discuss.view.*

/**
 * 商品评论列表
 *
 */
class GoodsDiscussFragment : MVPBaseFragment<GoodsDiscussContract.View, GoodsDiscussPresenter>(), GoodsDiscussContract.View {


    // Number of the page last requested; it is set to 1 when the view is created and raised by one
    // before each load-more request.
    var mPage = 1
    // Goods id read from the fragment arguments and sent with every page request.
    var mGoods_Id = ""

    // The adapter starts with no rows, and rows are only ever appended, so the list holds every
    // page loaded so far.
    private val mContentAdapter = object : BaseQuickAdapter<GoodsDiscussItem, BaseViewHolder>(
        R.layout.item_goods_discuss,
        mutableListOf()
    ) {
        // Every branch sets the visibility of each view it touches, because a recycled row still
        // shows whatever the previous item left visible.
        override fun convert(helper: BaseViewHolder?, item: GoodsDiscussItem?) {
            helper?.getView<ImageView>(R.id.iv_goods_logo)?.setUrl(item?.head_img_url)
            helper?.setText(com.ttylc.lobby1.R.id.tv_goods_name, item?.nick_name)
            helper?.getView<DiscussStarView>(com.ttylc.lobby1.R.id.discussStarView)?.setStar(item?.score!!)
            helper?.setText(R.id.tv_goods_discuss, item?.comment_content)
            helper?.setText(com.ttylc.lobby1.R.id.tv_create_time, item?.create_time)
            helper?.setGone(R.id.tv_reply, false)


            // For one to three images, the number of visible image slots matches the list size;
            // for example, two images show the first two slots and hide the third.
            if (item?.comment_images != null && !item.comment_images.isEmpty()) {
                when (item.comment_images.size) {
                    1 -> {
                        helper?.setGone(R.id.iv_goods_diacuss1, true)
                        helper?.setGone(R.id.iv_goods_diacuss2, false)
                        helper?.setGone(R.id.iv_goods_diacuss3, false)
                        helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(item.comment_images[0])
                    }
                    2 -> {
                        helper?.setGone(R.id.iv_goods_diacuss1, true)
                        helper?.setGone(R.id.iv_goods_diacuss2, true)
                        helper?.setGone(R.id.iv_goods_diacuss3, false)
                        helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(item.comment_images[0])
                        helper?.getView<ImageView>(R.id.iv_goods_diacuss2)?.setUrl(item.comment_images[1])
                    }
                    3 -> {
                        helper?.setGone(R.id.iv_goods_diacuss1, true)
                        helper?.setGone(R.id.iv_goods_diacuss2, true)
                        helper?.setGone(R.id.iv_goods_diacuss3, true)
                        helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(item.comment_images[0])
                        helper?.getView<ImageView>(R.id.iv_goods_diacuss2)?.setUrl(item.comment_images[1])
                        helper?.getView<ImageView>(R.id.iv_goods_diacuss3)?.setUrl(item.comment_images[2])
                    }
                }
            } else {
                helper?.setGone(R.id.iv_goods_diacuss1, false)
                helper?.setGone(R.id.iv_goods_diacuss2, false)
                helper?.setGone(R.id.iv_goods_diacuss3, false)
            }


            // A comment with an empty reply list hides the whole reply block; otherwise only the
            // first reply is shown.
            var isEmpty = item?.reply?.isEmpty()
            if (isEmpty!! || item?.reply?.size!! <= 0) {
                helper?.setGone(R.id.ll_repay, false)
            } else {
                helper?.setGone(R.id.ll_repay, true)

                helper?.setText(R.id.tv_reply_title, item.reply[0].comment_content)
                helper?.setText(R.id.tv_reply_create_time, item.reply[0].create_time)

                // The reply shows at most one picture, its first image, and the picture view is
                // hidden when the reply has no images.
                if (item.reply[0].comment_images.isEmpty() || item.reply[0].comment_images.size <= 0) {
                    helper?.setGone(R.id.iv_replay_logo, false)
                } else {
                    helper?.setGone(R.id.iv_replay_logo, true)
                    helper?.getView<ImageView>(R.id.iv_replay_logo)?.setUrl(item.reply[0].comment_images[0])

                }
            }
        }
    }


    override fun onViewCreated(view: android.view.View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A GOODS_ID string argument is required here, because the non-null assertions throw if it
        // is missing.
        mGoods_Id = arguments!!.getString("GOODS_ID")!!

        this.view!!.recyclerview.layoutManager = LinearLayoutManager(activity)
        this.view!!.recyclerview.adapter = mContentAdapter
        // Only loading more at the bottom is enabled; pulling down to refresh is turned off.
        this.view!!.smartRefreshLayout.setEnableRefresh(false)

        this.view!!.smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request, so after page 1 has loaded the next
                // gesture asks for page 2.
                mPage += 1
                mPresenter?.commentList(mPage,mGoods_Id)
            }
        })

        // Starts the first request at page 1.
        mPage=1;
        mPresenter?.commentList(mPage,mGoods_Id)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_goods_discuss
    }

    override fun onGoodsDiscussData(data: GoodsDiscussData) {
        // Load-more stays enabled while the current page differs from the total; for example, page
        // 2 of 3 keeps it on and page 3 of 3 turns it off.
        var showLoadmore = data.page.cpage != data.page.total_page
        view!!.smartRefreshLayout.setEnableLoadmore(showLoadmore)
        // Ends the load-more indicator that the gesture started.
        view!!.smartRefreshLayout.finishLoadmore()
        // New rows are added after the existing ones rather than replacing them.
        mContentAdapter.addData(data.list)
    }


}
