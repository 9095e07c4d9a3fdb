/*
 * Withdraws to the bound Alipay account: it shows the masked mobile number and available balance
 * from the cached user info, and lets the user fill in or clear the amount. It then asks for the
 * pay password in a dialog. Confirming passes type "1", the typed amount, an empty bank id and the
 * password to the presenter. The presenter's onGetCash callback shows a toast and closes the
 * screen.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.alipaywithdraw

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.sUserInfoBean
import kotlinx.android.synthetic.main.activity_alipay_withdraw.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class AlipayWithdrawActivity : MVPBaseActivity<AlipayWithdrawContract.View, AlipayWithdrawPresenter>(), AlipayWithdrawContract.View {

    override fun getLayoutRes(): Int {
        return R.layout.activity_alipay_withdraw
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        toolbar_title.text = "提现"
        if (sUserInfoBean != null) {
            if (sUserInfoBean!!.alipay_info != null) {
                var hide = sUserInfoBean!!.alipay_info.hide_mobile
                tv_mobile.text = hide
                // The balance label is set only when alipay_info is present, so without a bound
                // account it keeps the layout's default text.
                tv_all_money.text = "可提现金额￥" + sUserInfoBean?.money
            }
        }
        tv_all_withdraw.onClick {
            if (sUserInfoBean != null) {
                // Copies the whole cached balance into the amount field.
                et_amount.setText(sUserInfoBean?.money)
            }
        }
        iv_clear.onClick {
            et_amount.setText("")
        }
        tv_withdraw.onClick {
            // Ask for the pay password before submitting the withdrawal
            var inflate = layoutInflater.inflate(R.layout.dialog_pay_password, null)
            var etInput = inflate.findViewById(R.id.et_pay_password) as EditText
            AlertDialog.Builder(this@AlipayWithdrawActivity)
                    .setTitle("请输入密码")
                    .setView(inflate)
                    .setPositiveButton("确定", { _: DialogInterface, _: Int ->
                        KeyboardUtils.hideKeyboard(this@AlipayWithdrawActivity, etInput)
                        var inputText = etInput.text.toString()
                        // The amount is read when the positive button is pressed, so any edits
                        // made while the dialog was open are what get sent with the password.
                        mPresenter?.getCash("1",et_amount.text.toString(),"",inputText)
                    })
                    .setNegativeButton("取消", null)
                    .create().show()

        }
    }

    override fun initData() {
    }

    override fun onGetCash() {
        Toast.makeText(App.sContext,"提交成功",Toast.LENGTH_SHORT).show()
        finish()
    }
}
