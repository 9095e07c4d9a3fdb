/*
 * Runs a bank-card recharge screen: it loads the user's bank cards, lets the user pick one from a
 * popup, asks the presenter for a recharge order, and hands that order to MobileSecurePayer. Data
 * flows initData, then onBankCardData, which fills the card fields and mbankid. The OK button
 * sends the amount and mbankid, and onRecharge stores the reply in Recharge. repay then builds a
 * PayOrder, and the result comes back through mHandler. Recharge must be set before
 * constructGesturePayOrder runs, which onRecharge guarantees by calling repay only after assigning
 * it.
 */
package com.app.ganggoubao.ui.personalcenter.recharge

import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.ui.LLpay.BaseHelper
import com.app.ganggoubao.ui.LLpay.MobileSecurePayer
import com.app.ganggoubao.ui.LLpay.PayOrder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.recharge_avtivity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class RechargeActivity : MVPBaseActivity<RechargeContract.View,RechargePresenter>(),RechargeContract.View{

    override fun getLayoutRes(): Int  = R.layout.recharge_avtivity

    /**
     * Starts the card load; the answer arrives later through onBankCardData, not as a return
     * value.
     */
    override fun initData() {
       getMPresenter()?.getBankCard()
    }

    override fun initView() {
        toolbar_title.text = "充值"
        Btn_ok.onClick {
            // The amount text is sent unparsed, the payment type is always empty, and mbankid is
            // still empty if no card list has arrived yet.
            getMPresenter()?.getrecharge(amount.text.toString(),mbankid,"")
        }

        banklayout.onClick {
            // The popup is shown first and filled afterwards; with no loaded cards it opens with
            // whatever the adapter already holds.
            showPopupWindow()
            // bank cards are only known once onBankCardData has delivered them
            val list = Banks?.list
            if (list != null) {
                mAdapter.replaceData(list as ArrayList<BanksItem>)
            }
        }
    }

   /**
    * Stays null until onBankCardData stores the latest card list.
    */
   private var Banks:BanksBean? =null

    /**
     * A single adapter is reused by every popup, and each row reads as bank_name followed by
     * lastNumber in parentheses.
     */
    private var mAdapter = object :BaseQuickAdapter<BanksItem,BaseViewHolder>(R.layout.bank_card_list_item_layout,ArrayList<BanksItem>()){
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {
            helper?.setText(com.ttylc.lobby1.R.id.bank_card_id,"${item?.bank_name}(${item?.lastNumber})")
        }
    }

    /**
     * The selected card's bank_id as text: the first card on load, replaced by any popup choice.
     */
    var mbankid:String=""

    /**
     * The presenter calls this only with a non-empty list, so index 0 exists; the first card
     * becomes the default selection.
     */
    override fun onBankCardData(data: BanksBean) {
        bank_card_name.text=data.list.get(0).bank_user
        id_card_number.text=data.list.get(0).hide_bank_id_card
        mobile.text=data.list.get(0).hide_bank_mobile
        bank_card_id.text="${data.list.get(0).bank_name}(${data.list.get(0).lastNumber})"
        mbankid=data.list.get(0).bank_id.toString()
        Banks=data
    }

     override fun onRecharge(data: RechargeBean) {
         // Must be assigned before repay, because constructGesturePayOrder reads this lateinit
         // property.
         Recharge =data
         repay()
     }


   /**
    * Reading it before onRecharge has run throws UninitializedPropertyAccessException.
    */
   private lateinit  var Recharge:RechargeBean


    fun repay() {
        val req = constructGesturePayOrder()

        val msg = BaseHelper.toJSONString(req)
        // Request code 1 is the value mHandler checks in msg.what; the boolean result is only
        // logged.
        val bRet = MobileSecurePayer().pay(msg, mHandler, 1, this, false)
        Log.i(RechargeActivity::class.java.getSimpleName(), bRet.toString())
    }

    /**
     * Copies the server's order field by field; only user_id and flag_modify need toString, and
     * everything else is assigned as is.
     */
    fun constructGesturePayOrder(): PayOrder {
        val order = PayOrder()
        order.oid_partner = Recharge.oid_partner
        order.sign_type = Recharge.sign_type
        order.busi_partner = Recharge.busi_partner
        order.no_order = Recharge.no_order
        order.name_goods = Recharge.name_goods
        order.dt_order = Recharge.dt_order
        order.info_order = Recharge.info_order
        order.money_order = Recharge.money_order
        order.notify_url = Recharge.notify_url
        order.valid_order = Recharge.valid_order
        order.risk_item = Recharge.risk_item
        order.user_id = Recharge.user_id.toString()
        order.id_type = Recharge.id_type
        order.id_no = Recharge.id_no
        order.acct_name = Recharge.acct_name
        order.card_no = Recharge.card_no
        order.flag_modify = Recharge.flag_modify.toString()
        order.sign=Recharge.sign
        return order
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that creates the activity, so
     * results are handled there.
     */
    private val mHandler = object : Handler() {

        public override fun handleMessage(msg: Message) {

            // Every message is assumed to carry a String in obj; any other type fails this cast.
            val strRet = msg.obj as String

            // Only messages whose what is 1 are handled, matching the request code passed in
            // repay.
            when (msg.what) {
                1 -> {

                    val objContent = BaseHelper.string2JSON(strRet)
                    val retCode = objContent.optString("ret_code")
                    objContent.optString("ret_msg")

                    when (retCode) {
                        // 0000: payment succeeded
                        "0000" -> {
                            Toast.makeText(App.sContext,"支付成功",Toast.LENGTH_SHORT).show()
                            // Only the success code closes the screen; every other code leaves it
                            // open.
                            finish()
                        }
                        "2008" -> {
                            objContent.optString("result_pay")
                        }
                    }
                }

            }
            super.handleMessage(msg)
        }
    }

     private fun showPopupWindow() {
         val contentView = LayoutInflater.from(this).inflate(R.layout.bank_card_list_activity, null)
         // Each call builds a new focusable popup, so earlier popups are not reused.
         mPopWindow = PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
         val  recyclerView = contentView.findViewById<RecyclerView>(com.ttylc.lobby1.R.id.recyclerview)
         recyclerView.layoutManager = LinearLayoutManager(this)
         recyclerView.adapter = mAdapter

         // The listener is set again on every call and replaces the previous one on the shared
         // adapter.
         mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
             override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, j: Int) {
                 // Choosing a row updates the label and mbankid, so the next OK press uses this
                 // card.
                 bank_card_id.text = "${mAdapter.data.get(j).bank_name}(${mAdapter.data.get(j)?.lastNumber})"
                 mbankid=mAdapter.data.get(j).bank_id.toString()
                 mPopWindow.dismiss()
             }
         })


         mPopWindow.setOutsideTouchable(true)
         // The popup opens anchored below banklayout and closes on outside touches.
         mPopWindow.showAsDropDown(banklayout)
     }


}
