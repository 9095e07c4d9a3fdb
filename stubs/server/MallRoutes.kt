// Part of the server stand-in (see StubServer.kt): the mall and my mall: goods, cart, addresses, orders, shops.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigDecimal
import stubs.server.CentreRoutes.md5
import stubs.server.CentreRoutes.money
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object MallRoutes {
    private const val PAGE_SIZE = 10

    /** The yearly fee of a shop (an admin setting of the real server). */
    private const val SHOP_PRICE = "1000.00"

    private val STATUS_NAMES = mapOf("10" to "待付款", "20" to "待发货", "30" to "待收货", "40" to "待评价", "100" to "已完成", "0" to "已关闭")

    /** The strings of an array member of a record. */
    private fun JsonObject.list(name: String): List<String> =
            get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { if (it.isJsonPrimitive) it.asString else it.toString() } ?: emptyList()

    private fun JsonObject.arr(name: String): JsonArray = get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(name, it) }

    /** "a.jpg,b.jpg," -> [a.jpg, b.jpg] */
    private fun split(text: String): List<String> = text.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    private fun dec(text: String): BigDecimal? = text.trim().toBigDecimalOrNull()

    private fun paged(list: List<JsonElement>, page: Int): JsonObject {
        val p = maxOf(page, 1)
        val total = maxOf((list.size + PAGE_SIZE - 1) / PAGE_SIZE, 1)
        return obj("page" to obj("cpage" to p, "total_page" to total), "list" to list.drop((p - 1) * PAGE_SIZE).take(PAGE_SIZE))
    }

    private fun stamp(pattern: String, date: Date = Date()): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** Fixed catalog an admin would enter: categories (3 levels; the app's "more" cell opens id 29), goods tags, couriers, banners. */
    private fun seed(st: Store) {
        if (st.table("mall_categories").isNotEmpty()) return
        val cats = listOf(
                Triple("1", "0", "钢材"), Triple("11", "1", "型钢"), Triple("111", "11", "H型钢"), Triple("112", "11", "工字钢"),
                Triple("12", "1", "板材"), Triple("121", "12", "彩钢板"), Triple("122", "12", "花纹板"),
                Triple("2", "0", "紧固件"), Triple("21", "2", "螺栓"), Triple("211", "21", "高强螺栓"), Triple("212", "21", "地脚螺栓"),
                Triple("3", "0", "涂料"), Triple("31", "3", "防火涂料"), Triple("311", "31", "钢结构防火涂料"),
                Triple("29", "0", "其他"), Triple("291", "29", "工具"), Triple("2911", "291", "焊材"))
        cats.forEachIndexed { i, (id, parent, name) ->
            st.table("mall_categories").add(obj("category_id" to id, "parent_id" to parent, "category_name" to name, "icon" to "",
                    "status" to "1", "sort_num" to "$i", "create_time" to st.now()))
        }
        listOf("1" to "品牌", "2" to "国标", "3" to "包物流").forEach { st.table("goods_tags").add(obj("tag_id" to it.first, "tag_name" to it.second)) }
        listOf("顺丰速运", "中通快递", "圆通速递", "德邦物流").forEachIndexed { i, name ->
            st.table("express_companies").add(obj("express_id" to "${i + 1}", "express_name" to name))
        }
        listOf("banner/mall1.jpg", "banner/mall2.jpg").forEach { st.table("mall_banners").add(obj("link" to "", "image" to it, "goods_id" to "")) }
    }

    fun install(s: StubServer) {
        val st = s.store
        seed(st)
        val shops = st.table("shops")
        val goods = st.table("goods")
        val orders = st.table("mall_orders")
        val comments = st.table("goods_comments")
        val carts = st.table("carts")
        val addresses = st.table("addresses")
        val collections = st.table("goods_collections")

        fun full(path: String): String = CentreRoutes.full(s, path)
        fun areaName(id: String): String = st.table("areas").firstOrNull { it.str("areaid") == id }?.str("areaname") ?: ""
        fun userById(id: String): JsonObject? = st.users.firstOrNull { it.str("user_id") == id }
        fun categoryName(id: String): String = st.table("mall_categories").firstOrNull { it.str("category_id") == id }?.str("category_name") ?: ""

        /** A shop whose paid year ran out waits for its renewal again. */
        fun status(shop: JsonObject): String {
            if (shop.str("shop_status") == "1" && shop.str("expiry_date") < st.now()) shop.addProperty("shop_status", "0")
            return shop.str("shop_status")
        }
        fun shopOf(user: JsonObject): JsonObject? = shops.firstOrNull { it.str("user_id") == user.str("user_id") }
        fun shopById(id: String): JsonObject? = shops.firstOrNull { it.str("shop_id") == id }
        fun myOpenShop(user: JsonObject): JsonObject {
            val shop = shopOf(user) ?: throw ApiError(0, "请先开通店铺")
            if (status(shop) == "0") throw ApiError(0, "请先完成支付")
            if (status(shop) != "1") throw ApiError(0, "您的店铺已被冻结")
            return shop
        }
        fun paidOrders(shopId: String) = orders.filter { it.str("shop_id") == shopId && it.str("pay_status") == "1" }

        fun shopDetail(shop: JsonObject?, user: JsonObject?): JsonObject {
            val id = shop?.str("shop_id") ?: ""
            val fields = listOf("shop_name", "shop_image", "category_id", "contact_name", "contact_mobile", "province_id", "city_id",
                    "address", "introduce", "tag", "create_time", "expiry_date")
            val out = obj("code" to 200, "shop_id" to id, "user_id" to (shop?.str("user_id") ?: user?.str("user_id") ?: ""))
            fields.forEach { out.addProperty(it, shop?.str(it) ?: "") }
            val scores = comments.filter { shop != null && it.str("shop_id") == id }.map { it.int("score") }
            val month = stamp("yyyy-MM")
            val paid = if (shop == null) emptyList() else paidOrders(id)
            out.addProperty("stars", if (scores.isEmpty()) 0 else Math.round(scores.average()).toInt())
            out.addProperty("shop_status", if (shop == null) "" else status(shop))
            out.addProperty("shop_image_url", full(shop?.str("shop_image") ?: ""))
            out.add("category_names", json(split(shop?.str("category_id") ?: "").map { categoryName(it) }))
            out.addProperty("province_name", areaName(shop?.str("province_id") ?: ""))
            out.addProperty("city_name", areaName(shop?.str("city_id") ?: ""))
            out.addProperty("shop_price", shop?.str("shop_price") ?: SHOP_PRICE)
            out.addProperty("sales", paid.map { it.str("user_id") }.distinct().size.toString())
            out.addProperty("month_sell", paid.count { it.str("pay_time").startsWith(month) }.toString())
            out.addProperty("has_auth", (shop?.str("user_id")?.let { userById(it) } ?: user)?.int("has_auth") ?: 0)
            return out
        }

        fun tagNames(g: JsonObject) = g.list("tag").mapNotNull { t -> st.table("goods_tags").firstOrNull { it.str("tag_id") == t }?.str("tag_name") }
        fun goodsCity(g: JsonObject) = areaName(shopById(g.str("shop_id"))?.str("city_id") ?: "")
        fun goodsById(id: String): JsonObject = goods.firstOrNull { it.str("goods_id") == id && it.str("is_delete") == "0" } ?: throw ApiError(0, "商品不存在")
        fun onSale(g: JsonObject) = g.str("goods_status") == "1" && g.str("is_delete") == "0" && shopById(g.str("shop_id"))?.let { status(it) } == "1"
        fun collected(user: JsonObject?, goodsId: String) = user != null && collections.any { it.str("user_id") == user.str("user_id") && it.str("goods_id") == goodsId }

        fun goodsDetail(g: JsonObject, user: JsonObject?): JsonObject {
            val out = JsonObject()
            listOf("goods_id", "shop_id", "goods_status", "is_delete", "goods_name", "category_id_1", "category_id_2", "category_id_3",
                    "brand", "material", "specs", "origin", "color", "func", "purpose", "unit", "sell_price", "express_price", "sort_num",
                    "goods_discript", "sales", "create_time", "update_time").forEach { out.addProperty(it, g.str(it)) }
            (1..3).forEach { out.addProperty("category_id_${it}_name", categoryName(g.str("category_id_$it"))) }
            val images = g.list("goods_images")
            val pictures = g.list("goods_picture")
            out.add("tag", json(g.list("tag")))
            out.add("recommend", json(g.list("recommend")))
            out.addProperty("goods_img", images.firstOrNull() ?: "")
            out.addProperty("goods_img_url", full(images.firstOrNull() ?: ""))
            out.add("tags_name", json(tagNames(g)))
            out.addProperty("url_pre", s.url)
            out.add("goods_images", json(images))
            out.add("goods_picture", json(pictures))
            out.add("goods_images_urls", json(images.map { full(it) }))
            out.add("goods_picture_urls", json(pictures.map { full(it) }))
            out.addProperty("phone", shopById(g.str("shop_id"))?.str("contact_mobile") ?: "")
            out.addProperty("city", goodsCity(g))
            out.addProperty("is_collection", if (collected(user, g.str("goods_id"))) "1" else "0")
            return out
        }

        fun mallBean(g: JsonObject): JsonObject {
            val img = g.list("goods_images").firstOrNull() ?: ""
            return obj("goods_id" to g.str("goods_id"), "goods_name" to g.str("goods_name"), "goods_img" to img, "city_name" to goodsCity(g),
                    "goods_img_url" to full(img), "tags_name" to tagNames(g), "sell_price" to g.str("sell_price"), "shop_id" to g.str("shop_id"))
        }

        fun price(g: JsonObject) = dec(g.str("sell_price")) ?: BigDecimal.ZERO

        /** The mall's goods list: on-sale goods, filtered; "推荐" (1) leads with the best sellers, "实惠" (2) with the cheapest. */
        fun search(p: JsonObject): List<JsonObject> {
            val cat = p.str("category_id")
            val name = p.str("goods_name").trim()
            val min = dec(p.str("min_price"))
            val max = dec(p.str("max_price"))
            var list = goods.filter { g ->
                onSale(g) && (cat.isEmpty() || listOf("category_id_1", "category_id_2", "category_id_3").any { g.str(it) == cat }) &&
                        (name.isEmpty() || g.str("goods_name").contains(name) || g.str("brand").contains(name)) &&
                        (p.str("shop_id").isEmpty() || g.str("shop_id") == p.str("shop_id")) &&
                        (p.str("city_id").isEmpty() || shopById(g.str("shop_id"))?.str("city_id") == p.str("city_id")) &&
                        (min == null || price(g) >= min) && (max == null || price(g) <= max)
            }.sortedByDescending { it.int("goods_id") }
            val sort = p.str("sort").ifEmpty { mapOf("1" to "4", "2" to "3")[p.str("recommend")] ?: "1" }
            list = when (sort) {
                "2" -> list.sortedByDescending { price(it) }
                "3" -> list.sortedBy { price(it) }
                "4" -> list.sortedByDescending { it.int("sales") }
                else -> list
            }
            return list
        }

        fun orderItems(o: JsonObject): List<JsonObject> = o.arr("items").map { it.asJsonObject }
        fun orderInfo(o: JsonObject): JsonObject {
            val out = JsonObject()
            listOf("order_id", "order_no", "shop_id", "user_id", "freight_price", "goods_price", "total_price", "order_price", "pay_status",
                    "send_status", "order_status", "is_delete", "province_id", "city_id", "district_id", "address", "phone", "name", "remark",
                    "express_id", "express_name", "express_no", "create_time", "pay_time", "send_time").forEach { out.addProperty(it, o.str(it)) }
            listOf("province", "city", "district").forEach { out.addProperty(it, areaName(o.str("${it}_id"))) }
            out.addProperty("order_status_name", STATUS_NAMES[o.str("order_status")] ?: "")
            out.add("list", json(orderItems(o)))
            return out
        }
        fun buyerOrder(user: JsonObject, id: String): JsonObject =
                orders.firstOrNull { it.str("order_id") == id && it.str("user_id") == user.str("user_id") && it.str("is_delete") == "0" }
                        ?: throw ApiError(0, "订单不存在")
        fun sellerOrder(user: JsonObject, id: String): JsonObject {
            val shop = shopOf(user) ?: throw ApiError(0, "请先开通店铺")
            return orders.firstOrNull { it.str("order_id") == id && it.str("shop_id") == shop.str("shop_id") && it.str("s_is_delete") == "0" }
                    ?: throw ApiError(0, "订单不存在")
        }
        fun track(o: JsonObject, text: String) {
            o.arr("track").add(obj("time" to st.now(), "ftime" to st.now(), "context" to text))
        }
        fun orderList(list: List<JsonObject>, p: JsonObject): JsonObject {
            val state = p.str("order_status")
            return paged(list.filter { state.isEmpty() || state == "0" || it.str("order_status") == state }
                    .sortedByDescending { it.int("order_id") }.map { orderInfo(it) }, p.int("page", 1))
        }

        fun accountLog(user: JsonObject, change: BigDecimal, targetId: String, remark: String) {
            st.table("account_logs").add(obj("log_id" to st.nextId(), "user_id" to user.int("user_id"), "type" to if (change.signum() < 0) 3 else 4,
                    "target_id" to (targetId.toIntOrNull() ?: 0), "change_money" to (if (change.signum() > 0) "+" else "") + money(change),
                    "remark" to remark, "create_time" to st.now()))
        }
        fun credit(user: JsonObject, amount: BigDecimal) =
                user.addProperty("balance", money((dec(user.str("balance")) ?: BigDecimal.ZERO) + amount))

        /** The wallet path: the pay password and the balance are checked, then the balance pays. */
        fun walletPay(user: JsonObject, password: String, amount: BigDecimal, targetId: String, remark: String) {
            val pwd = user.str("pay_password")
            if (pwd.isEmpty()) throw ApiError(0, "请先设置支付密码")
            if (password.isEmpty()) throw ApiError(0, "请输入支付密码")
            if (pwd != password) throw ApiError(0, "支付密码错误")
            if ((dec(user.str("balance")) ?: BigDecimal.ZERO) < amount) throw ApiError(0, "余额不足")
            credit(user, amount.negate())
            accountLog(user, amount.negate(), targetId, remark)
        }

        /** An outside payment (Alipay, WeChat, LLpay): the payment order is made here; it stays unpaid until the provider says otherwise. */
        fun payOrder(user: JsonObject, call: Call, kind: String, target: String, amount: BigDecimal, title: String): JsonObject {
            val type = call.str("payment_type")
            if (type !in listOf("alipay", "wxpay", "llpay_app")) throw ApiError(0, "请选择支付方式")
            if (type == "llpay_app" && call.str("bank_id").isEmpty()) throw ApiError(0, "请选择银行卡")
            val no = "P" + stamp("yyyyMMddHHmmss") + st.nextId()
            st.table("mall_pay_orders").add(obj("no_order" to no, "user_id" to user.str("user_id"), "kind" to kind, "target" to target,
                    "amount" to money(amount), "payment_type" to type, "bank_id" to call.str("bank_id"), "status" to "0", "create_time" to st.now()))
            return recharge(user, no, amount, title, type)
        }

        s.route("api/mall/index") { call ->
            call.user
            val open = shops.filter { status(it) == "1" }.sortedByDescending { it.int("shop_id") }
            obj("banners" to st.table("mall_banners").map { obj("link" to it.str("link"), "image" to it.str("image"), "image_url" to full(it.str("image")), "goods_id" to it.str("goods_id")) },
                    "categorys" to st.table("mall_categories").filter { it.str("parent_id") == "0" }.take(9)
                            .map { obj("category_id" to it.str("category_id"), "category_name" to it.str("category_name"), "icon" to full(it.str("icon"))) },
                    "recommend" to search(obj("recommend" to "1")).take(5).map { mallBean(it) },
                    "shops" to open.map { shop -> obj("shop_id" to shop.str("shop_id"), "shop_name" to shop.str("shop_name"),
                            "list" to search(obj("shop_id" to shop.str("shop_id"))).take(4).map { mallBean(it) }) }
                            .filter { it.arr("list").size() > 0 },
                    "economical" to search(obj("recommend" to "2")).take(PAGE_SIZE).map { mallBean(it) })
        }
        s.route("api/mall/goodsList") { call ->
            paged(search(call.params).map { mallBean(it) }, call.int("page", 1))
        }
        s.route("api/mall/getCategorysTree") { _ ->
            val cats = st.table("mall_categories")
            fun tree(parent: String): List<JsonObject> = cats.filter { it.str("parent_id") == parent }.map { c ->
                c.deepCopy().apply { addProperty("icon", full(c.str("icon"))); add("_data", json(tree(c.str("category_id")))) }
            }
            obj("list" to tree("0"))
        }
        s.route("api/mall/getCategorys") { call ->
            val parent = call.str("parent_id").ifEmpty { "0" }
            obj("list" to st.table("mall_categories").filter { it.str("parent_id") == parent }
                    .map { c -> c.deepCopy().apply { addProperty("icon", full(c.str("icon"))) } })
        }
        s.route("api/mall/getGoods") { call ->
            val user = call.user
            goodsDetail(goodsById(call.need("goods_id", "商品不存在")), user)
        }
        s.route("api/mall/getShop") { call ->
            call.user
            shopDetail(shopById(call.str("shop_id")) ?: throw ApiError(0, "店铺不存在"), null)
        }
        s.route("api/mall/commentList") { call ->
            call.user
            paged(comments.filter { it.str("goods_id") == call.str("goods_id") }.sortedByDescending { it.int("comment_id") }
                    .map { discussItem(s, it, ::full) }, call.int("page", 1))
        }

        // --- cart
        s.route("api/mall/joinCart") { call ->
            val user = call.user
            val g = goodsById(call.need("goods_id", "商品不存在"))
            if (!onSale(g)) throw ApiError(0, "商品已下架")
            val row = carts.firstOrNull { it.str("user_id") == user.str("user_id") && it.str("goods_id") == g.str("goods_id") }
            if (row != null) row.addProperty("goods_number", row.int("goods_number") + 1)
            else carts.add(obj("cid" to st.nextId().toString(), "user_id" to user.str("user_id"), "goods_id" to g.str("goods_id"), "goods_number" to 1, "create_time" to st.now()))
            obj("cart_number" to carts.count { it.str("user_id") == user.str("user_id") })
        }
        s.route("api/mall/cartData") { call ->
            val user = call.user
            obj("list" to carts.filter { it.str("user_id") == user.str("user_id") }.sortedByDescending { it.int("cid") }.mapNotNull { c ->
                goods.firstOrNull { it.str("goods_id") == c.str("goods_id") }?.let { g ->
                    obj("cid" to c.str("cid"), "goods_id" to g.str("goods_id"), "goods_name" to g.str("goods_name"),
                            "goods_img_url" to full(g.list("goods_images").firstOrNull() ?: ""), "sell_price" to price(g).toDouble(),
                            "goods_number" to c.int("goods_number"), "tags_name" to tagNames(g), "isGoodsCheck" to false)
                }
            })
        }
        s.route("api/mall/editCart") { call ->
            val user = call.user
            val row = carts.firstOrNull { it.str("cid") == call.str("cid") && it.str("user_id") == user.str("user_id") } ?: throw ApiError(0, "购物车商品不存在")
            if (call.int("goods_number") < 1) throw ApiError(0, "商品数量不能小于1")
            row.addProperty("goods_number", call.int("goods_number"))
            JsonObject()
        }
        s.route("api/mall/removeCart") { call ->
            val user = call.user
            val ids = split(call.str("cid"))
            if (ids.isEmpty()) throw ApiError(0, "请选择商品")
            carts.removeAll { it.str("user_id") == user.str("user_id") && it.str("cid") in ids }
            JsonObject()
        }

        // --- goods collections
        s.route("api/mall/goodsCollection") { call ->
            val user = call.user
            val ids = split(call.str("goods_id"))
            if (ids.isEmpty()) throw ApiError(0, "请选择商品")
            var state = "0"
            ids.forEach { id ->
                if (collected(user, id)) {
                    collections.removeAll { it.str("user_id") == user.str("user_id") && it.str("goods_id") == id }
                    state = "0"
                } else {
                    goodsById(id)
                    collections.add(obj("id" to st.nextId().toString(), "user_id" to user.str("user_id"), "goods_id" to id, "create_time" to st.now()))
                    state = "1"
                }
            }
            obj("is_collection" to state)
        }
        s.route("api/mall/goodsCollectionList") { call ->
            val user = call.user
            paged(collections.filter { it.str("user_id") == user.str("user_id") }.sortedByDescending { it.int("id") }.mapNotNull { c ->
                goods.firstOrNull { it.str("goods_id") == c.str("goods_id") && it.str("is_delete") == "0" }?.let { g ->
                    obj("goods_id" to g.str("goods_id"), "goods_name" to g.str("goods_name"), "sell_price" to g.str("sell_price"),
                            "goods_img_url" to full(g.list("goods_images").firstOrNull() ?: ""), "city_name" to goodsCity(g), "goodsCheck" to false)
                }
            }, call.int("page", 1))
        }

        // --- addresses
        fun addressItem(a: JsonObject) = obj("address_id" to a.str("address_id"), "name" to a.str("name"), "phone" to a.str("phone"),
                "province_id" to a.int("province_id"), "city_id" to a.int("city_id"), "district_id" to a.int("district_id"),
                "address" to a.str("address"), "is_default" to a.str("is_default"), "province" to areaName(a.str("province_id")),
                "city" to areaName(a.str("city_id")), "district" to areaName(a.str("district_id")))
        fun myAddresses(user: JsonObject) = addresses.filter { it.str("user_id") == user.str("user_id") }
        fun myAddress(user: JsonObject, id: String) = myAddresses(user).firstOrNull { it.str("address_id") == id } ?: throw ApiError(0, "地址不存在")
        fun makeDefault(user: JsonObject, a: JsonObject) {
            myAddresses(user).forEach { it.addProperty("is_default", "0") }
            a.addProperty("is_default", "1")
        }
        s.route("api/mall/userAddress") { call ->
            val user = call.user
            obj("list" to myAddresses(user).sortedWith(compareByDescending<JsonObject> { it.str("is_default") }.thenByDescending { it.int("address_id") })
                    .map { addressItem(it) })
        }
        s.route("api/mall/saveAddress") { call ->
            val user = call.user
            val name = call.need("name", "请输入收货人")
            val phone = call.need("phone", "请输入联系电话")
            if (!phone.matches(Regex("1\\d{10}"))) throw ApiError(0, "请输入正确的手机号")
            if (call.int("province_id") <= 0 || call.int("city_id") <= 0) throw ApiError(0, "请选择所在地区")
            val address = call.need("address", "请输入详细地址")
            val row = if (call.str("address_id").isEmpty()) obj("address_id" to st.nextId().toString(), "user_id" to user.str("user_id"), "is_default" to "0")
                    .also { addresses.add(it) } else myAddress(user, call.str("address_id"))
            row.addProperty("name", name)
            row.addProperty("phone", phone)
            listOf("province_id", "city_id", "district_id").forEach { row.addProperty(it, maxOf(call.int(it), 0)) }
            row.addProperty("address", address)
            if (call.str("is_default") == "1" || myAddresses(user).size == 1) makeDefault(user, row)
            else row.addProperty("is_default", "0")
            JsonObject()
        }
        s.route("api/mall/setDeafultAddress") { call ->
            val user = call.user
            makeDefault(user, myAddress(user, call.str("address_id")))
            JsonObject()
        }
        s.route("api/mall/deleteAddress") { call ->
            val user = call.user
            addresses.remove(myAddress(user, call.str("address_id")))
            JsonObject()
        }

        // --- ordering
        fun orderItem(g: JsonObject, cid: String, number: Int) = obj("cid" to cid, "goods_id" to g.str("goods_id"), "goods_number" to number,
                "goods_name" to g.str("goods_name"), "goods_img_url" to full(g.list("goods_images").firstOrNull() ?: ""),
                "sell_price" to price(g).toFloat(), "express_price" to (dec(g.str("express_price")) ?: BigDecimal.ZERO).toFloat())
        fun saleGoods(id: String): JsonObject {
            val g = goodsById(id)
            if (!onSale(g)) throw ApiError(0, "商品“${g.str("goods_name")}”已下架")
            return g
        }
        s.route("api/mall/confirmOrderData") { call ->
            val user = call.user
            val lines: List<Triple<String, JsonObject, Int>> = if (call.str("goods_id").isNotEmpty()) listOf(Triple("", saleGoods(call.str("goods_id")), 1))
            else split(call.str("cid")).map { cid ->
                val c = carts.firstOrNull { it.str("cid") == cid && it.str("user_id") == user.str("user_id") } ?: throw ApiError(0, "购物车商品不存在")
                Triple(cid, saleGoods(c.str("goods_id")), c.int("goods_number"))
            }
            if (lines.isEmpty()) throw ApiError(0, "请选择商品")
            obj("act" to if (call.str("goods_id").isNotEmpty()) "buy" else "cart",
                    "orders" to lines.groupBy { it.second.str("shop_id") }.map { (shopId, group) ->
                        val shop = shopById(shopId)
                        obj("shop_id" to shopId, "shop" to obj("shop_id" to shopId, "shop_name" to (shop?.str("shop_name") ?: ""),
                                "expiry_date" to (shop?.str("expiry_date") ?: "")),
                                "list" to group.map { orderItem(it.second, it.first, it.third) }, "remark" to "")
                    })
        }
        s.route("api/mall/submitOrder") { call ->
            val user = call.user
            val address = myAddresses(user).firstOrNull { it.str("address_id") == call.str("address_id") } ?: throw ApiError(0, "请选择收货地址")
            val groups = call.params.get("orders")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
            val made = ArrayList<JsonObject>()
            val usedCids = ArrayList<String>()
            groups.forEach { group ->
                val lines = group.arr("list").map { it.asJsonObject }
                if (lines.isEmpty()) return@forEach
                var goodsPrice = BigDecimal.ZERO
                var freight = BigDecimal.ZERO
                val items = lines.map { line ->
                    val number = line.int("goods_number")
                    if (number < 1) throw ApiError(0, "商品数量不能小于1")
                    val g = saleGoods(line.str("goods_id"))
                    if (g.str("shop_id") != group.str("shop_id")) throw ApiError(0, "订单数据有误")
                    if (line.str("cid").isNotEmpty()) usedCids.add(line.str("cid"))
                    // as the order screen shows it: each line's goods times its number, plus each line's freight once
                    goodsPrice += price(g) * BigDecimal(number)
                    freight += dec(g.str("express_price")) ?: BigDecimal.ZERO
                    orderItem(g, line.str("cid"), number)
                }
                val id = st.nextId().toString()
                made.add(obj("order_id" to id, "order_no" to "M" + stamp("yyyyMMddHHmmss") + id, "shop_id" to group.str("shop_id"),
                        "user_id" to user.str("user_id"), "goods_price" to money(goodsPrice), "freight_price" to money(freight),
                        "total_price" to money(goodsPrice + freight), "order_price" to money(goodsPrice + freight), "pay_status" to "0",
                        "send_status" to "0", "order_status" to "10", "is_delete" to "0", "s_is_delete" to "0",
                        "province_id" to address.str("province_id"), "city_id" to address.str("city_id"), "district_id" to address.str("district_id"),
                        "address" to address.str("address"), "phone" to address.str("phone"), "name" to address.str("name"),
                        "remark" to group.str("remark"), "express_id" to "", "express_name" to "", "express_no" to "", "express_remark" to "",
                        "create_time" to st.now(), "pay_time" to "", "send_time" to "", "appeal" to "0", "items" to items, "track" to JsonArray()))
            }
            if (made.isEmpty()) throw ApiError(0, "请选择商品")
            orders.addAll(made)
            if (call.str("act") == "cart") carts.removeAll { it.str("user_id") == user.str("user_id") && it.str("cid") in usedCids }
            obj("order_ids" to made.map { it.str("order_id") })
        }

        // --- paying for goods
        fun unpaid(user: JsonObject, ids: String): List<JsonObject> {
            val list = split(ids).map { buyerOrder(user, it) }
            if (list.isEmpty()) throw ApiError(0, "订单不存在")
            return list
        }
        s.route("api/mall/paymentOrderInfo") { call ->
            val list = unpaid(call.user, call.str("order_id"))
            obj("total" to money(list.fold(BigDecimal.ZERO) { sum, it -> sum + BigDecimal(it.str("total_price")) }), "orders" to list.map { orderInfo(it) })
        }
        s.route("api/mall/paymentOrder") { call ->
            val user = call.user
            val list = unpaid(user, call.str("order_id"))
            if (list.any { it.str("order_status") != "10" }) throw ApiError(0, "订单状态已改变，请刷新")
            val amount = list.fold(BigDecimal.ZERO) { sum, it -> sum + BigDecimal(it.str("total_price")) }
            val target = list.joinToString(",") { it.str("order_id") }
            if (call.str("payment_type") != "money") return@route payOrder(user, call, "goods", target, amount, "商城订单")
            walletPay(user, call.str("money_password"), amount, list[0].str("order_id"), "商城订单支付")
            list.forEach { o ->
                o.addProperty("order_status", "20")
                o.addProperty("pay_status", "1")
                o.addProperty("pay_time", st.now())
                o.addProperty("payment_type", "money")
                orderItems(o).forEach { item ->
                    goods.firstOrNull { it.str("goods_id") == item.str("goods_id") }?.let { it.addProperty("sales", (it.int("sales") + item.int("goods_number")).toString()) }
                }
            }
            recharge(user, "P" + stamp("yyyyMMddHHmmss") + st.nextId(), amount, "商城订单", "money")
        }

        // --- my orders (buyer)
        s.route("api/mall/myOrders") { call ->
            val user = call.user
            orderList(orders.filter { it.str("user_id") == user.str("user_id") && it.str("is_delete") == "0" }, call.params)
        }
        s.route("api/mall/order") { call ->
            orderInfo(buyerOrder(call.user, call.str("order_id")))
        }
        s.route("api/mall/orderOperation") { call ->
            val user = call.user
            val o = buyerOrder(user, call.str("order_id"))
            val state = o.str("order_status")
            when (call.str("act")) {
                "cancel" -> if (state == "10") o.addProperty("order_status", "0") else throw ApiError(0, "该订单不能取消")
                "receipt" -> {
                    if (state != "30") throw ApiError(0, "该订单不能确认收货")
                    o.addProperty("order_status", "40")
                    track(o, "买家已确认收货")
                    // the goods money goes to the seller once the buyer has the goods
                    val amount = BigDecimal(o.str("total_price"))
                    shopById(o.str("shop_id"))?.let { userById(it.str("user_id")) }?.let { seller ->
                        credit(seller, amount)
                        accountLog(seller, amount, o.str("order_id"), "商城订单结算")
                        o.addProperty("settlement", "1")
                        o.addProperty("settlement_price", money(amount))
                        o.addProperty("settlement_time", st.now())
                    }
                }
                "delete" -> if (state == "0" || state == "100") o.addProperty("is_delete", "1") else throw ApiError(0, "该订单不能删除")
                "stop" -> {
                    if (state != "20" && state != "30") throw ApiError(0, "该订单不能申诉")
                    if (o.str("appeal") == "1") throw ApiError(0, "您已申诉，请等待处理")
                    o.addProperty("appeal", "1")
                    o.addProperty("appeal_time", st.now())
                }
                else -> throw ApiError(0, "操作有误")
            }
            JsonObject()
        }
        s.route("api/mall/queryOrderExpress") { call ->
            val user = call.user
            val o = orders.firstOrNull { it.str("order_id") == call.str("order_id") && (it.str("user_id") == user.str("user_id") || it.str("shop_id") == shopOf(user)?.str("shop_id")) }
                    ?: throw ApiError(0, "订单不存在")
            if (o.str("send_status") != "1") throw ApiError(0, "订单暂未发货")
            obj("express_name" to o.str("express_name"), "express_no" to o.str("express_no"), "remark" to o.str("express_remark"),
                    "list" to o.arr("track").reversed())
        }
        s.route("api/mall/orderComment") { call ->
            val user = call.user
            val o = buyerOrder(user, call.str("order_id"))
            if (o.str("order_status") != "40") throw ApiError(0, "该订单不能评价")
            val list = call.params.get("comments")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
            if (list.isEmpty()) throw ApiError(0, "请填写评价内容")
            list.forEach { c ->
                if (orderItems(o).none { it.str("goods_id") == c.str("goods_id") }) throw ApiError(0, "评价的商品不在订单中")
                if (c.str("comment_content").isEmpty()) throw ApiError(0, "请填写评价内容")
            }
            list.forEach { c ->
                comments.add(obj("comment_id" to st.nextId().toString(), "user_id" to user.str("user_id"), "order_id" to o.str("order_id"),
                        "goods_id" to c.str("goods_id"), "shop_id" to o.str("shop_id"), "comment_content" to c.str("comment_content"),
                        "score" to minOf(maxOf(c.int("score", 5), 1), 5), "status" to "1", "comment_images" to split(c.str("comment_images")),
                        "create_time" to st.now(), "reply" to JsonArray()))
            }
            o.addProperty("order_status", "100")
            JsonObject()
        }
        s.route("api/mall/getOrderComments") { call ->
            val o = buyerOrder(call.user, call.str("order_id"))
            obj("page" to obj("cpage" to 1, "total_page" to 1),
                    "list" to comments.filter { it.str("order_id") == o.str("order_id") }.map { discussItem(s, it, ::full) })
        }

        // --- the user's shop
        fun shopFields(call: Call, shop: JsonObject) {
            val name = call.need("shop_name", "请输入店铺名称")
            val image = call.need("shop_image", "请选择店铺门头")
            val cats = split(call.str("category_id")).filter { id -> st.table("mall_categories").any { it.str("category_id") == id && it.str("parent_id") == "0" } }
            if (cats.isEmpty()) throw ApiError(0, "请选择经营类目")
            val contact = call.need("contact_name", "请输入联系人姓名")
            val mobile = call.need("contact_mobile", "联系电话不能为空")
            if (call.int("province_id") <= 0 || call.int("city_id") <= 0) throw ApiError(0, "请选择所在地区")
            val address = call.need("address", "请输入详细地址")
            val introduce = call.need("introduce", "请输入店铺介绍")
            listOf("shop_name" to name, "shop_image" to image, "category_id" to cats.joinToString(",", postfix = ","), "contact_name" to contact,
                    "contact_mobile" to mobile, "province_id" to call.str("province_id"), "city_id" to call.str("city_id"), "address" to address,
                    "introduce" to introduce).forEach { shop.addProperty(it.first, it.second) }
        }
        s.route("api/user_shop/getShop") { call ->
            val user = call.user
            shopDetail(shopOf(user), user)
        }
        s.route("api/user_shop/applyShop") { call ->
            val user = call.user
            val old = shopOf(user)
            if (old != null && status(old) == "2") throw ApiError(0, "您的店铺已被冻结，请联系客服")
            // applying again before the fee is paid (or after) updates the one shop the user has
            val shop = old ?: obj("shop_id" to st.nextId().toString(), "user_id" to user.str("user_id"), "shop_status" to "0", "expiry_date" to "",
                    "shop_price" to SHOP_PRICE, "tag" to "", "create_time" to st.now())
            shopFields(call, shop)
            if (old == null) shops.add(shop)
            JsonObject()
        }
        s.route("api/user_shop/editShop") { call ->
            val user = call.user
            shopFields(call, shopOf(user) ?: throw ApiError(0, "请先申请开店"))
            JsonObject()
        }
        s.route("api/user_shop/paymentShop") { call ->
            val user = call.user
            val shop = shopOf(user) ?: throw ApiError(0, "请先完善店铺资料")
            if (status(shop) == "2") throw ApiError(0, "您的店铺已被冻结，请联系客服")
            val amount = BigDecimal(shop.str("shop_price", SHOP_PRICE))
            if (call.str("payment_type") != "money") return@route payOrder(user, call, "shop", shop.str("shop_id"), amount, "店铺年费")
            walletPay(user, call.str("money_password"), amount, shop.str("shop_id"), "开店费用")
            val from = Calendar.getInstance()
            val expiry = shop.str("expiry_date")
            if (expiry > st.now()) from.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(expiry)
            from.add(Calendar.YEAR, 1)
            shop.addProperty("expiry_date", stamp("yyyy-MM-dd HH:mm:ss", from.time))
            shop.addProperty("shop_status", "1")
            recharge(user, "P" + stamp("yyyyMMddHHmmss") + st.nextId(), amount, "店铺年费", "money")
        }

        // --- goods centre (seller)
        fun myGoods(user: JsonObject, id: String): JsonObject {
            val shop = shopOf(user) ?: throw ApiError(0, "请先开通店铺")
            return goods.firstOrNull { it.str("goods_id") == id && it.str("shop_id") == shop.str("shop_id") && it.str("is_delete") == "0" }
                    ?: throw ApiError(0, "商品不存在")
        }
        s.route("api/user_shop/goodsList") { call ->
            val user = call.user
            val shopId = shopOf(user)?.str("shop_id")
            val name = call.str("goods_name").trim()
            paged(goods.filter { it.str("shop_id") == shopId && it.str("is_delete") == "0" && (name.isEmpty() || it.str("goods_name").contains(name)) }
                    .sortedByDescending { it.int("goods_id") }.map { goodsDetail(it, user) }, call.int("page", 1))
        }
        s.route("api/user_shop/saveGoods") { call ->
            val user = call.user
            val shop = myOpenShop(user)
            val name = call.need("goods_name", "请输入商品名称")
            val sell = dec(call.need("sell_price", "请输入商品价格"))?.takeIf { it.signum() > 0 } ?: throw ApiError(0, "请输入正确的商品价格")
            val express = if (call.str("express_price").isEmpty()) BigDecimal.ZERO
            else dec(call.str("express_price"))?.takeIf { it.signum() >= 0 } ?: throw ApiError(0, "请输入正确的运费")
            val brand = call.need("brand", "请输入品牌")
            val discript = call.need("goods_discript", "请输入商品描述")
            (1..3).forEach { level ->
                val id = call.str("category_id_$level")
                val parent = if (level == 1) "0" else call.str("category_id_${level - 1}")
                if (st.table("mall_categories").none { it.str("category_id") == id && it.str("parent_id") == parent }) throw ApiError(0, "请选择分类")
            }
            val images = split(call.str("goods_images"))
            if (images.isEmpty()) throw ApiError(0, "请选择商品首图")
            val id = call.str("goods_id")
            val g = if (id.isEmpty() || id == "0") obj("goods_id" to st.nextId().toString(), "shop_id" to shop.str("shop_id"), "user_id" to user.str("user_id"),
                    "goods_status" to "1", "is_delete" to "0", "recommend" to JsonArray(), "sort_num" to "0", "sales" to "0", "create_time" to st.now())
                    .also { goods.add(it) } else myGoods(user, id)
            listOf("goods_name" to name, "category_id_1" to call.str("category_id_1"), "category_id_2" to call.str("category_id_2"),
                    "category_id_3" to call.str("category_id_3"), "brand" to brand, "sell_price" to money(sell), "express_price" to money(express),
                    "goods_discript" to discript, "update_time" to st.now()).forEach { g.addProperty(it.first, it.second) }
            listOf("material", "specs", "origin", "color", "func", "purpose", "unit").forEach { g.addProperty(it, call.str(it)) }
            g.add("tag", json(split(call.str("tag")).filter { t -> st.table("goods_tags").any { it.str("tag_id") == t } }))
            g.add("goods_images", json(images))
            g.addProperty("goods_img_url", full(images[0]))
            g.add("goods_picture", json(split(call.str("goods_picture"))))
            JsonObject()
        }
        s.route("api/user_shop/updateGoodsStatus") { call ->
            val user = call.user
            val g = myGoods(user, call.str("goods_id"))
            val state = call.str("goods_status")
            if (state != "0" && state != "1") throw ApiError(0, "操作有误")
            if (state == "1") myOpenShop(user)
            g.addProperty("goods_status", state)
            JsonObject()
        }
        s.route("api/user_shop/remvoeGoods") { call ->
            myGoods(call.user, call.str("goods_id")).addProperty("is_delete", "1")
            JsonObject()
        }

        // --- shop order centre (seller)
        s.route("api/user_shop/orderList") { call ->
            val user = call.user
            val shopId = shopOf(user)?.str("shop_id")
            orderList(orders.filter { it.str("shop_id") == shopId && it.str("s_is_delete") == "0" }, call.params)
        }
        s.route("api/user_shop/order") { call ->
            orderInfo(sellerOrder(call.user, call.str("order_id")))
        }
        s.route("api/user_shop/operationOrder") { call ->
            val o = sellerOrder(call.user, call.str("order_id"))
            val state = o.str("order_status")
            when (call.str("act")) {
                "cancel" -> if (state == "10") o.addProperty("order_status", "0") else throw ApiError(0, "该订单不能取消")
                "delete" -> if (state in listOf("0", "40", "100")) o.addProperty("s_is_delete", "1") else throw ApiError(0, "该订单不能删除")
                else -> throw ApiError(0, "操作有误")
            }
            JsonObject()
        }
        s.route("api/user_shop/revision") { call ->
            val o = sellerOrder(call.user, call.str("order_id"))
            if (o.str("order_status") != "10") throw ApiError(0, "只有待付款的订单可以改价")
            val goodsPrice = dec(call.str("goods_price"))?.takeIf { it.signum() > 0 } ?: throw ApiError(0, "请输入正确的价格")
            val freight = dec(call.str("freight_price"))?.takeIf { it.signum() >= 0 } ?: throw ApiError(0, "请输入正确的运费")
            o.addProperty("goods_price", money(goodsPrice))
            o.addProperty("freight_price", money(freight))
            o.addProperty("total_price", money(goodsPrice + freight))
            o.addProperty("order_price", money(goodsPrice + freight))
            JsonObject()
        }
        s.route("api/mall/expressList") { _ ->
            obj("list" to st.table("express_companies").map { it.deepCopy() })
        }
        s.route("api/user_shop/deliver") { call ->
            val o = sellerOrder(call.user, call.str("order_id"))
            if (o.str("order_status") != "20") throw ApiError(0, "该订单不能发货")
            val express = st.table("express_companies").firstOrNull { it.str("express_id") == call.str("express_id") } ?: throw ApiError(0, "请选择物流公司")
            val no = call.need("express_no", "请输入物流单号")
            o.addProperty("express_id", express.str("express_id"))
            o.addProperty("express_name", express.str("express_name"))
            o.addProperty("express_no", no)
            o.addProperty("express_remark", call.str("remark"))
            o.addProperty("send_status", "1")
            o.addProperty("send_time", st.now())
            o.addProperty("order_status", "30")
            track(o, "商家已发货，${express.str("express_name")} 运单号：$no")
            JsonObject()
        }
        s.route("api/user_shop/settlementLog") { call ->
            val user = call.user
            val paid = paidOrders(shopOf(user)?.str("shop_id") ?: "").filter { it.str("order_status") != "0" }.sortedByDescending { it.int("order_id") }
            val open = paid.filter { it.str("settlement") != "1" }.fold(BigDecimal.ZERO) { sum, it -> sum + BigDecimal(it.str("total_price")) }
            paged(paid.map { o -> obj("order_no" to o.str("order_no"), "order_price" to o.str("total_price"), "create_time" to o.str("create_time"),
                    "settlement" to o.str("settlement", "0"), "settlement_price" to o.str("settlement_price", "0.00"), "settlement_time" to o.str("settlement_time")) },
                    call.int("page", 1)).apply { addProperty("settlement_total", money(open)) }
        }
        s.route("api/user_shop/getOrderComments") { call ->
            val o = sellerOrder(call.user, call.str("order_id"))
            obj("page" to obj("cpage" to 1, "total_page" to 1),
                    "list" to comments.filter { it.str("order_id") == o.str("order_id") }.map { discussItem(s, it, ::full) })
        }
        s.route("api/user_shop/replyComments") { call ->
            val user = call.user
            val c = comments.firstOrNull { it.str("comment_id") == call.str("comment_id") && it.str("shop_id") == shopOf(user)?.str("shop_id") }
                    ?: throw ApiError(0, "评论不存在")
            val content = call.need("comment_content", "请输入回复内容")
            c.arr("reply").add(obj("comment_content" to content, "comment_images" to split(call.str("comment_images")), "create_time" to st.now()))
            JsonObject()
        }
    }

    /** A comment as GoodsDiscussItem. */
    private fun discussItem(s: StubServer, c: JsonObject, full: (String) -> String): JsonObject {
        val user = s.store.users.firstOrNull { it.str("user_id") == c.str("user_id") }
        val g = s.store.table("goods").firstOrNull { it.str("goods_id") == c.str("goods_id") }
        val mobile = user?.str("mobile") ?: ""
        val nick = user?.str("nick_name")?.takeIf { it.isNotEmpty() } ?: if (mobile.length == 11) mobile.substring(0, 3) + "****" + mobile.substring(7) else mobile
        val out = JsonObject()
        listOf("comment_id", "user_id", "order_id", "goods_id", "comment_content", "status", "create_time").forEach { out.addProperty(it, c.str(it)) }
        out.addProperty("score", c.int("score"))
        out.addProperty("nick_name", nick)
        out.addProperty("mobile", mobile)
        out.addProperty("goods_name", g?.str("goods_name") ?: "")
        out.addProperty("goods_img", full(g?.list("goods_images")?.firstOrNull() ?: ""))
        out.addProperty("head_img", user?.str("head_img") ?: "")
        out.addProperty("head_img_url", full(user?.str("head_img") ?: ""))
        out.addProperty("user", nick)
        out.add("comment_images", json(c.list("comment_images").map { full(it) }))
        out.add("reply", json(c.arr("reply").map { r ->
            val reply = r.asJsonObject
            obj("comment_content" to reply.str("comment_content"), "comment_images" to reply.list("comment_images").map { full(it) },
                    "create_time" to reply.str("create_time"))
        }))
        return out
    }

    /** The RechargeBean the pay screens read: an outside payment gets what its SDK needs to start; the wallet path only a receipt. */
    private fun recharge(user: JsonObject, no: String, amount: BigDecimal, title: String, type: String): JsonObject {
        val outside = type != "money"
        val time = stamp("yyyyMMddHHmmss")
        val nonce = md5(no + time).substring(0, 16)
        // The WeChat fields are fixed strings and the prepay id is built locally from the order
        // number. The real WeChat Pay app flow takes its prepay id from WeChat's unified order and
        // also needs the package field. The Alipay orderStr carries only three plain fields, while
        // the Alipay SDK expects an order string that holds the app id and an RSA signature.
        // Neither SDK will accept these values as a real payment.
        val out = obj("oid_partner" to if (type == "llpay_app") "stub-llpay-partner" else "", "sign_type" to "MD5", "busi_partner" to "101001",
                "no_order" to no, "dt_order" to time, "name_goods" to title, "info_order" to title, "money_order" to money(amount),
                "notify_url" to "", "valid_order" to "30", "risk_item" to "", "user_id" to user.int("user_id"), "id_type" to "0",
                "id_no" to "", "acct_name" to "", "card_no" to "", "flag_modify" to 0,
                "appid" to if (type == "wxpay") "stub-wx-appid" else "", "partnerid" to if (type == "wxpay") "stub-wx-partner" else "",
                "prepayid" to if (type == "wxpay") "wx$no" else "", "noncestr" to if (type == "wxpay") nonce else "",
                "timestamp" to if (type == "wxpay") (System.currentTimeMillis() / 1000).toString() else "",
                "orderStr" to if (type == "alipay") "out_trade_no=$no&total_amount=${money(amount)}&subject=$title" else "")
        // The sign is an unkeyed MD5 of order number, amount and nonce. WeChat Pay signs its
        // sorted fields with the merchant key, and Alipay uses RSA, so no provider would verify
        // this value.
        out.addProperty("sign", if (outside) md5(no + money(amount) + nonce) else "")
        return out
    }
}
