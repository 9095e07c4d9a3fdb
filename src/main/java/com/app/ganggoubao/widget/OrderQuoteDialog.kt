/*
 * Shows a tip dialog whose image, button label and button action depend on the code passed in:
 * code 90 gets one image and label, and any other code gets another. Only one button is shown.
 * Tapping it calls activeOp, which reads the global HAS_AUTH and ORDER_STORE_AUTH values at tap
 * time and then either opens one of three activities or shows a toast. The dialog is dismissed
 * after either outcome, and touching outside it also closes it.
 */
package com.app.ganggoubao.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.me.renewal.RenewalActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 用途：订单报价提示框
 */
class OrderQuoteDialog(context: Context, code: Int) : Dialog(context, R.style.contactDialog){
    /**
     * Used to launch the next activity, so it needs to be able to start activities.
     */
    var mContext : Context = context
    /**
     * Checked in both init and activeOp, so the image, the label and the action always follow the
     * same branch.
     */
    var mCode : Int = code

    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_order_contact)
        // Only tv_op1 is made visible and tv_op2 is hidden, so the layout shows a single button
        // whatever the code.
        val tvOp1 = findViewById<TextView>(R.id.tv_op1)
        tvOp1.visibility = View.VISIBLE
        val tvOp2 = findViewById<TextView>(R.id.tv_op2)
        tvOp2.visibility = View.GONE
        // For example, code 90 shows tip_member_upgrade with "立即升级", while code 0 or any other
        // value shows tip_member_no with "立即开通". Both buttons call activeOp.
        if(mCode == 90){
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.tip_member_upgrade)
            findViewById<TextView>(R.id.tv_op1).text = "立即升级"
            findViewById<TextView>(R.id.tv_op1).onClick {
                activeOp(mContext)
            }
        }else{
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.tip_member_no)
            findViewById<TextView>(R.id.tv_op1).text = "立即开通"
            findViewById<TextView>(R.id.tv_op1).onClick {
                activeOp(mContext)
            }
        }
    }

    /**
     * With HAS_AUTH other than 100, this opens IdentityAuthActivity for any code. For code 90,
     * ORDER_STORE_AUTH 100 opens RenewalActivity and any other value opens BecomeBusinessActivity.
     * For other codes, ORDER_STORE_AUTH 10 only shows a toast and any other value opens
     * BecomeBusinessActivity. For example, code 5 with HAS_AUTH 100 and ORDER_STORE_AUTH 10 shows
     * a toast and opens nothing.
     */
    fun activeOp(context: Context){
        if(mCode == 90){
            if (HAS_AUTH == 100){
                if (ORDER_STORE_AUTH == 100){
                    //续期
                    val intent= Intent(context, RenewalActivity::class.java)
                    val bundle:Bundle? = null
                    // The startActivity overload that takes an options Bundle exists only from API
                    // 16, so older devices use the one-argument form.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                        context.startActivity(intent,bundle)
                    }else{
                        context.startActivity(intent)
                    }
                }else{
                    //成为商家
                    val intent= Intent(context, BecomeBusinessActivity::class.java)
                    val bundle:Bundle? = null
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                        context.startActivity(intent,bundle)
                    }else{
                        context.startActivity(intent)
                    }
                }
            }else{
                //身份认证
                val intent= Intent(context, IdentityAuthActivity::class.java)
                val bundle:Bundle? = null
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    context.startActivity(intent,bundle)
                }else{
                    context.startActivity(intent)
                }
            }

        }else{
            if (HAS_AUTH == 100){
                if (ORDER_STORE_AUTH == 10){
                    // The toast uses App.sContext, not the dialog's context.
                    Toast.makeText(App.sContext,"商家正在审核中", Toast.LENGTH_SHORT).show()
                }else{
                    //成为商家
                    val intent= Intent(context, BecomeBusinessActivity::class.java)
                    val bundle:Bundle? = null
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                        context.startActivity(intent,bundle)
                    }else{
                        context.startActivity(intent)
                    }
                }
            }else{
                //身份认证
                val intent= Intent(context, IdentityAuthActivity::class.java)
                val bundle:Bundle? = null
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    context.startActivity(intent,bundle)
                }else{
                    context.startActivity(intent)
                }
            }
        }
        // Runs on every path, including the toast-only one, so the dialog always closes after a
        // tap.
        dismiss()
    }
}
