/*
 * Runs the cash-withdrawal screen. initData asks the presenter for the user's bank cards, and the
 * onBankCardData callback shows the first card and keeps the whole list. The user picks one of
 * three preset amounts or types an amount, which disables the presets. A drop-down popup built
 * from the stored list lets the user switch cards. Tapping OK sends the amount string, the chosen
 * card id and the typed password to the presenter. The onGetCash callback then shows a toast and
 * closes the screen.
 */
package com.app.ganggoubao.ui.personalcenter.withdrawals

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 提现 功能页面
 */

class WithdrawalsActivity : MVPBaseActivity<WithdrawalsContract.View,WithdrawalsPresenter>()
        ,WithdrawalsContract.View {

    /**
     * Card id sent with the withdrawal, held as a string. It is first taken from the first card in
     * the list and is replaced when a card is picked in the popup.
     */
    var mbankid = ""

    /**
     * Amount string sent on OK. Only the OK handler writes it, so between taps it keeps the last
     * value computed there.
     */
    var mAmount = ""

    /**
     * One adapter is reused by every popup, so its items and click listener outlive each popup.
     * Each row shows the card as name(lastNumber).
     */
    private var mAdapter = object : BaseQuickAdapter<BanksItem,BaseViewHolder>(R.layout.bank_card_list_item_layout,arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {

            helper?.setText(com.ttylc.lobby1.R.id.bank_card_id, item?.bank_name+"("+item?.lastNumber+")")

        }
    }

     /**
      * Last card list received. It stays null until onBankCardData runs, and until then opening
      * the popup leaves the adapter's items unchanged.
      */
     private var Banks: BanksBean? = null
     override fun onGetCash() {

         Toast.makeText(App.sContext,"申请成功",Toast.LENGTH_SHORT).show()

         finish()

    }

    override fun onBankCardData(data: BanksBean) {

         val card = findViewById(R.id.bank_card_id) as TextView
         // The first card is the default choice, shown in the same name(lastNumber) format as the
         // popup rows.
         card.text = data.list[0].bank_name+"("+data.list[0].lastNumber+")"

         mbankid = data.list[0].bank_id.toString()
         Banks = data

    }

    override fun initData() {

        mPresenter?.getBankCard()

    }


    override fun initView() {

        val toolbarTitle = findViewById(R.id.toolbar_title) as TextView
        toolbarTitle.text = "提现"

        val checkbox1 = findViewById(R.id.checkbox1) as CheckBox
            // Tapping one preset unchecks the other two, so at most one preset stays checked.
            checkbox1.onClick {
                val checkbox2 = findViewById(R.id.checkbox2) as CheckBox
                checkbox2.isChecked = false
                val checkbox3 = findViewById(R.id.checkbox3) as CheckBox
                checkbox3.isChecked = false
            }
            val checkbox2 = findViewById(R.id.checkbox2) as CheckBox
            checkbox2.onClick {
                val checkbox1 = findViewById(R.id.checkbox1) as CheckBox
                checkbox1.isChecked = false
                val checkbox3 = findViewById(R.id.checkbox3) as CheckBox
                checkbox3.isChecked = false
            }

        val checkbox3 = findViewById(R.id.checkbox3) as CheckBox
            checkbox3.onClick {
                val checkbox1 = findViewById(R.id.checkbox1) as CheckBox
                checkbox1.isChecked = false
                val checkbox2 = findViewById(R.id.checkbox2) as CheckBox
                checkbox2.isChecked = false
            }

        val EtAmount = findViewById(R.id.amount) as EditText
            // Tapping the amount field clears every preset, so a typed amount is not mixed with a
            // checked one.
            EtAmount.onClick {
                val checkbox1 = findViewById(R.id.checkbox1) as CheckBox
                checkbox1.isChecked = false
                val checkbox2 = findViewById(R.id.checkbox2) as CheckBox
                checkbox2.isChecked = false
                val checkbox3 = findViewById(R.id.checkbox3) as CheckBox
                checkbox3.isChecked = false
            }

         val btnOK = findViewById(R.id.Btn_ok) as TextView
         btnOK.onClick {
             // The presets are checked in the order 30, 50, 100, and each match overwrites
             // mAmount. For example, with only checkbox2 checked the amount becomes "50", and a
             // typed "80" then replaces it.
             val checkbox1 = findViewById(R.id.checkbox1) as CheckBox
             if (checkbox1.isChecked){
                 mAmount = "30"
             }
             val checkbox2 = findViewById(R.id.checkbox2) as CheckBox
             if (checkbox2.isChecked){
                 mAmount = "50"
             }
             val checkbox3 = findViewById(R.id.checkbox3) as CheckBox
             if (checkbox3.isChecked){
                 mAmount = "100"
             }

             // a typed amount overrides the preset choices
             val EtAmount = findViewById(R.id.amount) as EditText
             if (!EtAmount.text.toString().isNullOrEmpty()){
                 mAmount = EtAmount.text.toString()
             }

             // The password is passed on exactly as typed.
             val pw = findViewById(R.id.paymm) as EditText

             mPresenter?.getCashData(mAmount,mbankid,pw.text.toString())

         }

        val Banklayout = findViewById(R.id.banklayout) as RelativeLayout
            Banklayout.onClick {

                showPopupWindow()
                // The adapter is filled after the popup's RecyclerView has been attached to it, so
                // the new list appears in the open popup.
                Banks?.list?.let { mAdapter.replaceData(it) }

            }

        (findViewById(R.id.amount) as EditText).addTextChangedListener(object : TextWatcher {
            // The presets are disabled whenever the field holds text and re-enabled once it is
            // empty again. This keeps the typed amount and the presets from competing.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()){
                    val checkbox1 = findViewById(R.id.checkbox1) as CheckBox
                    checkbox1.isEnabled =true
                    val checkbox2 = findViewById(R.id.checkbox2) as CheckBox
                    checkbox2.isEnabled =true
                    val checkbox3 = findViewById(R.id.checkbox3) as CheckBox
                    checkbox3.isEnabled =true
                }else{
                    val checkbox1 = findViewById(R.id.checkbox1) as CheckBox
                    checkbox1.isEnabled =false
                    val checkbox2 = findViewById(R.id.checkbox2) as CheckBox
                    checkbox2.isEnabled =false
                    val checkbox3 = findViewById(R.id.checkbox3) as CheckBox
                    checkbox3.isEnabled =false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

       }

    private  fun showPopupWindow(){

        val view = LayoutInflater.from(this).inflate(R.layout.bank_card_list_activity,null)
        // The last argument makes the popup focusable, so it takes input while shown.
        // isOutsideTouchable lets a touch outside it close the popup.
        mPopWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)

        val mRecyclerView = view.findViewById(com.ttylc.lobby1.R.id.recyclerview) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Each time the popup opens, this listener replaces the previous one. Picking a card
        // updates mbankid and the visible label together, then closes the popup.
        mAdapter.setOnItemClickListener{adapter,view_,position ->
            mbankid = mAdapter.data[position].bank_id.toString()
            val bank_card_id = findViewById(R.id.bank_card_id) as TextView
            bank_card_id.text = mAdapter.data[position].bank_name+"("+mAdapter.data[position].lastNumber+")"
            mPopWindow.dismiss()

        }
        mPopWindow.isOutsideTouchable = true
        // The popup is anchored just below the bank card row that opened it.
        mPopWindow.showAsDropDown(findViewById(R.id.banklayout) as RelativeLayout)
    }
    /**
     * Supplies the screen's layout to the base activity.
     */
    override fun getLayoutRes()= R.layout.withdrawals_activity

}
