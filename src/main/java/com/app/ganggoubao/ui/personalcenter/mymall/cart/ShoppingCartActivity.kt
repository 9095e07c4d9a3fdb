/*
 * Shows the shopping cart as a pull-to-refresh list where each row can be checked, have its
 * quantity changed, or be opened for details, and keeps a footer total in step. A refresh asks the
 * presenter for cart data, and the view's cartData(data) replaces the adapter list and recomputes
 * the footer. The isGoodsCheck flag on each GoodsCartBean is the shared state: row checkboxes, the
 * two select-all boxes and setCartPrice all read or write it. The toolbar button swaps between a
 * pay footer and a delete footer. Both footers act on the checked rows' cids, either opening the
 * order screen or asking the presenter to remove them, after which the list reloads.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.cart

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.GoodsCartBean
import com.app.ganggoubao.module.apibean.GoodsCartData
import com.app.ganggoubao.ui.mall.detail.startMallDetailActivity
import com.app.ganggoubao.ui.mall.order.startGoodsOrderActivity
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_shopping_cart.*
import java.math.BigDecimal
import java.math.RoundingMode

class ShoppingCartActivity : MVPBaseActivity<ShoppingCartContract.View, ShoppingCartPresenter>(), ShoppingCartContract.View, View.OnClickListener {


    /**
     * Every total comes from the rows' isGoodsCheck flags, and the helper methods below count only
     * checked rows.
     */
    private val mShoppingCartAdapter = object : BaseQuickAdapter<GoodsCartBean, BaseViewHolder>(R.layout.item_shopping_cart, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: GoodsCartBean?) {
            // Clearing the listener before setChecked keeps a recycled row's previous listener
            // from firing with this item's state and changing another item's flag.
            helper?.setOnCheckedChangeListener(com.ttylc.lobby1.R.id.cb_choose, null)
            helper?.setChecked(com.ttylc.lobby1.R.id.cb_choose, item?.isGoodsCheck!!)
            helper?.getView<ImageView>(com.ttylc.lobby1.R.id.iv_logo)?.setUrl(item?.goods_img_url)
            helper?.setText(com.ttylc.lobby1.R.id.tv_goods_name, item?.goods_name)
            helper?.setText(com.ttylc.lobby1.R.id.tv_goods_price, "¥${item?.sell_price}")
            helper?.setText(R.id.tv_goods_num, "${item?.goods_number}")

            helper?.addOnClickListener(R.id.tv_subtract)
            helper?.addOnClickListener(R.id.tv_plus)
            helper?.setOnCheckedChangeListener(com.ttylc.lobby1.R.id.cb_choose, CompoundButton.OnCheckedChangeListener { compoundButton, b ->
                item?.isGoodsCheck = b
                setCartPrice()
            })
        }

        // Joins the checked rows' cids with commas and drops the trailing comma, so cids 12 and 15
        // give "12,15" and no checked rows give an empty string.
        fun getCheckShoppingCids(): String {
            var cids = ""
            data.forEach {
                if (it.isGoodsCheck) {
                    cids += "${it.cid},"
                }
            }
            if (cids.length > 0) {
                cids = cids.substring(0, cids.length - 1)
            }
            return cids
        }

        // Adds quantity times price for each checked row, then rounds half-up to three decimals to
        // trim floating error, so 3 × 0.1 sums to 0.30000000000000004 and returns 0.3.
        fun getCheckShoppingPrice(): Double {
            var price = 0.0
            data.forEach {
                if (it.isGoodsCheck) {
                    price += it.goods_number.toDouble()*it.sell_price
                }
            }
            return BigDecimal(price).setScale(3, RoundingMode.HALF_UP).toDouble()

        }

        // Counts checked rows, not units, so rows with quantities 3 and 1 give 2.
        fun getCheckShoppingNum(): Int {
            var num = 0
            data.forEach {
                if (it.isGoodsCheck) {
                    num++
                }
            }
            return num
        }

        // Applies one state to every row and recomputes the footer totals. The full rebind then
        // resets each checkbox from its flag.
        fun setGoodsCheck(isCheck: Boolean) {
            mData.forEach {
                it?.isGoodsCheck = isCheck
            }
            notifyDataSetChanged()
            setCartPrice()
        }
    }

    override fun initView() {
        ll_pay.visibility = View.VISIBLE
        ll_delete.visibility = View.GONE
        toolbar_title.text = "购物车"
        toolbar_rigth.text = "管理"
        smartRefreshLayout.setEnableLoadmore(false)
        smartRefreshLayout.setOnRefreshListener(OnRefreshListener {
            mPresenter?.cartData()
        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = mShoppingCartAdapter
        toolbar_rigth.setOnClickListener(this)
        ctv_pay.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
        ctv_delete.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        setCartPrice()
        mShoppingCartAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            var item = mShoppingCartAdapter.getItem(position)
            when (view.id) {
                R.id.tv_subtract -> {
                    // Decrements only while the result stays above zero, so the quantity here
                    // never drops below 1 and 1 − 1 = 0 is ignored.
                    if (item?.goods_number!! - 1 > 0) {
                        item?.goods_number = item?.goods_number!! - 1
                        mShoppingCartAdapter.notifyItemChanged(position)
                        // Footer totals include only checked rows, so a change to an unchecked row
                        // needs no recompute; the new quantity is then sent to the presenter.
                        if(item.isGoodsCheck){
                            setCartPrice()
                        }
                        mPresenter?.editCart(item?.cid!!, item?.goods_number!!)
                    }
                }
                R.id.tv_plus -> {
                    item?.goods_number = item?.goods_number!! + 1
                    mShoppingCartAdapter.notifyItemChanged(position)
                    if(item.isGoodsCheck){
                        setCartPrice()
                    }
                    mPresenter?.editCart(item?.cid!!, item?.goods_number!!)
                }
            }
        })
        // Tapping a row outside its child buttons opens that goods' detail screen.
        mShoppingCartAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            var item = mShoppingCartAdapter.getItem(position)
            startMallDetailActivity(this, item!!.goods_id)
        })
    }

    /**
     * autoRefresh fires the refresh listener set in initView, so the first load goes through the
     * presenter just like later pulls.
     */
    override fun initData() {
        smartRefreshLayout.autoRefresh()
    }

    override fun getLayoutRes() = R.layout.activity_shopping_cart

    override fun onClick(v: View?) {
        when (v?.id) {
            // The button's own text holds the mode: "管理" means the pay footer is showing, and
            // anything else means the delete footer is showing.
            com.ttylc.lobby1.R.id.toolbar_rigth -> {
                if (toolbar_rigth.text.equals("管理")) {
                    toolbar_rigth.text = "完成"
                    ll_delete.visibility = View.VISIBLE
                    ll_pay.visibility = View.GONE
                } else {
                    toolbar_rigth.text = "管理"
                    ll_delete.visibility = View.GONE
                    ll_pay.visibility = View.VISIBLE
                }
            }
            // Flips the select-all box, then pushes its state to every row; setGoodsCheck
            // recomputes the totals, which sets both select-all boxes again from the rows.
            com.ttylc.lobby1.R.id.ctv_pay -> {
                ctv_pay.isChecked = !ctv_pay.isChecked
                mShoppingCartAdapter.setGoodsCheck(ctv_pay.isChecked)
            }
            com.ttylc.lobby1.R.id.ctv_delete -> {
                ctv_delete.isChecked = !ctv_delete.isChecked
                mShoppingCartAdapter.setGoodsCheck(ctv_delete.isChecked)
            }
            com.ttylc.lobby1.R.id.tv_pay -> {
                var cids = mShoppingCartAdapter.getCheckShoppingCids()
                startGoodsOrderActivity(this,"",cids,2)
            }
            // Sends the comma-joined cids of the checked rows; removeData then reloads the list.
            com.ttylc.lobby1.R.id.tv_delete -> {
                mPresenter?.removeCart(mShoppingCartAdapter.getCheckShoppingCids())
            }
        }
    }

    /**
     * Ends the refresh spinner, replaces all rows, and recomputes the footer from the new rows'
     * check flags.
     */
    override fun cartData(data: GoodsCartData) {
        smartRefreshLayout.finishRefresh()
        mShoppingCartAdapter.setNewData(data.list)
        setCartPrice()
        if (data.list.isEmpty()) {
            tv_no_data.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.GONE
        }
    }

    /**
     * The message is not used; a refresh reloads the cart so that removed rows disappear.
     */
    override fun removeData(msg: String) {
        smartRefreshLayout.autoRefresh()
    }

    fun setCartPrice() {
        tv_total.text = "合计:￥${mShoppingCartAdapter.getCheckShoppingPrice()}"
        tv_pay.text = "结算（${mShoppingCartAdapter.getCheckShoppingNum()})"
        // Select-all is checked only when every row is checked and the list is non-empty, so an
        // empty cart leaves both boxes unchecked.
        if(mShoppingCartAdapter.getCheckShoppingNum() == mShoppingCartAdapter.data.size && mShoppingCartAdapter.getCheckShoppingNum() != 0){
            ctv_pay.isChecked = true
            ctv_delete.isChecked = true
        }else{
            ctv_pay.isChecked = false
            ctv_delete.isChecked = false
        }
    }
}
