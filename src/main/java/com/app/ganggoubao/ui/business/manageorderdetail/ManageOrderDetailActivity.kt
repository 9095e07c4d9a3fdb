/*
 * Shows one project's order details: the presenter fetches the project by the id passed in the
 * intent, and the result fills a header view, a non-scrolling attribute list and a cooperation
 * fragment. initView sets up the list, its adapter and the header buttons, and initData asks the
 * presenter for data, which comes back through onSuccessData. For status 60 a second request loads
 * an explanation into the header. One header button submits the project and closes the screen, and
 * the other opens the schedule screen for the same project id.
 */
package com.app.ganggoubao.ui.business.manageorderdetail

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.Attr
import com.app.ganggoubao.module.apibean.GetHearing
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.fragment.BusinessCooperationFragment
import com.app.ganggoubao.ui.business.schedule.ScheduleActivity
import com.app.ganggoubao.utils.log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.manage_order_detail_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
商家订单详情，
 */
class ManageOrderDetailActivity : MVPBaseActivity<ManageOrderDetailContract.View, ManageOrderDetailPresenter>(), ManageOrderDetailContract.View {


    //项目id
    private  val  mProjectId by lazy {
        // Read on first use, once the activity already holds its intent.
        intent.getStringExtra("project_id")
    }

    /**
     * Set to an empty Fragment in initView and replaced in onSuccessData for statuses 50, 60, 70
     * and 100; for any other status, whichever fragment is already held is committed.
     */
    lateinit var fragment :Fragment
    /**
     * Closes the screen once the view is told the project was removed.
     */
    override fun onSuccessRemoveData() {
        finish()
    }

    override fun onSuccessData(data: GetProject) {
        log(this, "GetProject=" + data)
        // The attribute rows are replaced wholesale by the project's attrs.
        mAdapter.replaceData(data.attrs)
        order_head_item_view.setOrderHeadItemData(data.base.project_no, data.base.project_name, data.base.project_area, data.base.project_address, data.base.create_time, data.base.delivery_time, data.base.project_status_name)
        order_head_item_view.ShowRigthBtn2(data.base.project_status)
        // Each handled status builds the same cooperation fragment from the project id and offer
        // id; only status 60 also fetches the explanation.
        when(data.base.project_status){
            50-> {
                fragment = BusinessCooperationFragment.newInstance(mProjectId,data.base.offer_id.toString())
            }
            60->{
                fragment = BusinessCooperationFragment.newInstance(mProjectId,data.base.offer_id.toString())
                getHearing()
            }
            70->{
                fragment = BusinessCooperationFragment.newInstance(mProjectId,data.base.offer_id.toString())
            }
            100->{
                fragment = BusinessCooperationFragment.newInstance(mProjectId,data.base.offer_id.toString())
            }
        }
        var transaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the swap go through even if the response arrives after the
        // activity's state was saved, where commit would throw.
        transaction.replace(com.ttylc.lobby1.R.id.offer_info_fragment,fragment).commitAllowingStateLoss()

    }



    /**
     * Each row shows an attribute name followed by a full-width colon, then its value; a null item
     * shows "null：" as the name.
     */
    private val mAdapter =
        object : BaseQuickAdapter<Attr, BaseViewHolder>(R.layout.order_details_item, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: Attr?) {
                helper?.setText(com.ttylc.lobby1.R.id.name, item?.name + "：" )
                helper?.setText(R.id.value, item?.value)
            }

        }
    /**
     * 获取 Hearing 数据并在订单头部显示说明
     * */
    private fun getHearing() {

            // Requests the explanation for this project id; it is shown only when data is present
            // with status 0, and an empty reply is ignored.
            var observable =NetWorkFactory.get().getHearing(body = BaseRequestBean(data = RequestgetProject(mProjectId)))
            var observer = object : BaseObserver<GetHearing?>() {
                override fun doOnNext(data: GetHearing?, msg: String) {
                    if(data !=null && data.status==0){
                        order_head_item_view.setDjyyData(data.explain)
                    }
                }

                override fun doOnNoData(msg: String) {
                }

            }
            // The request runs on the IO scheduler and the callbacks run on the main thread, so
            // the header can be updated from them.
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
    }

    override fun initData() {
        mPresenter?.getProject(mProjectId)
    }

    override fun getLayoutRes(): Int = R.layout.manage_order_detail_activity
    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        // Gives the lateinit field a value, so that a status outside the handled ones still has a
        // fragment to commit.
        fragment = Fragment()
        toolbar_title.text = "订单详情"
        // Vertical scrolling is turned off, so the list itself never scrolls.
        recyclerview.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        }
        recyclerview.adapter = mAdapter

        order_head_item_view.qrwcBtn.onClick {
            // Submits the project; a reply with data shows the server message as a toast and
            // closes the screen, and a no-data reply does nothing.
            var observable =NetWorkFactory.get().submitProject(body = BaseRequestBean(data = RequestgetProject(mProjectId)))
            var observer = object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    Toast.makeText(App.sContext,msg, Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun doOnNoData(msg: String) {
                }

            }
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }

        order_head_item_view.bjjdBtn.onClick {
            var intent = Intent(this@ManageOrderDetailActivity, ScheduleActivity::class.java).apply {
                putExtra("project_id", mProjectId)
            }
                startActivityForResult(intent, -1)
        }
    }

}
