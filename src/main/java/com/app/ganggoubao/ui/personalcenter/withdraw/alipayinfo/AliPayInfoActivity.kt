/*
 * Shows the masked mobile number of the bound Alipay account, taken from the cached user info, and
 * lets the user unbind it. A tap on tv_relieve asks the presenter to unbind, and its
 * onRemoveBindAlipay callback shows a toast and closes the screen.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.alipayinfo

import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.utils.sUserInfoBean
import kotlinx.android.synthetic.main.activity_alipay_info.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class AliPayInfoActivity : MVPBaseActivity<AliPayInfoContract.View,AliPayInfoPresenter>() ,AliPayInfoContract.View{

    override fun getLayoutRes(): Int {
        return R.layout.activity_alipay_info
    }

    override fun initView() {
        tv_relieve.onClick {
            mPresenter?.removeBindAlipay()
        }
    }

    override fun initData() {
        // Both null checks are needed because sUserInfoBean and its alipay_info may be absent;
        // tv_mobile then keeps its layout text.
        if (sUserInfoBean!=null){
            if (sUserInfoBean!!.alipay_info!=null){
                tv_mobile.text = sUserInfoBean!!.alipay_info.hide_mobile
            }
        }
    }

    override fun onRemoveBindAlipay() {
        Toast.makeText(App.sContext,"解除绑定成功",Toast.LENGTH_SHORT).show()
        finish()
    }
}
