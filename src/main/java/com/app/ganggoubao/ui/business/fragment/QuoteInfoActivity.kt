/*
 * Shows a quote form for one offer, where the user types a unit price, sees a live total and
 * submits the quote. launch packs the offer id, a countdown value, a unit label, a display
 * quantity and a numeric quantity into intent extras, and initView reads them back. The confirm
 * button first fetches store info and compares its level_term against the timestamp captured in
 * initView. An expired term leads to the membership screen; otherwise the offer is submitted and
 * the current activity is closed. Totals are formatted by m2 and timestamps compared by
 * isDateOneBigger.
 */
package com.app.ganggoubao.ui.business.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestSubmitOffer
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.vipcentral.VipCentralActivity
import com.app.ganggoubao.widget.CommonItemView
import com.app.ganggoubao.widget.CountDownView2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk25.coroutines.onClick

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class QuoteInfoActivity : BaseActivity() {
    companion object {
        /**
         * Two quantity strings are passed: quantity is only displayed, while quantity1 is the one
         * parsed as a number for the total.
         */
        fun launch(context: Context, offer_id: String,count_down:Int,unit_name:String,quantity:String,quantity1:String) {
            val i = Intent(context, QuoteInfoActivity::class.java)
            i.putExtra("offer_id", offer_id)
            i.putExtra("count_down",count_down)
            i.putExtra("unit_name",unit_name)
            i.putExtra("quantity",quantity)
            i.putExtra("quantity1",quantity1)
            context.startActivity(i)
        }
    }

    /**
     * Read lazily on first access. It is null when the extra is absent, in which case the non-null
     * assertion in the submit step throws.
     */
    private val mOfferId: String? by lazy { intent?.getStringExtra("offer_id") }

    /**
     * Set once in initView, so the expiry check compares against the moment the screen opened, not
     * the moment the button is pressed.
     */
    var mTime: String = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_quote_info

    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).setText("报价")
        val mCalendar = Calendar.getInstance()
        val year = mCalendar.get(Calendar.YEAR)
        val month = mCalendar.get(Calendar.MONTH) + 1
        val day = mCalendar.get(Calendar.DAY_OF_MONTH)
        val mHour = mCalendar.get(Calendar.HOUR_OF_DAY)
        val mMinute = mCalendar.get(Calendar.MINUTE)
        val mMis = mCalendar.get(Calendar.SECOND)
        // Fields are not zero-padded, so a minute of 7 appears as "7" rather than "07". The
        // SimpleDateFormat in isDateOneBigger still parses one-digit fields because they are
        // separated by delimiters.
        mTime = year.toString() + "-" + month.toString() + "-" + day.toString() + " " + mHour.toString() + ":" + mMinute.toString() + ":" + mMis.toString()
        val mUnit=intent.getStringExtra("unit_name")
        findViewById<CommonItemView>(R.id.quantity).settitle(mUnit)
        findViewById<CommonItemView>(R.id.quantity).setContent(intent.getStringExtra("quantity"))
        val mQuantity=intent.getStringExtra("quantity1")
        findViewById<CommonItemView>(R.id.show_dj).setNumType()
        findViewById<CommonItemView>(R.id.show_dj).setinputType()
        // Recomputes the total after each edit; the other two callbacks are left empty.
        findViewById<CommonItemView>(R.id.show_dj).getEditVite().addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Clearing the price field also clears the total.
                if(s.isNullOrEmpty()){
                    findViewById<CommonItemView>(R.id.zongjia).setContent("")
                }else{
                    // quantity1 is parsed on every edit; if it or the price is absent or not numeric the total is cleared.
                    // Example: unit price 12.5 × quantity1 3 shows "37.50元".
                    val price = s.toString().toDoubleOrNull()
                    val qty = mQuantity?.toDoubleOrNull()
                    if (price == null || qty == null) {
                        findViewById<CommonItemView>(R.id.zongjia).setContent("")
                    } else {
                        findViewById<CommonItemView>(R.id.zongjia).setContent(m2(price*qty)+"元")
                    }
                }
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Only an empty price is rejected before the network calls.
        findViewById<TextView>(R.id.Btn_ok).onClick {
            if (findViewById<CommonItemView>(R.id.show_dj).getInput().isNullOrEmpty()) {
                Toast.makeText(App.sContext, "请输入单价", Toast.LENGTH_SHORT).show()
            } else {
                // Store info is fetched with an empty RequestBean. The offer is submitted only
                // from this callback, so the two requests run one after the other.
                NetWorkFactory.get().orderStoreInfo(body = BaseRequestBean(data = RequestBean()))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<OrderStoreInfo>() {
                    override fun doOnNext(data: OrderStoreInfo?, msg: String) {
                        // A null payload does nothing: there is no alert and no submission.
                        if(data!=null) {
                            // An expired membership has to be renewed before an offer can be submitted
                            if (isDateOneBigger(mTime,data.level_term)) {
                                alert("您的会员已过期,请前往续费。", "提示") {
                                    positiveButton(android.R.string.ok) {
                                        it.dismiss()
                                        val intent =
                                            Intent(this@QuoteInfoActivity, VipCentralActivity::class.java)
                                        // A negative request code means no result is delivered
                                        // back to this activity, so either branch acts like a
                                        // plain launch.
                                        val options: Bundle? = null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                            startActivityForResult(intent, -1, options);
                                        else
                                            startActivityForResult(intent, -1);

                                    }
                                    negativeButton(android.R.string.cancel) { it.dismiss() }
                                }.show()
                            } else {
                                if(findViewById<CommonItemView>(R.id.show_dj)!=null){
                                    // The price is sent as the raw input string, not as the parsed
                                    // double used for the total.
                                    NetWorkFactory.get().submitOffer(
                                        body = BaseRequestBean(data = RequestSubmitOffer(
                                            mOfferId!!,
                                            findViewById<CommonItemView>(R.id.show_dj).getInput()
                                        )))
                                        .subscribeOn(Schedulers.io())
                                        .unsubscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : BaseObserver<Any>() {
                                            override fun doOnNext(data: Any?, msg: String) {
                                                Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT)
                                                    .show()
                                                // Finishes whatever AppManage reports as the current
                                                // activity when the response arrives, instead of
                                                // calling finish() on this instance directly.
                                                AppManage.INSTANT.currentActivity()?.finish()
                                            }

                                            override fun doOnNoData(msg: String) {
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }

                    // An empty store-info response is ignored, so the button press has no visible
                    // effect.
                    override fun doOnNoData(msg: String) {
                    }
                }
                )

            }
        }
        // The net effect is that the countdown is set only when the intent carries a non-zero
        // count_down. A missing extra defaults to 0 and leaves the view unset.
        if(intent==null||intent.getIntExtra("count_down",0)!=0){
            if(intent!=null){
                var time =intent.getIntExtra("count_down",0)
                findViewById<CountDownView2>(R.id.daojishi).setTime(time)
            }
        }
    }
    /**
     * Rounds to two decimals using DecimalFormat's default half-even mode. The optional integer
     * part means 0.5 prints as ".50" and 37.5 as "37.50".
     */
    fun m2(d:Double):String?{
        val df= DecimalFormat("#.00")
        return df.format(d)
    }
    /**
     * Returns true only when str1 is strictly later than str2; equal times give false.
     */
    fun isDateOneBigger(str1: String, str2: String): Boolean {
        try {
            var isBigger = false
            // A new formatter is created on each call and uses the device's default locale and
            // time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var dt1: Date? = null
            var dt2: Date? = null
            try {
                dt1 = sdf.parse(str1)
                dt2 = sdf.parse(str2)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // If either string fails to parse, its Date stays null and the !! here throws. The
            // outer catch turns that into false, so an unparseable level_term counts as not
            // expired.
            if (dt1!!.getTime() > dt2!!.getTime()) {
                isBigger = true
            } else if (dt1!!.getTime() < dt2!!.getTime()) {
                isBigger = false
            }

            return isBigger
        } catch (ex: Exception) {
            return false
        }

    }

    override fun initData() {
    }

}
