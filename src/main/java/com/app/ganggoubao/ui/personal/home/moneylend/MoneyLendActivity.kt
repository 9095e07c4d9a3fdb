/*
 * Lets the user submit a financing request with an amount and a purpose. initData wires the submit
 * button. Both fields must be non-empty; otherwise a toast names the missing one and nothing is
 * sent. When both are filled, the presenter posts them, and onLoanData closes the screen on
 * success.
 */
package com.app.ganggoubao.ui.personal.home.moneylend

import android.text.TextUtils
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_money_lend.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class MoneyLendActivity : MVPBaseActivity<MoneyLendContract.View, MoneyLendPresenter>(), MoneyLendContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.activity_money_lend
    }

    override fun initView() {
        toolbar_title.text = "我要融资"
    }

    override fun initData() {
        tv_submit.onClick {
            val amount = et_amount.text.toString()
            val purpose = et_purpose.text.toString()
            if (TextUtils.isEmpty(amount)) {
                ToastUtils.showToast("金额不能为空")
                return@onClick
            }
            if (TextUtils.isEmpty(purpose)) {
                ToastUtils.showToast("请输入用途")
                return@onClick
            }
            mPresenter?.applyLoan(amount, purpose)
        }
    }

    /**
     * A failed result shows nothing here and keeps the screen open with its input.
     */
    override fun onLoanData(isSuccess: Boolean, msg: String) {
        if (isSuccess) {
            ToastUtils.showToast("提交成功")
            finish()
        }
    }
}
