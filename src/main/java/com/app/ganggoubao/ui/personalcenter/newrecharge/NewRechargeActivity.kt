/*
 * Runs a balance top-up screen where the user types an amount, picks one of three payment
 * checkboxes and taps next, which sends the request to the presenter. The presenter's callbacks
 * then start the payment. onRecharge sends "llpay_app" orders through MobileSecurePayer, whose
 * JSON result comes back on mHandler, and "alipay" orders through PayTask on a worker thread,
 * whose result map comes back on mAliPayHandler. onwechart opens WXPayEntryActivity, and its
 * outcome returns through onActivityResult. Quick pay first requires HAS_AUTH to be non-zero and a
 * fetched list of bound cards shown in a popup; the card picked there sets mbankid, which is sent
 * with the next quick-pay request. The checkbox click handlers keep at most one method selected.
 */
package com.app.ganggoubao.ui.personalcenter.newrecharge

import android.annotation.SuppressLint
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
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.WeChartBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.LLpay.BaseHelper
import com.app.ganggoubao.ui.LLpay.MobileSecurePayer
import com.app.ganggoubao.ui.LLpay.PayOrder
import com.app.ganggoubao.ui.personalcenter.bankcard.BankCardActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.json.JSONObject

/**
 * Serves as the contract's view: initView wires the clicks that call the presenter, and the
 * presenter answers through onRecharge, onwechart and onBankCardData.
 */
class NewRechargeActivity : MVPBaseActivity<NewRechargeContract.View, NewRechargePresenter>(),
    NewRechargeContract.View {

    override fun getLayoutRes(): Int {

        return R.layout.new_person_balance_recharge
    }

    override fun initData() {

    }

    /**
     * Passes the presenter's WeChat order under the extra key "WeChartBean"; request code 1102 is
     * the value onActivityResult matches to read the outcome.
     */
    override fun onwechart(data: WeChartBean) {
        //拉起微信
        var intent = Intent(this, WXPayEntryActivity::class.java);
        intent.putExtra("WeChartBean", data)
        startActivityForResult(intent, 1102);
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a return with request code 1102 and RESULT_OK is handled; any other result code
        // from the WeChat screen is ignored.
        if (1102 == requestCode && RESULT_OK == resultCode) {
            // When data is null both extras read as null, so no success toast appears and the
            // second toast falls back to an empty string.
            val resultcode = data?.getStringExtra("respCode")
            when (resultcode) {
                "00" -> Toast.makeText(
                    App.sContext,
                    "支付成功",
                    Toast.LENGTH_SHORT
                ).show()
                "01" -> {

                }
                "02" -> {

                }
            }

            val resultstr = data?.getStringExtra("respMsg")?:""
            Toast.makeText(
                this,
                resultstr,
                Toast.LENGTH_SHORT
            ).show()

        }

    }

    override fun onBankCardData(banks: BanksBean) {

    }

    /**
     * Chooses the flow by the payment string: "llpay_app" builds a PayOrder for MobileSecurePayer,
     * "alipay" hands orderStr to toAliPay, and any other value does nothing.
     */
    override fun onRecharge(payment: String, data: RechargeBean) {

        if (TextUtils.equals(payment, "llpay_app")) {
            val order: PayOrder = constructGesturePayOrder(data)
            val content: String = BaseHelper.toJSONString(order)
            var payer = MobileSecurePayer()
            // mHandler and the code 1 are passed to the payer, and mHandler only inspects messages
            // whose what is 1; the returned Boolean is only logged.
            val pay:Boolean = payer.pay(content, mHandler, 1, this, false);
            Log.i(NewRechargeActivity::class.java.simpleName, pay.toString())

        } else if (TextUtils.equals(payment, "alipay")) {

                toAliPay(data.orderStr)

        }

    }


    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the activity,
     * which on Android is the main thread; msg.obj is cast to String before what is checked, so
     * every message sent here must carry a String.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val ret = msg.obj as String
            when (msg.what) {
                1 -> {
                    val res: JSONObject = BaseHelper.string2JSON(ret)
                    val retCode: String = res.optString("ret_code")
                    val retMsg: String = res.optString("ret_msg")
                    // ret_code "0000" shows success and closes the screen; "2008" and all other
                    // codes leave the screen open with no message.
                    when (retCode) {
                        "0000" -> {
                            Toast.makeText(
                                App.sContext,
                                "支付成功",
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        }
                        "2008" -> {
                        }
                    }
                }
            }
            super.handleMessage(msg)
        }
    }


    /**
     * Copies each RechargeBean field, including its ready-made sign, into a PayOrder without
     * computing anything locally; user_id and flag_modify go through toString, so a flag_modify of
     * 1 becomes "1".
     */
    fun constructGesturePayOrder(
        Recharge: RechargeBean
    ): PayOrder {
        val order = PayOrder()
        order.oid_partner = Recharge.oid_partner //商户编号partner id
        order.sign_type = Recharge.sign_type
        order.busi_partner = Recharge.busi_partner
        order.no_order = Recharge.no_order //商户唯一订单号
        order.name_goods = Recharge.name_goods //商品名称
        order.dt_order = Recharge.dt_order
        order.info_order = Recharge.info_order //商品描述
        order.money_order = Recharge.money_order //支付金额
        order.notify_url = Recharge.notify_url //网站支付通知
        order.valid_order = Recharge.valid_order
        order.risk_item = Recharge.risk_item // 风控参数
        order.user_id = Recharge.user_id.toString()
        order.id_type = Recharge.id_type
        order.id_no = Recharge.id_no
        order.acct_name = Recharge.acct_name
        order.card_no = Recharge.card_no

        order.flag_modify = Recharge.flag_modify.toString()
        order.sign = Recharge.sign
        return order
    }


    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map
     * is wrapped in a Message and handed to mAliPayHandler, which runs on the main looper.
     */
    fun toAliPay(alipay_order_str: String) {
        val alipayRunnable = Runnable {
            val alipay = PayTask(this)
            val result: Map<String, String> = alipay.payV2(alipay_order_str, true);
            val msg = Message()
            msg.obj = result
            mAliPayHandler.sendMessage(msg)
        }

        val alipayThread = Thread(alipayRunnable)
        alipayThread.start()
    }

    /**
     * Bound to the main looper so the toasts and finish run on the UI thread even though the
     * message is sent from the payment thread.
     */
    private val mAliPayHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val result: Map<String, String>? = msg.obj as Map<String, String>
            result?.run {
                // Only "9000" closes the screen; "8000" reports a pending payment, "6001" a
                // cancellation, and any other non-empty value a failure, while a missing or empty
                // resultStatus shows nothing.
                val resultStatus = this["resultStatus"]
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(App.sContext, "支付成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else if (!TextUtils.isEmpty(resultStatus)) {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(App.sContext, "等待支付,已订单为准。", Toast.LENGTH_SHORT)
                            .show()
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show()
                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Bank id chosen in the popup; only the llpay_app request sends it, and clicking WeChat or
     * Alipay resets it to an empty string.
     */
    var mbankid: String = ""
    override fun initView() {

        val mTitle = findViewById<TextView>(R.id.toolbar_title)
        mTitle.text = "余额充值"


        val mnext = findViewById<TextView>(R.id.next)
        mnext.onClick {


            // The boxes are tested in the order quick pay, WeChat, Alipay, and only the first
            // checked one is sent; with none checked the click does nothing. The amount is passed
            // as the raw text of the balance field.
            if (findViewById<CheckBox>(R.id.quick_pay).isChecked) {
                mPresenter?.getRecharge(
                    findViewById<EditText>(R.id.balance).text.toString(),
                    mbankid,
                    "llpay_app"
                )
            } else if (findViewById<CheckBox>(R.id.wechat_pay).isChecked) {
                // WeChat uses a separate presenter call with an empty bank id and the "wxpay"
                // code.
                mPresenter?.getWechart(
                    findViewById<EditText>(R.id.balance).text.toString(),
                    "",
                    "wxpay"
                )
            } else if (findViewById<CheckBox>(R.id.ali_pay).isChecked) {
                mPresenter?.getRecharge(
                    findViewById<EditText>(R.id.balance).text.toString(),
                    "",
                    "alipay"
                )
            }



        }

        // Unchecks the other two boxes and clears mbankid; the clicked box's own checked state
        // comes from the CheckBox's normal toggle.
        findViewById<CheckBox>(R.id.wechat_pay).onClick {

            findViewById<CheckBox>(R.id.quick_pay).isChecked = false
            findViewById<CheckBox>(R.id.ali_pay).isChecked = false
            mbankid = ""
        }

        findViewById<CheckBox>(R.id.quick_pay).onClick {

            // Without auth the user is sent to IdentityAuthActivity; a negative request code means
            // no result is delivered back, so onActivityResult never sees this return.
            if (HAS_AUTH == 0) {

                Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                val authIntent = Intent(this@NewRechargeActivity, IdentityAuthActivity::class.java)
                // The overload with a Bundle argument exists only from JELLY_BEAN, so older
                // releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(authIntent, -1, null)
                } else {
                    startActivityForResult(authIntent, -1)
                }

            } else {

                // With auth, quick pay is forced checked and the others cleared before the bound
                // cards are fetched.
                findViewById<CheckBox>(R.id.quick_pay).isChecked = true
                findViewById<CheckBox>(R.id.ali_pay).isChecked = false
                findViewById<CheckBox>(R.id.wechat_pay).isChecked = false

                // Runs the request on the io scheduler and handles the reply on the main thread;
                // null data or the doOnNoData path does nothing.
                NetWorkFactory.get().banks(
                    body = BaseRequestBean<RequestBean>(
                        data = RequestBean()
                    )
                )
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BanksBean>() {
                        override fun doOnNext(data: BanksBean?, msg: String) {
                            data?.run {
                                // A non-empty list opens the popup and fills the shared adapter;
                                // an empty list sends the user to BankCardActivity to bind a card,
                                // again with a request code that returns no result.
                                if (data.list.isNotEmpty()) {

                                    showPopupWindow()
                                    // replaceData swaps the adapter's whole list, so rows from an
                                    // earlier fetch do not accumulate.
                                    mAdapter.replaceData(data.list)

                                } else {

                                    Toast.makeText(App.sContext, "请绑定银行卡", Toast.LENGTH_SHORT).show()
                                    val bankCardIntent = Intent(this@NewRechargeActivity, BankCardActivity::class.java)
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        this@NewRechargeActivity.startActivityForResult(bankCardIntent, -1, null)
                                    } else {
                                        this@NewRechargeActivity.startActivityForResult(bankCardIntent, -1)
                                    }
                                }


                            }
                        }

                        override fun doOnNoData(msg: String) {

                        }

                    })
            }




        }

        // Same rule as the WeChat box: the other two are cleared and any chosen bank id is
        // dropped.
        findViewById<CheckBox>(R.id.ali_pay).onClick {

            findViewById<CheckBox>(R.id.quick_pay).isChecked = false
            findViewById<CheckBox>(R.id.wechat_pay).isChecked = false
            mbankid = ""
        }

    }


    /**
     * One adapter instance serves every popup; each row reads bank_name followed by lastNumber in
     * parentheses, so a bank named X with last number 1234 shows "X(1234)", and a null item shows
     * "null(null)".
     */
    var mAdapter: BaseQuickAdapter<BanksItem, BaseViewHolder> =
        object : BaseQuickAdapter<BanksItem, BaseViewHolder>(
            R.layout.bank_card_list_item_layout, mutableListOf()
        ) {
            override fun convert(helper: BaseViewHolder?, item: BanksItem?) {

                helper?.apply {
                    setText(com.ttylc.lobby1.R.id.bank_card_id, "${item?.bank_name}(${item?.lastNumber})")
                }


            }


        }

    fun showPopupWindow() {
        // Each call inflates a new view and creates a new PopupWindow that spans the full width,
        // wraps its height and is focusable through the last constructor argument.
        val popupView = LayoutInflater.from(this)
            .inflate(com.app.ganggoubao.R.layout.bank_card_list_activity, null)
        val popWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        val recyclerView = popupView.findViewById<RecyclerView>(com.ttylc.lobby1.R.id.recyclerview)
        //设置RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        //设置Adapter
        recyclerView.adapter = mAdapter

        // Because the adapter is shared, setting this listener replaces the one from any earlier
        // popup, so a click always dismisses the newest window.
        val listener: BaseQuickAdapter.OnItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                    view: View?,
                    position: Int
                ) {


                    // Relabels the quick pay box with the row's own name(lastNumber) text, stores
                    // bank_id in mbankid for the next llpay_app request, restores the single
                    // selection and closes the popup.
                    findViewById<CheckBox>(R.id.quick_pay).text =
                        "${mAdapter!!.data[position].bank_name}(${mAdapter!!.data[position]?.lastNumber})"

                    mbankid = "${mAdapter!!.data[position].bank_id}"

                    findViewById<CheckBox>(R.id.quick_pay).isChecked = true
                    findViewById<CheckBox>(R.id.wechat_pay).isChecked = false
                    findViewById<CheckBox>(R.id.ali_pay).isChecked = false

                    popWindow.dismiss()

                }
            }
        mAdapter.setOnItemClickListener(listener)
        // A touch outside dismisses the popup without choosing a card, so mbankid keeps its
        // earlier value.
        popWindow.setOutsideTouchable(true)
        //显示在view下面
        popWindow.showAsDropDown(findViewById<CheckBox>(R.id.quick_pay));
    }

}
