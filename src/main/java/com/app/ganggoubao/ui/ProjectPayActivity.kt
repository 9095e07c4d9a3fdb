/*
 * Lets the user pick one of four payment methods for a project, asks the server for a payment
 * offer, and then completes the payment through WeChat, account balance, an LLpay bank card or
 * Alipay. The four option views act as a radio group: click handlers set PayWay and mbankid, and
 * the next button reads both to call userCenterPaymentOffer. The server reply is handled by the
 * chosen type. WeChat goes through WXPayEntryActivity and onActivityResult, Alipay through a
 * worker thread and mAliPayHandler, LLpay through repay and mHandler, and balance succeeds at
 * once. Each success path ends in paySucceed, which posts ProjectPayEvent and closes the screen.
 */
package com.app.ganggoubao.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.model.ProjectPayEvent
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestUserPaymentOffer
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

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

class ProjectPayActivity : BaseActivity() {

    val WEIXIN = "wxpay"
    val YUE = "money"
    val LLPAY = "llpay_app"
    val ALIPAY = "alipay"
    /**
     * Currently selected payment type, holding one of the four strings above; it starts as WeChat.
     * It is sent to the server as payment_type and decides how the reply is handled.
     */
    var PayWay = WEIXIN

    /**
     * Bank card id sent with the offer; it is set only when a card is picked in the popup, and the
     * WeChat, balance and Alipay buttons reset it to empty.
     */
    var mbankid = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_project_pay
    }

    /**
     * Intent extras are read lazily on first access, so they are only available once the activity
     * has its intent.
     */
    val project_id by lazy {
        intent.getStringExtra("project_id")
    }
    private val pay_title by lazy {
        intent.getStringExtra("pay_title")
    }
    private val pay_texts by lazy {
        intent.getStringExtra("pay_text")
    }

    override fun initData() {
    }

    override fun initView() {

        toolbar_title.text = "支付"

        // Bank card payment needs identity auth and at least one bound card; the request code -1
        // is negative, so the started screen returns no onActivityResult call.
        quick_pay.onClick {
            if (HAS_AUTH == 0){
                Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                startActivityForResult(Intent(this@ProjectPayActivity, IdentityAuthActivity::class.java), -1)
                return@onClick
            }
            // quick_pay is checked before any card is chosen; if the popup closes without a pick,
            // its dismiss listener re-syncs the checks from PayWay, which has not become LLPAY.
            quick_pay.isChecked = true
            ali_pay.isChecked = false
            wechat_pay.isChecked = false
            yue_pay.isChecked = false
            NetWorkFactory
                .get()
                .banks(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BanksBean>() {

                    // A non-empty card list opens the popup and then fills the shared adapter. An
                    // empty list sends the user to bind a card, and no-data replies change
                    // nothing.
                    override fun doOnNext(data: BanksBean?, msg: String) {
                        if (data != null) {
                            if (!data.list.isEmpty()) {
                                showPopupWindow()
                                mAdapter.replaceData(data.list)
                            } else {
                                Toast.makeText(App.sContext, "请绑定银行卡", Toast.LENGTH_SHORT).show()
                                startActivityForResult(Intent(this@ProjectPayActivity, BankCardActivity::class.java), -1)
                            }
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
        }

        pay_type.text = pay_title
        pay_text.text = pay_texts

        // Balance payment needs a pay password set (SET_PPWD "0" redirects to setting one) and
        // asks for it in a dialog. LLpay still rechecks identity auth, and the other types submit
        // with an empty password.
        next.onClick {
            if (PayWay == WEIXIN) {
                PayWay = "wxpay"
            } else if (PayWay == YUE) {
                PayWay = "money"
            } else if (PayWay == LLPAY) {
                PayWay = "llpay_app"
            } else if (PayWay == ALIPAY) {
                PayWay = "alipay"
            }
            if (TextUtils.equals(PayWay, "money")) {

                if (SET_PPWD == "0"){
                    Toast.makeText(App.sContext, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                    startActivityForResult(Intent(this@ProjectPayActivity, ModifyPayPawActivity::class.java).putExtra("NotPayPaw", true), -1)
                    return@onClick
                }
                val inflate = layoutInflater.inflate(R.layout.dialog_pay_password, null)
                var et = inflate.findViewById<EditText>(R.id.et_pay_password)
                AlertDialog.Builder(this@ProjectPayActivity).setTitle("请输入密码").setView(inflate).setPositiveButton("确定") { _, _ ->
                    KeyboardUtils.hideKeyboard(this@ProjectPayActivity, et)
                    var pwd = et.text.toString()
                    userCenterPaymentOffer(project_id, pwd, PayWay, mbankid)
                }.setNegativeButton("取消",null).create().show()
            } else {
                if (TextUtils.equals(PayWay, "llpay_app") && HAS_AUTH == 0){
                    Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                    startActivityForResult(Intent(this@ProjectPayActivity, IdentityAuthActivity::class.java), -1)
                }else {
                    userCenterPaymentOffer(project_id, "", PayWay, mbankid)
                }
            }
        }
        // WeChat, balance and Alipay buttons each check themselves, uncheck the other three and
        // clear mbankid, so a card chosen earlier is not sent with them.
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
     * project_id：项目id
     * pwd：支付密码（可空）
     * payment_type：wxpay（微信app支付）,money（余额支付）,llpay_app（连连支付）,alipay（支付宝app支付）
     * bank_id:银行卡id(连连支付需要)
     */
    fun userCenterPaymentOffer(project_id: String, pwd: String, payment_type: String, bank_id: String) {
        // Requests a payment offer for the project. The reply is handled on the main thread and
        // dispatched on the payment_type argument, not on PayWay, so later clicks do not change
        // how a pending reply is handled.
        NetWorkFactory
                .get()
                .userCenterPaymentOffer(body = BaseRequestBean(data = RequestUserPaymentOffer(project_id, pwd, payment_type, bank_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RechargeBean>() {

                    override fun doOnNext(data: RechargeBean?, msg: String) {
                        // WeChat data is passed as a Serializable extra to WXPayEntryActivity
                        // under request code 1102, the code that onActivityResult checks.
                        if (payment_type == WEIXIN) {

                            if (data != null) {
                                val intent = Intent(this@ProjectPayActivity, WXPayEntryActivity::class.java)
                                intent.putExtra("WeChartBean", data.weixin as java.io.Serializable)
                                startActivityForResult(intent, 1102)
                            }

                        } else if (payment_type == YUE) {
                            // For balance payments a successful reply already means the project is
                            // paid, so no client SDK is involved.
                            paySucceed()
                        } else if (payment_type == LLPAY) {
                            if (data != null) {
                                repay(data)
                            }
                        } else if (payment_type == ALIPAY) {
                            toAliPay(data?.orderStr!!)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    /**
     * 支付成功的操作处理
     */
    fun paySucceed() {
        // Posts ProjectPayEvent on the default EventBus, shows a toast and then finishes the
        // activity, so this must be the last step of every success path.
        EventBus.getDefault().post(ProjectPayEvent())
        Toast.makeText(App.sContext, "支付成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * 调用支付宝调起客户端
     */
    fun toAliPay(alipay_order_str: String) {

        // PayTask.payV2 blocks until the Alipay client returns, so it runs on a new thread, and
        // its result map is handed to the main looper through mAliPayHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this@ProjectPayActivity)
            val result = alipay.payV2(alipay_order_str, true)
            val msg = Message()
            msg.obj = result
            mAliPayHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private val mAliPayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // The map from payV2 is keyed by resultStatus. An empty or missing status shows
            // nothing; for example "6001" shows the cancel toast and "1234" shows the generic
            // failure toast.
            val payResult = msg.obj as Map<String, String> // 同步获取结果
            if (null!=payResult){
                val resultStatus = payResult["resultStatus"]
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 判断resultStatus 为9000则代表支付成功
                    paySucceed()
                } else if (!TextUtils.isEmpty(resultStatus)) {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(App.sContext, "等待支付,已订单为准。", Toast.LENGTH_SHORT).show()
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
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
     * Shared adapter for the card popup; each row shows name and last digits, e.g. bank_name "ABC"
     * and lastNumber "1234" give "ABC(1234)".
     */
    internal val mAdapter = object : BaseQuickAdapter<BanksItem, BaseViewHolder>(R.layout.bank_card_list_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {
            helper?.setText(com.ttylc.lobby1.R.id.bank_card_id, item?.bank_name + "(" + item?.lastNumber + ")")
        }
    }
    internal fun showPopupWindow() {


        // Each call builds a new popup but reuses mAdapter, so the item click listener is replaced
        // on every call to dismiss the current popup.
        val view = LayoutInflater.from(this).inflate(R.layout.bank_card_list_activity, null)
        val mPopWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        val bank_card_recyclerview = view.findViewById<RecyclerView>(com.ttylc.lobby1.R.id.recyclerview)
        bank_card_recyclerview.layoutManager = LinearLayoutManager(this)
        bank_card_recyclerview.adapter = mAdapter

        // Picking a card labels quick_pay with that card, stores its bank_id, switches PayWay to
        // LLPAY, and closes the popup.
        mAdapter.setOnItemClickListener { adapter, view, position ->

            quick_pay.text = mAdapter.data[position]?.bank_name + "(" + mAdapter.data[position]?.lastNumber + ")"
            quick_pay.isChecked = true
            mbankid = mAdapter.data[position].bank_id.toString()
            PayWay = LLPAY
            yue_pay.isChecked = false
            wechat_pay.isChecked = false
            ali_pay.isChecked = false
            mPopWindow.dismiss()
        }

        // On any dismissal the four checks are set from PayWay, so the views always show the
        // method that will actually be submitted.
        mPopWindow.setOnDismissListener {
            quick_pay.isChecked = PayWay == LLPAY
            wechat_pay.isChecked = PayWay == WEIXIN
            yue_pay.isChecked = PayWay == YUE
            ali_pay.isChecked = PayWay == ALIPAY
        }
        // The constructor makes the popup focusable; with outside touches enabled, tapping outside
        // dismisses it and runs the listener above.
        mPopWindow.isOutsideTouchable = true
        mPopWindow.showAsDropDown(quick_pay)
    }

    /**
     * Receives LLpay results as messages whose obj is a JSON string. Only what 1 is handled,
     * matching the 1 passed in repay. "0000" leads to paySucceed, "2008" only reads result_pay,
     * and any other ret_code shows the failure toast.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val strRet = msg.obj as String
            when (msg.what) {
                1 -> {
                    val objContent = BaseHelper.string2JSON(strRet)
                    val retCode = objContent.optString("ret_code")
                    val retMsg = objContent.optString("ret_msg")
                    when (retCode) {

                        "0000" -> paySucceed()

                        "2008" -> {
                            val result_pay = objContent.optString("result_pay")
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


    /**
     * 构造支付订单
     */
    fun constructGesturePayOrder(bean: RechargeBean): PayOrder {
        // Copies the server's signed order fields into a PayOrder one by one, turning user_id and
        // flag_modify into strings; the sign is copied as received and not recomputed here.
        val order = PayOrder()
        order.oid_partner = bean.oid_partner
        order.sign_type = bean.sign_type
        order.name_goods = bean.name_goods
        order.busi_partner = bean.busi_partner
        order.no_order = bean.no_order
        order.dt_order = bean.dt_order
        order.info_order = bean.info_order
        order.money_order = bean.money_order
        order.notify_url = bean.notify_url
        order.valid_order = bean.valid_order

        order.risk_item = bean.risk_item
        order.user_id = bean.user_id.toString()

        order.id_type = bean.id_type

        order.id_no = bean.id_no

        order.acct_name = bean.acct_name

        order.card_no = bean.card_no

        order.flag_modify = bean.flag_modify.toString()

        order.sign = bean.sign

        return order
    }

    fun repay(bean: RechargeBean) {
        // The order is serialized to JSON and handed to MobileSecurePayer along with mHandler and
        // what 1, and its return value is only logged.
        val orderInfo = BaseHelper.toJSONString(constructGesturePayOrder(bean))
        val result = MobileSecurePayer().pay(orderInfo, mHandler, 1, this, false)
        Log.i(RechargeActivity::class.java.simpleName, result.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the WeChat request 1102 with RESULT_OK is handled. respCode "00" succeeds, "02"
        // shows cancel, "01" shows failure, and a missing or other code does nothing.
        if (1102 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                val errCode = data?.getStringExtra("respCode")
                if (null != errCode) {
                    when (errCode) {
                        "00" ->{

                            paySucceed()
                        }

                        "02" ->{
                            Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show()
                        }

                        "01" -> {
                            Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }
        }
    }


}
