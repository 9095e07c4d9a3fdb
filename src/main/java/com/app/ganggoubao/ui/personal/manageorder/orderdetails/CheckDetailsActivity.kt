/*
 * Shows one order's details for the project id passed in the launching intent. Setup wires a share
 * button and a list that does not scroll. It then fetches the project and fills a header, the
 * attribute list and a footer of uploads from the reply. Between initData and onDestroy the screen
 * is registered on the event bus, and every project payment event sends a new contact request for
 * the same id.
 */
package com.app.ganggoubao.ui.personal.manageorder.orderdetails

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.model.ProjectPayEvent
import com.app.ganggoubao.module.apibean.Attr
import com.app.ganggoubao.module.apibean.Contact
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.widget.OrderFooterItemView
import com.app.ganggoubao.widget.OrderHeadItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

class CheckDetailsActivity : BaseActivity() {

    /**
     * Assigned only when getProject receives non-null data; because it is lateinit, reading it
     * before then throws.
     */
    private lateinit var bean: GetProject
    /**
     * Read from the intent on first use and then kept; getStringExtra gives null when the extra is
     * absent.
     */
    val mProjectId by lazy {
        intent.getStringExtra("project_id")
    }
    /**
     * Each Attr becomes one row of name and value; the name is followed by a full-width colon, and
     * a null name shows as the text null.
     */
    private val mAdapter = object : BaseQuickAdapter<Attr, BaseViewHolder>(R.layout.order_details_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: Attr?) {
            helper?.setText(R.id.name, item?.name + "：")
            helper?.setText(R.id.value, item?.value)
        }
    }

    /**
     * Called from getProject's success path on the main thread; replaceData swaps the whole
     * attribute list instead of appending to it.
     */
    fun onSuccessData(data: GetProject) {
        log("GetProject=$data")
        findViewById<OrderFooterItemView>(R.id.orderFooterItemView).setData(data.base.uploads)

        mAdapter.replaceData(data.attrs)
        findViewById<OrderHeadItemView>(R.id.order_head_item_view)
            .setOrderHeadItemData(
                data.base.project_no, data.base.project_name,
                data.base.project_area, data.base.project_address, data.base.create_time
                , data.base.delivery_time, data.base.project_status_name
            )
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        getProject()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregister pairs with the register in initData; without it the bus would keep a
        // reference and deliver events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for each ProjectPayEvent, whatever thread posted it, and repeats
     * only the contact request, not the project fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(event: ProjectPayEvent) {
        getProjectContact()
    }

    fun getProject() {

        val service = NetWorkFactory.get()
        val project = RequestgetProject(mProjectId)
        val getProject = BaseRequestBean(data = project)
        val return_str = service.getProject(body = getProject)
        // Network work runs on an IO thread and the observer on the main thread, so onSuccessData
        // can touch views directly; a null body or no-data reply leaves the screen as it was.
        return_str.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {
                override fun doOnNext(data: GetProject?, msg: String) {
                    if (data != null) {
                        bean = data
                        onSuccessData(data)

                    }

                }

                override fun doOnNoData(msg: String) {
                }
            })
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "订单详情"
        findViewById<TextView>(R.id.toolbar_rigth).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_share_to, 0)
        findViewById<TextView>(R.id.toolbar_rigth).onClick {
            val intent = Intent(this@CheckDetailsActivity, ShareActivity::class.java)
            intent.putExtra("project_id", mProjectId)
            // The overload with an options bundle needs API 16; a negative request code means no
            // result comes back to onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        // This layout manager refuses vertical scrolling, so the RecyclerView never scrolls by
        // itself.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : LinearLayoutManager(this@CheckDetailsActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // The contact request runs once here and again on every payment event.
        getProjectContact()
    }

    override fun getLayoutRes(): Int {
        return R.layout.check_details_activity
    }

    fun getProjectContact() {
        //认领人信息
        val service = NetWorkFactory.get()
        val project = RequestgetProject(mProjectId)
        val getProject = BaseRequestBean(data = project)
        // Sends the same request body as getProject to the contact endpoint; both callbacks are
        // empty, so the reply does not change the screen.
        val return_str = service.getProjectContact(body = getProject)
        return_str.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Contact>() {

                override fun doOnNext(data: Contact?, msg: String) {
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }
}
