/*
 * Shows the authentication screen and opens the business or identity verification screens from its
 * two buttons. When the view is built, the global HAS_AUTH value sets the status label and whether
 * the identity button is enabled. The presenter and initData are empty, so no data is loaded here.
 */
package com.app.ganggoubao.ui.personalcenter.myauthentication

import android.content.Intent
import android.os.Build
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personalcenter.businessauthen.BusinessAuthenActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.utils.HAS_AUTH
import kotlinx.android.synthetic.main.my_authentication_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyAuthenticationActivity : MVPBaseActivity<MyAuthenticationContract.View, MyAuthenticationPresenter>(), MyAuthenticationContract.View {
    override fun getLayoutRes(): Int {
       return R.layout.my_authentication_activity
    }

    override fun initView() {
        toolbar_title.text = "我的认证"
        Business_Authen.onClick {
            val intent = Intent(this@MyAuthenticationActivity, BusinessAuthenActivity::class.java)
            // From API 16 the overload that takes an options Bundle is used, here with null. A
            // negative request code means Android returns no result to onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        Identity_btn.onClick {
            val intent = Intent(this@MyAuthenticationActivity, IdentityAuthActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        // Only 10 and 100 change the screen, and both disable the identity button. Any other value
        // leaves the label and button as the layout defines them. The business button stays
        // enabled in every case.
        when(HAS_AUTH){
            10->{
                state.text = "认证中"
                Identity_btn.isEnabled = false
            }
            100->{
                state.text = "已认证"
                Identity_btn.isEnabled = false
            }
        }

    }

    override fun initData() {

    }

}
