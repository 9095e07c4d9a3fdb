/*
 * Shows a two-pane mall category browser. The left list holds the top-level categories. The right
 * list holds every child category of all of them, flattened in order, and each child row shows its
 * own grid of items. The panes are linked both ways through leftCheckMallTypeBean and mTouchRecy:
 * a left tap selects a parent and scrolls the right pane to its first child, while a finger-driven
 * right scroll finds the parent of the first visible child and highlights it on the left. An
 * optional category_id extra preselects a parent once the data arrives, and the shop button routes
 * by the cached myShopDetail and HAS_AUTH.
 */
package com.app.ganggoubao.ui.mall.type

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.MallTypeBean
import com.app.ganggoubao.ui.mall.list.startMallListActivity
import com.app.ganggoubao.ui.mall.shop.open.pay.startMallShopPayActivity
import com.app.ganggoubao.ui.mall.shop.open.perfect.startMallShopPerfectActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.startIdentityAuthActivityByMall
import com.app.ganggoubao.ui.personalcenter.mymall.MyMallActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.utils.setCenterCropUrl
import com.app.ganggoubao.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_mall_type.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Intent extra key for the parent category to preselect; initView reads it into mCategoryId.
 */
const val CATEGORY_ID = "category_id"

fun Context.startMallTypeActivity(category_id:String) {
    val intent = Intent(this, MallTypeActivity::class.java)
    intent.putExtra(CATEGORY_ID,category_id)
    startActivity(intent)
}

// Callers also pass the context as an argument; the JVM name keeps it apart from the extension.
@JvmName("startMallTypeActivityWith") fun startMallTypeActivity(context: Context, category_id: String) = context.startMallTypeActivity(category_id)

class MallTypeActivity : MVPBaseActivity<MallTypeContract.View, MallTypePresenter>(), MallTypeContract.View {
    // The left adapter keeps no selection of its own. It compares each row with
    // leftCheckMallTypeBean on every bind, so a change of selection needs notifyDataSetChanged to
    // repaint.
    private val mLeftAdapter: BaseQuickAdapter<MallTypeBean, BaseViewHolder> = object : BaseQuickAdapter<MallTypeBean, BaseViewHolder>(R.layout.item_mall_type_left, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: MallTypeBean?) {
            helper?.setText(R.id.tv_title, item?.category_name)
            val layoutPosition = helper?.layoutPosition
            // Before any selection exists, row 0 is drawn as selected, so the first parent looks
            // chosen on first load.
            if (leftCheckMallTypeBean == null) {
                if (layoutPosition == 0) {
                    setLeftItembackground(helper, true)
                } else {
                    setLeftItembackground(helper, false)
                }
            } else {
                if (TextUtils.equals(leftCheckMallTypeBean?.category_id, item?.category_id)) {
                    setLeftItembackground(helper, true)
                } else {
                    setLeftItembackground(helper, false)
                }
            }
        }
    }
    // Right-pane index of the top row last used to sync the left pane. The scroll listener
    // re-syncs only when the first visible row differs from this, so the left pane is not updated
    // over and over while the same row stays on top.
    var mRightPosition: Int = 0


    // Category id taken from the launching intent; an empty value means nothing is preselected.
    var mCategoryId = ""

    /**
     * 1 左侧点击联动  2 右侧触摸滑动
     */
    var mTouchRecy = 1
    // Each right row is a child category whose _data fills a three-column grid. The inner adapter
    // and layout manager are rebuilt on every bind, and nested scrolling is turned off so the
    // outer list handles the scroll.
    private val mRightAdapter: BaseQuickAdapter<MallTypeBean, BaseViewHolder> = object : BaseQuickAdapter<MallTypeBean, BaseViewHolder>(R.layout.item_mall_type_right, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: MallTypeBean?) {
            helper?.setText(R.id.tv_title, item?.category_name)
            val recyType1 = helper?.getView<RecyclerView>(R.id.recy_type1)
            recyType1?.layoutManager = GridLayoutManager(applicationContext, 3)
            recyType1?.isNestedScrollingEnabled = false
            val rightOneAdapter = RightOneAdapter()
            recyType1?.adapter = rightOneAdapter
            if (item?._data != null) {
                rightOneAdapter.replaceData(item._data!!)
            }
            // Tapping a grid item opens the product list for that item's category_id, with the
            // other two arguments empty.
            rightOneAdapter.setOnItemClickListener { adapter, _, i ->
                val item = adapter.getItem(i) as MallTypeBean
                startMallListActivity(this@MallTypeActivity, "", "", item.category_id)
            }
        }
    }
    // Sets mTouchRecy to 1 first, so the right scroll started below is not fed back into the left
    // selection by the scroll listener.
    private val onLeftItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
        mTouchRecy = 1
        leftCheckMallTypeBean = allMallTypeBeans?.get(i)
        mLeftAdapter.notifyDataSetChanged()
        // The target is the first flat child whose parent_id equals the tapped category, or 0 when
        // there is no match.
        val rightScrollToPosition = getRightScrollToPosition(leftCheckMallTypeBean?.category_id!!)
        recy_right.smoothScrollToPosition(rightScrollToPosition)
    }
    var leftCheckMallTypeBean: MallTypeBean? = null
    override fun initView() {
        mCategoryId = intent.getStringExtra(CATEGORY_ID)
        // Both lists use SmoothLinearLayoutManager, so programmatic scrolls bring the target row
        // to the top.
        recy_left.layoutManager = SmoothLinearLayoutManager(this@MallTypeActivity)
        recy_left.adapter = mLeftAdapter
        mLeftAdapter.onItemClickListener = onLeftItemClickListener
        recy_right.layoutManager = SmoothLinearLayoutManager(this@MallTypeActivity)
        recy_right.adapter = mRightAdapter
        recy_right.addOnScrollListener(recyOnScrollListener)
        iv_back.onClick { finish() }
        tv_kaidian.onClick {
            // No cached shop detail, or a code of 200 with an empty shop_id, sends the user to the
            // shop form.
            if (myShopDetail == null) {
                startMallShopPerfectActivity(this@MallTypeActivity)
            } else {
                if (myShopDetail!!.code == 200) {
                    if (TextUtils.isEmpty(myShopDetail!!.shop_id)) {
                        startMallShopPerfectActivity(this@MallTypeActivity)
                        return@onClick
                    }
                }
                // A shop_status of "0" leads to payment with shop_price, or to a notice when no
                // price is present.
                if (TextUtils.equals("0", myShopDetail?.shop_status)) {
                    if (myShopDetail?.shop_price != null) {
                        startMallShopPayActivity(this@MallTypeActivity, myShopDetail?.shop_price!!)
                    } else {
                        ToastUtils.showToast("续费金额为空")
                    }
                } else if (HAS_AUTH != 0 && HAS_AUTH != 20) {
                    if (HAS_AUTH == 10) {
                        ToastUtils.showToast("身份认证中")
                    }
                    val intent = Intent(this@MallTypeActivity, MyMallActivity::class.java)
                    val bundle: Bundle? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // A negative requestCode starts the activity without expecting a result
                        // back.
                        startActivityForResult(intent, -1, bundle)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                } else {
                    Toast.makeText(App.sContext, "请先认证身份", Toast.LENGTH_SHORT).show()
                    startIdentityAuthActivityByMall(this@MallTypeActivity)
                }
            }
        }

        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = et_search.text.toString()
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showToast("请输入搜索的内容")
                    } else {
                        startMallListActivity(this@MallTypeActivity, keyword, "", "")
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false
            }
        })

        // Any touch on the right list switches the link direction to right-to-left. Returning
        // false lets the list still scroll normally.
        recy_right.setOnTouchListener { _, _ ->
            mTouchRecy = 2
            false
        }
    }

    override fun initData() {
        // The categories arrive later, through mallTypeData.
        mPresenter?.getMallTypeData()
    }

    override fun getLayoutRes(): Int = R.layout.activity_mall_type

    var allMallTypeBeans: List<MallTypeBean>? = null
    // Fills both panes from one response. The right order follows the left order, so the children
    // of parent i come before those of parent i+1; both position lookups rely on this.
    override fun mallTypeData(data: List<MallTypeBean>) {
        //左边数据
        allMallTypeBeans = data
        mLeftAdapter.setNewData(data)
        //右边数据
        val rightDatas = arrayListOf<MallTypeBean>()
        data.forEach {
            if (it._data != null) {
                rightDatas.addAll(it._data!!)
            }
        }
        mRightAdapter.replaceData(rightDatas)
        // Worked example: parents A and B, where A has two children and B has id "7". The left
        // index is 1, and the right target is 2, the first child whose parent_id is "7".
        if (!TextUtils.isEmpty(mCategoryId)) {
            val leftScrollToPosition = getLeftScrollToPosition(mCategoryId)
            leftCheckMallTypeBean = allMallTypeBeans?.get(leftScrollToPosition)
            mLeftAdapter.notifyDataSetChanged()
            recy_left.smoothScrollToPosition(leftScrollToPosition)


            val rightScrollToPosition = getRightScrollToPosition(mCategoryId)
            recy_right.smoothScrollToPosition(rightScrollToPosition)


        }
    }

    // Linear search for the left row whose category_id matches; an unknown id falls back to 0.
    fun getLeftScrollToPosition(category_id: String): Int {
        if (mRightAdapter.data == null) {
            return 0
        }
        mLeftAdapter.data.forEachIndexed { index, mallTypeBean ->
            if (TextUtils.equals(mallTypeBean?.category_id, category_id)) {
                return index
            }
        }
        return 0
    }

    // Returns the first right row whose parent_id matches, which is where that parent's children
    // begin, or 0 when none match.
    fun getRightScrollToPosition(category_id: String): Int {
        if (mRightAdapter.data == null) {
            return 0
        }
        mRightAdapter.data.forEachIndexed { index, mallTypeBean ->
            if (TextUtils.equals(mallTypeBean?.parent_id, category_id)) {
                return index
            }
        }
        return 0
    }


    // Grid cell adapter for one child category's items: the icon is loaded center-cropped,
    // followed by the name.
    class RightOneAdapter : BaseQuickAdapter<MallTypeBean, BaseViewHolder>(R.layout.item_mall_type_right_one, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: MallTypeBean?) {
            helper?.getView<ImageView>(R.id.iv_icon)?.setCenterCropUrl(item?.icon!!)
            helper?.setText(R.id.tv_name, item?.category_name)
        }

    }

    // Programmatic smooth scrolls always align the target's top with the list's top and run at a
    // fixed time per pixel.
    class SmoothLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
            val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Milliseconds per pixel. At 480 dpi this is 80/480, about 0.167 ms, so a
                    // given physical distance takes about the same time on any density.
                    return 80f / displayMetrics.densityDpi
                }

                // Moves the view's start onto the box start whatever snapPreference is; a row at
                // 300 in a box starting at 0 gives -300.
                override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int = boxStart - viewStart

            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    // Switches the text colour, fake bold, row background and view_flag marker together, so a row
    // is drawn fully selected or fully unselected.
    private fun setLeftItembackground(helper: BaseViewHolder?, isCheck: Boolean) {
        val title = helper?.getView<TextView>(R.id.tv_title)

        if (isCheck) {
            title?.setTextColor(Color.parseColor("#FF6600"))
            title?.paint?.isFakeBoldText = true
            helper?.setBackgroundColor(R.id.rl_left_item, Color.parseColor("#f1f1f1"))
            helper?.setVisible(R.id.view_flag, true)
        } else {
            title?.setTextColor(Color.parseColor("#333333"))
            title?.paint?.isFakeBoldText = false
            helper?.setBackgroundColor(R.id.rl_left_item, Color.parseColor("#ffffff"))
            helper?.setVisible(R.id.view_flag, false)
        }
    }

    // Acts only while mTouchRecy is 2, that is after the user touched the right list, so right
    // scrolls started by left taps are ignored.
    var recyOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (mTouchRecy == 2) {
                val linearLayoutManager = recy_right.layoutManager as LinearLayoutManager
                val firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition()
                // At the very top or bottom, the left pane only scrolls to its first or last row;
                // leftCheckMallTypeBean is not changed in those cases.
                if (!recy_right.canScrollVertically(-1)) {
                    //滚到最顶
                    recy_left.smoothScrollToPosition(0)
                } else {
                    if (!recy_right.canScrollVertically(1)) {
                        //滚到最底
                        recy_left.smoothScrollToPosition(mLeftAdapter.data.size - 1)
                    } else {
                        //上下滑动中
                        if (mRightPosition != firstVisibleItemPos) {
                            // mRightPosition is updated before the lookup. The first visible child
                            // is mapped to its parent through parent_id and highlighted. Any
                            // exception is swallowed, which keeps the previous highlight until the
                            // top row changes again.
                            try {
                                mRightPosition = firstVisibleItemPos
                                val mallTypeBean = mRightAdapter.data?.get(mRightPosition)
                                val leftScrollToPosition = getLeftScrollToPosition(mallTypeBean?.parent_id!!)
                                leftCheckMallTypeBean = allMallTypeBeans?.get(leftScrollToPosition)
                                mLeftAdapter.notifyDataSetChanged()
                                recy_left.smoothScrollToPosition(leftScrollToPosition)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }
}
