/*
 * Shows one offer's unit name, quantity, unit price and total, read from the arguments bundle that
 * newInstance fills, and opens OrderConfirmActivity with the offer id when the confirm button is
 * tapped. The fragment has to be created through newInstance, because initView reads arguments
 * with !! and throws if they are missing.
 */
package com.app.ganggoubao.ui.business.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.ui.business.orderconfirm.OrderConfirmActivity
import com.app.ganggoubao.widget.CommonItemView

import org.jetbrains.anko.sdk25.coroutines.onClick

class WaitPayFragment : BaseFragment() {
    /**
     * Read lazily on the first button tap, and null if the arguments lack "offer_id".
     */
    val mOfferId by lazy { arguments?.getString("offer_id") }

    companion object {
        /**
         * The keys written here must match the ones initView and mOfferId read.
         */
        fun newInstance(offer_id: String, unit_price: String, count_down: Int, unit_name: String, quantity: String, offer_amount: String): WaitPayFragment {
            val fragment = WaitPayFragment()
            val bundle = Bundle()
            bundle.putString("offer_id", offer_id)
            bundle.putString("unit_price", unit_price)
            bundle.putInt("count_down", count_down)
            bundle.putString("unit_name", unit_name)
            bundle.putString("quantity", quantity)
            bundle.putString("offer_amount", offer_amount)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.wait_pay_fragment


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so by now the layout is inflated and view!! resolves.
        initView()
    }

    private fun initView() {
        view!!.findViewById<CommonItemView>(R.id.quantity).settitle(arguments!!.getString("unit_name"))
        view!!.findViewById<CommonItemView>(R.id.quantity).setContent(arguments!!.getString("quantity"))
        // A "元" suffix is added, so a unit_price of "12.5" shows as "12.5元".
        view!!.findViewById<CommonItemView>(R.id.show_dj).setContent(arguments!!.getString("unit_price") + "元")
        view!!.findViewById<CommonItemView>(R.id.zongjia).setContent(arguments!!.getString("offer_amount") + "元")

        view!!.findViewById<TextView>(R.id.Btn_ok).onClick {
            // If the fragment is detached by the time of the tap, activity is null and nothing is
            // started.
            activity?.let {
                val intent = Intent(it, OrderConfirmActivity::class.java)
                intent.putExtra("offer_id", mOfferId)
                it.startActivity(intent)
            }
        }
    }
}
