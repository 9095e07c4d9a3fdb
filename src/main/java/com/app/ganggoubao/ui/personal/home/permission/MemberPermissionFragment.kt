/*
 * Shows the permission strings for one membership tier, ticks the ones the member already holds,
 * and sets up a footer whose action depends on the tier's msg text. The arguments supply the
 * permission list, the MemberAuthItem and an integer tier code. onViewCreated reads them, wires
 * the adapter and then picks one of two footer layouts. In the footer-bar layout, a click checks
 * the global values myShopDetail, HAS_AUTH and ORDER_STORE_AUTH to choose which activity to open.
 * Otherwise the msg becomes a dial link. The adapter reads mMember on every bind, so the arguments
 * must be read before setNewData runs.
 */
package com.app.ganggoubao.ui.personal.home.permission

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.apibean.MemberAuthItem
import com.app.ganggoubao.ui.business.vipcentral.VipPayActivity
import com.app.ganggoubao.ui.mall.shop.open.pay.startMallShopPayActivity
import com.app.ganggoubao.ui.mall.shop.open.perfect.startMallShopPerfectActivity
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.startIdentityAuthActivityByMall
import com.app.ganggoubao.ui.personalcenter.mymall.MyMallActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import com.app.ganggoubao.utils.ToastUtils
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.fragment_member_permission.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class MemberPermissionFragment : BaseFragment() {

    /**
     * Permission names to list. Filled from the bundle_auths argument and handed to the adapter as
     * its data.
     */
    var mAuths: ArrayList<String>? = null
    /**
     * The tier being shown. Its auth list drives the ticks, its price and msg fill the footer, and
     * its name selects the click path.
     */
    var mMember: MemberAuthItem? = null
    /**
     * Tier code passed to VipPayActivity as the Type extra. getInt falls back to 1 when the
     * argument is absent.
     */
    var mInt: Int? = 1

    /**
     * The adapter starts with an empty list and gets its real rows only from setNewData in
     * onViewCreated.
     */
    private val mPermissionAdapter =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_member_permission, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                helper?.setText(R.id.tv_auth, item)

                // A row is ticked only when the member's own auth list contains this exact string.
                // This lets a tier's full list be shown with the held items marked.
                val isHas = mMember?.auth?.contains(item)
                if (isHas!!) {
                    helper?.setVisible(R.id.iv_check, true)
                } else {
                    helper?.setVisible(R.id.iv_check, false)
                }

                // Row 0 and every other row pass opposite flags to setGone for the divider view,
                // so only the first row differs from the rest.
                if (helper?.layoutPosition == 0) {
                    helper?.setGone(com.ttylc.lobby1.R.id.view_line, true)
                } else {
                    helper?.setGone(com.ttylc.lobby1.R.id.view_line, false)
                }
            }

        }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_member_permission
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before the adapter gets data because convert dereferences mMember.
        // With no arguments, the fields keep their initial values.
        arguments?.let {
            mAuths = it.getStringArrayList("bundle_auths")
            mMember = it.getSerializable("bundle_member") as MemberAuthItem?
            mInt = it.getInt("bundle_int",1)
        }

        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.adapter = mPermissionAdapter
        // The divider height of 1 dp is converted to pixels for the item decoration.
        val dp = DimensionUtil.dpToPx(1)
        recyclerview.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, dp,
                Color.parseColor("#F8F8F8")))
        mPermissionAdapter.setNewData(mAuths)
        // A msg containing the marker text selects the footer bar with its price and action text.
        // Any other msg is shown inline and treated as a phone number.
        if (mMember?.msg?.contains("续费")!!){

            ll_bottom.visibility=View.VISIBLE
            tv_price_msg.visibility=View.GONE
            tv_price.text=mMember!!.price
            tv_msg.text=mMember!!.msg
            tv_msg.onClick {

                // A member whose name matches the shop label goes through the shop-setup flow. All
                // other members go through the identity and merchant-status checks.
                if (TextUtils.equals(mMember!!.name,"店铺商家")){

                    if (myShopDetail != null) {
                        // A lookup with code 200 but no shop_id means no shop is set up yet, so
                        // the perfect-info screen opens. Otherwise, shop_status "0" leads to
                        // payment with the stored shop_price, or to a toast when that price is
                        // null.
                        if (myShopDetail!!.code==200&&TextUtils.isEmpty(myShopDetail!!.shop_id)){
                            activity.startMallShopPerfectActivity()
                        }else if (TextUtils.equals(myShopDetail?.shop_status,"0")){

                            if (myShopDetail?.shop_price != null) {
                                activity.startMallShopPayActivity(myShopDetail?.shop_price!!)
                            } else {

                                ToastUtils.showToast("续费金额为空")
                            }
                            //续费
                        }else{
                            // Codes 0 and 20 share one branch that opens identity auth for the
                            // mall. Code 10 and any other value open MyMallActivity, and 10 also
                            // shows a toast first.
                            when (HAS_AUTH) {//0认证   10 审核中  20通过
                                0, 20 -> {
                                    Toast.makeText(App.sContext, "请先认证身份", Toast.LENGTH_SHORT).show()
                                    startIdentityAuthActivityByMall(activity)
                                }
                                10 -> {
                                    ToastUtils.showToast("身份认证中")
                                    val act: Activity = activity
                                    val intent = Intent(act, MyMallActivity::class.java)
                                    // request code -1 starts the activity without waiting for a result
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        act.startActivityForResult(intent, -1, null)
                                    } else {
                                        act.startActivityForResult(intent, -1)
                                    }
                                }
                                else -> {
                                    val act: Activity = activity
                                    val intent = Intent(act, MyMallActivity::class.java)
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        act.startActivityForResult(intent, -1, null)
                                    } else {
                                        act.startActivityForResult(intent, -1)
                                    }
                                }
                            }
                        }
                    } else {
                        // When no shop detail has been loaded, the flow starts at shop setup.
                        activity.startMallShopPerfectActivity()
                    }
                }else{
                    // Identity code 0 sends the user to IdentityAuthActivity. Any non-zero code
                    // moves on to the merchant-status check below.
                    when (HAS_AUTH) { //身份认证?  0认证   10 审核中  20通过
                        0 -> {
                            Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                            val act: Activity = activity
                            val intent = Intent(act, IdentityAuthActivity::class.java)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                act.startActivityForResult(intent, -1, null)
                            } else {
                                act.startActivityForResult(intent, -1)
                            }
                        }
                        else -> {

                            when (ORDER_STORE_AUTH) { //商家状态? 0：未升级  10审核中  100：审核通过
                                100 -> {

                                    val act: Activity = activity
                                    val intent = Intent(act, VipPayActivity::class.java)
                                    // Only merchant code 100 reaches payment. Type carries mInt as
                                    // text (for example, 1 becomes "1"), and VipMoney carries the
                                    // tier price string.
                                    intent.putExtra("Type", mInt.toString())
                                    intent.putExtra("VipMoney", mMember?.price)
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        act.startActivityForResult(intent, -1, null)
                                    } else {
                                        act.startActivityForResult(intent, -1)
                                    }
                                }
                                10 -> {
                                    Toast.makeText(App.sContext, "商家正在审核中", Toast.LENGTH_SHORT).show()
                                }
                                else -> {
                                    // Any other merchant code opens BecomeBusinessActivity.
                                    // activity?.let skips the launch when the fragment has no host
                                    // activity.
                                    activity?.let { act ->
                                        val intent = Intent(act, BecomeBusinessActivity::class.java)
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            act.startActivityForResult(intent, -1, null)
                                        } else {
                                            act.startActivityForResult(intent, -1)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

        }else{

            ll_bottom.visibility=View.GONE
            tv_price_msg.visibility=View.VISIBLE
            // Price and msg are concatenated with no separator between them.
            tv_price_msg.text=mMember!!.price+mMember!!.msg
            tv_price_msg.onClick {
                val  intent =  Intent(Intent.ACTION_DIAL) ;
                // The msg itself becomes the number in a tel: URI. ACTION_DIAL opens the dialer
                // with that number filled in but does not place the call.
                intent.data =  Uri.parse("tel:" +mMember!!.msg);
                startActivity(intent)
            }
            }

    }

}
