/*
 * Screen that shows a store's logo, name and VIP badge and links to account, collection,
 * invitation and settings screens. initData asks the presenter for the store info, and
 * onSuccessData puts the returned OrderStoreInfo into the header views. The button that leaves
 * this screen posts an RxBus event, opens MainActivity and finishes itself.
 */
package com.app.ganggoubao.ui.business.businesscentral

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo
import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.ui.business.basicinfo.BasicInfoActivity
import com.app.ganggoubao.ui.business.vipcentral.VipCentralActivity
import com.app.ganggoubao.ui.personalcenter.myaccount.MyAccountActivity
import com.app.ganggoubao.ui.personalcenter.mycollection.MyCollectionActivity
import com.app.ganggoubao.ui.personalcenter.myinvitation.MyInvitationActivity
import com.app.ganggoubao.ui.personalcenter.setting.SettingActivity
import com.app.ganggoubao.utils.setUrl
import kotlinx.android.synthetic.main.business_central_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BusinessCentralActivity : MVPBaseActivity<BusinessCentralContract.View, BusinessCentralPresenter>(), BusinessCentralContract.View {

    override fun onSuccessData(data: OrderStoreInfo) {
        profile_image.setUrl(data.logo)
        store_name.text=data.store_name
        // Only level 2 swaps the badges; any other level leaves both views as the layout or an
        // earlier call set them.
        if (data.level==2){
            gj_vip.visibility=View.VISIBLE
            pt_vip.visibility=View.GONE
        }
    }

    override fun initData() {
        // Safe-call: if no presenter is attached, nothing loads and the header keeps its layout
        // contents.
        mPresenter?.getOrderStoreInfo()
    }

    override fun initView() {
        // Below API 23 the status bar gets a solid colour resource, otherwise it is transparent;
        // with fitsSystemWindows(false) the content draws under it.
        immersionBar.statusBarColor(if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) R.color.color_b39c9c9c else  android.R.color.transparent)
                .statusBarAlpha(0.2f)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init()

        basic_info.onClick {
            startActivity<BasicInfoActivity>()
        }
        profile_image.onClick {
            startActivity<VipCentralActivity>()
        }

        qiehuan.onClick {
            // The RxSubinfo(0) event goes out before MainActivity starts, and finish() then takes
            // this screen off the back stack.
            RxBus.get().post(RxSubinfo(0))
            startActivity<MainActivity>()
            finish()
        }

        my_account.onClick {
            startActivity<MyAccountActivity>()
        }
        my_collection.onClick {
            startActivity<MyCollectionActivity>()
        }
        my_invition.onClick {
            startActivity<MyInvitationActivity>()
        }
        setting.onClick {
            startActivity<SettingActivity>()
        }
    }

    // Opens the given activity with request code -1, i.e. without expecting a result
    private inline fun <reified T : Activity> startActivity() {
        val intent = Intent(this, T::class.java)
        // The three-argument overload with an options Bundle exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.business_central_activity
    }

}
