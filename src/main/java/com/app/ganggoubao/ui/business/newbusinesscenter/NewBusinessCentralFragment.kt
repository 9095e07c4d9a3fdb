/*
 * Shows a store's own page. After the view is created, it wires the toolbar and menu-item clicks,
 * then fetches the store's info over the network and fills in the logo, name and membership badge
 * when the response arrives. The request runs on the IO scheduler and delivers on the main thread.
 * Its Disposable is kept in a field so onDestroyView can cancel it. Every navigation goes through
 * the private startActivity helper, which launches from the host activity.
 */
package com.app.ganggoubao.ui.business.newbusinesscenter

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo
import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.api.ApiServer
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.basicinfo.BasicInfoActivity
import com.app.ganggoubao.ui.business.invoiceinfo.InvoiceInfoActivity
import com.app.ganggoubao.ui.business.vipcentral.VipCentralActivity
import com.app.ganggoubao.ui.personalcenter.mycollection.MyCollectionActivity
import com.app.ganggoubao.ui.personalcenter.myinvitation.MyInvitationActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.NewMyAccountActivity
import com.app.ganggoubao.ui.personalcenter.setting.SettingActivity
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.CommonItemView

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.sdk25.coroutines.onClick

class NewBusinessCentralFragment : BaseFragment() {
    override fun getLayoutRes() = R.layout.new_business_central_fragment

    /**
     * Set by doOnSubscribe in initData. It stays null until the request is subscribed, so
     * onDestroyView skips disposal when no request has started.
     */
    private var disposable: Disposable? = null

    override fun onDestroyView() {
        // Disposed before super so a response arriving later is not delivered to onSuccessData,
        // whose requireView() calls need a live view.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first. Both methods call requireView(), which is valid here because
        // onViewCreated follows view creation.
        initView()
        initData()
    }

    private fun initData() {
        // Sends an empty RequestBean wrapped in BaseRequestBean. doOnSubscribe captures the
        // Disposable at subscription time, before any response can arrive.
        NetWorkFactory.get().orderStoreInfo(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable = it }
                .subscribe(object : BaseObserver<OrderStoreInfo>() {
            override fun doOnNext(data: OrderStoreInfo?, msg: String) {
                // A null payload is ignored, and doOnNoData does nothing too, so the header keeps
                // what the layout shows.
                if (data != null) {
                    onSuccessData(data)
                }
            }

            override fun doOnNoData(msg: String) {
            }

        })

    }

    /**
     * Called on the main thread by initData's observer. Only levels 1, 2 and 3 change the badge.
     * For example, level 2 sets that branch's text and puts vip_icon_hight at the left of tv_vip.
     * Any other level, such as 0, leaves tv_vip unchanged.
     */
    fun onSuccessData(data: OrderStoreInfo) {
        requireView().findViewById<CircleImageView>(R.id.profile_image).setUrl(data.logo)
        requireView().findViewById<TextView>(R.id.store_name).text = data.store_name
        if (data.level == 2) {
            requireView().findViewById<TextView>(R.id.tv_vip).text = "高级会员"
            requireView().findViewById<TextView>(R.id.tv_vip).setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_icon_hight, 0, 0, 0)
        }else if (data.level == 1) {
            requireView().findViewById<TextView>(R.id.tv_vip).text = "普通会员"
            requireView().findViewById<TextView>(R.id.tv_vip).setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_icon_nomar, 0, 0, 0)

        }else if (data.level == 3) {
            requireView().findViewById<TextView>(R.id.tv_vip).text = "城市联盟"
            requireView().findViewById<TextView>(R.id.tv_vip).setCompoundDrawablesWithIntrinsicBounds(R.drawable.map_cs_icon, 0, 0, 0)

        }

    }

    // Starts T from the host activity with request code -1; does nothing when detached.
    private inline fun <reified T : Activity> startActivity(noinline init: Intent.() -> Unit = {}) {
        // Returns silently when the fragment is not attached, so a click after detachment launches
        // nothing.
        val host = activity ?: return
        val options: Bundle? = null
        val intent = Intent(host, T::class.java)
        intent.init()
        // The overload with an options Bundle needs API 16. options is always null, so both
        // branches launch the same way. A negative request code means no result is delivered back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            host.startActivityForResult(intent, -1, options)
        } else {
            host.startActivityForResult(intent, -1)
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.toolbar_title).text = "我的"
        // INVISIBLE rather than GONE hides the back arrow but keeps its space, so the toolbar
        // layout does not shift.
        requireView().findViewById<ImageView>(R.id.toolbarBack).visibility = View.INVISIBLE
        // Places the settings icon at the right (end) side of toolbar_rigth. Tapping it opens
        // SettingActivity.
        requireView().findViewById<TextView>(R.id.toolbar_rigth).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_black_setting, 0)
        requireView().findViewById<TextView>(R.id.toolbar_rigth).onClick {
            startActivity<SettingActivity>()
        }
        requireView().findViewById<CommonItemView>(R.id.basic_info).onClick {
            startActivity<BasicInfoActivity>()
        }
        requireView().findViewById<RelativeLayout>(R.id.pt_vip).onClick {
            startActivity<VipCentralActivity>()
        }
        requireView().findViewById<TextView>(R.id.qiehuan).onClick {
            // The bus post happens before MainActivity is launched with ITEM_INDEX 4. The host
            // activity is then finished, so this page leaves the back stack.
            RxBus.get().post(RxSubinfo(0))
            startActivity<MainActivity> { putExtra("ITEM_INDEX", 4) }
            activity?.finish()
        }
        requireView().findViewById<CommonItemView>(R.id.my_account).onClick {
            startActivity<NewMyAccountActivity>()
        }
        requireView().findViewById<CommonItemView>(R.id.my_collection).onClick {
            startActivity<MyCollectionActivity>()
        }
        requireView().findViewById<CommonItemView>(R.id.my_invition).onClick {
            startActivity<MyInvitationActivity>()
        }
        requireView().findViewById<CommonItemView>(R.id.fpxx).onClick {
            startActivity<InvoiceInfoActivity>()
        }
    }
}
