/*
 * Payment-password management screen: it sets the toolbar title and wires two buttons, one opening
 * the modify-password screen and one opening the forgot-password screen. Both use
 * startActivityForResult with request code -1. Android returns a result only for codes of zero or
 * more, so no result comes back here. initData does nothing.
 */
package com.app.ganggoubao.ui.setting.managementpaw

import android.content.Intent
import android.os.Build
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.setting.forgetpaypaw.ForgetPayPawActivity
import com.app.ganggoubao.ui.setting.modifypaypaw.ModifyPayPawActivity
import kotlinx.android.synthetic.main.management_paw_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ManagementPawActivity:MVPBaseActivity<ManagementPawContract.View,ManagementPawPresenter>(),ManagementPawContract.View{

    override fun getLayoutRes(): Int = R.layout.management_paw_activity

    override fun initView() {
        toolbar_title.text = "管理支付密码"
        modify_paw.onClick {
            //修改支付密码
            val intent = Intent(this@ManagementPawActivity, ModifyPayPawActivity::class.java)
            // From API 16 the overload taking an options Bundle is used, with null options. Older
            // versions get the two-argument form, so both paths start the activity the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        forget_paw.onClick {
             //忘记密码
            val intent = Intent(this@ManagementPawActivity, ForgetPayPawActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

    }

    override fun initData() {

    }

}
