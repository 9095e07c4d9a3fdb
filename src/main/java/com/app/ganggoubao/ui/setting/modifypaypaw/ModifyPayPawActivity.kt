/*
 * One screen serves two modes, chosen by the boolean extra "NotPayPaw": setting a first payment
 * password, or changing the existing one. Each mode installs its own OK handler. The handler
 * checks the required fields in order and stops at the first empty one with a toast. Otherwise it
 * passes the raw text to the presenter. The success callbacks toast and close the screen. Whether
 * the new and confirmation passwords match is not checked here.
 */
package com.app.ganggoubao.ui.setting.modifypaypaw

import android.widget.Toast
import android.view.View
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.utils.SET_PPWD
import kotlinx.android.synthetic.main.modify_pay_paw_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ModifyPayPawActivity:MVPBaseActivity<ModifyPayPawContract.View,ModifyPayPawPresenter>(), ModifyPayPawContract.View{

    override fun getLayoutRes(): Int = R.layout.modify_pay_paw_activity

    override fun initData(){

    }

    override fun initView(){
        // Defaults to false, so a launch without this extra, such as the one from
        // ManagementPawActivity, opens in modify mode.
        if (intent.getBooleanExtra("NotPayPaw",false)){
            // Top_layout is hidden only in set mode, which also never checks curr_money_password.
            Top_layout.visibility =View.GONE
            toolbar_title.text ="设置支付密码"
            okBtn.onClick {
                if (money_password.text.toString().isEmpty()){
                    Toast.makeText(App.sContext,"新支付密码不能为空",Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (re_money_password.text.toString().isEmpty()){
                    Toast.makeText(App.sContext,"确认新支付密码不能为空",Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                // mPresenter is nullable, so nothing is sent if it is absent.
                mPresenter?.setPayPassword(money_password.text.toString(),re_money_password.text.toString())
            }


        }else{
            toolbar_title.text="修改支付密码"
            okBtn.onClick {
                if (curr_money_password.text.toString().isEmpty()){
                    Toast.makeText(App.sContext,"当前支付密码不能为空",Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (money_password.text.toString().isEmpty()){
                    Toast.makeText(App.sContext,"新支付密码不能为空",Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (re_money_password.text.toString().isEmpty()){
                    Toast.makeText(App.sContext,"确认新支付密码不能为空",Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                // Arguments keep the contract's order: current, new, then confirmation.
                mPresenter?.ModifyPaw(curr_money_password.text.toString(),money_password.text.toString(),re_money_password.text.toString())

            }
        }

    }

    override fun onModifySucessData() {
        Toast.makeText(App.sContext,"支付密码修改成功",Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onModifyDefeat() {

    }

    override fun onSetSuccessData() {
        Toast.makeText(App.sContext,"支付密码设置",Toast.LENGTH_SHORT).show()
        // Stores "1" in the shared SET_PPWD value before closing, so code reading it sees that a
        // password was set.
        SET_PPWD="1"
        finish()
    }

}
