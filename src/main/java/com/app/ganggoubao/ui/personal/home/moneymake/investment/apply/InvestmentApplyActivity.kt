/*
 * Shows an apply form whose three labelled fields change meaning with the type passed in the
 * Intent. Types 1 and 3 ask for an enterprise, a date chosen from a wheel picker, and needs; type
 * 2 asks for an amount, a fund source and an explanation. `startInvestmentApplyActivity` packs the
 * work id and type, `initView` reads them and relabels the fields, and `initData` wires the submit
 * button. On submit it checks that no field is empty and calls the presenter with values routed to
 * the matching named arguments. `onApplyWork` closes the screen once the presenter reports
 * success.
 */
package com.app.ganggoubao.ui.personal.home.moneymake.investment.apply

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.airsaid.pickerviewlibrary.TimePickerView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_investment_apply.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val INVESTMENT_WORK_ID = "investment_work_id"

const val INVESTMENT_TYPE = "investment_type"

/**
 * The extras use the same keys that initView reads back.
 */
fun startInvestmentApplyActivity(context: Context, work_id: String, type: Int) {
    val intent = Intent(context, InvestmentApplyActivity::class.java)
    intent.putExtra(INVESTMENT_WORK_ID, work_id)
    intent.putExtra(INVESTMENT_TYPE, type)
    context.startActivity(intent)
}

class InvestmentApplyActivity : MVPBaseActivity<InvestmentApplyContract.View, InvestmentApplyPresenter>()
        , InvestmentApplyContract.View {
    /**
     * Overwritten in initView from the Intent, falling back to 1 when the extra is missing.
     */
    var mInvestmentType: Int = 1// 申请参加默认
    var mWorkId: String = ""

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mInvestmentType = intent.getIntExtra(INVESTMENT_TYPE, 1)
        mWorkId = intent.getStringExtra(INVESTMENT_WORK_ID)

        if (mInvestmentType == 1 || mInvestmentType == 3) {// 招募
            toolbar_title.text = "申请参加"
            tv_one.text = "企业"
            et_one.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            et_one.hint = "请输入企业名称"

            tv_two.text = "时间"
            et_two.hint = "请选择时间"
            // The date field is made non-editable so a tap opens the picker instead of the
            // keyboard.
            et_two.isCursorVisible = false
            et_two.isFocusable = false
            et_two.isFocusableInTouchMode = false

            tv_three.text = "需求"
            et_three.hint = "请输入需求"

            et_two.onClick {
                // A fresh picker is built on every tap, starting at the current date.
                val pvTime = TimePickerView(this@InvestmentApplyActivity, TimePickerView.Type.YEAR_MONTH_DAY)
                pvTime.setCyclic(true)//滚轮是否循环滚动
                pvTime.setTextSize(4f)
                pvTime.setTime(Date())
                pvTime.setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?) {
                        // The pattern gives a four-digit year, two-digit month and two-digit day
                        // joined by hyphens, the exact text later sent as time.
                        var formatter = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        findViewById<EditText>(R.id.et_two)?.setText("${formatter.format(date)}"
                                , TextView.BufferType.EDITABLE)
                    }
                })
                pvTime. show()
            }
        } else if (mInvestmentType == 2) {
            toolbar_title.text = "申请投资"
            tv_one.text = "投资金额"
            et_one.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            et_one.hint = "请输入投资金额"

            tv_two.text = "资金来源"
            et_two.hint = "请输入资金来源"
            // Type 2 types the fund source by hand, so editing is switched back on for this field.
            et_two.isCursorVisible = true
            et_two.isFocusable = true
            et_two.isFocusableInTouchMode = true

            tv_three.text = "投资说明"
            et_three.hint = "请输入投资说明"
        }
    }

    override fun initData() {
        tv_apply.onClick {
            // These names follow the recruitment form; in the other branch they hold amount,
            // source and explanation.
            var enterprise = et_one.text.toString()
            var time = et_two.text.toString()
            var needs = et_three.text.toString()

            // Any empty field stops submission at the first one found, with a toast naming it.
            if (mInvestmentType == 1 || mInvestmentType == 3) {// 招募
                if (TextUtils.isEmpty(enterprise)) {
                    ToastUtils.showToast("请输入企业")
                    return@onClick
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.showToast("请选择时间")
                    return@onClick
                }
                if (TextUtils.isEmpty(needs)) {
                    ToastUtils.showToast("请输入需求")
                    return@onClick
                }
                mPresenter?.applyWork(mWorkId, amount = "",source = "",explain = "",enterprise = enterprise,needs = needs,time = time)
            } else {
                if (TextUtils.isEmpty(enterprise)) {
                    ToastUtils.showToast("请输入投资金额")
                    return@onClick
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.showToast("请输入资金来源")
                    return@onClick
                }
                if (TextUtils.isEmpty(needs)) {
                    ToastUtils.showToast("请输入投资说明")
                    return@onClick
                }
                // The three inputs move to the investment arguments while the recruitment ones are
                // sent empty.
                mPresenter?.applyWork(mWorkId, amount = enterprise,source = time,explain = needs,enterprise = "",needs = "",time = "")
            }

        }
    }

    /**
     * A false result does nothing, leaving the form open with its input intact.
     */
    override fun onApplyWork(isSuccess: Boolean) {
        if (isSuccess) {
            ToastUtils.showToast("申请成功")
            finish()
        }
    }

    override fun getLayoutRes() = R.layout.activity_investment_apply
}
