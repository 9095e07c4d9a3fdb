/*
 * Shows a contact-limit dialog whose tip image and up to two buttons are chosen from a Contact.
 * msg picks the image, and the number of actives (plus msg "4") decides which of tv_op1 and tv_op2
 * are shown and what they do. Each action button goes through activeOp, which maps the Active's
 * code to a screen launch and then closes the dialog. A plain "确定" button only closes it. All
 * layout and click wiring happens once in init, so the dialog reflects the Contact as it was at
 * construction.
 */
package com.app.ganggoubao.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.module.apibean.Active
import com.app.ganggoubao.module.apibean.Contact
import com.app.ganggoubao.ui.ProjectPayActivity
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.me.renewal.RenewalActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderContactDialog(context: Context, contact: Contact, project_id: String) : Dialog(context, R.style.contactDialog) {

    var mContext: Context = context
    var mContact: Contact = contact
    /**
     * Only the payment branch of activeOp reads this, forwarding it to ProjectPayActivity as the
     * "project_id" extra.
     */
    var mProjectId: String = project_id

    init {
        setCanceledOnTouchOutside(true)
        // This must run before any findViewById in this block, or the lookups find no views.
        setContentView(R.layout.dialog_order_contact)
        // Any msg other than "3", "4" or "5" leaves iv_tip with whatever image the layout sets.
        when (mContact.msg) {
            "3" -> findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.tip_member_upgrade)
            "4" -> findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.tip_operating_frequency)
            "5" -> findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.tip_member_no)
        }
        // With actives null or empty, the else branch shows one dismiss-only button. With three or
        // more actives, none of the inner branches matches, and both buttons keep their layout
        // defaults.
        if (mContact.actives != null && mContact.actives.size!=0) {
            //次数提示且仅一个操作：确定按钮加操作按钮
            if (mContact.msg == "4" && mContact.actives != null && mContact.actives.size==1) {
                findViewById<TextView>(R.id.tv_op1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_op2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_op1).text = "确定"
                findViewById<TextView>(R.id.tv_op1).onClick {
                    dismiss()
                }
                val active = mContact.actives[0]
                findViewById<TextView>(R.id.tv_op2).text = active.name
                findViewById<TextView>(R.id.tv_op2).onClick {
                    activeOp(active, mContext)
                }
            } else if (mContact.actives != null && mContact.actives.size==1) {
                findViewById<TextView>(R.id.tv_op1).visibility = View.VISIBLE
                // tv_op2 is hidden explicitly so only the single action button shows.
                findViewById<TextView>(R.id.tv_op2).visibility = View.GONE
                val active = mContact.actives[0]
                findViewById<TextView>(R.id.tv_op1).text = active.name
                findViewById<TextView>(R.id.tv_op1).onClick {
                    activeOp(active, mContext)
                }
            }

            else if (mContact.actives != null && mContact.actives.size==2) {
                //2个按钮
                findViewById<TextView>(R.id.tv_op1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_op2).visibility = View.VISIBLE
                val active = mContact.actives[0]
                findViewById<TextView>(R.id.tv_op1).text = active.name
                findViewById<TextView>(R.id.tv_op1).onClick {
                    activeOp(active, mContext)
                }
                // Each listener captures its own Active, so the two buttons keep independent
                // targets.
                val active1 = mContact.actives[1]
                findViewById<TextView>(R.id.tv_op2).text = active1.name
                findViewById<TextView>(R.id.tv_op2).onClick {
                    activeOp(active1, mContext)
                }
            }


        } else {
            findViewById<TextView>(R.id.tv_op2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_op1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_op1).text = "确定"
            findViewById<TextView>(R.id.tv_op1).onClick {
                dismiss()
            }
        }
    }


    /**
     * Runs the Active's action and always dismisses afterwards, even when active matches no case
     * or a branch starts nothing. Code 0 opens LoginActivity and 1 opens ProjectPayActivity. Codes
     * 2 and 3 depend on the global HAS_AUTH and ORDER_STORE_AUTH values.
     */
    fun activeOp(obj: Active, context: Context) {
        when (obj.active) {
            0 -> {
                //要做的操作是登录
                val intent = Intent(context, LoginActivity::class.java)
                // The SDK check only picks which startActivity overload is called; the newer one
                // is given null options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, null)
                } else {
                    context.startActivity(intent)
                }
                // This comes after the login start request, so the request is issued before
                // AppManage's finishAllActivity runs.
                AppManage.INSTANT.finishAllActivity()
            }
            1 -> {
                //要做的操作是支付，跳转支付界面
                val intent = Intent(context, ProjectPayActivity::class.java)
                intent.putExtra("project_id", mProjectId)
                intent.putExtra("pay_title", "获取联系方式支付")
                // The price is concatenated as-is, e.g. price 9.9 gives "支付：9.9元".
                intent.putExtra("pay_text", "支付：" + obj.price + "元")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, null)
                } else {
                    context.startActivity(intent)
                }
            }
            2 -> {
                //要做的操作是充值续费
                if (HAS_AUTH == 100){

                    if(ORDER_STORE_AUTH ==100){ val intent = Intent(context, RenewalActivity::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { context.startActivity(intent, null) } else { context.startActivity(intent) } }
                    // The toast uses App.sContext rather than the context passed in.
                    if(ORDER_STORE_AUTH ==10) {Toast.makeText(App.sContext, "商家正在审核", Toast.LENGTH_SHORT).show() } }
            }
            3 -> {


                //要做的操作是成为商家,先实名，实名通过再成为商家
                if (HAS_AUTH == 100){
                    if(ORDER_STORE_AUTH ==100){
                        val intent = Intent(context, RenewalActivity::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, null)
                        } else {
                            context.startActivity(intent)
                        }
                    }else{
                        val intent = Intent(context, BecomeBusinessActivity::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, null)
                        } else {
                            context.startActivity(intent)
                        }
                    }
                    }
                else{
                    val intent = Intent(context, IdentityAuthActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, null)
                    } else {
                        context.startActivity(intent)
                    }
                }
            }
        }
        // Closing here covers every branch, so the dialog never stays open after an action button
        // is tapped.
        dismiss()
    }
}
