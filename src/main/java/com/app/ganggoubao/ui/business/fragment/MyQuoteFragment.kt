/*
 * Shows a quote summary: newInstance stores the values in the fragment's arguments Bundle, and
 * initView reads them back by the same string keys into CommonItemView rows once the view exists.
 */
package com.app.ganggoubao.ui.business.fragment

import android.os.Bundle
import android.view.View

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.widget.CommonItemView

class MyQuoteFragment: BaseFragment() {
    companion object {
        /**
         * 创建报价Fragment
         */
        fun newInstance(unit_price: String, count_down: Int, unit_name: String, quantity: String, offer_amount: String): MyQuoteFragment {
            val fragment = MyQuoteFragment()
            val the_bundle = Bundle()
            the_bundle.putString("unit_price",unit_price)
            the_bundle.putInt("count_down",count_down)
            the_bundle.putString("unit_name",unit_name)
            the_bundle.putString("quantity",quantity)
            the_bundle.putString("offer_amount", offer_amount)
            fragment.arguments = the_bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.quote_fragment
    }

    /**
     * initView runs after super, since it looks up child views from the fragment's view.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The quantity row takes the unit name as title and the quantity as content, and price and
     * total get "元" appended. arguments!! throws if the fragment was created without newInstance.
     */
    private fun initView() {
        (view.findViewById(R.id.quantity) as CommonItemView).settitle(arguments!!.getString("unit_name"))
        (view.findViewById(R.id.quantity) as CommonItemView).setContent(arguments!!.getString("quantity"))
        (view.findViewById(R.id.show_dj) as CommonItemView).setContent(arguments!!.getString("unit_price")+"元")
        (view.findViewById(R.id.zongjia) as CommonItemView).setContent(arguments!!.getString("offer_amount")+"元")

    }

}
