/*
 * Tests the mall flows end to end: buying now, paying by wallet or Alipay, the cart total,
 * searching and sorting, shipping and receiving, taking goods off sale, addresses, the goods
 * detail, the shop home, the shop fee, the mall tab's paging and the category tree. MallAppTest
 * adds open shops straight into server.store. MallTest's helpers add goods, addresses and paid
 * orders the same way, each with an id from server.store.nextId(). Each test then drives the
 * activities under Robolectric, polls with idleUntil until the server's answers show, and checks
 * both the screens and the changed store rows, such as order_status, balances and goods_status.
 */
package com.app.ganggoubao

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.ganggoubao.app.App
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.mall.MallFragment
import com.app.ganggoubao.module.apibean.MallBean
import com.app.ganggoubao.ui.mall.list.MallListActivity
import com.app.ganggoubao.ui.mall.list.GOODS_CATEGORY_ID
import com.app.ganggoubao.ui.mall.list.GOODS_RECOMMEND
import com.app.ganggoubao.ui.mall.list.GOODS_SEARCH
import com.app.ganggoubao.ui.mall.type.CATEGORY_ID
import com.app.ganggoubao.ui.mall.type.MallTypeActivity
import com.app.ganggoubao.ui.mall.shop.open.pay.MallShopPayActivity
import com.app.ganggoubao.ui.mall.shop.open.pay.SHOP_PRICE
import com.app.ganggoubao.ui.mall.shop.home.SHOP_ID
import com.app.ganggoubao.ui.mall.shop.home.ShopHomeActivity
import com.app.ganggoubao.ui.mall.detail.MallDetailActivity
import com.app.ganggoubao.ui.mall.detail.GOODS_ID
import com.app.ganggoubao.ui.personalcenter.mymall.address.add.AddressAddActivity
import com.app.ganggoubao.ui.personalcenter.mymall.address.list.AddressListActivity
import com.app.ganggoubao.ui.personalcenter.mymall.goodscenter.GoodsCenterActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail.MyOrderDetailActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail.ORDER_ID
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail.ORDER_STATUS
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.express.ExpressListActivity
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.shipments.EXTRA_ORDER_ID
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.shipments.OrderShipmentsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.app.ganggoubao.ui.mall.order.GoodsOrderActivity
import com.app.ganggoubao.ui.mall.order.ORDER_IMMEDIATELY
import com.app.ganggoubao.ui.mall.order.EXTRA_ORDER_CID
import com.app.ganggoubao.ui.mall.order.EXTRA_ORDER_GOODS_ID
import com.app.ganggoubao.ui.mall.order.EXTRA_ORDER_TYPE
import com.app.ganggoubao.ui.mall.pay.GoodsPayActivity
import com.app.ganggoubao.ui.mall.pay.GoodsPaySuccessActivity
import com.app.ganggoubao.ui.personalcenter.mymall.cart.ShoppingCartActivity
import com.app.ganggoubao.utils.SET_PPWD
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.signUp
import stubs.server.str

/** What the mall tests share: accounts, and shops. */
abstract class MallAppTest : AppTest() {
    /** Stores the token of an account made earlier, as its login does. */
    fun useAccount(mobile: String) = asUser(account(mobile).str("token"))

    /** An open shop of a new seller, as its owner would have made it after paying the fee. */
    open fun shop(sellerMobile: String): JsonObject {
        // Each seller signs up first, so account(sellerMobile) can supply the user_id that the
        // shop row references.
        server.signUp(sellerMobile, "abc123")
        // The shop id comes from the same store counter as the goods, addresses and orders, so it
        // is unique among the rows these tests add.
        val id = server.store.nextId().toString()
        // shop_status "1" and an expiry far ahead describe a shop that is already paid for. The
        // fee test overwrites both to get a shop that has not opened.
        val shop = JsonObject().apply {
            listOf("shop_id" to id, "user_id" to account(sellerMobile).str("user_id"), "shop_status" to "1", "expiry_date" to "2099-01-01 00:00:00",
                    "shop_name" to "钢材店$id", "shop_image" to "", "category_id" to "1,", "contact_name" to "王", "contact_mobile" to sellerMobile,
                    "province_id" to "", "city_id" to "", "address" to "路1号", "introduce" to "钢材", "tag" to "", "shop_price" to "1000.00",
                    "create_time" to server.store.now()).forEach { addProperty(it.first, it.second) }
        }
        // The row goes straight into the shops table, with no request made, so it is visible to
        // the next server answer.
        server.store.table("shops").add(shop)
        return shop
    }
}

/** The mall: buying, the cart, addresses, browsing, shop orders. */
class MallTest : MallAppTest() {
    /** Goods on sale in [shop], as the goods centre saves them. */
    private fun goods(shop: JsonObject, name: String, price: String, express: String = "0.00", cat: String = "111"): String {
        // The goods row refers to the shop by its shop_id and user_id. The shop home test relies
        // on this to keep other shops' goods out.
        val id = server.store.nextId().toString()
        server.store.table("goods").add(JsonObject().apply {
            // The three category levels are prefixes of cat: for example, "211" gives
            // category_id_1 "2", category_id_2 "21" and category_id_3 "211".
            listOf("goods_id" to id, "shop_id" to shop.str("shop_id"), "user_id" to shop.str("user_id"), "goods_status" to "1", "is_delete" to "0",
                    "sort_num" to "0", "sales" to "0", "create_time" to server.store.now(), "goods_name" to name, "category_id_1" to cat.take(1),
                    "category_id_2" to cat.take(2), "category_id_3" to cat, "brand" to "宝钢", "sell_price" to price, "express_price" to express,
                    "goods_discript" to "好", "update_time" to server.store.now()).forEach { addProperty(it.first, it.second) }
            // The list fields are present but empty, so readers of the row find arrays instead of
            // missing keys.
            add("tag", JsonArray()); add("recommend", JsonArray()); add("goods_picture", JsonArray())
            // There is one image path per goods, built from its id: goods/<id>.jpg.
            add("goods_images", JsonArray().apply { add("goods/$id.jpg") })
        })
        return id
    }

    /**
     * The address is stored with is_default "1". The buy-now tests choose no address and still
     * wait for the order screen's mAddressItem.
     */
    private fun address(mobile: String, name: String = "李四"): String {
        val id = server.store.nextId().toString()
        server.store.table("addresses").add(JsonObject().apply {
            listOf("address_id" to id, "user_id" to account(mobile).str("user_id"), "is_default" to "1", "name" to name, "phone" to mobile,
                    "address" to "建设路8号").forEach { addProperty(it.first, it.second) }
            // The region ids are added as numbers, while the other fields are strings.
            listOf("province_id" to 1, "city_id" to 2, "district_id" to 3).forEach { addProperty(it.first, it.second) }
        })
        return id
    }

    private fun orders() = server.store.table("mall_orders")

    private fun confirmDialog() {
        // Only the latest alert dialog is checked, so this suits steps that open a single
        // confirmation.
        idleUntil("the confirmation") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun payPasswordDialog(password: String) {
        var dialog: AlertDialog? = null
        // The dialog is captured inside the poll, so the instance seen showing is the one filled
        // in. The loop only ends once it is non-null and showing, which is what the !! below rely
        // on.
        idleUntil("the pay password dialog") { dialog = ShadowAlertDialog.getLatestAlertDialog(); dialog?.isShowing == true }
        dialog!!.findViewById<EditText>(R.id.et_pay_password).setText(password)
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** The goods detail's "buy now": the order screen with the goods id and no cart ids. */
    private fun buyNow(goodsId: String): GoodsOrderActivity = Robolectric.buildActivity(GoodsOrderActivity::class.java,
            Intent(App.sApplication, GoodsOrderActivity::class.java).putExtra(EXTRA_ORDER_CID, "").putExtra(EXTRA_ORDER_GOODS_ID, goodsId)
                    .putExtra(EXTRA_ORDER_TYPE, ORDER_IMMEDIATELY)).setup().get()

    @Test
    fun buyNowMakesAnOrderAndTheWalletPaysItWithThePayPassword() {
        val seller = shop("13913000001")
        val goodsId = goods(seller, "H型钢200", "120.00", "10.00")
        signedIn("13913000002")
        address("13913000002")
        // The pay password and a 500.00 balance go straight onto the buyer's account row before
        // any screen opens.
        account("13913000002").apply { addProperty("pay_password", "123456"); addProperty("balance", "500.00") }
        // The global SET_PPWD flag is set before the order flow reads it.
        SET_PPWD = "1"

        val confirm = buyNow(goodsId)
        idleUntil("the order and the address") { confirm.mOrderData != null && confirm.mAddressItem != null }
        // The total is the price plus the freight: 120.00 + 10.00 = 130, shown as "¥130.0".
        assertTrue(texts(confirm).toString(), texts(confirm).contains("¥130.0"))
        confirm.findViewById<View>(R.id.tv_submit).performClick()
        val pay = next(GoodsPayActivity::class.java)
        // Submitting creates exactly one order for the buyer, for the seller's shop, at 130.00
        // with status "10".
        val order = orders().single { it.str("user_id") == account("13913000002").str("user_id") }
        assertEquals("10", order.str("order_status"))
        assertEquals("130.00", order.str("total_price"))
        assertEquals(seller.str("shop_id"), order.str("shop_id"))

        val footer = pay.footerPay
        // footerPay is a view of the pay screen that is read for the price and the pay buttons.
        idleUntil("the order to pay") { footer.findViewById<TextView>(R.id.tv_price).text.contains("130") }
        // The footer's views exist only once the list has laid them out, so each poll lays the
        // list out again.
        idleUntil("the pay footer on screen") { pay.findViewById<RecyclerView>(R.id.recyclerview).layoutAll(); pay.findViewById<View>(R.id.ctv_balance) != null }
        footer.findViewById<View>(R.id.ctv_balance).performClick()
        footer.findViewById<View>(R.id.tv_pay).performClick()
        // A wrong password is refused with a toast, and both the order status and the balance stay
        // unchanged.
        payPasswordDialog("000000")
        idleUntil("the wrong password to be refused") { lastToast() == "支付密码错误" }
        assertEquals("10", order.str("order_status"))
        assertEquals("500.00", account("13913000002").str("balance"))

        // The list is laid out again before the second attempt, so the footer's buttons are on
        // screen.
        idleUntil("the pay footer on screen") { pay.findViewById<RecyclerView>(R.id.recyclerview).layoutAll(); pay.findViewById<View>(R.id.ctv_balance) != null }
        footer.findViewById<View>(R.id.tv_pay).performClick()
        payPasswordDialog("123456")
        next(GoodsPaySuccessActivity::class.java)
        assertEquals("20", order.str("order_status"))
        // The right password moves the order to "20" and takes 500.00 − 130.00 = 370.00 off the
        // balance.
        assertEquals("370.00", account("13913000002").str("balance"))
    }

    @Test
    fun alipayLeavesTheOrderUnpaid() {
        val seller = shop("13913000011")
        val goodsId = goods(seller, "工字钢", "80.00")
        signedIn("13913000012")
        address("13913000012")
        val confirm = buyNow(goodsId)
        idleUntil("the order and the address") { confirm.mOrderData != null && confirm.mAddressItem != null }
        confirm.findViewById<View>(R.id.tv_submit).performClick()
        val pay = next(GoodsPayActivity::class.java)
        val footer = pay.footerPay
        idleUntil("the order to pay") { footer.findViewById<TextView>(R.id.tv_price).text.contains("80") }
        idleUntil("the pay footer on screen") { pay.findViewById<RecyclerView>(R.id.recyclerview).layoutAll(); pay.findViewById<View>(R.id.ctv_balance) != null }
        footer.findViewById<View>(R.id.ctv_alipay).performClick()
        footer.findViewById<View>(R.id.tv_pay).performClick()
        // Choosing Alipay creates a row in mall_pay_orders for the buyer before any answer comes.
        idleUntil("the payment order") { server.store.table("mall_pay_orders").any { it.str("user_id") == account("13913000012").str("user_id") } }
        idleUntil("Alipay's answer") { lastToast() == "取消支付" }
        // After the cancel toast the order stays at "10", and the pay screen stays open.
        assertEquals("10", orders().single { it.str("user_id") == account("13913000012").str("user_id") }.str("order_status"))
        assertTrue(!pay.isFinishing)
    }

    @Test
    fun theCartTotalFollowsTheTickedItemsAndTheirNumbers() {
        val seller = shop("13913000021")
        val a = goods(seller, "彩钢板", "100.00")
        val b = goods(seller, "花纹板", "50.00")
        signedIn("13913000022")
        val uid = account("13913000022").str("user_id")
        // Two cart rows are seeded: a with goods_number 2 and b with 1. Both numbers are stored as
        // numbers, not strings.
        listOf(a to 2, b to 1).forEach { (g, n) ->
            server.store.table("carts").add(JsonObject().apply {
                addProperty("cid", server.store.nextId().toString()); addProperty("user_id", uid); addProperty("goods_id", g)
                addProperty("goods_number", n); addProperty("create_time", server.store.now())
            })
        }
        val cart = Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get()
        val list = cart.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the cart") { list.adapter!!.itemCount == 2 }
        list.layoutAll()
        val total = cart.findViewById<TextView>(R.id.tv_total)
        // Nothing is ticked when the cart opens, so the total starts at 0.0.
        assertEquals("合计:￥0.0", total.text.toString())
        // ctv_pay ticks every row at once.
        cart.findViewById<View>(R.id.ctv_pay).performClick()
        // With both rows ticked the total is 2 × 100.00 + 1 × 50.00 = 250.0. The list is laid out
        // each poll so the rows stay bound.
        idleUntil("the total") { list.layoutAll(); total.text.toString() == "合计:￥250.0" }
        // The count in the button is the number of ticked rows (2), not the number of units (3).
        assertEquals("结算（2)", cart.findViewById<TextView>(R.id.tv_pay).text.toString())
        // rows are newest first: b, then a
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_plus).performClick()
        // Raising b from 1 to 2 gives 2 × 100.00 + 2 × 50.00 = 300.0.
        idleUntil("the new total") { total.text.toString() == "合计:￥300.0" }
        // The new number is also saved to b's cart row on the server and read back as the string
        // "2".
        idleUntil("the cart on the server") { server.store.table("carts").single { it.str("goods_id") == b }.str("goods_number") == "2" }
    }

    /**
     * This is an unchecked cast: the caller names the item type, and a wrong type fails only when
     * an item is read.
     */
    private fun <T> recycler(view: View) = (view as RecyclerView).adapter as BaseQuickAdapter<T, *>

    @Test
    fun aSearchListsWhatTheServerFindsAndThePriceSortReordersIt() {
        val seller = shop("13913000031")
        // Three of the four names contain the search text. The fourth is there to show that the
        // search filters.
        goods(seller, "梁甲", "300.00")
        goods(seller, "梁乙", "100.00")
        goods(seller, "梁丙", "200.00")
        goods(seller, "别的板", "150.00")
        signedIn("13913000032")
        val intent = Intent(App.sApplication, MallListActivity::class.java).putExtra(GOODS_SEARCH, "梁")
                .putExtra(GOODS_RECOMMEND, "").putExtra(GOODS_CATEGORY_ID, "")
        val list = Robolectric.buildActivity(MallListActivity::class.java, intent).setup().get()
        val goods = recycler<MallBean>(list.findViewById(R.id.recyclerview))
        idleUntil("the search results") { goods.data.size == 3 }
        // The names are compared as a set, because the server's order before sorting is not fixed
        // here.
        assertEquals(setOf("梁甲", "梁乙", "梁丙"), goods.data.map { it.goods_name }.toSet())
        // The first click on the price sort orders dearest first (300, 200, 100), and the second
        // reverses it.
        list.findViewById<View>(R.id.ctv_jiage).performClick()
        idleUntil("the dearest first") { goods.data.map { it.goods_name } == listOf("梁甲", "梁丙", "梁乙") }
        list.findViewById<View>(R.id.ctv_jiage).performClick()
        idleUntil("the cheapest first") { goods.data.map { it.goods_name } == listOf("梁乙", "梁丙", "梁甲") }
        list.findViewById<RecyclerView>(R.id.recyclerview).layoutAll()
        // The cheapest goods is shown with two decimals once its row is laid out.
        assertTrue(texts(list).contains("¥100.00"))
    }

    /** A paid order of [buyer] for goods of [shop], as the wallet payment leaves it. */
    private fun paidOrder(shop: JsonObject, goodsId: String, buyer: String): JsonObject {
        // The order is built in the state that a wallet payment leaves: pay_status "1",
        // order_status "20", send_status "0", no courier yet, and one item at 100.00.
        val id = server.store.nextId().toString()
        val order = JsonObject().apply {
            listOf("order_id" to id, "order_no" to "M$id", "shop_id" to shop.str("shop_id"), "user_id" to account(buyer).str("user_id"),
                    "goods_price" to "100.00", "freight_price" to "0.00", "total_price" to "100.00", "order_price" to "100.00", "pay_status" to "1",
                    "send_status" to "0", "order_status" to "20", "is_delete" to "0", "s_is_delete" to "0", "province_id" to "0", "city_id" to "0",
                    "district_id" to "0", "address" to "建设路8号", "phone" to buyer, "name" to "李四", "remark" to "", "express_id" to "",
                    "express_name" to "", "express_no" to "", "create_time" to server.store.now(), "pay_time" to server.store.now(),
                    "send_time" to "").forEach { addProperty(it.first, it.second) }
            // The item's prices are added as numbers. Its goods_id ties it to the goods row
            // created by the test.
            add("items", JsonArray().apply { add(JsonObject().apply { addProperty("goods_id", goodsId); addProperty("goods_number", 1)
                addProperty("goods_name", "H型钢"); addProperty("sell_price", 100.0f); addProperty("express_price", 0.0f); addProperty("cid", "") }) })
            add("track", JsonArray())
        }
        orders().add(order)
        return order
    }

    @Test
    fun theSellersShipmentShowsOnTheBuyersOrder() {
        val seller = shop("13913000041")
        val goodsId = goods(seller, "H型钢", "100.00")
        // The buyer only signs up here. The seller's token is used first, and the buyer's later.
        server.signUp("13913000042", "abc123")
        val order = paidOrder(seller, goodsId, "13913000042")
        useAccount("13913000041")

        val ship = Robolectric.buildActivity(OrderShipmentsActivity::class.java,
                Intent(App.sApplication, OrderShipmentsActivity::class.java).putExtra(EXTRA_ORDER_ID, order.str("order_id"))).setup().get()
        ship.findViewById<View>(R.id.tv_express).performClick()
        // Tapping the courier field opens the courier list. Picking its first row returns to the
        // shipment screen with mExpressItem set.
        val couriers = next(ExpressListActivity::class.java)
        val rv = couriers.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the couriers") { rv.adapter!!.itemCount > 0 }
        rv.layoutAll()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil("the courier chosen") { ship.mExpressItem != null }
        ship.findViewById<EditText>(R.id.et_shipments_no).setText("SF1234567")
        ship.findViewById<View>(R.id.tv_shipments).performClick()
        // Shipping asks for confirmation before anything is sent.
        confirmDialog()
        // The shipment screen finishes when the server accepts, and the order then reads "30" with
        // the number entered.
        idleUntil("the shipment") { ship.isFinishing }
        assertEquals("30", order.str("order_status"))
        assertEquals("SF1234567", order.str("express_no"))

        // Switching to the buyer's token shows the same order row from the buyer's side.
        useAccount("13913000042")
        val detail = Robolectric.buildActivity(MyOrderDetailActivity::class.java, Intent(App.sApplication, MyOrderDetailActivity::class.java)
                .putExtra(ORDER_ID, order.str("order_id")).putExtra(ORDER_STATUS, "30")).setup().get()
        val drv = detail.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the buyer's order") { drv.adapter!!.itemCount > 0 }
        drv.layoutAll()
        val seen = texts(detail)
        // The buyer's detail shows the seller's tracking number in its labelled line.
        assertTrue(seen.toString(), seen.contains("物流单号：SF1234567"))
        assertTrue(seen.toString(), seen.contains("待收货"))
    }

    @Test
    fun goodsTakenOffSaleInTheGoodsCentreLeaveTheMall() {
        val seller = shop("13913000051")
        val goodsId = goods(seller, "下架方管", "66.00")
        useAccount("13913000051")
        val centre = Robolectric.buildActivity(GoodsCenterActivity::class.java).setup().get()
        val rv = centre.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the goods centre") { rv.adapter!!.itemCount > 0 }
        rv.layoutAll()
        // The centre lists the goods with its off-sale action.
        assertTrue(texts(centre).toString(), texts(centre).containsAll(listOf("下架方管", "去下架")))

        val search = Intent(App.sApplication, MallListActivity::class.java).putExtra(GOODS_SEARCH, "下架方管")
                .putExtra(GOODS_RECOMMEND, "").putExtra(GOODS_CATEGORY_ID, "")
        // Before the change, a mall search for the name finds exactly this one goods.
        val before = recycler<MallBean>(Robolectric.buildActivity(MallListActivity::class.java, search).setup().get().findViewById(R.id.recyclerview))
        idleUntil("the goods in the mall") { before.data.size == 1 }

        // Taking the goods off sale needs the confirmation. After it, the stored goods_status
        // becomes "0".
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_shangjia).performClick()
        confirmDialog()
        val g = server.store.table("goods").single { it.str("goods_id") == goodsId }
        idleUntil("the goods off sale") { g.str("goods_status") == "0" }
        // The centre reloads on its own and then offers the on-sale action for the same row.
        idleUntil("the goods centre to reload") { rv.layoutAll(); texts(centre).contains("去上架") }

        // A new search screen is built, so the result comes from a fresh request and not from the
        // earlier screen.
        val mall = Robolectric.buildActivity(MallListActivity::class.java, search).setup().get()
        idleUntil("the empty search") { mall.findViewById<View>(R.id.tv_no_data).visibility == View.VISIBLE }
        assertEquals(0, recycler<MallBean>(mall.findViewById(R.id.recyclerview)).data.size)
    }

    @Test
    fun anAddressIsListedEditedAndDeleted() {
        signedIn("13913000061")
        address("13913000061", "李四")
        val list = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_address)
        idleUntil("the addresses") { rv.adapter!!.itemCount == 1 }
        rv.layoutAll()
        assertTrue(texts(list).toString(), texts(list).contains("李四"))

        // Editing opens the add screen for the existing row, and saving finishes that screen.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_edit).performClick()
        val edit = next(AddressAddActivity::class.java)
        edit.findViewById<EditText>(R.id.et_name).setText("王五")
        edit.findViewById<View>(R.id.tv_save).performClick()
        idleUntil("the edit") { edit.isFinishing }
        val mine = server.store.table("addresses").filter { it.str("user_id") == account("13913000061").str("user_id") }
        // The user still has exactly one address, now with the new name, so the edit changed the
        // row and did not add one.
        assertEquals(listOf("王五"), mine.map { it.str("name") })
        idleUntil("the list to reload") { rv.layoutAll(); texts(list).contains("王五") }

        // Deleting needs no confirmation dialog here. The list then shows its empty view, and the
        // user has no address rows left.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_delete).performClick()
        idleUntil("the empty list") { list.findViewById<View>(R.id.tv_no_data).visibility == View.VISIBLE }
        assertTrue(server.store.table("addresses").none { it.str("user_id") == account("13913000061").str("user_id") })
    }

    @Test
    fun theGoodsDetailShowsTheGoodsAndCollectsAddsToTheCartAndBuys() {
        val seller = shop("13913000071")
        val goodsId = goods(seller, "槽钢", "45.50", "5.00")
        signedIn("13913000072")
        val uid = account("13913000072").str("user_id")
        // On a device the screen is laid out (its pager attaching the detail page) before the answer comes: hold the answer till then.
        val detail = synchronized(server.store) {
            Robolectric.buildActivity(MallDetailActivity::class.java,
                    Intent(App.sApplication, MallDetailActivity::class.java).putExtra(GOODS_ID, goodsId)).setup().get().apply {
                window.decorView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                window.decorView.layout(0, 0, 1080, 1920)
            }
        }
        // The goods fields are filled from the answer once the page is attached, so the test polls
        // for the name.
        idleUntil("the goods") { detail.findViewById<TextView>(R.id.tv_goods_name).text.toString() == "槽钢" }
        assertEquals("¥45.50", detail.findViewById<TextView>(R.id.tv_goods_price).text.toString())
        // The freight is shown in its own labelled format.
        assertEquals("运费：5.00元", detail.findViewById<TextView>(R.id.tv_goods_express_price).text.toString())

        // Each action is checked first by its toast and then by the row it writes: a
        // goods_collections row, then a cart row, both for this user and goods.
        detail.findViewById<View>(R.id.ctv_collect).performClick()
        idleUntil("the collection") { lastToast() == "收藏成功" }
        assertTrue(server.store.table("goods_collections").any { it.str("user_id") == uid && it.str("goods_id") == goodsId })
        detail.findViewById<View>(R.id.tv_add_cart).performClick()
        idleUntil("the cart") { lastToast() == "添加购物车成功" }
        assertTrue(server.store.table("carts").any { it.str("user_id") == uid && it.str("goods_id") == goodsId })
        // Buying from the detail opens the order screen, whose first order's first item carries
        // this goods id.
        detail.findViewById<View>(R.id.tv_buy).performClick()
        val confirm = next(GoodsOrderActivity::class.java)
        idleUntil("the order to confirm") { confirm.mOrderData != null }
        assertEquals(goodsId, confirm.mOrderData!!.orders[0].list[0].goods_id)
    }

    @Test
    fun theBuyerConfirmsReceiptAndTheSellerIsPaid() {
        val seller = shop("13913000081")
        val goodsId = goods(seller, "圆管", "100.00")
        signedIn("13913000082")
        val order = paidOrder(seller, goodsId, "13913000082")
        // The paid order is moved on to shipped ("30", send_status "1") before the detail opens,
        // so the confirm-receipt action is offered.
        order.addProperty("order_status", "30"); order.addProperty("send_status", "1")
        val detail = Robolectric.buildActivity(MyOrderDetailActivity::class.java, Intent(App.sApplication, MyOrderDetailActivity::class.java)
                .putExtra(ORDER_ID, order.str("order_id")).putExtra(ORDER_STATUS, "30")).setup().get()
        val rv = detail.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the order") { rv.adapter!!.itemCount > 0 }
        rv.layoutAll()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming receipt needs the dialog. Afterwards the seller's balance reads 100.00, the
        // order's price, and the order moves to "40".
        confirmDialog()
        idleUntil("the seller to be paid") { account("13913000081").str("balance") == "100.00" }
        assertEquals("40", order.str("order_status"))
    }

    @Test
    fun theShopHomeShowsTheShopAndOnlyItsGoods() {
        val seller = shop("13913000091")
        goods(seller, "角钢", "30.00")
        goods(seller, "扁钢", "20.00")
        // A second shop with its own goods lets the test show that the shop home leaves other
        // shops' goods out.
        goods(shop("13913000092"), "别家", "10.00")
        signedIn("13913000093")
        val home = Robolectric.buildActivity(ShopHomeActivity::class.java,
                Intent(App.sApplication, ShopHomeActivity::class.java).putExtra(SHOP_ID, seller.str("shop_id"))).setup().get()
        val rv = home.findViewById<RecyclerView>(R.id.recyclerview)
        // Both the shop's name and its goods rows appear only after layout, so each poll lays the
        // list out again.
        idleUntil("the shop and its goods") { rv.layoutAll(); texts(home).containsAll(listOf(seller.str("shop_name"), "角钢", "扁钢")) }
        assertTrue(texts(home).none { it == "别家" })
    }

    @Test
    fun theShopFeeIsPaidFromTheWalletOnlyWhenTheBalanceCoversIt() {
        val shop = shop("13913000101")
        // Resetting the status to "0" and clearing the expiry makes this a shop that has not
        // opened yet.
        shop.addProperty("shop_status", "0"); shop.addProperty("expiry_date", "")
        useAccount("13913000101")
        val owner = account("13913000101").apply { addProperty("pay_password", "654321"); addProperty("balance", "800.00") }
        SET_PPWD = "1"
        val pay = Robolectric.buildActivity(MallShopPayActivity::class.java,
                Intent(App.sApplication, MallShopPayActivity::class.java).putExtra(SHOP_PRICE, "1000.00")).setup().get()
        // The fee passed in SHOP_PRICE is shown as a yearly price.
        assertTrue(texts(pay).contains("1000.00元/年"))
        pay.findViewById<View>(R.id.pay_next).performClick()
        payPasswordDialog("654321")
        // With 800.00 against a 1000.00 fee the payment is refused, even with the right password,
        // and the shop stays closed.
        idleUntil("the refusal") { lastToast() == "余额不足" }
        assertEquals("0", shop.str("shop_status"))

        // Only the balance is raised. The second payment goes through the same button and dialog.
        owner.addProperty("balance", "1200.00")
        pay.findViewById<View>(R.id.pay_next).performClick()
        payPasswordDialog("654321")
        idleUntil("the shop to open") { shop.str("shop_status") == "1" }
        // 1200.00 − 1000.00 leaves 200.00.
        assertEquals("200.00", owner.str("balance"))
        // The dates are compared as strings, which orders them correctly only while both use the
        // same fixed-width date-time format.
        assertTrue(shop.str("expiry_date") > server.store.now())
    }

    @Test
    fun theMallTabShowsTheNewestShopAndTheCheapGoods() {
        val seller = shop("13913000111")
        goods(seller, "特价螺栓", "0.01")
        signedIn("13913000112")
        // Index 1 of the main pager is the mall tab.
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 1)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        idleUntil("the mall tab") {
            // The whole window is laid out each poll, so the tab's rows are bound before their
            // texts are read.
            main.window.decorView.layoutAll()
            texts(main).containsAll(listOf(seller.str("shop_name"), "特价螺栓"))
        }
    }

    @Test
    fun aPullToRefreshAfterTheNextPageShowsTheFirstPageAgain() {
        val seller = shop("13913000113")
        // Eleven goods are one more than the ten the first page shows, so a next page exists.
        repeat(11) { goods(seller, "翻页螺栓$it", "1.00") }
        signedIn("13913000114")
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 1)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        val page = main.supportFragmentManager.fragments.first { it is MallFragment }.view!!
        val goods = { (page.findViewById<RecyclerView>(R.id.recyclerview).adapter as BaseQuickAdapter<*, *>).data.size }
        idleUntil("the first page") { goods() == 10 }
        main.window.decorView.layoutAll()
        // A pull with a negative offset loads the next page, so the list grows past 10. A positive
        // pull refreshes it.
        pull(page.findViewById(R.id.smartRefreshLayout), -400f)
        idleUntil("the next page") { goods() > 10 }
        main.window.decorView.layoutAll()
        pull(page.findViewById(R.id.smartRefreshLayout), 400f)
        // The refresh replaces the list with the first page instead of appending to it, so the
        // count falls back to 10.
        idleUntil("the first page again") { goods() == 10 }
    }

    @Test
    fun theCategoryTreeOpensTheListOfTheChosenCategory() {
        val seller = shop("13919000041")
        // The three goods fall under the categories "211", "212" and "111", so only the first is
        // in the category that is opened.
        goods(seller, "高强螺栓甲", "3.00", cat = "211")
        goods(seller, "地脚螺栓乙", "5.00", cat = "212")
        goods(seller, "型钢丙", "90.00", cat = "111")
        signedIn("13919000042")
        // the mall tab's category cell opens the tree at its category
        val type = Robolectric.buildActivity(MallTypeActivity::class.java,
                Intent(App.sApplication, MallTypeActivity::class.java).putExtra(CATEGORY_ID, "2")).setup().get()
        val left = type.findViewById<RecyclerView>(R.id.recy_left)
        val right = type.findViewById<RecyclerView>(R.id.recy_right)
        // Both lists are laid out on each poll. The left list shows the top categories, and the
        // right list must already show category 2's leaves.
        idleUntil("the category tree") { left.layoutAll(); right.layoutAll(); texts(left).containsAll(listOf("钢材", "紧固件", "涂料")) && texts(right).contains("高强螺栓") }
        // Opening with CATEGORY_ID "2" preselects that category on the left.
        assertEquals("紧固件", type.leftCheckMallTypeBean?.category_name)
        // The right side lists groups with their leaves, including groups of other top categories.
        assertTrue(texts(right).toString(), texts(right).containsAll(listOf("型钢", "H型钢", "工字钢", "螺栓", "地脚螺栓")))
        // The group row is found by its first text, and single requires exactly one such row.
        val bolts = (0 until right.childCount).map { right.getChildAt(it) }.single { texts(it).firstOrNull() == "螺栓" }
        val grid = bolts.findViewById<RecyclerView>(R.id.recy_type1)
        (0 until grid.childCount).map { grid.getChildAt(it) }.single { texts(it) == listOf("高强螺栓") }.performClick()
        val list = next(MallListActivity::class.java)
        val goods = recycler<MallBean>(list.findViewById(R.id.recyclerview))
        idleUntil("the category's goods") { goods.data.isNotEmpty() }
        // Only this seller's goods are compared. Just the "211" goods is listed, so the list
        // follows the third-level category tapped and not its parent.
        assertEquals(listOf("高强螺栓甲"), goods.data.filter { it.shop_id == seller.str("shop_id") }.map { it.goods_name })
    }
}
