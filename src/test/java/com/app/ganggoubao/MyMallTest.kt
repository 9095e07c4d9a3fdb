/*
 * Exercises the mall's shop, order, review, tracking, collection and goods-upload screens under
 * Robolectric against the test server's in-memory store. Each test seeds shops, goods, orders or
 * comments straight into store tables, opens screens, clicks views, and then checks both what the
 * screens list and what the store holds afterwards. The order helper builds an order and its goods
 * in one step, with payment and shipping flags derived from the status code. The screen helpers
 * chain: myMall sets the shop state the app reads, sellersOnlyOrder opens the order centre from
 * it, and tabList and rows read lists once they are laid out. Tests hold the same JsonObject the
 * store holds, so edits on either side are seen by the other.
 */
package com.app.ganggoubao

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.apibean.MallBean
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.mall.MallFragment
import com.app.ganggoubao.ui.mall.list.MallListActivity
import com.app.ganggoubao.ui.mall.list.GOODS_CATEGORY_ID
import com.app.ganggoubao.ui.mall.list.GOODS_RECOMMEND
import com.app.ganggoubao.ui.mall.list.GOODS_SEARCH
import com.app.ganggoubao.ui.mall.shop.open.pay.MallShopPayActivity
import com.app.ganggoubao.ui.mall.shop.open.perfect.MallShopPerfectActivity
import com.app.ganggoubao.ui.personalcenter.mymall.MyMallActivity
import com.app.ganggoubao.ui.personalcenter.mymall.collect.GoodsCollectActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail.SHOP_ORDER_ID
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail.SHOP_ORDER_STATUS
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail.ShopOrderDetailActivity
import com.app.ganggoubao.ui.personalcenter.mymall.goodscenter.GoodsCenterActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.OrderDiscussActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.list.OrderListDiscussActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.list.ORDER_ID
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.express.OrderExpressActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.MyOrderActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.ShopOrderCenterActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment.MyOrderFragment
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment.ShopOrderFragment
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.change.OrderChangePriceActivity
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss.ShopOrderDiscussActivity
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss.reply.ShopDiscussReplyActivity
import com.app.ganggoubao.ui.personalcenter.mymall.upload.GoodsUploadActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.utils.sUserInfoBean
import com.app.ganggoubao.utils.setMyShopDetail
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.signUp
import stubs.server.str
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Opening a shop, my orders as buyer and seller, reviews, tracking, goods upload. */
class MyMallTest : MallAppTest() {
    /** The seller's identity is passed too. */
    override fun shop(sellerMobile: String): JsonObject = super.shop(sellerMobile).also { account(sellerMobile).addProperty("has_auth", 100) }

    /** An order of [buyer] for one goods of [shop] in [status], as submitOrder (and payment/shipping) leave it. */
    private fun order(shop: JsonObject, buyer: String, status: String, goodsName: String = "H型钢", price: String = "100.00"): JsonObject {
        // Both ids come from the store's counter, so the order id and its goods id never collide
        // with each other or with earlier seeded rows.
        val id = server.store.nextId().toString()
        val goodsId = server.store.nextId().toString()
        // A goods record matching the order's single item is seeded too, so the goods id the order
        // item carries also exists in the goods table.
        server.store.table("goods").add(JsonObject().apply {
            listOf("goods_id" to goodsId, "shop_id" to shop.str("shop_id"), "user_id" to shop.str("user_id"), "goods_status" to "1", "is_delete" to "0",
                    "goods_name" to goodsName, "sell_price" to price, "express_price" to "0.00", "brand" to "宝钢", "sales" to "0",
                    "create_time" to server.store.now()).forEach { addProperty(it.first, it.second) }
            // The stored image path is relative; the order item below builds its absolute URL from
            // server.url plus this same path.
            add("goods_images", JsonArray().apply { add("goods/$goodsId.jpg") })
        })
        // Only the unpaid code "10" and the code "0" count as unpaid; for example "20" gives
        // pay_status "1" and a pay_time, while "10" gives pay_status "0" and an empty pay_time.
        val paid = status != "10" && status != "0"
        // Only "30", "40" and "100" are treated as shipped, so "20" is paid but has send_status
        // "0".
        val shipped = status in listOf("30", "40", "100")
        val order = JsonObject().apply {
            // order_no is "M" followed by the id, which the seller's order detail test expects to
            // see after its label.
            listOf("order_id" to id, "order_no" to "M$id", "shop_id" to shop.str("shop_id"), "user_id" to account(buyer).str("user_id"),
                    "goods_price" to price, "freight_price" to "0.00", "total_price" to price, "order_price" to price,
                    "pay_status" to if (paid) "1" else "0", "send_status" to if (shipped) "1" else "0", "order_status" to status,
                    "is_delete" to "0", "s_is_delete" to "0", "province_id" to "0", "city_id" to "0", "district_id" to "0", "address" to "建设路8号",
                    "phone" to buyer, "name" to "李四", "remark" to "", "express_id" to "", "express_name" to "", "express_no" to "",
                    "express_remark" to "", "create_time" to server.store.now(), "pay_time" to if (paid) server.store.now() else "",
                    "send_time" to "", "appeal" to "0").forEach { addProperty(it.first, it.second) }
            // One item with goods_number 1; the six-goods review test appends copies to this same
            // array after the order is stored.
            add("items", JsonArray().apply { add(JsonObject().apply { addProperty("goods_id", goodsId); addProperty("goods_number", 1)
                addProperty("goods_name", goodsName); addProperty("goods_img_url", server.url + "goods/$goodsId.jpg")
                // sell_price is stored as a float, so a screen that prints it shows "¥150.0",
                // while total_price stays the string "150.00".
                addProperty("sell_price", price.toFloat()); addProperty("express_price", 0.0f); addProperty("cid", "") }) })
            // The track array starts empty; the tracking test pushes entries into it after
            // creation.
            add("track", JsonArray())
        }
        // The same object is stored and returned, so later edits by the test act as server-side
        // changes, and server changes can be asserted through the returned order.
        server.store.table("mall_orders").add(order)
        return order
    }

    /**
     * Lays out the whole window of the activity by handing its decor view to the View version of
     * layoutAll.
     */
    private fun Activity.layoutAll() = window.decorView.layoutAll()

    private fun confirmDialog() {
        // Waits until the latest alert dialog is actually showing; clicking before that would
        // reach an older or unshown dialog.
        idleUntil("the confirmation") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The positive button confirms the action that opened the dialog, such as a price change,
        // cancellation or deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Picks entry [index] of the next list dialog (the option pickers) that is not [before]. */
    private fun pick(before: AlertDialog?, index: Int = 0): AlertDialog {
        // Holds the dialog seen on the last check of the condition, so it can be clicked and
        // returned once the condition holds.
        var dialog: AlertDialog? = null
        // Requires a dialog other than [before] that is showing and has a list view, so chained
        // pickers are clicked one after the other and a previous picker is never clicked again.
        idleUntil("the options") { dialog = ShadowAlertDialog.getLatestAlertDialog(); dialog !== before && dialog?.isShowing == true && dialog?.listView != null }
        // Clicking a list entry makes the screen react as if the user chose it; the next picker
        // level may then open.
        shadowOf(dialog).clickOnItem(index)
        // Returned so the caller can pass it as [before] when the next picker level opens.
        return dialog!!
    }

    /** A photo on the device, in the folder the picker lists. */
    private fun photoOnDevice(name: String): File {
        // mkdirs makes sure the folder exists; if it is already there, nothing changes.
        val dir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto").apply { mkdirs() }
        // A 900x700 blank JPEG is wider than the 800x800 bound, so a later resize of it can be
        // measured.
        return File(dir, name).also { ImageIO.write(BufferedImage(900, 700, BufferedImage.TYPE_INT_RGB), "jpg", it) }
    }

    /** The user in the picker the screen started: ticks the first photo and taps "完成"; the result goes back to [screen]. */
    private fun pickPhoto(screen: Activity) {
        // The picker is the activity the screen has just started, taken from the queue of started
        // activities.
        val picker = next(BGAPhotoPickerActivity::class.java)
        val all = views(picker.window.decorView)
        // Clicking grid position 0 ticks the first photo; the test seeds only one photo per folder
        // name, though a test may place several.
        all.filterIsInstance<GridView>().single().performItemClick(null, 0, 0)
        // The finish button is found by its leading text, since the label may carry more after it.
        all.filterIsInstance<Button>().single { it.text.startsWith("完成") }.performClick()
        // The picker must have finished after the finish click; otherwise there is no result to
        // forward.
        assertTrue(picker.isFinishing)
        // Robolectric does not return the result on its own here, so the picker's intent, result
        // code and result data are fed to the screen's onActivityResult.
        shadowOf(screen).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** My mall of [mobile], with the shop detail the app holds once the shop is paid for (identity passed). */
    private fun myMall(mobile: String): MyMallActivity {
        // useAccount switches to the seller's session; the shop state set below is then fetched
        // for this account.
        useAccount(mobile)
        // HAS_AUTH 100 is the identity value that the shop override gives sellers, set here
        // directly instead of waiting for the app to load it.
        HAS_AUTH = 100
        // Blocks on the shop request so the shop detail is in place before the activity is set up
        // and reads it.
        setMyShopDetail(NetWorkFactory.get().getUserShop(body = BaseRequestBean()).blockingFirst().data)
        return Robolectric.buildActivity(MyMallActivity::class.java).setup().get()
    }

    /** The row of the only order on the [status] tab of the seller's order centre, opened from my mall. */
    private fun sellersOnlyOrder(sellerMobile: String, status: String): View {
        // Opening from my mall depends on the shop state that myMall sets first.
        myMall(sellerMobile).findViewById<View>(R.id.order_center).performClick()
        val list = tabList(next(ShopOrderCenterActivity::class.java), status)
        // Waits for exactly one row; a second order on the same tab would keep the wait from
        // ending.
        idleUntil("the only order on the $status tab") { list.rows().size == 1 }
        // The view holder exists because rows() has just laid out the list.
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The list of the order tab for [status] of a buyer's or seller's order screen. */
    private fun tabList(screen: AppCompatActivity, status: String): RecyclerView {
        // Assigned inside the wait so that the last fragment found is used after the loop ends.
        var tab: Fragment? = null
        idleUntil("the $status tab") {
            // Fragments of the order tabs are only created and given views once the screen is laid
            // out, so layout is redone on each check.
            screen.layoutAll()
            tab = screen.supportFragmentManager.fragments.firstOrNull {
                (it as? MyOrderFragment)?.mOderType == status || (it as? ShopOrderFragment)?.mOderType == status
            }
            // A fragment found but without its view is not ready yet, so the wait goes on.
            tab?.view != null
        }
        // The list is looked up inside the fragment's view, since each tab has its own
        // recyclerview with the same id.
        return tab!!.view!!.findViewById(R.id.recyclerview)
    }

    /** A new order of [goodsName] from [sellerMobile]'s shop awaiting [buyerMobile]'s review, with [photo] on the device: the buyer opens
     *  its review from the 待评价 tab; returns the order, the review screen and its first row. */
    private fun reviewOfNewOrder(sellerMobile: String, buyerMobile: String, goodsName: String, photo: String): Triple<JsonObject, OrderDiscussActivity, View> {
        // The seller's shop comes first, so the order below can belong to it.
        val seller = shop(sellerMobile)
        signedIn(buyerMobile)
        // Status "40" puts the order on the buyer's review tab and marks it paid and shipped.
        val o = order(seller, buyerMobile, "40", goodsName)
        // The photo is written before the review screen opens, so the picker can list it once it
        // is opened.
        photoOnDevice(photo)
        val review = reviewScreen()
        val rv = review.findViewById<RecyclerView>(R.id.recyclerview)
        // Laying out the list first makes the holder at position 0 exist.
        rv.layoutAll()
        return Triple(o, review, rv.findViewHolderForAdapterPosition(0)!!.itemView)
    }

    /** The review screen that My orders opens for the buyer's one order waiting for a review. */
    private fun reviewScreen(): OrderDiscussActivity {
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        // Only the "40" tab is read, so orders in other states do not affect the wait below.
        val toReview = tabList(orders, "40")
        idleUntil("the order to review") { toReview.rows().size == 1 }
        // The review button is on the order's row; clicking it starts the review screen taken just
        // after.
        toReview.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_discuss).performClick()
        return next(OrderDiscussActivity::class.java)
    }

    private fun RecyclerView.rows(): List<List<String>> {
        // Rows exist only after layout, so the list is laid out on every call.
        layoutAll()
        // Positions without a bound holder are skipped, so the result can be shorter than
        // itemCount when the laid-out area holds fewer rows. Each row is the list of texts in its
        // item view.
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView?.let { v -> texts(v) } }
    }

    /**
     * Fills the shop details form with a picked photo and an area, then checks the saved shop
     * record and the app's held shop detail.
     */
    @Test
    fun theShopDetailsFormFilledWithAPhotoAppliesForTheShop() {
        signedIn("13914000001")
        photoOnDevice("shop.jpg")
        // No shop and no store: the start-up answers leave no shop loaded and show no toast.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The user info must be loaded before the start-up answers can be checked.
        idleUntil("the user") { sUserInfoBean != null }
        answersLanded()
        assertNull(lastToast())
        // With no shop yet, the shop entry on the home tab leads to the details form.
        main.tab<MallFragment>(R.id.item_home).findViewById<View>(R.id.tv_shop).performClick()
        val form = next(MallShopPerfectActivity::class.java)
        // The area pickers and the category list need their data loaded, otherwise the picks below
        // would find no options.
        idleUntil("the categories and provinces") { form.findViewById<RecyclerView>(R.id.recy_category).adapter!!.itemCount > 0 && form.areaBean != null }

        form.findViewById<View>(R.id.rl_shop_image).performClick()
        pickPhoto(form)
        // A non-empty logoUrl shows the upload has answered, and the saved shop refers to the
        // uploaded file.
        idleUntil("the shop photo to be uploaded") { form.logoUrl.isNotEmpty() }
        form.findViewById<EditText>(R.id.et_shop_name).setText("钢构专营店")
        form.findViewById<EditText>(R.id.et_contact_name).setText("张三")
        form.findViewById<EditText>(R.id.et_contact_mobile).setText("13914000001")
        form.findViewById<EditText>(R.id.et_address).setText("钢城路6号")
        form.findViewById<EditText>(R.id.et_introduce).setText("H型钢批发")
        form.findViewById<View>(R.id.tv_city).performClick()
        // Takes the first province, which opens the city list; passing it to the next pick makes
        // the city list the one clicked.
        val provinces = pick(null)
        pick(provinces)
        idleUntil("the city") { form.selectedArea != null }
        // Submitting leads to the pay screen, checked next, rather than back to the mall.
        form.findViewById<View>(R.id.tv_submit).performClick()

        next(MallShopPayActivity::class.java)
        val shop = server.store.table("shops").single { it.str("user_id") == account("13914000001").str("user_id") }
        assertEquals("钢构专营店", shop.str("shop_name"))
        assertEquals("张三", shop.str("contact_name"))
        assertEquals("13914000001", shop.str("contact_mobile"))
        assertEquals("钢城路6号", shop.str("address"))
        assertEquals("H型钢批发", shop.str("introduce"))
        // The category id is stored with a trailing comma, as this assertion expects.
        assertEquals("1,", shop.str("category_id"))
        // The city comes from selectedArea's areaid and the province from its parentId, so both
        // are checked against the chosen area.
        assertEquals(form.selectedArea!!.areaid.toString(), shop.str("city_id"))
        assertEquals(form.selectedArea!!.parentId.toString(), shop.str("province_id"))
        assertTrue(shop.str("shop_image"), shop.str("shop_image").startsWith("uploads/"))
        // the photo picked was compressed (to fit 800x800) and the server keeps it under the shop's image
        assertEquals(800, ImageIO.read(server.store.files[shop.str("shop_image")]!!.inputStream()).width)
        // A freshly applied shop has shop_status "0"; the unpaid-fee test shows that state sends
        // the seller to pay.
        assertEquals("0", shop.str("shop_status"))
        // The app keeps the new shop's id as its shop detail once it has applied.
        assertEquals(shop.str("shop_id"), myShopDetail!!.shop_id)
    }

    @Test
    fun aRestartedSellersMyShopOpensMyMall() {
        // Only the store has the shop; no app-side shop state is set before the main screen
        // starts.
        shop("13914000021")
        useAccount("13914000021")
        // A new process: no shop and no identity state kept; the main screen loads both.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both identity and shop id must arrive from the start-up requests; only then does the
        // shop entry lead to my mall instead of the form.
        idleUntil("the user and the shop") { HAS_AUTH == 100 && myShopDetail?.shop_id?.isNotEmpty() == true }
        main.tab<MallFragment>(R.id.item_home).findViewById<View>(R.id.tv_shop).performClick()
        next(MyMallActivity::class.java)
    }

    @Test
    fun myOrdersAreListedUnderTheirStatus() {
        val seller = shop("13914000011")
        signedIn("13914000012")
        order(seller, "13914000012", "10", "待付槽钢")
        order(seller, "13914000012", "30", "在途角钢")
        val mall = Robolectric.buildActivity(MyMallActivity::class.java).setup().get()
        mall.findViewById<View>(R.id.my_order).performClick()
        val orders = next(MyOrderActivity::class.java)
        val all = tabList(orders, "0")
        // Tab "0" lists all orders, so both seeded orders show there.
        idleUntil("all my orders") { all.rows().size == 2 }
        val toPay = tabList(orders, "10")
        idleUntil("the unpaid order") { toPay.rows().size == 1 }
        // The unpaid row shows its status label with the goods name.
        assertTrue(toPay.rows()[0].toString(), toPay.rows()[0].containsAll(listOf("待付款", "待付槽钢")))
        val coming = tabList(orders, "30")
        idleUntil("the shipped order") { coming.rows().size == 1 }
        assertTrue(coming.rows()[0].toString(), coming.rows()[0].containsAll(listOf("待收货", "在途角钢")))
    }

    @Test
    fun aReviewWithStarsIsStoredAndListed() {
        val (o, review, row) = reviewOfNewOrder("13914000021", "13914000022", "评价圆钢", "review.jpg")
        row.findViewById<EditText>(R.id.et_discuss).setText("货好，发货快")
        (row.findViewById<ViewGroup>(R.id.discussStarView)).getChildAt(4).performClick()
        val photos = row.findViewById<BGASortableNinePhotoLayout>(R.id.bga_discuss_pic)
        // The add cell is the last child of the photo layout, after any photos already chosen.
        photos.getChildAt(photos.childCount - 1).performClick()   // the "+" cell
        pickPhoto(review)
        // The picked photo is in the layout before submitting.
        assertEquals(1, photos.data.size)
        // Submit lives in the adapter's footer view, not in any item row.
        review.footerView.findViewById<View>(R.id.tv_submit).performClick()
        idleUntil("the review") { review.isFinishing }
        val c = server.store.table("goods_comments").single { it.str("order_id") == o.str("order_id") }
        assertEquals("货好，发货快", c.str("comment_content"))
        assertEquals("5", c.str("score"))
        // Reviewing moves the order from "40" to "100"; the test's object sees it because it is
        // the stored record.
        assertEquals("100", o.str("order_status"))
        val images = c.getAsJsonArray("comment_images").map { it.asString }
        assertEquals(1, images.size)
        // The comment's image path is a key of the store's files, so the photo was uploaded before
        // the comment was saved.
        assertTrue(server.store.files.containsKey(images[0]))

        // The review list is opened for one order through the ORDER_ID extra.
        val list = Robolectric.buildActivity(OrderListDiscussActivity::class.java,
                Intent(App.sApplication, OrderListDiscussActivity::class.java).putExtra(ORDER_ID, o.str("order_id"))).setup().get()
        val lrv = list.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the review listed") { lrv.rows().any { it.containsAll(listOf("货好，发货快", "评价圆钢")) } }
        // One stored photo makes the first image view of the row visible.
        assertEquals(View.VISIBLE, lrv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_goods_diacuss1).visibility)
    }

    @Test
    fun aReviewWithTheSamePhotoAddedTwiceIsStoredOnce() {
        val (o, review, row) = reviewOfNewOrder("13914000091", "13914000092", "评价方管", "twice.jpg")
        row.findViewById<EditText>(R.id.et_discuss).setText("同一张图")
        val photos = row.findViewById<BGASortableNinePhotoLayout>(R.id.bga_discuss_pic)
        repeat(2) {
            photos.getChildAt(photos.childCount - 1).performClick()   // the "+" cell
            pickPhoto(review)
        }
        // The layout holds the photo twice, since each pick adds one entry.
        assertEquals(2, photos.data.size)
        review.footerView.findViewById<View>(R.id.tv_submit).performClick()
        idleUntil("the review") { review.isFinishing }
        // A single comment record exists for the order despite the two identical photos.
        assertEquals(1, server.store.table("goods_comments").count { it.str("order_id") == o.str("order_id") })
    }

    @Test
    fun aReviewOfAnOrderOfSixGoodsStoresTheReviewOfEach() {
        val seller = shop("13914000101")
        signedIn("13914000102")
        val o = order(seller, "13914000102", "40", "评价槽钢")
        val items = o.getAsJsonArray("items")
        (1..5).forEach { i -> items.add(items[0].asJsonObject.deepCopy().apply { addProperty("goods_id", server.store.nextId().toString()); addProperty("goods_name", "评价槽钢$i") }) }
        val review = reviewScreen()
        val rv = review.findViewById<RecyclerView>(R.id.recyclerview)
        // laid out in the screen's own window, as the buyer scrolls down to the submit button under the six
        idleUntil("the six goods") { rv.adapter!!.itemCount == 7 && rv.findViewHolderForAdapterPosition(0) != null }
        (0 until 6).forEach { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<EditText>(R.id.et_discuss).setText("第${it}件不错") }
        (rv.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<ViewGroup>(R.id.discussStarView)).getChildAt(4).performClick()
        review.footerView.findViewById<View>(R.id.tv_submit).performClick()
        idleUntil("the review") { review.isFinishing }
        val comments = server.store.table("goods_comments").filter { it.str("order_id") == o.str("order_id") }
        // Comments are stored in row order, so their texts match the zero-based row numbers.
        assertEquals((0 until 6).map { "第${it}件不错" }, comments.map { it.str("comment_content") })
        // Untouched rows are stored with "4", the starred one with "5".
        assertEquals(listOf("4", "4", "4", "4", "4", "5"), comments.map { it.str("score") })
    }

    @Test
    fun theTrackingScreenShowsWhatTheServerAnswers() {
        val seller = shop("13914000031")
        signedIn("13914000032")
        val o = order(seller, "13914000032", "30")
        // These express fields feed the company, number and remark labels asserted below.
        listOf("express_id" to "1", "express_name" to "顺丰速运", "express_no" to "SF8000001", "express_remark" to "易碎").forEach { o.addProperty(it.first, it.second) }
        // Track entries are stored oldest first; the screen is expected to reverse them.
        o.getAsJsonArray("track").add(JsonObject().apply { addProperty("time", "2026-12-01 10:00:00"); addProperty("ftime", "2026-12-01 10:00:00")
            addProperty("context", "商家已发货") })
        o.getAsJsonArray("track").add(JsonObject().apply { addProperty("time", "2026-12-02 09:00:00"); addProperty("ftime", "2026-12-02 09:00:00")
            addProperty("context", "快件已到达武汉转运中心") })
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        val coming = tabList(orders, "30")
        idleUntil("the shipped order") { coming.rows().size == 1 }
        coming.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_wuliu).performClick()
        val express = next(OrderExpressActivity::class.java)
        val rv = express.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits for the later entry, laying out the list each time so its rows have views.
        idleUntil("the tracking") { rv.layoutAll(); texts(express).contains("快件已到达武汉转运中心") }
        val seen = texts(express)
        assertTrue(seen.toString(), seen.containsAll(listOf("物流公司：顺丰速运", "物流单号：SF8000001", "备注：易碎", "商家已发货")))
        // newest first
        assertTrue(seen.indexOf("快件已到达武汉转运中心") < seen.indexOf("商家已发货"))
    }

    /** The seller's price change screen, opened from the unpaid tab of the order centre. */
    private fun priceChange(sellerMobile: String): OrderChangePriceActivity {
        // Opens the only unpaid order in the order centre and clicks its price change button.
        sellersOnlyOrder(sellerMobile, "10").findViewById<View>(R.id.tv_shop_change_price).performClick()
        return next(OrderChangePriceActivity::class.java)
    }

    @Test
    fun theSellersNewPriceShowsOnTheBuyersOrder() {
        val seller = shop("13914000041")
        // The buyer only signs up; the seller is the one using the app until the switch below.
        server.signUp("13914000042", "abc123")
        val o = order(seller, "13914000042", "10", "改价方管", "120.00")
        val change = priceChange("13914000041")
        // An order amount of 90 plus freight of 5 gives a total of 95, stored as "95.00".
        change.findViewById<EditText>(R.id.et_order_money).setText("90")
        change.findViewById<EditText>(R.id.et_shipments_money).setText("5")
        change.findViewById<View>(R.id.tv_alter).performClick()
        confirmDialog()
        // The screen finishes only after the server accepts the change.
        idleUntil("the new price") { change.isFinishing }
        assertEquals("95.00", o.str("total_price"))

        // Switches to the buyer so My orders lists the buyer's orders.
        useAccount("13914000042")
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        val mine = tabList(orders, "10")
        idleUntil("the buyer's order") { mine.rows().size == 1 }
        // The buyer's row shows the new total and the freight inside it.
        assertTrue(mine.rows()[0].toString(), mine.rows()[0].any { it.contains("总计：￥95.00") && it.contains("含运费：￥5.00") })
    }

    @Test
    fun theSellersReplyToAReviewIsStoredAndShown() {
        val seller = shop("13914000051")
        server.signUp("13914000052", "abc123")
        val o = order(seller, "13914000052", "100", "回复扁钢")
        val commentId = server.store.nextId().toString()
        server.store.table("goods_comments").add(JsonObject().apply {
            listOf("comment_id" to commentId, "user_id" to account("13914000052").str("user_id"), "order_id" to o.str("order_id"),
                    "goods_id" to o.getAsJsonArray("items")[0].asJsonObject.str("goods_id"), "shop_id" to seller.str("shop_id"),
                    "comment_content" to "尺寸准", "status" to "1", "create_time" to server.store.now()).forEach { addProperty(it.first, it.second) }
            // The reply array starts empty, so the first element after submitting is the seller's
            // reply.
            addProperty("score", 4); add("comment_images", JsonArray()); add("reply", JsonArray())
        })
        // Status "100" makes the order appear on the finished tab, where the review button is.
        sellersOnlyOrder("13914000051", "100").findViewById<View>(R.id.tv_shop_discuss).performClick()
        val reviews = next(ShopOrderDiscussActivity::class.java)
        val rv = reviews.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the review") { rv.rows().any { it.contains("尺寸准") } }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_reply).performClick()
        val reply = next(ShopDiscussReplyActivity::class.java)
        reply.findViewById<EditText>(R.id.et_content).setText("感谢惠顾")
        reply.findViewById<View>(R.id.tv_submit).performClick()
        idleUntil("the reply") { reply.isFinishing }
        val c = server.store.table("goods_comments").single { it.str("comment_id") == commentId }
        // The reply is stored as the first element of the comment's reply array.
        assertEquals("感谢惠顾", c.getAsJsonArray("reply")[0].asJsonObject.str("comment_content"))

        // The review list is then read as the buyer, for the same order id.
        useAccount("13914000052")
        val list = Robolectric.buildActivity(OrderListDiscussActivity::class.java,
                Intent(App.sApplication, OrderListDiscussActivity::class.java).putExtra(ORDER_ID, o.str("order_id"))).setup().get()
        val lrv = list.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the reply under the review") { lrv.rows().any { it.containsAll(listOf("尺寸准", "感谢惠顾")) } }
    }

    @Test
    fun uploadedGoodsAreInTheGoodsCentreAndTheMall() {
        val seller = shop("13914000061")
        photoOnDevice("goods.jpg")
        // myMall sets the paid shop state; with it, the goods centre opens instead of the pay
        // screen.
        val mall = myMall("13914000061")
        mall.findViewById<View>(R.id.goods_center).performClick()
        val centre = next(GoodsCenterActivity::class.java)
        centre.findViewById<View>(R.id.tv_upload).performClick()
        val upload = next(GoodsUploadActivity::class.java)
        upload.findViewById<EditText>(R.id.et_goods_name).setText("新品槽钢")
        upload.findViewById<EditText>(R.id.et_sell_price).setText("88")
        upload.findViewById<EditText>(R.id.et_brand).setText("马钢")
        upload.findViewById<EditText>(R.id.et_goods_discript).setText("国标槽钢")
        upload.findViewById<View>(R.id.tv_classify).performClick()
        // Each pick opens the next category level and takes its first entry, giving the three ids
        // "1", "11" and "111" checked below.
        var d = pick(null)
        d = pick(d)
        pick(d)
        // category_id_3 is filled only once the third level has been chosen.
        idleUntil("the category") { upload.category_id_3.isNotEmpty() }
        assertEquals("钢材-型钢-H型钢", upload.findViewById<TextView>(R.id.tv_classify).text.toString())
        val photos = upload.findViewById<BGASortableNinePhotoLayout>(R.id.bga_goods_images)
        photos.getChildAt(photos.childCount - 1).performClick()   // the "+" cell
        pickPhoto(upload)
        // The photo counts only once the layout holds it.
        idleUntil("the photo to be uploaded") { photos.data.size == 1 }
        upload.findViewById<View>(R.id.tv_save).performClick()
        idleUntil("the goods to be saved") { upload.isFinishing }

        val g = server.store.table("goods").single { it.str("goods_name") == "新品槽钢" }
        assertEquals(seller.str("shop_id"), g.str("shop_id"))
        assertEquals(listOf("1", "11", "111"), listOf(g.str("category_id_1"), g.str("category_id_2"), g.str("category_id_3")))
        // A price typed as 88 is stored as "88.00".
        assertEquals("88.00", g.str("sell_price"))
        // Uploaded goods are stored with goods_status "1".
        assertEquals("1", g.str("goods_status"))
        val images = g.getAsJsonArray("goods_images").map { it.asString }
        assertEquals(1, images.size)
        assertTrue(images[0], images[0].startsWith("uploads/"))

        val crv = centre.findViewById<RecyclerView>(R.id.recyclerview)
        // The goods centre is still open under the upload screen and must list the new goods after
        // it finishes.
        idleUntil("the goods centre to list it") { crv.rows().any { it.contains("新品槽钢") } }
        // A search by name with empty recommend and category extras finds the new goods through
        // the mall list.
        val search = Intent(App.sApplication, MallListActivity::class.java).putExtra(GOODS_SEARCH, "新品槽钢")
                .putExtra(GOODS_RECOMMEND, "").putExtra(GOODS_CATEGORY_ID, "")
        val list = Robolectric.buildActivity(MallListActivity::class.java, search).setup().get()
        @Suppress("UNCHECKED_CAST")
        val found = (list.findViewById<RecyclerView>(R.id.recyclerview).adapter as BaseQuickAdapter<MallBean, *>)
        idleUntil("the goods in the mall") { found.data.size == 1 }
        // The mall shows the goods image as server.url plus the stored relative path.
        assertEquals(server.url + images[0], found.data[0].goods_img_url)
    }

    @Test
    fun aPriceChangeOnAnOrderPaidMeanwhileIsRefused() {
        val seller = shop("13914000071")
        server.signUp("13914000072", "abc123")
        val o = order(seller, "13914000072", "10", "已付钢板", "60.00")
        val change = priceChange("13914000071")
        // the buyer pays while the seller types
        o.addProperty("order_status", "20"); o.addProperty("pay_status", "1")
        change.findViewById<EditText>(R.id.et_order_money).setText("10")
        change.findViewById<EditText>(R.id.et_shipments_money).setText("0")
        change.findViewById<View>(R.id.tv_alter).performClick()
        confirmDialog()
        idleUntil("the refusal") { lastToast() == "只有待付款的订单可以改价" }
        assertEquals("60.00", o.str("total_price"))
        // The screen stays open after the refusal, unlike a successful change.
        assertTrue(!change.isFinishing)
    }

    @Test
    fun aShopWithItsFeeUnpaidIsSentToPayBeforeTheGoodsCentre() {
        val seller = shop("13914000081")
        // Status "0" with an empty expiry date makes the shop count as unpaid.
        seller.addProperty("shop_status", "0"); seller.addProperty("expiry_date", "")
        val mall = myMall("13914000081")
        mall.findViewById<View>(R.id.goods_center).performClick()
        assertEquals("请先完成支付", lastToast())
        next(MallShopPayActivity::class.java)
    }

    @Test
    fun collectedGoodsAreListedAndCancellingOneRemovesIt() {
        val seller = shop("13919000021")
        signedIn("13919000022")
        val uid = account("13919000022").str("user_id")
        // Each pair seeds a goods record and a collection record for the buyer; the goods ids are
        // returned in seeding order.
        val ids = listOf("收藏角钢" to "45.50", "收藏槽钢" to "60.00").map { (name, price) ->
            val id = server.store.nextId().toString()
            server.store.table("goods").add(JsonObject().apply {
                listOf("goods_id" to id, "shop_id" to seller.str("shop_id"), "user_id" to seller.str("user_id"), "goods_status" to "1",
                        "is_delete" to "0", "goods_name" to name, "sell_price" to price, "express_price" to "0.00", "brand" to "宝钢",
                        "sales" to "0", "create_time" to server.store.now()).forEach { addProperty(it.first, it.second) }
                add("goods_images", JsonArray().apply { add("goods/$id.jpg") })
            })
            // collected from the goods detail (api/mall/goodsCollection)
            server.store.table("goods_collections").add(JsonObject().apply {
                addProperty("id", server.store.nextId().toString()); addProperty("user_id", uid); addProperty("goods_id", id)
                addProperty("create_time", server.store.now())
            })
            id
        }
        val mall = Robolectric.buildActivity(MyMallActivity::class.java).setup().get()
        mall.findViewById<View>(R.id.favorite).performClick()
        val collect = next(GoodsCollectActivity::class.java)
        val rv = collect.findViewById<RecyclerView>(R.id.favorite_recycler)
        idleUntil("my collections") { rv.rows().size == 2 }
        // containsAll does not depend on order; each row is its name and its price with the
        // currency sign.
        assertTrue(rv.rows().toString(), rv.rows().containsAll(listOf(listOf("收藏槽钢", "¥60.00"), listOf("收藏角钢", "¥45.50"))))
        // The toolbar's right button switches to manage mode, which makes the row selectors and
        // the delete button usable.
        collect.findViewById<View>(R.id.toolbar_rigth).performClick()   // 管理
        // The row is found by name, since list order is not fixed here.
        val row = rv.rows().indexOfFirst { it.contains("收藏槽钢") }
        rv.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.radio_button).performClick()
        collect.findViewById<View>(R.id.tv_delete).performClick()
        idleUntil("the list without it") { rv.rows().size == 1 }
        assertEquals(listOf("收藏角钢", "¥45.50"), rv.rows()[0])
        // Only the first goods stays collected in the store after the removal.
        assertEquals(listOf(ids[0]), server.store.table("goods_collections").filter { it.str("user_id") == uid }.map { it.str("goods_id") })
    }

    @Test
    fun theSellersOrderDetailShowsTheShippedOrder() {
        val seller = shop("13919000031")
        server.signUp("13919000032", "abc123")
        val o = order(seller, "13919000032", "30", "详情H型钢", "150.00")
        // remark is shown as the buyer's message, next to the express company and number.
        listOf("express_name" to "中通快递", "express_no" to "ZT9000001", "remark" to "请尽快发货").forEach { o.addProperty(it.first, it.second) }
        // Clicking the row itself, not a button in it, opens the detail.
        sellersOnlyOrder("13919000031", "30").performClick()
        val detail = next(ShopOrderDetailActivity::class.java)
        val rv = detail.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the order") { rv.rows().isNotEmpty() }
        val seen = rv.rows()[0]
        assertTrue(seen.toString(), seen.containsAll(listOf("收货人：李四", "联系方式：13919000032", "订单编号：M${o.str("order_id")}",
                "买家留言：请尽快发货", "物流公司：中通快递", "物流单号：ZT9000001", "详情H型钢", "¥150.0", "×1")))
        assertTrue(seen.toString(), seen.any { it.contains("共1件商品") && it.contains("总计：￥150.00") })
    }

    @Test
    fun theSellerCancelsAnUnpaidOrderOnItsDetail() {
        val seller = shop("13919000051")
        server.signUp("13919000052", "abc123")
        val o = order(seller, "13919000052", "10", "取消扁钢", "80.00")
        useAccount("13919000051")
        // the order centre's row opens the detail with the order's id and status
        val detail = Robolectric.buildActivity(ShopOrderDetailActivity::class.java, Intent(App.sApplication, ShopOrderDetailActivity::class.java)
                .putExtra(SHOP_ORDER_ID, o.str("order_id")).putExtra(SHOP_ORDER_STATUS, "10")).setup().get()
        val rv = detail.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the order") { rv.rows().any { it.contains("取消扁钢") } }
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // An unpaid order has no shipping button on its detail.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_shop_shipments).visibility)
        row.findViewById<View>(R.id.tv_shop_cancle).performClick()
        confirmDialog()
        idleUntil("the cancellation") { detail.isFinishing }
        assertEquals("操作成功", lastToast())
        // Cancelling sets order_status to "0".
        assertEquals("0", o.str("order_status"))
    }

    @Test
    fun aFinishedOrderDeletedOnItsDetailLeavesTheSellersList() {
        val seller = shop("13919000081")
        server.signUp("13919000082", "abc123")
        val o = order(seller, "13919000082", "100", "删除圆钢")
        // A second order with status "20" stays on a different tab, so the finished tab still
        // holds a single order.
        order(seller, "13919000082", "20", "待发角钢")
        sellersOnlyOrder("13919000081", "100").performClick()
        val detail = next(ShopOrderDetailActivity::class.java)
        val rv = detail.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the order") { rv.rows().any { it.contains("删除圆钢") } }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_shop_delete).performClick()
        confirmDialog()
        idleUntil("the deletion") { detail.isFinishing }
        // Seller-side deletion sets s_is_delete only.
        assertEquals("1", o.str("s_is_delete"))
        assertEquals("0", o.str("is_delete"))   // the buyer still has it
        // A fresh order centre reloads the list, so the deleted order must be gone from tab "0".
        val again = Robolectric.buildActivity(ShopOrderCenterActivity::class.java).setup().get()
        val all = tabList(again, "0")
        idleUntil("the seller's list") { all.rows().size == 1 }
        assertTrue(all.rows()[0].toString(), all.rows()[0].contains("待发角钢"))
    }
}
