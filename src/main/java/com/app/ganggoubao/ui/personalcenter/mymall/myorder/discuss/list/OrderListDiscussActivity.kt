/*
 * Shows the reviews of one order in a pull-to-refresh list. initView reads the order id from the
 * intent and wires the refresh listener to the presenter; initData then starts an automatic
 * refresh, which asks the presenter for the comments, and onOrderComments stops the spinner and
 * replaces the adapter's data. Load-more is switched off, so every refresh reloads the whole list.
 * Each row shows the goods image and name, the star score, the review text, time and user, up to
 * three review images and the first reply.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.list

import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.GoodsDiscussItem
import com.app.ganggoubao.module.apibean.GoodsDiscussReply
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.DiscussStarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_order_discuss_list.*

class OrderListDiscussActivity : MVPBaseActivity<OrderListDiscussContract.View, OrderListDiscussPresenter>(), OrderListDiscussContract.View {


    override fun getLayoutRes(): Int {
        return R.layout.activity_order_discuss_list

    }

    override fun initView() {
        toolbar_title.text = "评论"
        // Read here before any refresh can fire, because the refresh listener below sends this id
        // to the presenter.
        order_id = intent.getStringExtra(ORDER_ID)

        recyclerview.layoutManager = LinearLayoutManager(this@OrderListDiscussActivity)
        recyclerview.adapter = mContentAdapter
        smartRefreshLayout.setEnableLoadmore(false)
        smartRefreshLayout.setOnRefreshListener {
            mPresenter?.getOrderComments(order_id = order_id)
        }

    }

    // Created when the activity is constructed, since property initializers run then, so it
    // already exists when initView assigns it to the RecyclerView.
    private val mContentAdapter: BaseQuickAdapter<GoodsDiscussItem, BaseViewHolder> = object : BaseQuickAdapter<GoodsDiscussItem, BaseViewHolder>(
            R.layout.item_goods_discuss, ArrayList<GoodsDiscussItem>()) {
        // Rows are recycled, so the branches below set each optional view's visibility explicitly;
        // a view left visible for an earlier item would otherwise show on this one.
        override fun convert(helper: BaseViewHolder?, item: GoodsDiscussItem?) {
            helper?.getView<ImageView>(R.id.iv_goods_logo)?.setUrl(item?.goods_img)
            helper?.setText(R.id.tv_goods_name, item?.goods_name)
            helper?.getView<DiscussStarView>(R.id.discussStarView)?.setStar(item?.score!!)
            helper?.setText(R.id.tv_goods_discuss, item?.comment_content)
            helper?.setText(R.id.tv_create_time, item?.create_time)
            helper?.setText(R.id.tv_username, item?.user)
            helper?.setGone(R.id.tv_reply, false)//回复
            val imgDiacuss = item?.comment_images
            // Visible image slots follow the list size: with two URLs, slots 1 and 2 show URLs 0
            // and 1 and slot 3 is gone; a null or empty list hides all three.
            if (!imgDiacuss.isNullOrEmpty()) {
                if (imgDiacuss?.size == 1) {
                    helper?.setGone(R.id.iv_goods_diacuss1, true)
                    helper?.setGone(R.id.iv_goods_diacuss2, false)
                    helper?.setGone(R.id.iv_goods_diacuss3, false)
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(imgDiacuss[0])
                } else if (imgDiacuss?.size == 2) {
                    helper?.setGone(R.id.iv_goods_diacuss1, true)
                    helper?.setGone(R.id.iv_goods_diacuss2, true)
                    helper?.setGone(R.id.iv_goods_diacuss3, false)
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(imgDiacuss[0])
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss2)?.setUrl(imgDiacuss[1])
                } else if (imgDiacuss?.size == 3) {
                    helper?.setGone(R.id.iv_goods_diacuss1, true)
                    helper?.setGone(R.id.iv_goods_diacuss2, true)
                    helper?.setGone(R.id.iv_goods_diacuss3, true)
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss1)?.setUrl(imgDiacuss[0])
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss2)?.setUrl(imgDiacuss[1])
                    helper?.getView<ImageView>(R.id.iv_goods_diacuss3)?.setUrl(imgDiacuss[2])
                }
            } else {
                helper?.setGone(R.id.iv_goods_diacuss1, false)
                helper?.setGone(R.id.iv_goods_diacuss2, false)
                helper?.setGone(R.id.iv_goods_diacuss3, false)
            }
            // Only the first reply is displayed, with its text, time and image; when there is no
            // reply the whole reply block is hidden.
            if (!item?.reply?.isEmpty()!!) {
                if (item?.reply?.size!! > 0) {
                    helper?.setGone(R.id.ll_repay, true)
                    val goodsDiscussReply: GoodsDiscussReply = item.reply?.get(0)!!
                    helper?.setText(R.id.tv_reply_title, goodsDiscussReply.comment_content)
                    helper?.setText(R.id.tv_reply_create_time, goodsDiscussReply.create_time)
                    var imgFile: List<String?> = goodsDiscussReply.comment_images
                    // Only imgFile[0] is shown in the reply image view; any further reply images
                    // are not displayed.
                    if (!imgFile.isNullOrEmpty()) {
                        if (imgFile?.size!! > 0) {
                            helper?.setGone(R.id.iv_replay_logo, true)
                            helper?.getView<ImageView>(R.id.iv_replay_logo)?.setUrl(imgFile[0])
                        }
                    } else {
                        helper?.setGone(R.id.iv_replay_logo, false)
                    }
                } else {
                    helper?.setGone(R.id.ll_repay, false)

                }
            } else {
                helper?.setGone(R.id.ll_repay, false)
            }
            // Registers tv_reply so taps on it are delivered through the adapter's item-child
            // click callback.
            helper?.addOnClickListener(R.id.tv_reply)

        }
    }

    override fun initData() {
        // Starts the refresh animation, which fires the listener set in initView and so performs
        // the first load.
        smartRefreshLayout.autoRefresh()
    }

    override fun onOrderComments(data: List<GoodsDiscussItem>) {
        // Stops the spinner before swapping in the list; setNewData replaces the adapter's items
        // rather than appending to them.
        smartRefreshLayout.finishRefresh()
        mContentAdapter.setNewData(data)
    }

    // Empty until initView fills it from the ORDER_ID extra.
    var order_id: String = ""

}
