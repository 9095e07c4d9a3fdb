/*
 * Shows one project's details and its current offer. Each onResume asks the presenter for the
 * project. onSuccessData fills the header, footer and attribute list, then requests the offer.
 * onOfferSuccess puts a quote or pay fragment into offer_info_fragment according to offer_status.
 * The "project_id" extra is reused for sharing, the footer buttons and the header's remove button,
 * which calls removeOffer directly on an io thread and closes the screen on success.
 */
package com.app.ganggoubao.ui.business.businessorderdetails

import android.content.Intent
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.Attr
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.fragment.MyQuoteFragment
import com.app.ganggoubao.ui.business.fragment.WaitPayFragment
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.business_order_details_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BusinessOrderDetailsActivity : MVPBaseActivity<BusinessOrderDetailsContract.View, BusinessOrderDetailsPresenter>(), BusinessOrderDetailsContract.View {


    /**
     * Starts as a blank Fragment in initView. Statuses 10, 25 or any unlisted value keep whatever
     * fragment was set last, and that fragment is still committed to the container.
     */
    lateinit var fragment: Fragment


    /**
     * Read once, on first use; getStringExtra returns null if the extra is absent.
     */
    private val mProjectId by lazy {
        intent.getStringExtra("project_id")
    }
    /**
     * Status 10 and 25 hide the container, 20 shows MyQuoteFragment and 30 shows WaitPayFragment.
     * Quantity and unit are joined as text, e.g. 12 and "吨" become "12吨".
     */
    override fun onOfferSuccess(data: GetOffer) {
        order_head_item_view.ShowRigthBtn1(data.offer_status)
        offer_info_fragment.visibility = View.VISIBLE
        when (data.offer_status) {
            10 -> {
                // 没有报价
                //  隐藏
                offer_info_fragment.visibility = View.GONE
            }
            20 -> {
                // 等待报价,
                // 显示第一种报价状态
                fragment = MyQuoteFragment.newInstance(
                        data.unit_price, data.count_down, data.unit_name, "${data.quantity}${data.unit}", data.offer_amount)
            }
            25 -> {
                //  隐藏
                offer_info_fragment.visibility = View.GONE

            }
            30 -> {
                fragment = WaitPayFragment.newInstance(data.offer_id, data.unit_price,
                        data.count_down, data.unit_name, "${data.quantity}${data.unit}", data.offer_amount)
            }

        }

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the replace go through even if the response arrives after
        // the activity saved its state. The replace also runs when the container was just hidden.
        fragmentTransaction.replace(R.id.offer_info_fragment, fragment).commitAllowingStateLoss()

    }

    override fun onSuccessRemoveData() {
        finish()
    }

    override fun onSuccessData(data: GetProject) {
        log(this, "GetProject=" + data.toString())
        orderFooterItemView.setData(data.base.uploads)
        mAdapter.replaceData(data.attrs)
        order_head_item_view.setOrderHeadItemData(
                data.base.project_no,
                data.base.project_name, data.base.project_area, data.base.project_address, data.base.create_time, data.base.delivery_time, data.base.project_status_name
        )

        // The offer is requested only after project data arrives, so the two requests run one
        // after the other.
        mPresenter?.GetOffer(mProjectId)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the details and offer when the user comes back from
        // another screen.
        mPresenter?.getProject(mProjectId)
    }

    /**
     * Built when the activity is constructed, before initView, with an empty list that
     * onSuccessData replaces.
     */
    private val mAdapter = object : BaseQuickAdapter<Attr, BaseViewHolder>(R.layout.order_details_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: Attr?) {
            helper?.setText(R.id.name, item?.name + "：")
            helper?.setText(R.id.value, item?.value)
        }
    }

    override fun initView() {
        fragment = Fragment()

        toolbar_title.text = "订单详情"
        // The list never scrolls on its own; its rows move only with the layout that contains it.
        recyclerview.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        toolbar_rigth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_share_to, 0)
        toolbar_rigth.onClick {
            val intent = Intent(this@BusinessOrderDetailsActivity, ShareActivity::class.java)
            intent.putExtra("project_id", mProjectId)
            // request code -1: no result is delivered back
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        recyclerview.adapter = mAdapter

        order_head_item_view.ywcShangChuBtn.onClick {
            // The removal result is handled here rather than through the presenter's removeProject
            // and onSuccessRemoveData path.
            NetWorkFactory.get().removeOffer(body = BaseRequestBean(data = RequestgetProject(mProjectId)))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun doOnNext(data: Any?, msg: String) {
                            Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
                            finish()
                        }

                        // A response without data leaves the screen open and shows no message.
                        override fun doOnNoData(msg: String) {

                        }
                    })
        }

        // The footer buttons receive the same id used for loading and sharing.
        orderFooterBtnView.setProjectId(mProjectId)
    }

    override fun getLayoutRes(): Int {
        return R.layout.business_order_details_activity
    }

    override fun initData() {
    }

}
