/*
 * Lists the user's value-added service orders in a paged, pull-to-refresh list, with three pickers
 * that filter it by service category, service item and order status. Each filter change or refresh
 * resets mPage to 1 and calls the presenter's getIncrement with the current serverType and
 * serverStatus. The presenter answers through DownSuccess or DownDefeat, which fill or clear the
 * adapter. Choosing a category calls getServiceName, whose result in getServiceNameSuccess opens
 * the item picker or clears the item filter. Deleting a row goes through the presenter, and
 * onSuccessDelete removes the row at tagPosition.
 */
package com.app.ganggoubao.ui.personalcenter.valueservice

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.model.ServiceName
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.Increment
import com.app.ganggoubao.module.apibean.ListIncremant
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.ui.personalcenter.valueservicedetail.ValueServiceDetailActivity
import com.app.ganggoubao.widget.RecycleViewDivider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.value_service_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ValueServiceListActivity : MVPBaseActivity<ValueServiceListContract.View, ValueServiceListPresenter>(), ValueServiceListContract.View {
    override fun parseSuccess(jsonObject: JSONObject) {

    }

    /**
     * A non-empty list replaces the cached server items and opens the item picker at once. An
     * empty list resets the item label and serverType and reloads page 1, keeping only the status
     * filter.
     */
    override fun getServiceNameSuccess(attributeBean: AttributeBean) {
        if (attributeBean.list.size > 0) {

            if (server.size > 0) {
                server.clear()
            }
            server.addAll(attributeBean.list)
            showSelectChild(server)
        } else {
            create_time.text = "服务项目"
            serverType = ""
            mPage = 1
            mPresenter?.getIncrement(mPage, DOWN_REFRESH, "", serverStatus)
        }


    }

    /**
     * A pull-down result replaces the whole list but leaves the old rows if data.list is null. A
     * load-more result appends, using an empty list when data or its list is null.
     */
    override fun DownSuccess(refreshState: Int, data: Increment?) {
        if (refreshState == DOWN_REFRESH) {

            refresh.finishRefresh()
            if (data?.list != null) {
                mAdapter.replaceData(data.list!!)
            }
        } else {

            refresh.finishLoadmore()
            mAdapter.addData(data?.list ?: ArrayList<ListIncremant>())
        }

    }

    /**
     * A failed pull-down empties the list, while a failed load-more only stops the footer spinner
     * and keeps the rows already shown.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {

            refresh.finishRefresh()
            mAdapter.replaceData(ArrayList<ListIncremant>())
        } else {
            refresh.finishLoadmore()
        }
    }

    override fun onSuccessData(data: ServiceBean) {
        val names = data.list.map { it.service_name }
        ShowOptionsPickerView1(ArrayList<String>(names), "选择订单类型")
                .setOnOptionsSelectListener({ options1, option2, options3 ->
                    mPage = 1
                    // An index equal to names.size stands for the "all orders" choice: it clears
                    // serverType and shows 全部订单 instead of reading past the end of data.list.
                    serverType = if (options1 == names.size) "" else data.list.map { it.service_id }[options1].toString()
                    tv_ddlx.text = if (options1 == names.size) "全部订单" else names[options1]
                    mPresenter?.getIncrement(1, DOWN_REFRESH, serverType, serverStatus)


                })

    }

    /**
     * tagPosition is the adapter position recorded by the row's delete button, so the removed row
     * is the one whose delete was pressed.
     */
    override fun onSuccessDelete(msg: String) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        mAdapter.data.removeAt(tagPosition)
        mAdapter.notifyDataSetChanged()

    }

    var dialog: ProgressDialog? = null


    override fun getLayoutRes(): Int {
        return R.layout.value_service_activity
    }

    private var mSort: Sort? = null
    var serverType: String = ""
    var serverItem: String = ""
    var serverStatus: String = ""
    var tagPosition=0
    /**
     * Tapping a row opens the detail screen and passes the row's id as a string under the key
     * "id".
     */
    override fun initData() {


        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val intent = Intent(this@ValueServiceListActivity, ValueServiceDetailActivity::class.java)
                intent.putExtra("id", (adapter.data[position] as ListIncremant).id.toString())
                // request code -1: no result is expected back
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        })
    }

    override fun initView() {
        try {
            // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0), so a
            // downward drag while it is collapsed scrolls content instead of refreshing.
            mAppBarLayout.addOnOffsetChangedListener(android.support.design.widget.AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> refresh.isEnabled = verticalOffset === 0 })
            tv_ddlx.onClick {
                showSelectSix()

            }
            create_time.onClick {

                // The item picker opens only after a category other than 全部服务 has been chosen.
                // Choosing 全部服务 leaves serverItem empty, so this tap does nothing.
                if (serverItem.length > 0) {
                    showSelectChild(server)

                }
            }
            toolbar_title.text = "增值服务"

            mSort = Sort("create_time", "desc")

            recyclerview.layoutManager = LinearLayoutManager(this)//创建布局管理
            recyclerview.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.recycler_item_decoration))
            recyclerview.adapter = mAdapter

            // mPage is incremented before the request, so after page 1 has loaded the next
            // load-more asks for page 2.
            refresh.setOnLoadmoreListener {
                mPage++
                mPresenter?.getIncrement(mPage, LOAD_REFRESH, serverType, serverStatus)
            }
            refresh.setOnRefreshListener {
                mPage = 1
                mPresenter?.getIncrement(mPage, DOWN_REFRESH, serverType, serverStatus)
            }
            // ischeck is local to initView and kept alive by the click closure. It only decides
            // which arrow icon is shown before page 1 is reloaded with the same filters.
            var ischeck = false
            cjsj.onClick {

                if (ischeck) {
                    ischeck = false
                    tab_1.setImageResource(R.drawable.tab_sl_1)
                } else {
                    ischeck = true
                    tab_1.setImageResource(R.drawable.tab_xl)
                }

                mPage = 1
                mPresenter?.getIncrement(1, DOWN_REFRESH, serverType, serverStatus)
            }
            sy_time.onClick {
                showSelectStatus()

            }
            // This starts the first load through the refresh listener above, so page 1 is
            // requested with empty filters.
            refresh.autoRefresh()
        } catch (e: Exception) {

        }
    }
    /**
     * The picker index maps straight into sixServer.list. An id of 0 (全部服务) becomes an empty
     * serverItem, so getServiceName is sent "" for all categories.
     */
    fun showSelectSix() {
        val names = sixServer.list.map { it.service_name }

        ShowOptionsPickerView1(ArrayList<String>(names), "选择服务类型")
                .setOnOptionsSelectListener({ options1, option2, options3 ->

                    serverItem = sixServer.list[options1].service_id.toString()
                    tv_ddlx.text = sixServer.list[options1].service_name
                    if (serverItem.equals("0")) {
                        serverItem = ""
                    }
                    mPresenter?.getServiceName(serverItem)
                })

    }

    /**
     * The callback reads dataChild, the list passed in, so later changes to server by
     * getServiceNameSuccess also change what an open picker resolves. An empty list resets the
     * item filter instead of indexing.
     */
    fun showSelectChild(dataChild: List<ServiceName>) {
        var names = dataChild.map { it.service_name }
        ShowOptionsPickerView1(ArrayList<String>(names), "选择服务项目")
                .setOnOptionsSelectListener({ options1, option2, options3 ->

                    if (dataChild.size > 0) {
                        serverType = dataChild[options1].service_id.toString()
                        create_time.text = dataChild[options1].service_name
                    } else {
                        serverType = ""
                        create_time.text = "服务项目"
                    }
                    mPage = 1
                    mPresenter?.getIncrement(mPage, DOWN_REFRESH, serverType, serverStatus)
                })

    }

    /**
     * The chosen entry's id becomes serverStatus as text. For example, picking 服务中 sends "2" to
     * getIncrement.
     */
    fun showSelectStatus() {
        val names = statusServer.list.map { it.service_name }

        ShowOptionsPickerView1(ArrayList<String>(names), "选择服务状态")
                .setOnOptionsSelectListener({ options1, option2, options3 ->
                    serverStatus = statusServer.list[options1].service_id.toString()
                    server_status.text = statusServer.list[options1].service_name
                    mPage = 1
                    mPresenter?.getIncrement(mPage, DOWN_REFRESH, serverType, serverStatus)
                })

    }

    val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    var server: MutableList<ServiceName> = ArrayList()
    /**
     * The ids 0 to 4 are the status codes sent as serverStatus. The names fill the status picker
     * in order, so the picker index equals the list index.
     */
    var statusServer=AttributeBean(arrayListOf(ServiceName(0,"待审核"),
            ServiceName(1,"待支付"),
            ServiceName(2,"服务中"),
            ServiceName(3,"已完成"),
            ServiceName(4,"审核未通过")))
    /**
     * These are the category picker's entries. Id 0 is treated as no category, and the other ids
     * are sent as serverItem.
     */
    var sixServer=AttributeBean(arrayListOf(ServiceName(0,"全部服务"),
            ServiceName(1,"企业服务"),
            ServiceName(2,"金融服务"),
            ServiceName(3,"保险服务"),
            ServiceName(4,"物流服务"),
            ServiceName(5,"产业园服务"),
            ServiceName(6,"建筑智能")
    ))
    var lon ="";
    var lat ="";

    private var mPage = 1;




    /**
     * The adapter starts with an empty list and is filled only through replaceData and addData in
     * DownSuccess. Its rows are the ListIncremant records that the item clicks and deletes read.
     */
    private val mAdapter =
             object: BaseQuickAdapter<ListIncremant, BaseViewHolder>(R.layout.value_service_item, ArrayList<ListIncremant>()) {
        override fun convert(helper: BaseViewHolder?, item: ListIncremant?) {
            helper?.setText(R.id.server_project, "服务项目 ： " + item?.service_name)
            helper?.setText(R.id.time, "发布时间 ：   " + item?.create_time)
            // status is turned into text first, so a null status becomes "null". That value, like
            // any other code not listed here, shows the label with no status text.
            when ((item?.status).toString()) {
                "0" -> helper?.setText(R.id.tv_status, "状   态 ：    待审核")
                "1" -> helper?.setText(R.id.tv_status, "状   态 ：    待支付")
                "2" -> helper?.setText(R.id.tv_status, "状   态 ：    服务中")
                "3" -> helper?.setText(R.id.tv_status, "状   态 ：    已完成")
                else -> helper?.setText(R.id.tv_status, "状   态 ：    ")
            }

            // A new click handler is bound on every bind. It captures this row's item id for the
            // delete request and its current layout position for onSuccessDelete.
            helper?.getView<TextView>(R.id.tv_delete)!!.onClick {
                mPresenter?.delete(item?.id.toString())
                tagPosition = helper.layoutPosition
            }

        }
    }

}
