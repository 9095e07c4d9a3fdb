/*
 * Shows the user's projects for one chosen category, one project per page, in a horizontally
 * snapping list. initData reads the stored location, builds the category choices and calls
 * getList. getList fetches the project list, then calls getDetail once per project id.
 * onSuccessData collects each detail in server and passes the whole set to mAdapter only when the
 * count matches totalSize. Each request saves requestGeneration when it starts; selectType raises
 * that counter, so replies that arrive after the category changes are dropped.
 */
package com.app.ganggoubao.ui.personal.manageorder.neworderdetails

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.model.HomeMenuBean
import com.app.ganggoubao.module.apibean.Attr
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.RequestMyProjects
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.utils.onMClick
import com.app.ganggoubao.widget.NewOrderHeadItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.TypeCastException

import kotlinx.android.synthetic.main.testlayout.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class NewCheckDetailsTestActivity : BaseActivity() {
    /**
     * Built in initData from the stored "lat" and "lon" strings; convert measures every project's
     * distance from this point.
     */
    private lateinit var LatLng1: LatLng
    /**
     * Set from the size of the list response; onSuccessData compares the collected details against
     * it.
     */
    private var totalSize = 0//需要显示的订单总数
    /**
     * Holds detail results as they arrive, in arrival order rather than list order; selectType
     * clears it before refetching.
     */
    private var server = ArrayList<GetProject>()
    /**
     * Each entry pairs a display name with a category code kept in its image field.
     */
    private var types = ArrayList<HomeMenuBean>()
    /**
     * A category code sent with the list request; an empty string is sent for the all-orders
     * choice.
     */
    var type = "23"//默认请求订单信息类型

    private var pages = 1
    /**
     * Each request saves this value when it starts and ignores its reply if the value has changed
     * since.
     */
    private var requestGeneration = 0
    /**
     * lateinit and read by getList, so initView must assign it before initData calls getList, or
     * the read throws UninitializedPropertyAccessException.
     */
    private lateinit var  mSort: Sort
    /**
     * Kept as raw strings because the list request takes them in that form.
     */
    private var lat = ""
    private var lon = ""

    override fun getLayoutRes(): Int {
        return R.layout.testlayout
    }


    override fun initData() {
        val ctx=this@NewCheckDetailsTestActivity
        LatLng1 = LatLng(SPUtil.getString(ctx, "lat").toDouble(),
            SPUtil.getString(ctx, "lon").toDouble())
        // Code 0 marks all orders; selectType turns it into an empty type.
        types.add(HomeMenuBean("全部订单", 0))
        types.add(HomeMenuBean("图纸设计", 23))
        types.add(HomeMenuBean("加工制造", 24))
        types.add(HomeMenuBean("施工安装", 25))
        types.add(HomeMenuBean("材料采购", 26))
        types.add(HomeMenuBean("工程承包", 27))
        types.add(HomeMenuBean("工程检测", 28))
        lon = SPUtil.getString(ctx, "lon")
        lat = SPUtil.getString(ctx, "lat")
        setTypeAndbackGround()
        getList()
    }

    override fun initView() {
        mSort= Sort("create_time","desc")
        val title: TextView = findViewById(R.id.toolbar_title)
        title.text = "订单详情"
        // Horizontal layout plus PagerSnapHelper makes each project fill one page, and scrolling
        // settles on whole pages.
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        detialrecyclerview.layoutManager =mLinearLayoutManager
        PagerSnapHelper().attachToRecyclerView(detialrecyclerview)
        detialrecyclerview.adapter=mAdapter
        tv_type_select.onClick {
            selectType()
        }
        btn_toLeft.onClick {
            // The completely visible item is the current page, because the snap helper keeps one
            // page fully in view.
            val l =mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
            if (l== 0){
                Toast.makeText(this@NewCheckDetailsTestActivity,"没有更多数据",Toast.LENGTH_SHORT).show()
            } else {
                // Jumps to the previous page without animation, while the right button scrolls
                // smoothly.
                detialrecyclerview.scrollToPosition((l-1))
            }
            log(
                this,
                "-------------" + mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
            )
        }
        btn_tolright.onClick {
            val l =mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
            // Position 9, the tenth page, is taken as the last page whatever the number of loaded
            // items.
            if (l == 9){
                Toast.makeText(this@NewCheckDetailsTestActivity,"没有更多数据",Toast.LENGTH_SHORT).show()
            } else {
                detialrecyclerview.smoothScrollToPosition((l+1))
            }
        }
    }

    private fun getList() {
        val gen = requestGeneration
        // The page argument is always 1, so only the first page of the list is requested.
        val mRequestBean = BaseRequestBean(data = RequestMyProjects(1,type,lon,lat,mSort))
        NetWorkFactory.get().myprojects(body = mRequestBean)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())//取消订阅在IO线程执行
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MyProjects>() {
                override fun doOnNext(data: MyProjects?, msg: String) {
                    if (gen != requestGeneration) return
                    // In this branch forEach runs on a null or empty list, so no detail is fetched
                    // and totalSize keeps its previous value.
                    if (data == null || data.list == null || data.list.isEmpty()) {
                        data?.list?.forEach {
                            getDetail(it.project_id)
                        }
                        return
                    } else {
                        // Set before any detail request starts, so onSuccessData compares against
                        // the count for this list.
                        totalSize = data.list.size
                        data.list?.forEach {
                            getDetail(it.project_id)
                        }
                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    fun getDetail(mProjectId:String){
        val gen = requestGeneration
        val mRequestBean = BaseRequestBean(data = RequestgetProject(mProjectId))
        NetWorkFactory.get().getProject(body = mRequestBean)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())//取消订阅在IO线程执行
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {
                override fun doOnNext(data: GetProject?, msg: String) {
                    // A null detail is never added, so server stays below totalSize and the
                    // adapter is not refreshed for that list.
                    if (gen == requestGeneration) data?.let { onSuccessData(it) }
                }
                override fun doOnNoData(msg: String) {

                }
            })
    }
    fun onSuccessData(data: GetProject) {
        log(this,"GetProject="+data)
        server.add(data)
        // Example: with three ids, the first two replies only add to server, and the third
        // triggers replaceData with all three.
        if (server.size == totalSize) {
            mAdapter.replaceData(server)
            mAdapter.notifyDataSetChanged()
        }
    }
    private val mAdapter: BaseQuickAdapter<GetProject, BaseViewHolder>
    /**
     * Runs when the activity is constructed, so mAdapter exists before initView attaches it to the
     * RecyclerView.
     */
    init {
        mAdapter=  object:BaseQuickAdapter<GetProject,BaseViewHolder>(R.layout.test_item, ArrayList<GetProject>())
        {
            override fun convert(helper: BaseViewHolder?, item: GetProject) {
                // The nested attribute list uses ids from com.ttylc.lobby1.R, not the app's own R.
                var recyclerView=helper?.getView<RecyclerView>(com.ttylc.lobby1.R.id.recyclerview)
                recyclerView?.apply {
                    // Vertical scrolling is turned off so the nested list does not take touch
                    // scrolling from the page.
                    layoutManager=object : LinearLayoutManager(this@NewCheckDetailsTestActivity){
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                }
                // A new inner adapter is made on every bind and filled with this project's attrs.
                val adapter= object:BaseQuickAdapter<Attr,BaseViewHolder>(R.layout.order_details_item, ArrayList<Attr>()) {
                    override fun convert(helper: BaseViewHolder?, item: Attr?) {
                        helper?.apply {
                            // A null attribute name is shown as the text "null" followed by the
                            // colon.
                            setText(com.ttylc.lobby1.R.id.name, "${item?.name}" + "：")
                            setText(R.id.value, item?.value)
                        }
                    }
                }
                recyclerView?.adapter=adapter
                adapter.replaceData(item.attrs)
                // Parsing the project's lat and lng strings throws if either one is not numeric.
                val itemKey =
                    LatLng(item.base.lat.toDouble(), item.base.lng.toDouble())
                var distance: String? = null
                // calculateLineDistance gives metres as a Float; toInt cuts off the fraction.
                distance =
                    (AMapUtils.calculateLineDistance(LatLng1, itemKey).toInt())
                        .toString()
                var distanceres = distance.toInt().toString()
                // Fewer than four digits means under 1000 m: 850 shows "850M". 2750 shows "2KM",
                // because the integer division by 1000 drops the remainder.
                if (distanceres.length < 4) {
                    distanceres = distance.toInt().toString() + "M"
                } else {
                    distanceres = (distance.toInt() / 1000).toString() + "KM"
                }

                // Throws if the row has no header view, so the click and distance steps below
                // always have a view.
                val view = helper?.getView<NewOrderHeadItemView>(com.ttylc.lobby1.R.id.order_head_item_view)
                    ?: throw TypeCastException("null cannot be cast to non-null type com.app.ganggoubao.widget.NewOrderHeadItemView")
                // Passes the project id and the header's phone, layout, name and button views to
                // ShowType when the contact button is clicked.
                view.lxBtn.onMClick {
                    ShowType(
                        item.base.project_id.toString(),
                        view.tvPhone,
                        view.getlayout(),
                        view.tvName,
                        view.lxBtn
                    )
                    
                }
              helper?.getView<NewOrderHeadItemView>(com.ttylc.lobby1.R.id.order_head_item_view)?.setKm(distanceres)
                // The background is picked from the current type for every page, not from the
                // project itself. An empty type (all orders) skips this step and sets no
                // background.
                if (type.isNotEmpty()) {
                    when (type.toInt()) {
                        23 -> {
                            helper?.getView<LinearLayout>(R.id.item_container)?.setBackgroundResource(
                                R.drawable.order_paper
                            )
                        }
                        24 -> {
                            helper?.getView<LinearLayout>(R.id.item_container)?.setBackgroundResource(
                                R.drawable.order_process
                            )
                        }
                        25 -> {
                            helper?.getView<LinearLayout>(R.id.item_container)?.setBackgroundResource(
                                R.drawable.order_install
                            )
                        }
                        26 -> {
                            helper?.getView<LinearLayout>(R.id.item_container)?.setBackgroundResource(
                                R.drawable.order_purchase
                            )
                        }
                        27 -> {
                            helper?.getView<LinearLayout>(R.id.item_container)?.setBackgroundResource(
                                R.drawable.order_contract
                            )
                        }
                        28 -> {
                            helper?.getView<LinearLayout>(R.id.item_container)?.setBackgroundResource(
                                R.drawable.order_detection
                            )
                        }
                    }
                }
                // Fills the header from the project's base fields: number, name, area, address,
                // times, status name and service.
                helper?.getView<NewOrderHeadItemView>(com.ttylc.lobby1.R.id.order_head_item_view)
                    ?.setOrderHeadItemData(
                        item.base.project_no,
                        item.base.project_name,
                        item.base.project_area,
                        item.base.project_address,
                        item.base.create_time,
                        item.base.delivery_time,
                        item.base.project_status_name,
                        item.base.service
                    )

            }

        }
    }
    fun selectType() {
        // The picker shows the names in the same order as types, so options1 indexes both lists.
        val mNames = types.map { it.name } as ArrayList<String>
        ShowOptionsPickerView1(mNames, "请选择类型").setOnOptionsSelectListener { options1, option2, options3 ->
            tv_type_select.text = types.map { it.name }[options1]
            // Code 0 gives an empty type; any other code is sent as its decimal string, such as 24
            // giving "24".
            if (types.map { it.image }[options1] != 0) {
                type = types.map { it.image }[options1].toString()
            } else {
                type = ""
            }
            // The counter is raised before server is cleared and the list refetched, so in-flight
            // replies for the old category are ignored and not mixed into the new set.
            requestGeneration++
            server.clear()
            getList()
        }
    }

    /**
     * Has no body, so the call in initData changes nothing.
     */
    private fun setTypeAndbackGround() {
    }
}
