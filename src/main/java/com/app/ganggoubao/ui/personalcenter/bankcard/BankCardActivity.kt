/*
 * Shows a bank-card screen whose content depends on the HAS_AUTH intent extra. Codes "20" and "0"
 * show only a prompt layout, whose button opens IdentityAuthActivity. Any other value shows a
 * binding form prefilled from SPUtil. Submitting the form hands the four fields to
 * BankCardPresenter. When the request returns data, the presenter calls onBindSuccess, which opens
 * AddBankCardActivity and closes this screen.
 */
package com.app.ganggoubao.ui.personalcenter.bankcard

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity

import kotlinx.android.synthetic.main.bank_card_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BankCardActivity : MVPBaseActivity<BankCardContract.View, BankCardPresenter>(), BankCardContract.View {
    override fun initData() {

        // A missing extra gives null, which falls through to the else branch and shows the form.
        when (intent.getStringExtra("HAS_AUTH")) {
            "20" -> {
                NotAuthenLayout.visibility=View.VISIBLE
                // Returning here leaves the form fields unfilled and the submit and agreement
                // listeners unset.
                return
            }
            "0" -> {
                NotAuthenLayout.visibility=View.VISIBLE
                return
            }
            else -> {
                bindlayout.visibility = View.VISIBLE
            }
        }

        name.text = SPUtil.getString(this, "NAME")
        mobile.input = SPUtil.getString(this, "mobile")
        id_card_number.input = SPUtil.getString(this, "ID_CARD_NUM")
        bank_card_id.setNumType()
        FWXieYi.onClick { getHtml("云钢通用户注册协议与交易协议") }
        TJ_Btn.onClick {
            // Only the card number is checked; name, mobile and ID number are passed on even if
            // empty.
            if (bank_card_id.input.isEmpty()) {
                Toast.makeText(App.sContext, "请输入银行卡号", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            mPresenter?.BindBankCard(name.text.toString(), id_card_number.input, mobile.input, bank_card_id.input)
        }
    }

    override fun onBindSuccess() {
        Toast.makeText(App.sContext, "银行卡绑定成功", Toast.LENGTH_SHORT).show()
        val intent = Intent(this, AddBankCardActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The overload taking an options bundle needs API 16 or later, and a negative request
            // code means no result comes back.
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
        finish()
    }

    override fun initView() {
        toolbar_title.text = "银行卡"
        Btn_ok.onClick {
            val intent = Intent(this@BankCardActivity, IdentityAuthActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.bank_card_activity
}
