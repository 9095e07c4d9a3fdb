/*
 * Pays for a value-added service whose order id and description come from the launching intent's
 * "id" and "pay_text" extras, letting the user pick WeChat, Alipay, account balance or bank-card
 * quick pay. The checkboxes, PayWay and mbankid hold the current choice, and the next button turns
 * them into one adservicePayment request. The server response is then handed to the chosen
 * channel: WeChat through an entry activity whose result arrives in onActivityResult, Alipay
 * through PayTask on a worker thread reporting to mAliPayHandler, quick pay through
 * MobileSecurePayer reporting to mHandler. Balance payment is complete once the server replies,
 * and each channel's success path finishes the activity.
 */
package com.app.ganggoubao.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestAdservicePayment
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.LLpay.BaseHelper
import com.app.ganggoubao.ui.LLpay.MobileSecurePayer
import com.app.ganggoubao.ui.LLpay.PayOrder
import com.app.ganggoubao.ui.personalcenter.bankcard.BankCardActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.recharge.RechargeActivity
import com.app.ganggoubao.ui.setting.modifypaypaw.ModifyPayPawActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.SET_PPWD
import com.app.ganggoubao.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_project_pay.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class IncrementPayActivity : BaseActivity() {
    /**
     * These four strings are sent to the server as payment_type and compared again in
     * incrementPayment to route the response.
     */
    val WEIXIN = "wxpay"
    val YUE = "money"
    val LLPAY = "llpay_app"
    val ALIPAY = "alipay"
    /**
     * Defaults to WeChat; the next handler recomputes it from the checkboxes, but if none is
     * checked the last assigned value is sent.
     */
    var PayWay = WEIXIN
    /**
     * Sent as bank_id; set only when a card is picked in the popup and cleared to empty whenever
     * WeChat, Alipay or balance is clicked.
     */
    var mbankid: String = ""
    /**
     * Read from the intent on first use and sent as the first field of the payment request.
     */
    internal val id by lazy { intent.getStringExtra("id") }
    private val pay_texts by lazy { intent.getStringExtra("pay_text") }
    /**
     * Shared by the bank-list callback, which fills it, and showPopupWindow, which attaches it; a
     * row for bank_name "Bank" and lastNumber "1234" reads "Bank(1234)".
     */
    private var mAdapter = object : BaseQuickAdapter<BanksItem, BaseViewHolder>(R.layout.bank_card_list_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {
            helper?.setText(com.ttylc.lobby1.R.id.bank_card_id, "${item?.bank_name}(${item?.lastNumber})")

        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_project_pay
    }

    override fun initData() {
    }

    override fun initView() {
        toolbar_title.text = "支付"
        quick_pay.onClick {
            // When HAS_AUTH is 0 the card list is not loaded and the user is sent to identity
            // authentication instead.
            if (HAS_AUTH == 0) {
                Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                val authIntent = Intent(this@IncrementPayActivity, IdentityAuthActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code means no result is delivered back, so
                    // onActivityResult never sees this screen; the same applies to the card and
                    // password screens below.
                    startActivityForResult(authIntent, -1, null)
                } else {
                    startActivityForResult(authIntent, -1)
                }
            } else {
                // Quick pay is checked before the card list arrives, so next resolves to LLPAY
                // even if no card has been picked yet.
                quick_pay.isChecked = true
                ali_pay.isChecked = false
                wechat_pay.isChecked = false
                yue_pay.isChecked = false
                // Fetches the user's bound cards with an empty RequestBean payload.
                val observable = NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))
                val observer = object : BaseObserver<BanksBean>() {
                    override fun doOnNext(data: BanksBean?, msg: String) {
                        data?.let {
                            // With cards, the popup is shown first and replaceData then refreshes
                            // the list already attached to it; with none, the user is sent to bind
                            // a card.
                            if (!it.list.isEmpty()) {
                                showPopupWindow()
                                mAdapter.replaceData(it.list)
                            } else {
                                Toast.makeText(App.sContext, "请绑定银行卡", Toast.LENGTH_SHORT).show()
                                val bankIntent = Intent(this@IncrementPayActivity, BankCardActivity::class.java)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    startActivityForResult(bankIntent, -1, null)
                                } else {
                                    startActivityForResult(bankIntent, -1)
                                }
                            }
                        }
                    }

                    // A no-data reply is ignored, so nothing appears and the quick-pay box stays
                    // checked.
                    override fun doOnNoData(msg: String) {}
                }

                // The request runs on the IO scheduler while callbacks run on the main thread,
                // which is what lets doOnNext touch views and start activities.
                observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
            }
        }
        pay_type.text = "增值服务支付"
        pay_text.text = pay_texts
        next.onClick {
            // The first checked box wins, in the order WeChat, Alipay, balance, quick pay; with
            // both Alipay and quick pay checked, ALIPAY is sent.
            if (wechat_pay.isChecked) {
                PayWay = WEIXIN
            } else if (ali_pay.isChecked) {
                PayWay = ALIPAY
            } else if (yue_pay.isChecked) {
                PayWay = YUE
            } else if (quick_pay.isChecked) {
                PayWay = LLPAY
            }
            if (yue_pay.isChecked) {
                // When SET_PPWD is "0" the user is sent to set a payment password, flagged with
                // NotPayPaw, and no payment is made.
                if (SET_PPWD == "0") {
                    Toast.makeText(App.sContext, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                    val pawIntent = Intent(this@IncrementPayActivity, ModifyPayPawActivity::class.java)
                    pawIntent.putExtra("NotPayPaw", true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(pawIntent, -1, null)
                    } else {
                        startActivityForResult(pawIntent, -1)
                    }
                    return@onClick
                }
                // The balance payment is sent only from the dialog's confirm button, with the
                // typed password; cancelling sends nothing.
                val view = layoutInflater.inflate(R.layout.dialog_pay_password, null)
                var text = view.findViewById(R.id.et_pay_password) as EditText
                AlertDialog.Builder(this@IncrementPayActivity)
                        .setTitle("请输入密码")
                        .setView(view)
                        .setPositiveButton("确定", { dialogInterface: DialogInterface, i: Int ->
                            KeyboardUtils.hideKeyboard(this@IncrementPayActivity, text)
                            val password = text.text.toString()
                            incrementPayment(id = id, money_password = password,
                                    payment_type = PayWay, bank_id = mbankid)
                        })
                        .setNegativeButton("取消", null)
                        .create().show()
                // Returning here keeps the password-less call below from also firing for balance
                // payment.
                return@onClick
            }
            // WeChat, Alipay and quick pay send an empty money_password together with whatever
            // mbankid currently holds.
            incrementPayment(id = id, money_password = "",
                    payment_type = PayWay, bank_id = mbankid)

        }
        // Each method click makes the four boxes mutually exclusive and clears mbankid so a
        // previously chosen card is not sent with another method.
        ali_pay.onClick {
            quick_pay.isChecked = false
            ali_pay.isChecked = true
            wechat_pay.isChecked = false
            yue_pay.isChecked = false
            mbankid = ""
            PayWay = ALIPAY
        }
        wechat_pay.onClick {
            wechat_pay.isChecked = true
            quick_pay.isChecked = false
            yue_pay.isChecked = false
            ali_pay.isChecked = false
            mbankid = ""
            PayWay = WEIXIN
        }
        yue_pay.onClick {
            yue_pay.isChecked = true
            quick_pay.isChecked = false
            wechat_pay.isChecked = false
            ali_pay.isChecked = false
            mbankid = ""
            PayWay = YUE
        }
    }

    fun incrementPayment(id: String, money_password: String, payment_type: String, bank_id: String) {
        // RequestAdservicePayment takes its fields in the order id, payment_type, money_password,
        // bank_id, which differs from this method's parameter order.
        val observable = NetWorkFactory.get().adservicePayment(body = BaseRequestBean(data = RequestAdservicePayment(id, payment_type, money_password, bank_id)))
        val observer = object : BaseObserver<RechargeBean>() {
            override fun doOnNext(data: RechargeBean?, msg: String) {
                // The response is routed by the payment_type sent with this request. WeChat
                // opens the entry activity with request code 1102, which onActivityResult checks.
                // For balance payment the server call itself completes the payment. Quick pay and
                // Alipay pass the returned order to their SDKs.
                if (payment_type == WEIXIN) {
                    data?.let {
                        val wxIntent = Intent(this@IncrementPayActivity, WXPayEntryActivity::class.java)
                        // Only the weixin part of the response is passed on, under the key
                        // "WeChartBean".
                        wxIntent.putExtra("WeChartBean", it.weixin)
                        startActivityForResult(wxIntent, 1102)
                    }
                } else if (payment_type == YUE) {
                    Toast.makeText(App.sContext, "支付成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else if (payment_type == LLPAY) {
                    // The whole response is used as the quick-pay order, converted by
                    // constructGesturePayOrder inside repay.
                    data?.let { repay(it) }
                } else if (payment_type == ALIPAY) {
                    data?.let { toAliPay(it.orderStr) }
                }

            }

            // A no-data reply is ignored: no message is shown and the activity stays open.
            override fun doOnNoData(msg: String) {

            }
        }

        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * Builds a new focusable popup on each call, full width and as tall as its content, dropping
     * down under the quick-pay option.
     */
    internal fun showPopupWindow() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.bank_card_list_activity, null)
        val mPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val recyclerview = contentView.findViewById(com.ttylc.lobby1.R.id.recyclerview) as RecyclerView
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        // The listener is replaced each time the popup is built and captures that popup, so
        // dismiss closes the one currently showing.
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The quick-pay label becomes the chosen card's name and last number, and mbankid
                // gets its bank_id as text through a string template.
                quick_pay.text = "${(mAdapter.data[position] as BanksItem).bank_name}(${mAdapter.data[position]?.lastNumber})"
                mbankid = "${(mAdapter.data[position] as BanksItem).bank_id}"
                PayWay = LLPAY
                yue_pay.isChecked = false
                wechat_pay.isChecked = false
                mPopWindow.dismiss()
            }
        }
        mPopWindow.isOutsideTouchable = true
        mPopWindow.showAsDropDown(quick_pay)
    }

    /**
     * Receives the quick-pay result; what 1 matches the code repay passes to
     * MobileSecurePayer.pay, and the handler binds to the looper of the thread that builds the
     * activity.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            /**
             * 返回该笔交易的结果码
             */
            val strRet = msg.obj as String
            when (msg.what) {
                1 -> {
                    // "0000" reports success and finishes; "2008" shows the result_pay text and
                    // keeps the screen open; any other code reports failure.
                    val myjson = BaseHelper.string2JSON(strRet)
                    val ret_code = myjson.optString("ret_code")
                    val ret_msg = myjson.optString("ret_msg")
                    if (ret_code != null) {
                        when (ret_code) {
                            "0000" -> {
                                Toast.makeText(App.sContext, "支付成功", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                            "2008" -> {
                                val resulPay = myjson.optString("result_pay")
                                Toast.makeText(App.sContext, resulPay, Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Bound to the main looper explicitly because toAliPay posts from a worker thread and the
     * toasts and finish must run on the UI thread.
     */
    private val mAliPayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The obj is the result map returned by PayTask.payV2.
            val msgs = msg.obj as Map<String, String>
            val resultStatus = msgs["resultStatus"]
            // "9000" reports success and finishes, "8000" says payment is pending and the order
            // decides, "6001" reports cancellation, any other non-empty status reports failure,
            // and a missing status shows nothing.
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(App.sContext, "支付成功",
                        Toast.LENGTH_SHORT).show()
                finish()
            } else {
                if (!TextUtils.isEmpty(resultStatus)) {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(App.sContext,
                                "等待支付,已订单为准。", Toast.LENGTH_SHORT).show()
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(App.sContext,
                                "取消支付", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(App.sContext,
                                "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    fun toAliPay(alipay_order_str: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and true asks the
        // SDK to show its loading indicator.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(alipay_order_str, true)
            // The message carries only obj; mAliPayHandler does not look at what.
            val msg = Message()
            msg.obj = result
            mAliPayHandler.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    /**
     * The order is serialized to JSON and handed to MobileSecurePayer with mHandler and what 1;
     * the returned flag is only logged, under RechargeActivity's tag.
     */
    fun repay(Recharge: RechargeBean) {
        val payOrder = constructGesturePayOrder(Recharge)
        val strOrder = BaseHelper.toJSONString(payOrder)
        val msp = MobileSecurePayer()
        val bRet = msp.pay(strOrder, mHandler, 1, this, false)
        Log.i(RechargeActivity::class.java.simpleName, bRet.toString())
    }

    /**
     * Copies each field of the response into a PayOrder one to one; user_id and flag_modify go
     * through string templates, so a null value becomes the text "null".
     */
    fun constructGesturePayOrder(Recharge: RechargeBean): PayOrder {
        val payOrder = PayOrder()
        payOrder.oid_partner = Recharge.oid_partner
        payOrder.sign_type = Recharge.sign_type
        payOrder.name_goods = Recharge.name_goods
        payOrder.busi_partner = Recharge.busi_partner
        payOrder.no_order = Recharge.no_order
        payOrder.dt_order = Recharge.dt_order
        payOrder.info_order = Recharge.info_order
        payOrder.money_order = Recharge.money_order
        payOrder.notify_url = Recharge.notify_url
        payOrder.valid_order = Recharge.valid_order
        payOrder.risk_item = Recharge.risk_item
        payOrder.user_id = "${Recharge.user_id}"
        payOrder.id_type = Recharge.id_type
        payOrder.id_no = Recharge.id_no
        payOrder.acct_name = Recharge.acct_name
        payOrder.card_no = Recharge.card_no
        payOrder.flag_modify = "${Recharge.flag_modify}"
        payOrder.sign = Recharge.sign
        return payOrder
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the WeChat entry activity, started with 1102, is handled; a result other than
        // RESULT_OK is ignored.
        if (1102 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                val code = data?.getStringExtra("respCode")
                code?.let {
                    // "00" reports success and finishes, "01" reports failure, "02" reports
                    // cancellation, and any other or missing respCode shows nothing.
                    when (it) {
                        "00" -> {
                            Toast.makeText(App.sContext, "支付成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                        "01" -> {
                            Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                        }
                        "02" -> {
                            Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

}
