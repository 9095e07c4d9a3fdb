/*
 * Runs the settings screen. initView attaches click handlers to the layout's rows, and initData
 * asks the presenter for contact data. That data returns through onSuccessData, which fills the
 * service phone row and attaches the about link. Most rows open another activity, and the logout
 * button clears the stored token and closes the activities tracked by AppManage. The dial handler
 * reads the number back from the row, so it uses whatever onSuccessData last set there.
 */
package com.app.ganggoubao.ui.personalcenter.setting

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.AboutBean
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.app.ganggoubao.ui.setting.feedback.FeedbackActivity
import com.app.ganggoubao.ui.setting.managementpaw.ManagementPawActivity
import com.app.ganggoubao.ui.setting.modifypaypaw.ModifyPayPawActivity
import com.app.ganggoubao.ui.setting.resetpaw.ResetPawActivity
import com.app.ganggoubao.utils.SET_PPWD
import com.app.ganggoubao.widget.CommonItemView
import com.privovel.commonlib.ui.base.BaseWebActivity
import kotlinx.android.synthetic.main.setting_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class SettingActivity : MVPBaseActivity<SettingContract.View, SettingPresenter>(),SettingContract.View{
    /**
     * Presenter callback. The about row gets its click handler only here, so until data arrives
     * this class gives that row no handler.
     */
    override fun onSuccessData(data: AboutBean) {
        lxkf.setContent(data.service_phone)
        gywm .onClick {
            BaseWebActivity.start(this@SettingActivity,"关于我们", data.about_url)
        }

    }


    override fun initData() {
        mPresenter?.getKfPhone()
    }

    fun  getVersionName():String?{
      var packageInfo  =     getPackageInfo()
        return  packageInfo?.versionName
    }
    /**
     * Returns null when the lookup throws, and getVersionName passes that on as a null version
     * name.
     */
    private fun getPackageInfo(): PackageInfo? {
        var  packageInfo:PackageInfo?=null
        try {
           packageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_CONFIGURATIONS)

        }catch (e:Exception){
            e.printStackTrace()
        }
        return packageInfo
    }

    override fun initView() {
        // Calling toString on a null version name gives the literal text "null" on the row.
        bbh .setContent(getVersionName().toString())
        toolbar_title.text = "系统设置"
        management_paw .onClick {
            // "0": no pay password has been set yet
            if (SET_PPWD == "0"){
                val intent = Intent(this@SettingActivity, ModifyPayPawActivity::class.java)
                intent.putExtra("NotPayPaw",true)
                val bundle: Bundle? = null
                // A negative request code means no result is delivered back, so every launch in
                // this screen acts like a plain startActivity. The API check only picks the
                // overload that takes an options bundle, which is null here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, bundle)
                } else {
                    startActivityForResult(intent, -1)
                }
            }else{
                // Once a pay password exists, the same row opens the management screen instead.
                val intent = Intent(this@SettingActivity, ManagementPawActivity::class.java)
                val bundle: Bundle? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, bundle)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        }
        reset_paw  .onClick {
            val intent = Intent(this@SettingActivity, ResetPawActivity::class.java)
            val bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, bundle)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        feed_back .onClick {
            val intent = Intent(this@SettingActivity, FeedbackActivity::class.java)
            val bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, bundle)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        Btn_ok .onClick {
            val intent = Intent(this@SettingActivity, LoginActivity::class.java)
            val bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, bundle)
            } else {
                startActivityForResult(intent, -1)
            }
            // The token is cleared after the login screen is started and before the tracked
            // activities are finished.
            SPUtil.put(this@SettingActivity,"TOKEN","")
            AppManage.INSTANT.finishAllActivity()
        }
        lxkf .onClick {
            var phone =  lxkf.content
            val intent = Intent()
            intent.action="android.intent.action.DIAL"
            // The dial action only opens the dialer with the number filled in. For example, row
            // content 4001234567 becomes tel:4001234567.
            intent.data= Uri.parse("tel:" + phone)
            startActivity(intent)
        }
        cjwt .onClick {
            getHtml("常见问题")
        }

    }
    override fun getLayoutRes(): Int  = R.layout.setting_activity

}
