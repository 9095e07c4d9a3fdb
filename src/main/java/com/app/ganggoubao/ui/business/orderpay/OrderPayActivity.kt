/*
 * Lets the user pay an order fee by WeChat, Alipay, wallet balance or a bank-card quick pay, then
 * hands the server's reply to the matching payment SDK. The click handlers keep the checkboxes,
 * PayWay and mbankid in step, and the confirm button sends all three to paymentOffer. Each channel
 * returns by its own route: WeChat comes back through onActivityResult with request code 1102,
 * Alipay through mAliPayHandler, and the card SDK through mHandler. Balance payments succeed
 * straight from the reply. Every success path ends in paySucceed, which opens the receipt screen
 * and closes this one.
 */
package com.app.ganggoubao.ui.business.orderpay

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
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestPaymentOffer
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.LLpay.BaseHelper
import com.app.ganggoubao.ui.LLpay.MobileSecurePayer
import com.app.ganggoubao.ui.LLpay.PayOrder
import com.app.ganggoubao.ui.personalcenter.bankcard.BankCardActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.me.receipt.OrderReceiptActivity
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

import kotlinx.android.synthetic.main.order_pay_activity.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 钱包 支付接单费
 */
class OrderPayActivity : MVPBaseActivity<OrderPayContract.View, OrderPayPresenter>(), OrderPayContract.View {

    var ischeck: Boolean = false
    private var Banks: BanksBean? = null
    /**
     * Channel codes sent to the server as payment_type and compared again when the reply arrives.
     */
    val WEIXIN = "wxpay"
    val YUE = "money"
    val LLPAY = "llpay_app"
    val ALIPAY = "alipay"

    /**
     * Starts as WeChat. The confirm button re-derives it from the checked boxes, so this value
     * only counts when no box is checked.
     */
    var PayWay = WEIXIN
    /**
     * Holds the chosen card's bank_id only for quick pay. The popup sets it, and the other three
     * channel handlers reset it to empty so an earlier card is not sent with them.
     */
    var mbankid = ""
    /**
     * Read lazily from the launching intent on first use, which happens when a payment is
     * submitted.
     */
    private val mOfferId by lazy {
        intent.getStringExtra("offer_id")
    }
    private val mMoney by lazy {
        intent.getStringExtra("Money")
    }
    private val mProjectNo by lazy {

        intent.getStringExtra("project_no")
    }

    override fun getLayoutRes() = R.layout.order_pay_activity

    override fun initData() {


    }

    override fun initView() {
        toolbar_title.text = "支付确认"
        //支付金额
        money.setContent(SPUtil.getString(this, "money") + "元")

        // Shows the project number passed in the intent; the amount above comes from shared
        // preferences under "money", with "元" appended.
        show_dj.setContent(mProjectNo)
        //快捷支付
        quick_pay.onClick {
            // When HAS_AUTH is 0, the user is sent to identity verification and no cards are
            // loaded.
            if (HAS_AUTH == 0) {
                Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                var intent = Intent(this@OrderPayActivity, IdentityAuthActivity::class.java)
                // The request code -1 is negative, so no result is delivered back. The SDK check
                // picks the overload that takes an options Bundle where it exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            } else {
                // The four checkboxes are cleared by hand so that they act as a single choice.
                quick_pay.isChecked = true
                ali_pay.isChecked = false
                wechat_pay.isChecked = false
                yue_pay.isChecked = false
                // Fetches the user's bound bank cards; the request carries an empty RequestBean.
                var models = NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))

                val observer = object : BaseObserver<BanksBean>() {
                    override fun doOnNext(data: BanksBean?, msg: String) {
                        data?.let {
                            // With cards, the popup is shown and the shared adapter is then
                            // filled, which updates the list already attached. With none, the user
                            // is sent to bind a card.
                            if (!data.list.isEmpty()) {
                                showPopupWindow()
                                mAdapter.replaceData(data.list)
                            } else {
                                Toast.makeText(App.sContext, "请绑定银行卡", Toast.LENGTH_SHORT).show()
                                var intent = Intent(this@OrderPayActivity, BankCardActivity::class.java)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    startActivityForResult(intent, -1, null)
                                } else {
                                    startActivityForResult(intent, -1)
                                }
                            }
                        }

                    }

                    // A reply without data leaves the screen unchanged.
                    override fun doOnNoData(msg: String) {
                    }
                }
                // The request runs on the IO scheduler and the callbacks run on the main thread,
                // because they touch views.
                models.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer)
            }

        }
        //确认支付
        Btn_ok.onClick {
            // The first checked box in this order wins: WeChat, Alipay, balance, then quick pay.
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
                PayWay = YUE
                // The balance path needs a pay password. When SET_PPWD is "0", the user is sent to
                // set one, with NotPayPaw marked true, and nothing is submitted.
                if (SET_PPWD == "0") {
                    Toast.makeText(App.sContext, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                    var intent = Intent(this@OrderPayActivity, ModifyPayPawActivity::class.java)
                    intent.putExtra("NotPayPaw", true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                } else {
                    // Builds a password dialog from dialog_pay_password. Confirming hides the
                    // keyboard and submits with the typed password; cancelling sends no request.
                    val alertLayout = layoutInflater.inflate(R.layout.dialog_pay_password, null)
                    var et_pay_password = alertLayout.findViewById<View>(R.id.et_pay_password) as EditText

                    AlertDialog.Builder(this@OrderPayActivity)
                            .setTitle("请输入密码")
                            .setView(alertLayout)
                            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                                KeyboardUtils.hideKeyboard(this@OrderPayActivity, et_pay_password)
                                val password = et_pay_password.text.toString()
                                paymentOffer(mOfferId, password, PayWay, mbankid)
                            })
                            .setNegativeButton("取消", null)
                            .create().show()
                }


            } else {
                // Every channel except balance is submitted with an empty password.
                paymentOffer(mOfferId, "", PayWay, mbankid)
            }

        }
        //支付宝
        ali_pay.onClick {
            // Each channel handler checks its own box, unchecks the others, clears the card id and
            // sets PayWay.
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


    /**
     * Submits the payment and branches on the payment_type argument, not on the PayWay field, so a
     * later selection change does not alter how this reply is handled.
     */
    fun paymentOffer(offer_id: String, money_password: String, payment_type: String, bank_id: String) {
        var models = NetWorkFactory.get().paymentOffer(body = BaseRequestBean(data = RequestPaymentOffer(offer_id, money_password, payment_type, bank_id)))
        val observer = object : BaseObserver<RechargeBean>() {
            override fun doOnNext(data: RechargeBean?, msg: String) {
                if (TextUtils.equals(payment_type, WEIXIN)) {
                    var intent = Intent(this@OrderPayActivity, WXPayEntryActivity::class.java)
                    // Passes the reply's weixin part on. The request code 1102 is the one
                    // onActivityResult checks.
                    intent.putExtra("WeChartBean", data?.weixin)
                    startActivityForResult(intent, 1102)
                } else if (TextUtils.equals(payment_type, LLPAY)) {
                    // An empty oid_partner in the reply is treated as already paid, with no SDK
                    // call; otherwise the reply is handed to repay.
                    if (data?.oid_partner.isNullOrEmpty()) {
                        paySucceed()
                    } else {
                        data?.let { repay(it) }
                    }

                } else if (TextUtils.equals(payment_type, YUE)) {
                    // A balance payment counts as successful only when the reply carries data.
                    data?.let {
                        paySucceed()

                    }
                } else if (TextUtils.equals(ALIPAY, payment_type)) {
                    toAliPay(data?.orderStr!!)

                }

            }

            // A reply without data shows nothing.
            override fun doOnNoData(msg: String) {
            }
        }
        models.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Shows a success dialog. Its OK button opens OrderReceiptActivity and finishes this activity,
     * so going back does not return to the payment page.
     */
    fun paySucceed() {
        alert("支付成功,请联系客户开始合作") {
            positiveButton(android.R.string.ok)
            {
                it.dismiss()
                var intent = Intent(this@OrderPayActivity, OrderReceiptActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }

                finish()
            }
        }.show()
    }

    /**
     * One adapter is reused by every popup. Each row reads as bank_name followed by lastNumber in
     * parentheses.
     */
    private var mAdapter = object : BaseQuickAdapter<BanksItem, BaseViewHolder>(R.layout.bank_card_list_item_layout, ArrayList<BanksItem>()) {
        //银行名称(卡号尾号)
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {
            helper?.setText(com.ttylc.lobby1.R.id.bank_card_id, item?.bank_name + "(" + item?.lastNumber + ")")
        }
    }

    /**
     * Each call builds a new focusable PopupWindow. The item-click listener is set again each
     * time, so it always dismisses the window currently shown.
     */
    internal fun showPopupWindow() {
        //设置contentView
        val contentView = LayoutInflater.from(this).inflate(R.layout.bank_card_list_activity, null)
        val mPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val recycle = contentView.findViewById<RecyclerView>(com.ttylc.lobby1.R.id.recyclerview)
        recycle.layoutManager = LinearLayoutManager(this)
        recycle.adapter = mAdapter
        // Choosing a card writes its label onto quick_pay, stores its bank_id as a string and
        // selects LLPAY.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            quick_pay.setText(mAdapter.data[position].bank_name + "(" + mAdapter.data[position]?.lastNumber + ")")
            mbankid = mAdapter.data[position].bank_id.toString()
            PayWay = LLPAY
            yue_pay.isChecked = false
            wechat_pay.isChecked = false

            mPopWindow.dismiss()
        }
        // Touching outside closes the popup; it opens just below the quick_pay view.
        mPopWindow.isOutsideTouchable = true
        mPopWindow.showAsDropDown(quick_pay)

    }


    /**
     * Runs on the main looper and receives the map returned by PayTask.payV2. "9000" leads to
     * paySucceed; "8000" shows the waiting toast; "6001" shows the cancel toast; any other
     * non-empty status shows a failure toast. An empty or missing status does nothing.
     */
    private val mAliPayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val resultBean = msg.obj as Map<String, String>
            val resultStatus = resultBean["resultStatus"];
            if (TextUtils.equals(resultStatus, "9000")) {
                paySucceed()
            } else if (!TextUtils.isEmpty(resultStatus)) {
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(App.sContext, "等待支付,已订单为准。", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * payV2 blocks until the user finishes, so it runs on a new thread, and its result is posted
     * back to the main-thread handler.
     */
    fun toAliPay(alipay_order_str: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderPayActivity)
            val result = alipay.payV2(alipay_order_str, true)
            val msg = Message()
            msg.obj = result

            mAliPayHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Serialises the order to JSON and starts the card SDK with mHandler as the reply target.
     * mHandler acts only on messages whose what is 1, the value passed here. The returned flag is
     * only logged.
     */
    fun repay(bean: RechargeBean) {


        val strRet = BaseHelper.toJSONString(constructGesturePayOrder(bean))
        val msp = MobileSecurePayer()
        val bRet = msp.pay(strRet, mHandler, 1, this, false)
        Log.i(RechargeActivity::class.java.simpleName, bRet.toString())
    }

    /**
     * Copies the reply's fields one for one into a PayOrder; user_id and flag_modify are turned
     * into strings.
     */
    fun constructGesturePayOrder(bean: RechargeBean): PayOrder {

        val payOrder = PayOrder()
        payOrder.oid_partner = bean.oid_partner;

        payOrder.sign_type = bean.sign_type;

        payOrder.name_goods = bean.name_goods;

        payOrder.busi_partner = bean.busi_partner;

        payOrder.no_order = bean.no_order;

        payOrder.dt_order = bean.dt_order;

        payOrder.info_order = bean.info_order;

        payOrder.money_order = bean.money_order;

        payOrder.notify_url = bean.notify_url;

        payOrder.valid_order = bean.valid_order;

        payOrder.risk_item = bean.risk_item;

        payOrder.user_id = bean.user_id.toString();

        payOrder.id_type = bean.id_type;
        payOrder.id_no = bean.id_no;

        payOrder.acct_name = bean.acct_name;
        payOrder.card_no = bean.card_no;

        payOrder.flag_modify = bean.flag_modify.toString();

        payOrder.sign = bean.sign;

        return payOrder
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the WeChat request (1102) with RESULT_OK is handled. respCode "00" means success,
        // "01" shows a failure toast and "02" shows a cancel toast; any other or missing code is
        // ignored.
        if (1102 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                var code = data?.getStringExtra("respCode")
                when (code) {
                    "00" -> {
                        paySucceed()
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

    /**
     * The no-argument Handler binds to the looper of the thread that builds it. Field setup runs
     * while the activity is constructed, normally on the main thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The SDK reply is expected as a JSON string. ret_code "0000" leads to paySucceed,
            // "2008" shows the reply's result_pay text, and any other code shows a failure toast.
            val Res = ((msg.obj)) as String
            if (msg.what == 1) {
                var jsonRes = BaseHelper.string2JSON(Res);

                var ret_code = jsonRes.optString("ret_code");
                var ret_msg = jsonRes.optString("ret_msg");
                when (ret_code) {
                    "0000" -> {
                        paySucceed()
                    }
                    "2008" -> {
                        Toast.makeText(App.sContext, jsonRes.optString("result_pay"), Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            super.handleMessage(msg)
        }
    }
}
