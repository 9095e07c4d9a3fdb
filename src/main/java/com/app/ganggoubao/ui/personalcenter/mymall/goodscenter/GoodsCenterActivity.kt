/*
 * Shows the user's own goods as a paged, searchable list, and lets the user open, edit, delete,
 * list or unlist each item. Pull-to-refresh and load-more both call the presenter's getGoodsList
 * with curPage and goods_name. Results come back through goodsListData, which replaces or appends
 * the adapter's data. The search key, onRefreshList and a GoodsUploadEvent all reload through
 * autoRefresh, so every reload goes through the refresh listener. The screen subscribes to
 * EventBus in initView and unsubscribes in onDestroy.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.goodscenter

import android.app.AlertDialog
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.GoodsUploadEvent
import com.app.ganggoubao.module.apibean.GoodsDetail
import com.app.ganggoubao.module.apibean.GoodsListData
import com.app.ganggoubao.ui.mall.detail.startMallDetailActivity
import com.app.ganggoubao.ui.personalcenter.mymall.upload.startGoodsUploadActivity
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.MallTagView
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_goods_center.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * desc: 我的商城-商品中心
 */
class GoodsCenterActivity : MVPBaseActivity<GoodsCenterContract.View, GoodsCenterPresenter>(), GoodsCenterContract.View {

    /**
     * Page to request next: the refresh listener resets it to 1, and the load-more listener
     * increments it before each request.
     */
    var curPage: Int = 1
    /**
     * Changes only when the search key is pressed, so text that is typed but not submitted does
     * not affect refresh or load-more requests.
     */
    var goods_name: String = "" //模糊搜索 商品名称
    /**
     * Starts empty and is filled only by goodsListData.
     */
    private val mGoodsAdapter =
        object : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(R.layout.item_goods_center, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: GoodsDetail?) {
                helper?.getView<ImageView>(R.id.iv_logo)?.setUrl(item?.goods_img_url)
                helper?.setText(R.id.tv_goods_name, item?.goods_name)
                helper?.setText(R.id.tv_price, item?.sell_price)
                helper?.getView<MallTagView>(R.id.mallTagView)?.setTagData(item?.tags_name!!)
                // Registering these child views sends their taps to setOnItemChildClickListener
                // instead of the whole-row item click.
                helper?.addOnClickListener(R.id.tv_edit)
                helper?.addOnClickListener(R.id.tv_delete)
                helper?.addOnClickListener(R.id.tv_shangjia)

                // Status "1" means the goods are listed, so the button offers to unlist them in
                // red. Any other value, including null, offers to list them in green.
                if(TextUtils.equals(item?.goods_status,"1")){
                    helper?.setText(R.id.tv_shangjia, "去下架")
                    helper?.setTextColor(R.id.tv_shangjia, Color.parseColor("#FF3333"))
                }else{
                    helper?.setText(R.id.tv_shangjia, "去上架")
                    helper?.setTextColor(R.id.tv_shangjia, Color.parseColor("#00CC00"))
                }
            }
        }

    override fun initView() {
        toolbar_title.text = "商品中心"
        // Must be balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        recyclerview.layoutManager = LinearLayoutManager(applicationContext)
        recyclerview.adapter = mGoodsAdapter

        // 添加分割线
        val dividerHeight = DimensionUtil.dpToPx(1)
        recyclerview.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL, dividerHeight, Color.parseColor("#f2f2f2")))

        // 上传商品
        tv_upload.onClick {
            startGoodsUploadActivity(this@GoodsCenterActivity)
        }

        // A refresh always restarts from page 1 with the last submitted search term.
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                curPage = 1
                mPresenter?.getGoodsList(curPage,goods_name)
            }
        })
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                // Pre-increment: after page 1 has loaded, this requests page 2.
                ++curPage
                mPresenter?.getGoodsList(curPage,goods_name)
            }
        })

        // Tapping anywhere else on a row opens the goods detail page for that row's goods_id.
        mGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            val goodsDetail = adapter.getItem(position) as GoodsDetail
            startMallDetailActivity(this@GoodsCenterActivity, goodsDetail.goods_id)
        }

        // 编辑、删除、上下架
        mGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val goodsDetail = adapter.getItem(position) as GoodsDetail
            when (view.id) {
                R.id.tv_edit -> {
                    //编辑
                    startGoodsUploadActivity(this@GoodsCenterActivity, goodsDetail)
                }
                R.id.tv_delete -> {
                    val builder = AlertDialog.Builder(this@GoodsCenterActivity)
                    builder.setTitle("提示")
                    builder.setMessage("是否确认删除商品？")
                    // Deletion is requested only after the user confirms.
                    builder.setPositiveButton("确定") { dialog, which ->
                        mPresenter?.remvoeGoods(goodsDetail.goods_id!!)
                    }
                    builder.setNegativeButton("取消", null)
                    builder.create().show()
                }
                R.id.tv_shangjia -> {
                    // The target status is the opposite of the current one. For example, a current
                    // status of "1" sends "0", and any other status sends "1".
                    var goods_status = ""
                    var message = ""

                    if(TextUtils.equals(goodsDetail.goods_status,"1")){
                        //如果是上架,则去下架
                        goods_status = "0"
                        message = "确定下架该商品吗？"
                    }else{
                        goods_status = "1"
                        message = "确定上架该商品吗？"
                    }

                    val builder = AlertDialog.Builder(this@GoodsCenterActivity)
                    builder.setTitle("提示")
                    builder.setMessage(message)
                    // The lambda captures the goods_status and goods_id chosen when the dialog was
                    // built.
                    builder.setPositiveButton("确定") { dialog, which ->
                        mPresenter?.updateGoodsStatus(goodsDetail.goods_id!!, goods_status)
                    }
                    builder.setNegativeButton("取消", null)
                    builder.create().show()
                }
            }
        }

        // 搜索框 监听键盘的搜索键
        edit_search2.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action submits the text. autoRefresh then fires onRefresh, which
                // resets to page 1. Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goods_name = edit_search2.text.toString()
                    smartRefreshLayout.autoRefresh()
                }
                return false
            }
        })
    }

    override fun getLayoutRes(): Int {
        return com.app.ganggoubao.R.layout.activity_goods_center
    }

    override fun initData() {
        // The first load also goes through autoRefresh, so it uses the refresh listener and page
        // 1.
        smartRefreshLayout.autoRefresh()
    }

    override fun onRefreshList() {
        smartRefreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread after an upload or edit, so the list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(event: GoodsUploadEvent) {
        smartRefreshLayout.autoRefresh()
    }

    override fun goodsListData(isRefresh: Boolean, data: GoodsListData) {
        // Load-more stays enabled until the current page equals the total. For example, cpage 3
        // with total_page 3 disables it.
        smartRefreshLayout.setEnableLoadmore(data.page.total_page != data.page.cpage)
        // A refresh replaces the list and toggles the empty-state view. Load-more appends rows and
        // leaves the empty-state view unchanged.
        if (isRefresh) {
            if (data.list.isEmpty()) {
                tv_no_data.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.GONE
            }
            smartRefreshLayout.finishRefresh()
            mGoodsAdapter.setNewData(data.list)
        } else {
            smartRefreshLayout.finishLoadmore()
            mGoodsAdapter.addData(data.list)
        }
    }
}
