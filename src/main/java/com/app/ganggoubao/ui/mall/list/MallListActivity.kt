/*
 * Shows a two-column goods grid that can be searched, sorted and filtered. Every fetch goes
 * through the one mutable requestGoodsList: the refresh and load-more listeners fill it and pass
 * it to the presenter, and results come back through onGoodsList. Sort buttons change
 * requestGoodsList.sort and trigger autoRefresh. The filter button asks the presenter for cities.
 * onCitysData then builds a popup whose confirm button sets the city and price fields and
 * mApplyFilters before refreshing.
 */
package com.app.ganggoubao.ui.mall.list

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.Area2
import com.app.ganggoubao.module.apibean.AreaBean2
import com.app.ganggoubao.module.apibean.Child
import com.app.ganggoubao.module.apibean.MallBean
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.RequestGoodsList
import com.app.ganggoubao.ui.mall.detail.startMallDetailActivity
import com.app.ganggoubao.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_mall_list.*
import kotlinx.android.synthetic.main.popup_shaixuan.view.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import android.content.Context
import android.content.Intent

class MallListActivity : MVPBaseActivity<MallListContract.View, MallListPresenter>(),
    MallListContract.View, View.OnClickListener {
    /**
     * The chosen city, shared with CityListAdapter, which writes it on taps and seeds each
     * CityItemAdapter with it. It stays null until a city is tapped and outlives each popup.
     */
    var mCheckCityItem: Child? = null
    /**
     * One instance, starting at page 1 with every string field empty, is changed in place for
     * every request.
     */
    var requestGoodsList = RequestGoodsList(
        1,
        "", "", "", "",
        "", "", "", ""
    )
    /**
     * Created once and reused by every filter popup, so its data and listeners carry over between
     * popups.
     */
    val mCityAdapter: BaseQuickAdapter<AreaBean2, BaseViewHolder> = CityListAdapter(this, R.layout.item_city_list, ArrayList())
    var mRecommend: String = ""
    var mCategoryId: String = ""
    /**
     * A one-shot flag: the confirm button sets it and the next refresh consumes and clears it.
     */
    private var mApplyFilters = false

    class CityItemAdapter :
        BaseQuickAdapter<Child, BaseViewHolder>(R.layout.item_city, ArrayList()) {
        var mCheckCityItem: Child? = null
        fun setCheckCityItem(city: Child?) {
            mCheckCityItem = city
        }

        override fun convert(helper: BaseViewHolder?, item: Child?) {
            helper?.setText(R.id.checkedTextView, item?.areaname)
            // With no selection, setChecked is skipped and the view keeps whatever checked state
            // it already had.
            if (mCheckCityItem != null) {
                helper?.setChecked(R.id.checkedTextView, mCheckCityItem?.areaid == item?.areaid)
            }
            // Registers the child view so that taps reach the setOnItemChildClickListener set in
            // CityListAdapter.
            helper?.addOnClickListener(R.id.checkedTextView)
        }
    }

    private val mGoodsAdapter = GoodsListAdapter(R.layout.mall_item_layout, ArrayList())
    override fun initView() {
        // These extras are the ones put by startMallListActivity; the search text only prefills
        // the field, and the refresh listener reads the field back.
        val goods_search = intent.getStringExtra(GOODS_SEARCH)
        mRecommend = intent.getStringExtra(GOODS_RECOMMEND)
        mCategoryId = intent.getStringExtra(GOODS_CATEGORY_ID)

        iv_back.setOnClickListener(this)
        ctv_zonghe.setOnClickListener(this)
        ctv_jiage.setOnClickListener(this)
        ctv_xiaoliang.setOnClickListener(this)
        tv_shaixuan.setOnClickListener(this)
        iv_dingbu.setOnClickListener(this)
        recyclerview.layoutManager = GridLayoutManager(this, 2)
        recyclerview.adapter = mGoodsAdapter
        et_search.setText(goods_search)
        // Each refresh rebuilds the request from the extras and the current search text and
        // restarts at page 1.
        smartRefreshLayout.setOnRefreshListener {
            requestGoodsList.recommend = mRecommend
            requestGoodsList.category_id = mCategoryId
            requestGoodsList.goods_name = et_search.text.toString()
            requestGoodsList.page = 1
            // City and price filters reach only the refresh started by the confirm button and the
            // load-mores after it. A later sort or refresh goes without them.
            if (!mApplyFilters) {
                requestGoodsList.city_id=""
                requestGoodsList.min_price=""
                requestGoodsList.max_price=""
            }
            mApplyFilters = false
            mPresenter?.getGoodsList(requestGoodsList)
        }
        // Load-more keeps any filters and the sort from the last refresh and only advances the
        // page: after a refresh at page 1, two load-mores ask for pages 2 and 3.
        smartRefreshLayout.setOnLoadmoreListener {
            requestGoodsList.recommend = mRecommend
            requestGoodsList.category_id = mCategoryId
            requestGoodsList.goods_name = et_search.text.toString()
            requestGoodsList.page = requestGoodsList.page + 1
            mPresenter?.getGoodsList(requestGoodsList)
        }
        mGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as MallBean
            startMallDetailActivity(this@MallListActivity, data.goods_id)
        }
        // Returning false leaves the editor's default action handling in place; an empty query
        // shows a toast and sends no request.
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        if (TextUtils.isEmpty(et_search.text.toString())) {
                            ToastUtils.showToast("请输入搜索的内容")
                        } else {
                            smartRefreshLayout.autoRefresh()
                        }
                    }
                }
                return false
            }
        })
    }

    override fun initData() {
        // The first load goes through the refresh listener, so it asks for page 1 with no city or
        // price filter.
        smartRefreshLayout.autoRefresh()
    }


    /**
     * Called once the presenter has the city data; a new popup and content view are built on each
     * call, while the city adapter is shared.
     */
    override fun onCitysData(data: Area2) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_shaixuan, null)
        val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val cityList = contentView.findViewById<RecyclerView>(R.id.recyclerview)
        cityList.layoutManager = LinearLayoutManager(this)
        cityList.adapter = mCityAdapter
        // Replacing the sections keeps mCheckCityItem, so a city chosen earlier shows as checked
        // again.
        mCityAdapter.setNewData(data.areas)
        val rl_content = contentView.findViewById<RelativeLayout>(R.id.rl_content)
        rl_content.onClick {
            popupWindow.dismiss()
        }
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(ll_tiaojia)
        mCityAdapter.setOnItemClickListener { adapter, view, position ->
        }

        val bt_srue = contentView.findViewById<Button>(R.id.bt_srue)
        bt_srue.onClick {
            // If no city has been tapped, city_id is left as it stands; the price fields take
            // whatever text was typed, which may be empty.
            if (mCheckCityItem != null) {
                requestGoodsList.city_id = mCheckCityItem!!.areaid.toString()
            }
            requestGoodsList.min_price = contentView.et_min_price.text.toString()
            requestGoodsList.max_price = contentView.et_max_price.text.toString()
            // The flag must be set before autoRefresh, because the refresh listener reads it to
            // decide whether to keep these fields.
            mApplyFilters = true
            smartRefreshLayout.autoRefresh()
            popupWindow.dismiss()
        }
    }

    /**
     * Load-more stays on only while cpage differs from total_page, so cpage 3 of 3 turns it off. A
     * refresh replaces the list and updates the empty label; a load-more only appends.
     */
    override fun onGoodsList(isRefresh: Boolean, data: MallData) {
        smartRefreshLayout.setEnableLoadmore(data.page.cpage != data.page.total_page)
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

    override fun getLayoutRes(): Int
        = R.layout.activity_mall_list

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ttylc.lobby1.R.id.iv_back -> finish()
            // Each fixed sort clears both price arrows, so the next price tap starts again from
            // "2".
            com.ttylc.lobby1.R.id.ctv_zonghe -> {
                ctv_xiaoliang.isChecked = false
                ctv_jiage.isChecked = false
                ctv_zonghe.isChecked = true
                requestGoodsList.sort = "1"
                iv_jiage_xia.isSelected = false
                iv_jiage_shang.isSelected = false
                smartRefreshLayout.autoRefresh()
            }
            com.ttylc.lobby1.R.id.ctv_xiaoliang -> {
                ctv_zonghe.isChecked = false
                ctv_jiage.isChecked = false
                ctv_xiaoliang.isChecked = true
                requestGoodsList.sort = "4"
                iv_jiage_xia.isSelected = false
                iv_jiage_shang.isSelected = false
                smartRefreshLayout.autoRefresh()
            }
            com.ttylc.lobby1.R.id.ctv_jiage -> {
                // A trace from both arrows unselected: the first tap selects iv_jiage_xia, so
                // iv_jiage_shang becomes false and sort is "2". The second tap reverses both
                // arrows and sort becomes "3".
                ctv_jiage.isChecked = true
                ctv_zonghe.isChecked = false
                ctv_xiaoliang.isChecked = false
                // Price sort toggles between descending ("2") and ascending ("3")
                iv_jiage_xia.isSelected = !iv_jiage_xia.isSelected
                iv_jiage_shang.isSelected = !iv_jiage_xia.isSelected

                if (iv_jiage_xia.isSelected) {
                    requestGoodsList.sort = "2"
                }

                if (iv_jiage_shang.isSelected) {
                    requestGoodsList.sort = "3"
                }
                smartRefreshLayout.autoRefresh()
            }

            com.ttylc.lobby1.R.id.tv_shaixuan -> {
                // The popup does not open here; it appears only when the presenter answers through
                // onCitysData.
                showShaixuanPopupWindow()
            }
            com.ttylc.lobby1.R.id.iv_dingbu -> {
                recyclerview.smoothScrollToPosition(0)
            }
        }
    }

    private fun showShaixuanPopupWindow() {
        mPresenter?.citys()
    }
}

/**
 * Extra keys shared by startMallListActivity, which writes them, and initView, which reads them.
 */
const val GOODS_RECOMMEND = "goods_recommend"
const val GOODS_CATEGORY_ID = "goods_category_id"
const val GOODS_SEARCH = "goods_search"

/**
 * Every one of the three values is put as a String extra and read back in initView, where the
 * search text prefills et_search.
 */
fun startMallListActivity(context: Context, search: String, recommend: String, category_id: String) {
    val intent = Intent(context, MallListActivity::class.java)
    intent.putExtra(GOODS_SEARCH, search)
    intent.putExtra(GOODS_RECOMMEND, recommend)
    intent.putExtra(GOODS_CATEGORY_ID, category_id)
    context.startActivity(intent)
}
