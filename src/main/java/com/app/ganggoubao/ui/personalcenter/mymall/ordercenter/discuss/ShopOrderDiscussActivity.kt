/*
 * Shows a shop's comments on one order in a pull-to-refresh list and lets the shop open a reply
 * screen for a comment. initView reads the order id and wires up the list and the refresh
 * listener. initData then starts a refresh, which calls the presenter, and its result arrives in
 * onOrderComments and replaces the adapter data. The adapter binds each comment with its goods,
 * star score, up to three images and the first shop reply.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss

import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.GoodsDiscussItem
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss.reply.startShopDiscussReplyActivity
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.DiscussStarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_order_discuss_list.*

/**
 * 店铺评论列表查看
 */
class ShopOrderDiscussActivity : MVPBaseActivity<ShopOrderDiscussContract.View, ShopOrderDiscussPresenter>(), ShopOrderDiscussContract.View {

    var order_id: String = ""

    override fun initView() {
        toolbar_title.text = "评论"
        // This comes from the extra that startShopOrderDiscussActivity puts under ORDER_ID, and
        // every refresh sends this id.
        order_id = intent.getStringExtra(ORDER_ID)
        with(recyclerview) {
            layoutManager = LinearLayoutManager(this@ShopOrderDiscussActivity)
            adapter = mContentAdapter

        }
        // Paging is off, so one refresh loads the whole comment list and each pull fetches it
        // again.
        smartRefreshLayout.setEnableLoadmore(false)
        smartRefreshLayout.setOnRefreshListener {
            mPresenter?.getOrderComments(order_id)
        }


    }

    override fun initData() {
        // autoRefresh fires the listener set in initView, so that listener must be registered
        // first or no request goes out.
        smartRefreshLayout.autoRefresh()
        // Only taps on tv_reply are handled, and they open the reply screen for that row's
        // comment_id. The click reaches here because convert registers tv_reply with
        // addOnClickListener.
        mContentAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->

            val discussItem = adapter.getItem(position) as GoodsDiscussItem
            when (view.id) {
                R.id.tv_reply -> {
                    startShopDiscussReplyActivity(this@ShopOrderDiscussActivity, discussItem.comment_id)
                }

            }

        }
    }

    // The adapter starts with an empty list, so the recycler shows nothing until the first
    // response arrives.
    private val mContentAdapter = object : BaseQuickAdapter<GoodsDiscussItem, BaseViewHolder>(R.layout.item_goods_discuss, java.util.ArrayList()) {

        override fun convert(helper: BaseViewHolder?, item: GoodsDiscussItem?) {
            helper?.getView<ImageView>(R.id.iv_goods_logo)?.setUrl(item?.goods_img)
            helper?.setText(R.id.tv_goods_name, item?.goods_name)
            helper?.getView<DiscussStarView>(R.id.discussStarView)?.setStar(item?.score!!)
            helper?.setText(R.id.tv_goods_discuss, item?.comment_content)
            helper?.setText(R.id.tv_create_time, item?.create_time)
            helper?.setText(R.id.tv_username, item?.user)
            // In this adapter, setGone with true shows a view and with false hides it. Image slots
            // fill in order, so two images show slots 1 and 2 and hide slot 3.
            if (item?.comment_images != null && !item.comment_images.isEmpty()) {
                if (item.comment_images.size == 1) {
                    helper?.setGone(R.id.iv_goods_diacuss1, true)
                    helper?.setGone(R.id.iv_goods_diacuss2, false)
                    helper?.setGone(R.id.iv_goods_diacuss3, false)
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(item.comment_images[0])

                } else if (item.comment_images.size == 2) {
                    helper?.setGone(R.id.iv_goods_diacuss1, true)
                    helper?.setGone(R.id.iv_goods_diacuss2, true)
                    helper?.setGone(R.id.iv_goods_diacuss3, false)
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(item.comment_images[0])
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss2)?.setUrl(item.comment_images[1])

                } else if (item.comment_images.size == 3) {
                    helper?.setGone(R.id.iv_goods_diacuss1, true)
                    helper?.setGone(R.id.iv_goods_diacuss2, true)
                    helper?.setGone(R.id.iv_goods_diacuss3, true)
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(item.comment_images[0])
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss2)?.setUrl(item.comment_images[1])
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss3)?.setUrl(item.comment_images[2])

                }
            } else {

                // When there are no images, or the list is empty, all three image slots are
                // hidden.
                helper?.setGone(R.id.iv_goods_diacuss1, false)
                helper?.setGone(R.id.iv_goods_diacuss2, false)
                helper?.setGone(R.id.iv_goods_diacuss3, false)


            }
            // Only the first reply is shown. With two replies, the text, time and first image of
            // reply[0] appear and the second reply is ignored.
            if (!item?.reply?.isEmpty()!! && item?.reply?.size ?: 0 > 0) {
                helper?.setGone(R.id.ll_repay, true)
                helper?.setText(R.id.tv_reply_title, item?.reply!![0].comment_content)
                helper?.setText(R.id.tv_reply_create_time, item?.reply!![0].create_time)

                // The reply image view shows only the first image of that reply and is hidden when
                // the reply has no images.
                if (!item?.reply!![0].comment_images.isEmpty() && item?.reply!![0].comment_images.size > 0) {
                    helper?.setGone(R.id.iv_replay_logo, true)
                    helper?.getView<ImageView>(R.id.iv_replay_logo)?.setUrl(item?.reply!![0].comment_images[0])
                } else {
                    helper?.setGone(R.id.iv_replay_logo, false)
                }

            } else {
                helper?.setGone(R.id.ll_repay, false)
            }
            helper?.addOnClickListener(R.id.tv_reply)
        }

    }

    // Stops the refresh indicator and swaps in the new list, discarding whatever was shown before.
    override fun onOrderComments(data: List<GoodsDiscussItem>) {
        smartRefreshLayout.finishRefresh()
        mContentAdapter.setNewData(data)
    }

    override fun getLayoutRes(): Int = R.layout.activity_order_discuss_list
}
