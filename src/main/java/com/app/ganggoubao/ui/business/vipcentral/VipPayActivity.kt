/*
 * Runs the membership renewal payment screen. It shows the amount passed in the intent, loads the
 * user's balance and bound cards, lets the user pick one of four payment methods, and submits a
 * recharge request. The checkboxes, PayWay and mbankid are shared state: the click handlers keep
 * them in step, and Btn_ok reads them when submitting. storerecharge sends the order, and its
 * success callback hands off to one of four flows: balance completion, the card SDK via repay and
 * mHandler, the WeChat entry activity returning through onActivityResult with code 1102, or
 * toAliPay and mAliPayHandler. Each successful path shows a toast and finishes the activity.
 */
package com.app.ganggoubao.ui.business.vipcentral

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
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestStoreRecharge
import com.app.ganggoubao.module.apibean.UserInfoBean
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
import com.app.ganggoubao.utils.WXPayUtils
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.vip_pay_activity.*

import okhttp3.Call
import okhttp3.Response

import org.jetbrains.anko.sdk25.coroutines.onClick

class VipPayActivity : BaseActivity() {
    /**
     * Payment-type codes sent to the server as payment_type and compared again in storerecharge.
     * LLPAY is the card payment chosen through the bank-card popup.
     */
    val WEIXIN = "wxpay" //微信付款
    val YUE = "money" // 余额付款
    val LLPAY = "llpay_app"
    val ALIPAY = "alipay" //支付宝付款

    /**
     * Starts as WEIXIN. Btn_ok recomputes it from the checkboxes before submitting, so if none is
     * checked the previously stored value is sent.
     */
    var PayWay = WEIXIN
    /**
     * Bank id of the card picked in the popup. The wechat, balance and Alipay handlers clear it,
     * so only the LLPAY path carries a card id as bank_id.
     */
    var mbankid = ""
    /**
     * Read from the launching intent on first access, then cached; it is passed as the recharge
     * type, while mVipMoney is only displayed.
     */
    internal val mType by lazy {
        intent.getStringExtra("Type")
    }
    private val mVipMoney by lazy {
        intent.getStringExtra("VipMoney")
    }
    /**
     * Holds the card list from getInitDatas only when it has at least one entry; otherwise it
     * stays null.
     */
    private var Banks: BanksBean? = null
    /**
     * Bound to the main looper so toAliPay's worker thread can post the payment result here, and
     * the toasts and finish run on the UI thread.
     */
    private val mAliPayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // msg.obj carries the map returned by PayTask.payV2; its resultStatus entry selects
            // the outcome.
            val resultMap = msg.obj as Map<String, String>

            resultMap?.let {
                val resultStatus = it["resultStatus"]
                // 9000 shows success and closes the screen. 8000, 6001 and any other non-empty
                // code each show their own toast and keep the screen open. An empty or missing
                // status shows nothing.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(App.sContext, "支付成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    if (!TextUtils.isEmpty(resultStatus)) {
                        //resultStatus为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(App.sContext, "等待支付,已订单为准。", Toast.LENGTH_SHORT).show()
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

        }
    }
    /**
     * Backs the card list inside the popup. The data starts empty and is replaced each time the
     * quick-pay click fetches cards.
     */
    private val mAdapter = object : BaseQuickAdapter<BanksItem, BaseViewHolder>(R.layout.bank_card_list_item_layout, mutableListOf<BanksItem>()) {
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {
            // A row reads as bank_name followed by lastNumber in parentheses, e.g. bank_name "ABC"
            // with lastNumber "1234" gives "ABC(1234)".
            helper?.setText(R.id.bank_card_id, "${item?.bank_name}(${item?.lastNumber})")
        }
    }
    /**
     * Receives the callback from MobileSecurePayer.pay in repay, which passes this handler with
     * what = 1. Only that code is handled, and msg.obj is cast to a JSON string.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val ret = msg.obj as String

            when (msg.what) {
                1 -> {
                    val content = BaseHelper.string2JSON(ret)
                    val payResult = content.optString("ret_code")
                    val payMsg = content.optString("ret_msg")
                    // ret_code 0000 shows success and finishes. 2008 leaves the screen as is with
                    // no toast. Any other code shows the failure toast.
                    when (payResult) {
                        "0000" -> {
                            Toast.makeText(App.sContext, "支付成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                        "2008" -> {
                            content.optString("result_pay")
                        }
                        else -> {
                            Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            super.handleMessage(msg)
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.vip_pay_activity
    }

    override fun initData() {

    }

    /**
     * Starts both initial fetches before wiring the listeners; their results arrive later on the
     * main thread.
     */
    override fun initView() {
        getInitDatas()
        toolbar_title.text = "会员续费"
        VipMoney.text = mVipMoney

        // Selecting quick pay checks only that box and fetches the card list again on every click.
        quick_pay.onClick {
            quick_pay.isChecked = true
            wechat_pay.isChecked = false
            yue_pay.isChecked = false
            ali_pay.isChecked = false
            NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BanksBean>() {
                        override fun doOnNext(data: BanksBean?, msg: String) {
                            if (data != null) {
                                // With at least one card, the popup opens and the shared adapter's
                                // data is replaced, so the rows fill in once replaceData runs. An
                                // empty list sends the user to bind a card, and a null response
                                // does nothing.
                                if (data.list.size > 0) {
                                    showPopupWindow()
                                    mAdapter.replaceData(data.list)
                                } else {
                                    Toast.makeText(App.sContext, "请绑定银行卡", Toast.LENGTH_SHORT).show()
                                    val cardIntent = Intent(this@VipPayActivity, BankCardActivity::class.java)
                                    // 带 options 的 startActivityForResult 需要 API 16
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        // A request code of -1 is negative, so Android returns no
                                        // result and onActivityResult is not reached for this
                                        // screen.
                                        startActivityForResult(cardIntent, -1, null)
                                    } else {
                                        startActivityForResult(cardIntent, -1)
                                    }
                                }
                            }

                        }

                        override fun doOnNoData(msg: String) {

                        }

                    })

        }

        // The checks run in the order wechat, Alipay, balance, quick pay, so if more than one box
        // were checked, the first match would decide PayWay.
        Btn_ok.onClick {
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
                // When SET_PPWD equals "0", the user is sent to set a payment password first and
                // the submit stops; nothing goes to the server.
                if (SET_PPWD == "0") {
                    Toast.makeText(App.sContext, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                    val pawIntent = Intent(this@VipPayActivity, ModifyPayPawActivity::class.java)
                    pawIntent.putExtra("NotPayPaw", true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(pawIntent, -1, null)
                    } else {
                        startActivityForResult(pawIntent, -1)
                    }
                    return@onClick
                }
                // The password dialog is rebuilt on each submit. storerecharge runs only from its
                // confirm button, using whatever text was typed, which may be empty.
                val appDialogContent: View = layoutInflater.inflate(R.layout.dialog_pay_password, null)
                val et_pay_password = appDialogContent.findViewById(R.id.et_pay_password) as EditText
                AlertDialog.Builder(this@VipPayActivity)
                        .setTitle("请输入密码")
                        .setView(appDialogContent)
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                KeyboardUtils.hideKeyboard(this@VipPayActivity, et_pay_password)
                                val str = et_pay_password.text.toString()
                                storerecharge(mType, str, PayWay, mbankid)
                            }

                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show()
            } else {
                // Quick pay requires identity authentication: a HAS_AUTH of 0 redirects to the
                // auth screen instead of submitting. WeChat and Alipay submit directly with an
                // empty password.
                if (TextUtils.equals(PayWay, LLPAY) && HAS_AUTH == 0) {
                    Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                    val authIntent = Intent(this@VipPayActivity, IdentityAuthActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(authIntent, -1, null)
                    } else {
                        startActivityForResult(authIntent, -1)
                    }
                } else {
                    storerecharge(mType, "", PayWay, mbankid)
                }

            }
        }

        // The other three selectors each check only their own box, clear mbankid and set PayWay,
        // so a card picked earlier is not sent with them.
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
        ali_pay.onClick {

            ali_pay.isChecked = true
            quick_pay.isChecked = false
            yue_pay.isChecked = false
            wechat_pay.isChecked = false
            mbankid = ""
            PayWay = ALIPAY

        }
    }

    /**
     * Sends the recharge order. The response is dispatched on payment_type, the value captured
     * when this call was made, not the current PayWay.
     */
    fun storerecharge(type: String, money_password: String, payment_type: String, bank_id: String) {
        NetWorkFactory.get().storerecharge(
                body = BaseRequestBean(data = RequestStoreRecharge(type, money_password, payment_type, bank_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RechargeBean>() {
                    override fun doOnNext(data: RechargeBean?, msg: String) {
                        // Balance payment needs no further client step, so success only shows a
                        // toast and finishes. The other three branches use the returned data and
                        // do nothing if it is null.
                        if (TextUtils.equals(payment_type, YUE)) {
                            Toast.makeText(App.sContext, "支付成功", Toast.LENGTH_SHORT).show()
                            finish()
                        } else if (TextUtils.equals(payment_type, LLPAY)) {
                            if (data != null) {
                                repay(data)
                            }
                        } else if (TextUtils.equals(payment_type, WEIXIN)) {
                            if (data != null) {
                                var intent = Intent(this@VipPayActivity, WXPayEntryActivity::class.java)
                                intent.putExtra("WeChartBean", data.weixin)
                                // Request code 1102 is matched in onActivityResult, which reads
                                // respCode from the returned intent.
                                startActivityForResult(intent, 1102)
                            }
                        } else if (TextUtils.equals(payment_type, ALIPAY)) {
                            if (data != null) {
                                // orderStr is handed unchanged to the Alipay SDK.
                                toAliPay(data.orderStr)
                            }
                        }
                    }

                    override fun doOnNoData(msg: String) {

                    }

                })
    }

    /**
     * Fires two independent requests; neither waits for the other, so their callbacks can arrive
     * in either order.
     */
    private fun getInitDatas() {
        NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BanksBean>() {
                    override fun doOnNext(data: BanksBean?, msg: String) {
                        if (data != null) {
                            if (data.list.size > 0) {
                                Banks = data
                            }
                        }

                    }

                    override fun doOnNoData(msg: String) {

                    }

                })
        NetWorkFactory.get().userinfo(
                body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserInfoBean>() {
                    override fun doOnNext(data: UserInfoBean?, msg: String) {
                        if (data != null) {
                            // Shows the balance as the money value followed by 元, e.g. 12.5
                            // becomes "12.5元".
                            money.text = "${data.money}元"
                        }

                    }

                    override fun doOnNoData(msg: String) {

                    }

                })
    }


    /**
     * payV2 returns only after the payment UI finishes, so it runs on a new thread. The result map
     * reaches mAliPayHandler as msg.obj, with what left at 0.
     */
    fun toAliPay(alipay_order_str: String) {
        val alipayRunnable = Runnable {
            val alipay = PayTask(this@VipPayActivity)
            val result = alipay.payV2(alipay_order_str, true)

            val msg = Message().apply {
                obj = result
            }

            mAliPayHandler.sendMessage(msg)
        }

        Thread(alipayRunnable).start()

    }

    /**
     * Handles only request code 1102 with RESULT_OK. respCode 00 succeeds and finishes, 01 and 02
     * show toasts, and any other or missing code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (1102 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {

                val wxPayCode = data?.getStringExtra("respCode")
                if (wxPayCode != null) {
                    when (wxPayCode) {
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
                    }
                }
            }
        }
    }

    /**
     * Builds a new popup on each call around the shared mAdapter. Passing focusable true, together
     * with outside touch, lets a tap outside dismiss it.
     */
    internal fun showPopupWindow() {

        val root = LayoutInflater.from(this).inflate(R.layout.bank_card_list_activity, null)
        val mPopWindow = PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        val recyclerView: RecyclerView = root.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // The listener is set again on every show so that it closes over this popup instance.
        // Picking a row writes the card label into quick_pay, stores its bank_id as mbankid, sets
        // PayWay to LLPAY, and unchecks the balance and WeChat boxes.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            quick_pay.text = "${mAdapter.data[position].bank_name}(${mAdapter.data[position].lastNumber})"
            mbankid = "${mAdapter.data[position].bank_id}"
            PayWay = LLPAY
            yue_pay.isChecked = false
            wechat_pay.isChecked = false
            mPopWindow.dismiss()
        }
        mPopWindow.isOutsideTouchable = true
        // Anchored directly below the quick_pay control.
        mPopWindow.showAsDropDown(quick_pay)
    }
    /**
     * Serialises the order to JSON and starts the card payment. The outcome arrives at mHandler as
     * message what 1, and the returned boolean is only logged.
     */
    fun repay(bean: RechargeBean) {

        val params: PayOrder = constructGesturePayOrder(bean)
        val orderInfo: String = BaseHelper.toJSONString(params)
        val msp = MobileSecurePayer()
        val bRet = msp.pay(orderInfo, mHandler, 1, this, false)
        Log.i(RechargeActivity::class.java.simpleName, bRet.toString())
    }

    /**
     * Copies every field of the server response into a PayOrder unchanged, including sign. user_id
     * and flag_modify go through string templates, so a null value becomes the text "null".
     */
    fun constructGesturePayOrder(bean: RechargeBean): PayOrder {
        val order = PayOrder()
        // 商户编号
        order.oid_partner = bean.oid_partner
        // 签名方式
        order.sign_type = bean.sign_type
        // 商户业务类型
        order.busi_partner = bean.busi_partner
        // 商户订单号
        order.no_order = bean.no_order
        // 支付订单描述
        order.name_goods = bean.name_goods
        // 支付订单时间
        order.dt_order = bean.dt_order
        // 附加信息
        order.info_order = bean.info_order
        // 支付订单金额
        order.money_order = bean.money_order
        // 网站异步通知页面
        order.notify_url = bean.notify_url
        // 订单有效时间
        order.valid_order = bean.valid_order
        // 风险控制参数
        order.risk_item = bean.risk_item
        //用户在商户系统的唯一标识
        order.user_id = "${bean.user_id}"
        order.id_type = bean.id_type
        order.id_no = bean.id_no
        order.acct_name = bean.acct_name
        //银行卡
        order.card_no = bean.card_no
        // 锁定快捷
        order.flag_modify = "${bean.flag_modify}"
        // 签名
        order.sign = bean.sign
        return order
    }

    /**
     * Posts to a fixed endpoint with no body, reads the order fields from the JSON reply, and
     * starts WeChat payment with the sign taken from that reply. On error, only the response is
     * logged.
     */
    fun getdata() {
        OkHttpUtils
                .post()
                .url("https://wxpay.wxutil.com/pub_v2/app/app_pay.php")
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, response: Response, e: Exception, id: Int) {
                        log(this, response.toString())
                    }

                    override fun onResponse(json: String, id: Int) {
                        val resultunifiedorder = BaseHelper.string2JSON(json)

                        val appId = resultunifiedorder.optString("appid")
                        val partnerId = resultunifiedorder.optString("partnerid")
                        val packageValue = resultunifiedorder.optString("package")
                        val nonceStr = resultunifiedorder.optString("noncestr")
                        val timeStamp = resultunifiedorder.optString("timestamp")
                        val prepayId = resultunifiedorder.optString("prepayid")
                        val sign = resultunifiedorder.optString("sign")

                        WXPayUtils.WXPayBuilder()
                                .setAppId(appId)
                                .setPartnerId(partnerId)
                                .setPrepayId(prepayId)
                                .setPackageValue(packageValue)
                                .setNonceStr(nonceStr)
                                .setTimeStamp(timeStamp)
                                .setSign(sign)
                                .build()
                                .toWXPayNotSign(this@VipPayActivity)

                    }
                })
    }
}
