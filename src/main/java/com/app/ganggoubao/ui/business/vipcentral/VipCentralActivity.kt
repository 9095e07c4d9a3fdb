/*
 * Shows the membership renewal screen. Each time the activity resumes, it asks the presenter for
 * level prices. The presenter's callback fills in the store name, the level badge, the term and
 * two price options. The renew button then opens VipPayActivity with the chosen option's type code
 * and the price text saved from that callback.
 */
package com.app.ganggoubao.ui.business.vipcentral

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RadioGroup

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.LevelPriceBean

import kotlinx.android.synthetic.main.vip_central_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class VipCentralActivity : MVPBaseActivity<VipCentralContract.View,VipCentralPresenter>(), VipCentralContract.View, RadioGroup.OnCheckedChangeListener {

    /**
     * Runs on the main thread because the presenter observes on it. It needs data.levels to hold
     * at least two entries, since indexes 0 and 1 are read directly. The first entry feeds the
     * option sent as type "1" and the second the option sent as type "2".
     */
    override fun OnLevelPriceData(data: LevelPriceBean) {
        name.text = data.store.name
        // Hides all three first, so a level text matching none of these shows no level badge.
        cslm_vip.visibility =View.GONE
        pt_vip.visibility =View.GONE
        gj_vip.visibility =View.GONE
        when(data.store.level)
        {
            "城市联盟" ->
            {
                cslm_vip.visibility =View.VISIBLE
            }
            "普通会员" ->
            {
                pt_vip.visibility =View.VISIBLE
            }
            "高级会员" ->
            {
                gj_vip.visibility =View.VISIBLE
            }
        }
        level_term.text = "有效期：${data.store.level_term}"
        pt_radiobtn.text = "${data.levels[0].name}：         ${data.levels[0].price}${data.levels[0].unit}"
        gj_radiobtn.text = "${data.levels[1].name}：         ${data.levels[1].price}${data.levels[1].unit}"
        // The price and unit are joined with no separator, so a price of 100 with unit "Y" is
        // stored as "100Y" and passed on as VipMoney.
        ptfy = "${data.levels[0].price}${data.levels[0].unit}"
        gjfy = "${data.levels[1].price}${data.levels[1].unit}"
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the level and term refresh after returning from the payment
        // screen.
        mPresenter?.getLevelPrice()
    }
    /**
     * These stay empty until OnLevelPriceData runs, so a tap before the data arrives sends "" as
     * VipMoney.
     */
    var ptfy = ""
    var gjfy = ""
    override fun getLayoutRes():Int { return R.layout.vip_central_activity }

    override fun initView() {
        toolbar_title.text = "会员续费"
        radio_group.setOnCheckedChangeListener(this)
        tv_xufei.onClick {
            // Any state other than pt_radiobtn being checked, including nothing checked, falls to
            // the type "2" branch.
            if (radio_group.checkedRadioButtonId==R.id.pt_radiobtn){
                val intent = Intent(this@VipCentralActivity, VipPayActivity::class.java)
                intent.putExtra("Type", "1")
                intent.putExtra("VipMoney", ptfy)
                // The overload with an options Bundle exists from API 16. Passing null there
                // behaves like the older call, and the negative request code means no result is
                // delivered back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
            else{
                val intent = Intent(this@VipCentralActivity, VipPayActivity::class.java)
                intent.putExtra("Type", "2")
                intent.putExtra("VipMoney", gjfy)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        }
    }

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        radioGroup!!.checkedRadioButtonId
    }

    override fun initData() {

    }
}
