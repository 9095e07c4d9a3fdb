package com.app.ganggoubao.ui.personal.manageorder.neworderdetails

import android.support.v7.widget.LinearLayoutManager
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.new_check_details_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * Shows one project's details at a time and steps left or right through a list of project ids that
 * is loaded page by page; the left and right buttons move through the loaded ids, and the next
 * page is requested only when stepping past the last one.
 */
class NewCheckDetailsActivity : BaseActivity() {
    /**
     * Position in container of the project on screen; it may equal container.size while the next
     * page loads or after a page came back empty.
     */
    private var index: Int = 0 //当前位置

    private lateinit var mSort: Sort

    /**
     * Each attribute row shows the name followed by a full-width colon, then the value.
     */
    private val mAdapter = object : BaseQuickAdapter<Attr, BaseViewHolder>(R.layout.order_details_item, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: Attr?) {
            helper?.setText(com.ttylc.lobby1.R.id.name, "${item?.name}：")
            helper?.setText(R.id.value, item?.value)
        }
    }

    /**
     * Project ids from every loaded page, appended in server order and never cleared, so an id's
     * position matches index across pages.
     */
    private var container = ArrayList<String>()

    /**
     * Page number for the next getList request; it starts at 1 and only toRight raises it.
     */
    private var pages = 1

    private var lat: String = ""
    private var lon: String = ""

    /**
     * The project on screen: the one at index, or the last loaded one while index waits past the
     * end for the next page (loading, or it came back empty).
     */
    private val mProjectId: String
        get() = container[minOf(index, container.size - 1)]

    override fun getLayoutRes(): Int {
        return R.layout.new_check_details_activity
    }

    override fun initData() {
        // The coordinates must be read before getList runs, because the request sends them.
        lon = SPUtil.getString(this, "lon")
        lat = SPUtil.getString(this, "lat")
        getList() //获取整个列表 然后赋值容器
    }


    override fun initView() {
        // getList reads this lateinit sort, so initView has to run before any getList call or the
        // access throws.
        mSort = Sort("create_time", "desc")
        toolbar_title.text = "订单详情"  //标题
        // Turns off the list's own vertical scrolling.
        recyclerview.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerview.adapter = mAdapter
        // Passes the id now on screen, together with the header's phone, name and button views.
        order_head_item_view.lxBtn.onMClick {
            ShowType(
                mProjectId,
                order_head_item_view.tvPhone,
                order_head_item_view.getlayout(),
                order_head_item_view.tvName,
                order_head_item_view.lxBtn
            )
        }
        btn_tolright?.onClick {
            toRight()
        }
        btn_toLeft?.onClick {
            toLeft()
        }
    }

    /**
     * 根据项目ID 获取详情
     */
    fun getDetail(mProjectId: String) {
        // The request runs on the io scheduler and results arrive on the main thread. A no-data
        // reply or a null body leaves the screen unchanged.
        NetWorkFactory.get().getProject(
            body = BaseRequestBean(data = RequestgetProject(mProjectId))
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {
                override fun doOnNoData(msg: String) {
                }

                override fun doOnNext(data: GetProject?, msg: String) {
                    data?.run {
                        onSuccessData(this)
                    }
                }
            })
    }

    fun onSuccessData(data: GetProject) {
        log("GetProject=$data")
        // Replaces all attribute rows, so no rows from the previous project remain.
        mAdapter.replaceData(data.attrs)
        order_head_item_view.setOrderHeadItemData(
            data.base.project_no,
            data.base.project_name,
            data.base.project_area,
            data.base.project_address,
            data.base.create_time,
            data.base.delivery_time,
            data.base.project_status_name,
            data.base.service
        )
    }

    private fun getList() {
        //获取项目列表
        NetWorkFactory.get().myprojects(
            body = BaseRequestBean(
                data = RequestMyProjects(
                    pages,
                    "",
                    lon,
                    lat,
                    mSort
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MyProjects>() { //subscribe 当前Observable 订阅这个 Observer
                override fun doOnNoData(msg: String) {

                }

                // Example: on the first call index is 0, so if ten ids arrive, container[0] is
                // shown. If a page adds nothing, index stays at container.size and nothing is
                // fetched.
                override fun doOnNext(data: MyProjects?, msg: String) { //把返回的项目ID加入容器
                    data?.list?.forEach {
                        container.add(it.project_id)
                    }
                    if (index < container.size) {
                        getDetail(container[index])
                    }
                }
            })
    }

    private fun toLeft() {
        // Going left never needs a new page, because earlier ids are already in container.
        if (index == 0) {
            toast("已经是最前一页了")
        } else {
            // If a page came back empty and left index at container.size, this step lands on the
            // last loaded id. Example: with 10 ids, index goes from 10 to 9.
            index--
            getDetail(container[index])
        }
    }

    private fun toRight() {
        // index moves first. Reaching container.size means the loaded pages are used up. Example:
        // with 10 ids and index 9, index becomes 10, so page 2 is requested and its first id
        // (container[10]) is shown. While index is past the loaded ids, a page is loading or none came.
        if (index >= container.size) return
        index++
        if (container.size == index) {
            // The new page's ids are appended, and getList then shows container[index], the first
            // of them.
            pages++ //自然增长
            getList()
        } else {
            getDetail(container[index])
        }
    }


}
