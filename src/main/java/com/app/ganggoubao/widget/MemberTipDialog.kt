/*
 * Shows a membership tip dialog built from a ContactData. The error code picks the tip image, and
 * the buttons list, with one or two entries, decides which action labels appear. Every visible
 * button runs the same activeOp routing. That routing reads the global HAS_AUTH and
 * ORDER_STORE_AUTH values to open identity auth, business signup or renewal, or to show a review
 * toast, then closes the dialog.
 */
package com.app.ganggoubao.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.me.renewal.RenewalActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import kotlinx.android.synthetic.main.dialog_order_contact.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 会员提示
 */
class MemberTipDialog(context: Context, contactData: ContactData) : Dialog(context, R.style.contactDialog) {
    var mContext: Context = context
    var mContact: ContactData

    init {
        this.mContact = contactData
        setCanceledOnTouchOutside(true)
        // setContentView must run before iv_tip, tv_op1 and tv_op2 are touched, because the
        // synthetic accessors look those views up in the dialog's content.
        setContentView(R.layout.dialog_order_contact)
        // An error of "2" shows the upgrade image; any other value, including null, shows the
        // non-member image.
        if (TextUtils.equals(mContact.error, "2")) {
            iv_tip.setImageResource(R.mipmap.tip_member_upgrade)
        } else {
            iv_tip.setImageResource(R.mipmap.tip_member_no)
        }
        // With null buttons or a list size other than 1 or 2, neither branch runs and both labels
        // keep their layout defaults.
        if (mContact.buttons != null && mContact.buttons!!.size == 1) {
            tv_op1.visibility = View.VISIBLE
            tv_op2.visibility = View.GONE
            val button = mContact.buttons!![0]
            tv_op1.text = button.name
            tv_op1.onClick { activeOp(mContext) }
        } else if (mContact.buttons != null && mContact.buttons!!.size == 2) {
            tv_op1.visibility = View.VISIBLE
            tv_op2.visibility = View.VISIBLE
            val button = mContact.buttons!![0]
            tv_op1.text = button.name
            tv_op1.onClick { activeOp(mContext) }
            val button1 = mContact.buttons!![1]
            tv_op2.text = button1.name
            // Both buttons call the same activeOp, so only their names differ and the route
            // depends solely on error and the auth globals.
            tv_op2.onClick { activeOp(mContext) }
        }
    }

    /**
     * With error "2", unverified users (HAS_AUTH not 100) go to identity auth, and verified ones
     * go to renewal if ORDER_STORE_AUTH is 100, else to become-business. Otherwise, unverified
     * users go to identity auth, ORDER_STORE_AUTH 10 gets a toast, and any other value opens
     * become-business.
     */
    fun activeOp(context: Context) {
        if (TextUtils.equals(mContact.error, "2")){
            if (HAS_AUTH == 100){//判断是否实名认证
                if (ORDER_STORE_AUTH ==100){//判断是否开通会员
                    val intent = Intent(context, RenewalActivity::class.java)
                    // The Bundle overload of startActivity exists only from API 16, so older
                    // devices use the single-argument call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) context.startActivity(intent, null) else context.startActivity(intent)
                }else{
                    val intent = Intent(context, BecomeBusinessActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) context.startActivity(intent, null) else context.startActivity(intent)
                }
            }else{
                val intent = Intent(context, IdentityAuthActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) context.startActivity(intent, null) else context.startActivity(intent)
            }
        }else{
            if (HAS_AUTH != 100) {
                val intent = Intent(context, IdentityAuthActivity::class.java)//判断是否实名认证
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) context.startActivity(intent, null) else context.startActivity(intent)
            }else{
                if ( ORDER_STORE_AUTH == 10) {
                    // Shown with the application context; no screen is opened in this case.
                    Toast.makeText(App.sContext, "商家正在审核中", Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(context, BecomeBusinessActivity::class.java)//商家入驻
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) context.startActivity(intent, null) else context.startActivity(intent)
                }
            }
        }
        // Runs after every branch, the toast included, so any button press closes the dialog.
        dismiss()
    }
}
