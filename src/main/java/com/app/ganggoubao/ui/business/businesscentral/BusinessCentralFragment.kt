/*
 * Shows a store's business center: it loads the store's info from the network and fills the
 * header, and it wires each tile to open another screen. onViewCreated registers the click
 * handlers first, then starts the request. The request runs on an IO thread and is observed on the
 * main thread, where onSuccessData writes the logo, the name and the VIP badge. A private Activity
 * extension at the bottom launches a screen by its class.
 */
package com.app.ganggoubao.ui.business.businesscentral

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo
import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.R
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.basicinfo.BasicInfoActivity
import com.app.ganggoubao.ui.business.invoiceinfo.InvoiceInfoActivity
import com.app.ganggoubao.ui.business.vipcentral.VipCentralActivity
import com.app.ganggoubao.ui.personalcenter.myaccount.MyAccountActivity
import com.app.ganggoubao.ui.personalcenter.mycollection.MyCollectionActivity
import com.app.ganggoubao.ui.personalcenter.myinvitation.MyInvitationActivity
import com.app.ganggoubao.ui.personalcenter.setting.SettingActivity
import com.app.ganggoubao.utils.setUrl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.business_central_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class BusinessCentralFragment:BaseFragment(){
    override fun getLayoutRes(): Int = R.layout.business_central_activity

    /**
     * The synthetic view properties used below exist only once the layout is inflated, so both
     * setup steps run after super.onViewCreated.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
        // The request body is an empty RequestBean wrapped in BaseRequestBean; observing on the
        // main thread is required because the callbacks write to views.
        NetWorkFactory.get().orderStoreInfo(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<OrderStoreInfo>() {
                    override fun doOnNext(data: OrderStoreInfo?, msg: String) {
                        // A null body, or a view already destroyed, is ignored, so the views are left untouched.
                        if (this@BusinessCentralFragment.view == null) return
                        data?.run {
                            onSuccessData(this)
                        }
                    }

                    // When there is no data, the header keeps whatever the layout defines.
                    override fun doOnNoData(msg: String) {

                    }

                })
    }

    /**
     * The badges change only when level is exactly 2; for any other level both badges keep their
     * layout visibility.
     */
    fun onSuccessData(data: OrderStoreInfo) {
        profile_image.setUrl(data.logo)
        store_name.text = data.store_name
        // For example, level 2 shows gj_vip and hides pt_vip, while level 1 leaves both badges
        // unchanged.
        if (data.level == 2){
            gj_vip.visibility = View.VISIBLE
            pt_vip.visibility = View.GONE
        }

    }


    private fun initView() {
        basic_info.onClick {
            activity?.startActivity<BasicInfoActivity>()
        }
        pt_vip.onClick {
            activity?.startActivity<VipCentralActivity>()
        }
        // Both badges open the same VipCentralActivity, so a click works whichever badge is
        // showing.
        gj_vip.onClick {
            activity?.startActivity<VipCentralActivity>()
        }
        // This posts RxSubinfo(0) on the bus before MainActivity starts, so listeners receive the
        // event before the switch.
        qiehuan.onClick {
            RxBus.get().post(RxSubinfo(0))
            activity?.startActivity<MainActivity>()
            AppManage.INSTANT.currentActivity()?.finish()//finish当前这个activity
        }
        my_account.onClick {
            activity?.startActivity<MyAccountActivity>()
        }
        my_collection.onClick {
            activity?.startActivity<MyCollectionActivity>()
        }
        my_invition.onClick {
            activity?.startActivity<MyInvitationActivity>()
        }
        setting.onClick {
            activity?.startActivity<SettingActivity>()
        }
        fpxx.onClick {
            activity?.startActivity<InvoiceInfoActivity>()
        }
    }

}

// A request code of -1 starts the activity without expecting a result.
private inline fun <reified T : Activity> Activity.startActivity() {
    // The reified T lets the Intent take the target class without a Class argument.
    val intent = Intent(this, T::class.java)
    // The three-argument overload, which takes a Bundle, exists only from API 16; older devices
    // use the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivityForResult(intent, -1, null)
    } else {
        startActivityForResult(intent, -1)
    }
}
