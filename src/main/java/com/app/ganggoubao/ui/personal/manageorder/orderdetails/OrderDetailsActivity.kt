/*
 * Shows one order (project) and lets the user act on it. onResume asks the presenter for the
 * project each time the screen comes back, and the presenter answers through onSuccessData. That
 * method fills the header, the attribute list and the uploads footer, then picks the fragment for
 * the offer_info_fragment container from the project status. The header's buttons open other
 * screens or send requests, and most of them close this screen afterwards. Three fields carry
 * state between these steps: fragment is first set in initView and changed per status, mType is
 * filled by each load and read by the edit button, and mProjectId goes into every request and
 * every screen started from here.
 */
package com.app.ganggoubao.ui.personal.manageorder.orderdetails

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.Attr
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.ProjectOffer
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personal.manageorder.Representations.RepresentationsActivity
import com.app.ganggoubao.ui.personal.manageorder.fragment.CooperationFragment
import com.app.ganggoubao.ui.personal.manageorder.fragment.OfferInfoFragment
import com.app.ganggoubao.ui.personal.manageorder.invitationoffer.InvitationOfferActivity
import com.app.ganggoubao.ui.personal.releaseorder.drawingdesign.DrawingDesignActivity
import com.app.ganggoubao.ui.personal.releaseorder.inquiryorder.InquiryOrderActivity
import com.app.ganggoubao.ui.personal.releaseorder.inspect.InspectActivity
import com.app.ganggoubao.ui.personal.releaseorder.install.InstallActivity
import com.app.ganggoubao.ui.personal.releaseorder.manufacturing.ManufacturingActivity
import com.app.ganggoubao.ui.personal.releaseorder.supply.SupplyActivity
import com.app.ganggoubao.utils.log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.order_details_activity.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk25.coroutines.onClick

//订单详情页
class OrderDetailsActivity : MVPBaseActivity<OrderDetailsContract.View, OrderDetailsPresenter>(), OrderDetailsContract.View {
    /**
     * Holds the fragment chosen by the last status. onSuccessData only reassigns it for statuses
     * 30 (when unconfirmed), 50, 60, 70 and 100. Other statuses therefore replace the container
     * with the previous value: the blank Fragment from initView on first load, or an earlier pick
     * after a reload.
     */
    lateinit var fragment: Fragment
    /**
     * Empty until the first load finishes, and no branch of the edit button matches an empty
     * value. Until then that button does nothing.
     */
    internal var mType = ""
    /**
     * The extra is read on first use only, then reused for every request and every launched
     * screen.
     */
    internal val mProjectId: String by lazy { intent.getStringExtra("project_id") }
    /**
     * Each row shows one attribute as a label and a value. For example, name "Size" and value "10"
     * show "Size：" and "10". The list starts empty and onSuccessData replaces it completely on
     * each load.
     */
    private val mAdapter = object : BaseQuickAdapter<Attr, BaseViewHolder>(com.app.ganggoubao.R.layout.order_details_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: Attr?) {
            helper?.setText(R.id.name, item?.name + "：")
            helper?.setText(com.app.ganggoubao.R.id.value, item?.value)
        }
    }

    /**
     * View callback that simply closes the screen. The unfreeze button triggers it through the
     * presenter's removeHearing.
     */
    override fun RemoveHearing() {
        finish()

    }

    /**
     * Delete buttons call finish() themselves before sending the request, so this callback may run
     * on a screen that is already finishing.
     */
    override fun onSuccessRemoveData() {
        finish()
    }

    /**
     * onResume calls this on every return to the screen, so it must rebuild every part of the
     * page, not add to it.
     */
    override fun onSuccessData(data: GetProject) {
        orderFooterItemView.setData(data.base.uploads)
        // service_id_1 is stored for the edit button, which uses it to choose the form to open.
        mType = data.base.service_id_1
        log(this@OrderDetailsActivity, "GetProject=" + data)
        mAdapter.replaceData(data.attrs)
        order_head_item_view.setOrderHeadItemData(data.base.project_no,
                data.base.project_name, data.base.project_area, data.base.project_address
                , data.base.create_time, data.base.delivery_time, data.base.project_status_name)
        // Which header buttons appear is decided by the header view from the status value.
        order_head_item_view.ShowRigthBtn(data.base.project_status)
        // Reset to visible first, so a hide from an earlier load does not stick when the status
        // has changed. Statuses not listed below keep it visible.
        offer_info_fragment.visibility = View.VISIBLE
        when (data.base.project_status) {
            10 -> offer_info_fragment.visibility = View.GONE
            20 -> offer_info_fragment.visibility = View.GONE
            // Status 30 splits on confirm_offer. For "0", an offer fragment with the countdown is
            // shown. For any other value the container is hidden and the confirmed offer is
            // fetched into top_layout instead.
            30 -> if (data.base.confirm_offer == "0") {
                //当前fragment是报价信息fragment
                fragment = OfferInfoFragment.newInstance(mProjectId, data.base.count_down)
            } else {
                //当前fragment是报价信息详情,不添加任何fragment,只展示数据
                offer_info_fragment.visibility = View.GONE
                top_layout.visibility = View.VISIBLE
                // The request runs on the IO scheduler and delivers on the main thread, which lets
                // the callback set TextViews directly.
                NetWorkFactory.get()
                        .projectOffer(body = BaseRequestBean(data = RequestgetProject(project_id = mProjectId)))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<ProjectOffer>() {
                            override fun doOnNext(data: ProjectOffer?, msg: String) {
                                store_name.text = data?.store_name
                                distance.text = data?.distance
                                unit_name.text = data?.unit_name + "："
                                // Quantity and unit are joined with no space, so "5" and "t" give
                                // "5t".
                                quantity.text = data?.quantity + data?.unit
                                unit_price.text = data?.unit_price + "元"
                                offer_amount.text = data?.offer_amount + "元"
                            }

                            // With no data, the offer fields keep whatever text they already had.
                            override fun doOnNoData(msg: String) {
                            }

                        })
            }
            40 -> offer_info_fragment.visibility = View.GONE
            50 -> //当前fragment是合作fragment
                fragment = CooperationFragment.newInstance(mProjectId)
            60 -> fragment = CooperationFragment.newInstance(mProjectId)
            70 -> fragment = CooperationFragment.newInstance(mProjectId)
            100 -> fragment = CooperationFragment.newInstance(mProjectId)
        }
        // Runs for every status, using whatever fragment currently holds. commitAllowingStateLoss
        // keeps this asynchronous callback from failing if it lands after the activity's state has
        // been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.offer_info_fragment, fragment)
                .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here, and not only once, means edits made in screens started from this one
        // show up on return.
        mPresenter?.getProject(mProjectId)
    }

    override fun initData() {
    }

    override fun initView() {
        // Gives the lateinit field a value, so the replace in onSuccessData works even when the
        // first status picks no fragment.
        fragment = Fragment()
        toolbar_title.text = "订单详情"

        // Vertical scrolling is turned off, so the rows never scroll inside the list itself.
        recyclerview.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerview.adapter = mAdapter

        order_head_item_view.yqbjBtn.onClick {
            this@OrderDetailsActivity.launchActivity<InvitationOfferActivity> {
                putExtra("project_id", mProjectId)
            }
        }
        // Three delete buttons share the same confirmation flow. On OK the dialog closes, the
        // screen finishes, and then the presenter is asked to remove the project, so closing does
        // not wait for the server.
        order_head_item_view.shangchuBtn.onClick {
            alert("是否确定删除", "提示") {
                positiveButton(android.R.string.ok) { Dialog ->
                    Dialog.dismiss()
                    finish()
                    mPresenter?.removeProject(mProjectId)
                }
            }.show()


        }
        order_head_item_view.shangChu1Btn.onClick {
            alert("是否确定删除", "提示") {
                positiveButton(android.R.string.ok) { Dialog ->
                    Dialog.dismiss()
                    finish()
                    mPresenter?.removeProject(mProjectId)
                }
            }.show()


        }

        order_head_item_view.ywcShangChuBtn.onClick {
            alert("是否确定删除", "提示") {
                positiveButton(android.R.string.ok) { Dialog ->
                    Dialog.dismiss()
                    finish()
                    mPresenter?.removeProject(mProjectId)
                }
            }.show()
        }
        order_head_item_view.jieDongBtn.onClick {
            // The result comes back through RemoveHearing, which closes the screen.
            mPresenter?.removeHearing(mProjectId)
        }

        order_head_item_view.sqBtn.onClick {
            this@OrderDetailsActivity.launchActivity<RepresentationsActivity> {
                putExtra("project_id", mProjectId)
            }

        }
        order_head_item_view.qdwcBtn.onClick {
            // Confirms the project is done. On data, the server's message is toasted and the
            // screen closes; when there is no data, nothing happens.
            NetWorkFactory.get()
                    .confirmProject(body = BaseRequestBean(data = RequestgetProject(project_id = mProjectId)))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun doOnNext(data: Any?, msg: String) {
                            // The toast uses the application context, so it does not depend on
                            // this activity, which finishes on the next line.
                            Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
                            finish()
                        }

                        override fun doOnNoData(msg: String) {

                        }

                    })

        }
        order_head_item_view.cxfdBtn.onClick {
            // Same request and response pattern as the confirm button, but asks the server to copy
            // the project.
            NetWorkFactory.get()
                    .copyProject(body = BaseRequestBean(data = RequestgetProject(project_id = mProjectId)))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun doOnNext(data: Any?, msg: String) {
                            Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
                            finish()
                        }

                        override fun doOnNoData(msg: String) {

                        }

                    })

        }
        // Each service id from "23" to "28" opens its own form. Every form gets parent_id set to
        // that id, isBj set to true and id set to the project id. Any other value opens nothing.
        order_head_item_view.bianJiBtn.onClick {
            //编辑跳转编辑页面
            when (mType) {
                "23" -> {
                    launchActivity<DrawingDesignActivity> {
                        putExtra("parent_id", mType)
                        putExtra("isBj", true)
                        putExtra("id", mProjectId)
                    }
                }
                "24" -> {
                    launchActivity<ManufacturingActivity> {
                        putExtra("parent_id", mType)
                        putExtra("isBj", true)
                        putExtra("id", mProjectId)
                    }
                }
                "25" -> {
                    launchActivity<InstallActivity> {
                        putExtra("parent_id", mType)
                        putExtra("isBj", true)
                        putExtra("id", mProjectId)
                    }
                }
                "26" -> {
                    launchActivity<SupplyActivity> {
                        putExtra("parent_id", mType)
                        putExtra("isBj", true)
                        putExtra("id", mProjectId)
                    }
                }
                "27" -> {
                    launchActivity<InquiryOrderActivity> {
                        putExtra("parent_id", mType)
                        putExtra("isBj", true)
                        putExtra("id", mProjectId)
                    }
                }
                "28" -> {
                    launchActivity<InspectActivity> {
                        putExtra("parent_id", mType)
                        putExtra("isBj", true)
                        putExtra("id", mProjectId)
                    }
                }
            }
        }
    }

    override fun getLayoutRes() = com.app.ganggoubao.R.layout.order_details_activity
}

// Builds an intent for T, lets the caller fill it and starts it with request code -1 (no result expected)
private inline fun <reified T : Activity> Activity.launchActivity(options: Bundle? = null, noinline init: Intent.() -> Unit) {
    val intent = Intent(this, T::class.java)
    init(intent)
    // The three-argument startActivityForResult that takes an options Bundle exists only from API
    // 16, so on older devices the options are dropped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivityForResult(intent, -1, options)
    } else {
        startActivityForResult(intent, -1)
    }
}
