/*
 * Drives a search screen. Typing in the field asks the presenter for keyword suggestions. The
 * keyboard search action, a suggestion tap or a history tag tap asks it for a result list, passing
 * the stored latitude and longitude. Keywords sent by the keyboard action are saved through
 * SearchKeyDao and, as read once in initData, fill a tag flow of past searches. The presenter
 * answers through onKeywordData and onSearchData, which switch which of the history, suggestion
 * and result views is visible, and tapping a result opens BusinessOrderDetailsActivity.
 */
package com.app.ganggoubao.ui.personal.home.search

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.dao.SearchKeyDao
import com.app.ganggoubao.model.SearchKeyBean
import com.app.ganggoubao.module.apibean.KeywordData
import com.app.ganggoubao.module.apibean.KeywordListData
import com.app.ganggoubao.module.apibean.KeywordListItem
import com.app.ganggoubao.ui.business.businessorderdetails.BusinessOrderDetailsActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.ToastUtils
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class SearchActivity : MVPBaseActivity<SearchContract.View, SearchPresenter>(), SearchContract.View {


    /**
     * Both lists get a vertical layout and a 1dp divider. The adapters are field initializers, so
     * they already exist when this runs.
     */
    override fun initView() {
        findViewById<RecyclerView>(R.id.recy_key).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recy_key).adapter = searchKeyAdapter
        findViewById<RecyclerView>(R.id.recy_key).addItemDecoration(RecycleViewDivider(this, 1, DimensionUtil.dpToPx(1), Color.parseColor("#F8F8F8")))
        // Suggestion items are plain strings. A tap searches with that text but does not save it
        // to history; only the keyboard search action inserts into SearchKeyDao.
        searchKeyAdapter.setOnItemClickListener { adapter, _, position ->
            val key = adapter.getItem(position) as String
            mPresenter?.searchList(key, lat, lon)
        }
        findViewById<RecyclerView>(R.id.recy_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recy_content).adapter = searchContentAdapter
        findViewById<RecyclerView>(R.id.recy_content).addItemDecoration(RecycleViewDivider(this, 1, DimensionUtil.dpToPx(1), Color.parseColor("#F8F8F8")))

    }

    override fun initData() {
        // The location is read once here, so every search made while this screen is open sends
        // these same values.
        lon = SPUtil.getString(this.viewContext, "lon")
        lat = SPUtil.getString(this.viewContext, "lat")
        // The lateinit DAO must be assigned before the editor listener can fire and before
        // queryAll runs below.
        searchKeyDao = SearchKeyDao(this)
        iv_back.onClick {
            finish()
        }
        tv_cancle.onClick {
            finish()
        }
        et_search_key.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyWord = et_search_key.text.toString()
                // Only a zero-length field is rejected. Text of just spaces passes, is saved and
                // is searched.
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtils.showToast("请输入搜索的内容")
                } else {
                    val searchKeyBean = SearchKeyBean()
                    searchKeyBean.setLabel(keyWord)
                    // The keyword is inserted before the request, so it enters history even if the
                    // search returns nothing.
                    searchKeyDao.insert(searchKeyBean)
                    mPresenter?.searchList(keyWord, lat, lon)
                }
            }
            // Returning false leaves the editor action unconsumed.
            false
        }
        et_search_key.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString()
                // Each non-empty edit sends a keyword request. Clearing the field sends none, so
                // the suggestions shown before stay in the adapter.
                if (keyword.isNotEmpty()) {
                    mPresenter?.keywords(keyword)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }


        })
        // History is loaded once. Keywords saved during this visit do not appear in the tags until
        // the screen is built again.
        val mAll = searchKeyDao.queryAll()

        tagFlowLayout.adapter = object : TagAdapter<SearchKeyBean>(mAll) {
            override fun getView(parent: FlowLayout?, position: Int, t: SearchKeyBean?): View {
                val tv = layoutInflater.inflate(R.layout.item_search_history, tagFlowLayout, false) as TextView
                tv.text = t?.getLabel()
                return tv
            }
        }
        tagFlowLayout.setOnTagClickListener { _, position, _ ->
            val key = mAll?.get(position)
            if (key != null && key.getLabel() != null) {

                mPresenter?.searchList(key.getLabel()!!, lat, lon)
            }
            // Returning true marks the tag click as handled. Searching from a tag does not insert
            // the keyword again.
            true
        }
        searchContentAdapter.setOnItemClickListener { _, _, position ->
            val data = searchContentAdapter.getItem(position)
            val intent = Intent(this@SearchActivity, BusinessOrderDetailsActivity::class.java)
            // The result's project_id is passed under the "project_id" extra.
            intent.putExtra("project_id", data?.project_id!!)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code means no result is delivered back. The overload with an
                // options Bundle only exists from API 16, hence the version check.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
    }

    lateinit var searchKeyDao: SearchKeyDao
    private val searchKeyAdapter = SearchKeyAdapter()
    private val searchContentAdapter = SearchContentAdapter()
    var lon: String = ""
    var lat: String = ""
    /**
     * The adapter data is always replaced. The views switch to the suggestion list only when there
     * is at least one suggestion; an empty reply leaves the current layout showing.
     */
    override fun onKeywordData(data: KeywordData, search: String) {
        searchKeyAdapter.key = search
        searchKeyAdapter.setNewData(data.list)
        if (data.list.size > 0) {
            tv_search_history.visibility = View.GONE
            tagFlowLayout.visibility = View.GONE
            recy_content.visibility = View.GONE
            recy_key.visibility = View.VISIBLE
        }
    }

    override fun onSearchData(data: KeywordListData, search: String) {
        // The keyboard is hidden before the results are applied.
        KeyboardUtils.hideKeyboard(this, et_search_key)
        searchContentAdapter.key = search
        searchContentAdapter.setNewData(data.list)
        if (data.list.size > 0) {
            // Clearing the field triggers onTextChanged with empty text, which sends no keyword
            // request.
            et_search_key.setText("")
            tv_search_history.visibility = View.GONE
            tagFlowLayout.visibility = View.GONE
            recy_content.visibility = View.VISIBLE
            recy_key.visibility = View.GONE

        } else {
            // With no results the result adapter is already emptied but the visible views stay as
            // they were, with only a toast shown.
            Toast.makeText(App.sContext, "暂无数据", Toast.LENGTH_SHORT).show()
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_search
    }

    /**
     * Colours only the first case-sensitive occurrence of key. For example, key "st" in "steel st"
     * colours indexes 0 to 2 only. A blank key leaves the text plain.
     */
    class SearchKeyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_key, ArrayList<String>()) {
        var key: String = ""
        override fun convert(helper: BaseViewHolder?, item: String) {
            val notificationStyle = SpannableString(item)
            if (!key.isBlank()) {
                val start = item.indexOf(key)
                if (start > -1) {
                    notificationStyle.setSpan(ForegroundColorSpan(Color.parseColor("#FC8B11")), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            helper?.setText(R.id.tv_text, notificationStyle)
        }
    }

    class SearchContentAdapter : BaseQuickAdapter<KeywordListItem, BaseViewHolder>(R.layout.item_search, ArrayList<KeywordListItem>()) {

        var key: String = ""
        override fun convert(helper: BaseViewHolder?, item: KeywordListItem) {
            val notificationStyle = SpannableString(item.project_name)
            if (!key.isBlank()) {
                // The same first-match highlight as SearchKeyAdapter, applied to project_name.
                val start = item.project_name.indexOf(key)
                if (start > -1) {
                    notificationStyle.setSpan(ForegroundColorSpan(Color.parseColor("#FC8B11")), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            helper?.setText(R.id.tv_project_name, notificationStyle)
            // Province, city and district are joined with no separator.
            helper?.setText(R.id.tv_address, item.province_name + item.city_name + item.district_name)
            helper?.setText(R.id.tv_distance, item.distance)
        }
    }
}
