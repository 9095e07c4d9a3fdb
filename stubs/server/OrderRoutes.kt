// Part of the server stand-in (see StubServer.kt): project orders (customer side) and the business side.
// A customer releases a project (table projects, quoting for QUOTE_DAYS); businesses (a user whose order store in
// table stores passed review and whose membership runs) quote on it (table offers); the customer picks one quote,
// the business pays its bail, and the project is carried out (progress entries), frozen by a complaint, delivered
// and accepted. Payments: "money" (wallet) really pays; wxpay/alipay/llpay_app only create a payment order.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import stubs.server.CentreRoutes.md5
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Registers the customer and business routes of project orders on a StubServer, and each route
 * reads and changes rows of the store's tables (projects, offers, stores, pay_orders and others).
 * Quoting that has passed its deadline is lapsed only when a project is read, through refresh.
 * Only wallet ("money") payments are settled at once, by running pay's onPaid callback.
 */
object OrderRoutes {
    private const val PAGE = 10
    private const val QUOTE_DAYS = 7          // a released project takes quotes this long
    private const val BAIL_DAYS = 3           // a chosen business has this long to pay its bail
    private const val BAIL_RATE = 0.05        // bail = this share of the quoted amount
    private const val CONTACT_PRICE = 30.0    // price of one project's contact for a non-member
    private val STATUS = mapOf(10 to "待审核", 20 to "未通过", 30 to "报价中", 40 to "已过期", 50 to "合作中",
            60 to "已冻结", 70 to "待验收", 100 to "已完成")
    private val OFFER_STATUS = mapOf(0 to "未报价", 10 to "已失效", 20 to "已报价", 25 to "未选中", 30 to "待支付", 40 to "合作中")
    private val PAY_TYPES = setOf("money", "wxpay", "alipay", "llpay_app")

    // Catalog an admin would enter: service tree "id|parent|name" (parent 1: order types, ids fixed by the app's
    // module/Constant.kt; parent 2: engineering support categories of service stores).
    private val SERVICES = listOf(
            "23|1|找设计", "2301|23|钢结构设计", "230101|2301|厂房设计", "230102|2301|多层钢结构设计", "2302|23|建筑设计", "230201|2302|方案设计", "230202|2302|施工图设计",
            "24|1|找加工", "2401|24|钢构件加工", "240101|2401|H型钢构件", "240102|2401|箱型柱", "2402|24|围护加工", "240201|2402|彩钢板", "240202|2402|夹芯板",
            "25|1|找安装", "2501|25|钢结构安装", "250101|2501|主体安装", "250102|2501|檩条安装", "2502|25|围护安装", "250201|2502|屋面板安装", "250202|2502|墙面板安装",
            "26|1|买钢材", "2601|26|型材", "260101|2601|H型钢", "260102|2601|角钢", "2602|26|板材", "260201|2602|中厚板", "260202|2602|花纹板",
            "27|1|找承包", "2701|27|工程总包", "270101|2701|厂房总包", "270102|2701|住宅总包", "2702|27|专业分包", "270201|2702|钢结构分包", "270202|2702|土建分包",
            "28|1|找检测", "2801|28|材料检测", "280101|2801|钢材检测", "280102|2801|焊材检测", "2802|28|结构检测", "280201|2802|焊缝探伤", "280202|2802|涂层检测",
            "1073|1|建别墅", "107301|1073|轻钢别墅", "10730101|107301|单层别墅", "107302|1073|砖混别墅", "10730201|107302|双层别墅",
            "1074|1|买建材", "107401|1074|水泥砂石", "10740101|107401|水泥", "107402|1074|门窗", "10740201|107402|铝合金门窗",
            "1075|1|买设备", "107501|1075|起重设备", "10750101|107501|行车", "107502|1075|焊接设备", "10750201|107502|焊机",
            "1076|1|找装修", "107601|1076|住宅装修", "10760101|107601|全包装修", "107602|1076|厂房装修", "10760201|107602|地坪施工",
            "1077|1|买二手", "107701|1077|二手钢构", "10770101|107701|二手厂房", "107702|1077|二手设备", "10770201|107702|二手机床",
            "1078|1|其他类", "107801|1078|其他服务", "10780101|107801|其他",
            "31|2|物流运输", "3101|31|整车运输", "3102|31|零担物流", "32|2|设备租赁", "3201|32|吊车租赁", "3202|32|高空车租赁",
            "33|2|工程保险", "3301|33|工程险", "3302|33|雇主责任险")

    // Quantity label and unit of each order type: name|unit.
    private val UNITS = mapOf("23" to "面积|㎡", "24" to "重量|吨", "25" to "面积|㎡", "26" to "重量|吨", "27" to "面积|㎡",
            "28" to "数量|项", "1073" to "总面积|㎡", "1076" to "总面积|㎡")

    // Order attributes the release forms pick from: "type|attribute|first-level option" to options ("*" = any type).
    private val ATTRS = mapOf(
            "23|包含内容|" to "建筑设计,结构设计,深化设计,效果图", "24|包含内容|" to "钢构件加工,檩条加工,彩板加工,除锈喷漆",
            "25|包含内容|" to "钢结构安装,屋面板安装,墙面板安装,门窗安装", "26|包含内容|" to "型钢,板材,管材,配件",
            "27|包含内容|" to "土建,钢结构,围护,水电", "28|包含内容|" to "材料检测,焊缝检测,涂层检测,沉降观测",
            "*|包含内容|" to "设计,材料,施工,售后", "*|层数|" to "1层,2层,3层,4层及以上",
            "25|连接类型|" to "螺栓连接,焊接", "25|围护材料|" to "彩钢板,夹芯板,玻璃幕墙",
            "*|项目类型|" to "厂房,住宅,商业", "*|项目类型|厂房" to "单层厂房,多层厂房", "*|项目类型|住宅" to "别墅,多层住宅",
            "*|项目类型|商业" to "商场,办公楼")

    // Membership levels of a business: type|name|price|unit|contacts seen per day.
    private val VIP_LEVELS = listOf("1|普通会员|1980.00|元/年|10", "2|高级会员|3980.00|元/年|30", "3|城市联盟|9800.00|元/年|100")

    fun install(s: StubServer) {
        val store = s.store
        val projects = store.table("projects")
        val offers = store.table("offers")
        val stores = store.table("stores")
        val services = store.table("services")
        if (services.isEmpty()) SERVICES.map { it.split("|") }.forEach {
            services.add(o("service_id" to it[0].toInt(), "parent_id" to it[1].toInt(), "service_name" to it[2]))
        }
        val vipLevels = store.table("vip_levels")
        if (vipLevels.isEmpty()) VIP_LEVELS.map { it.split("|") }.forEach {
            vipLevels.add(o("type" to it[0].toInt(), "name" to it[1], "price" to it[2], "unit" to it[3], "view_limit" to it[4].toInt()))
        }

        // ---- small helpers ----
        fun nowSec() = (System.currentTimeMillis() / 1000).toInt()
        fun serviceName(id: String) = services.firstOrNull { it.str("service_id") == id }?.str("service_name") ?: ""
        fun areaName(id: Int) = if (id <= 0) "" else store.table("areas").firstOrNull { it.int("areaid") == id }?.str("areaname") ?: ""
        fun full(u: String) = CentreRoutes.full(s, u)
        fun urls(text: String) = text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map { full(it) }
        fun userById(id: String) = store.users.firstOrNull { it.str("user_id") == id }
        fun storeOf(user: JsonObject?) = user?.str("store_id")?.takeIf { it.isNotEmpty() }?.let { id -> stores.firstOrNull { it.str("store_id") == id } }
        fun storeById(id: Int) = stores.firstOrNull { it.int("store_id") == id }
        fun termSec(store: JsonObject) = parseTime(store.str("level_term"))
        fun isMember(st: JsonObject?) = st != null && st.int("auth_status") == 100 && termSec(st) > nowSec()
        fun myStore(call: Call) = storeOf(call.user)?.takeIf { it.int("auth_status") == 100 } ?: throw ApiError(0, "请先成为商家")
        fun unit(p: JsonObject) = (UNITS[p.str("service_id_1")] ?: "总数量|套").split("|")
        fun notify(userId: String, content: String) = store.table("messages").add(o("message_id" to store.nextId(),
                "user_id" to userId, "type" to 2, "content" to content, "status" to 0, "create_time" to store.now()))
        fun quoteOpen(p: JsonObject) = p.int("project_status") == 30 && p.str("confirm_offer") == "0"

        /** Lapses what time has ended: quoting past its deadline with no quote chosen. */
        fun refresh(p: JsonObject): JsonObject {
            if (quoteOpen(p) && nowSec() > p.int("deadline")) {
                p.addProperty("project_status", 40)
                offers.filter { it.int("project_id") == p.int("project_id") && it.int("offer_status") in listOf(0, 20) }
                        .forEach { it.addProperty("offer_status", 10) }
            }
            return p
        }
        fun live() = projects.map { refresh(it) }
        fun chosenStore(p: JsonObject) = p.int("store_id").takeIf { it > 0 }
                ?: offers.firstOrNull { it.int("offer_id") == p.int("offer_id") }?.int("store_id") ?: 0
        fun project(call: Call): JsonObject {
            val id = call.str("project_id").toIntOrNull() ?: throw ApiError(0, "订单不存在")
            val p = projects.firstOrNull { it.int("project_id") == id } ?: throw ApiError(0, "订单不存在")
            // A project the customer removed stays visible to the business that worked on it.
            val asker = store.users.firstOrNull { call.token.isNotEmpty() && it.str("token") == call.token }
            if (p.int("is_delete") == 1 && (storeOf(asker)?.int("store_id") ?: -1) != chosenStore(p)) throw ApiError(0, "订单不存在")
            return refresh(p)
        }
        fun ownProject(call: Call) = project(call).also { if (it.int("user_id") != call.user.int("user_id")) throw ApiError(0, "无权操作该订单") }
        fun countDown(p: JsonObject) = if (quoteOpen(p)) maxOf(0, p.int("deadline") - nowSec()) else 0
        fun offerCountDown(f: JsonObject): Int {
            val p = projects.firstOrNull { it.int("project_id") == f.int("project_id") }?.let { refresh(it) } ?: return 0
            return when (f.int("offer_status")) {
                0, 20 -> countDown(p)
                30 -> maxOf(0, f.int("pay_bail_term") - nowSec())
                else -> 0
            }
        }
        fun offerOf(call: Call): JsonObject {
            val id = call.int("offer_id")
            return offers.firstOrNull { it.int("offer_id") == id } ?: throw ApiError(0, "报价不存在")
        }
        /** The customer of the project or the business working on it. */
        fun party(call: Call, p: JsonObject): Boolean = call.user.int("user_id") == p.int("user_id") ||
                (storeOf(call.user)?.int("store_id") ?: -1) == chosenStore(p)
        fun distance(lat1: String, lng1: String, lat2: String, lng2: String): String {
            val a = listOf(lat1, lng1, lat2, lng2).map { it.toDoubleOrNull() ?: return "" }
            val r = Math.PI / 180
            val h = Math.pow(Math.sin((a[2] - a[0]) * r / 2), 2.0) + Math.cos(a[0] * r) * Math.cos(a[2] * r) * Math.pow(Math.sin((a[3] - a[1]) * r / 2), 2.0)
            return money(2 * 6371 * Math.asin(Math.sqrt(h)))
        }
        fun serviceText(p: JsonObject) = "${serviceName(p.str("service_id_1"))}-${serviceName(p.str("service_id_2"))}-${serviceName(p.str("service_id_3"))}"
        fun areasText(p: JsonObject): String {
            val ids = p.str("inquiry_areas").split(",").mapNotNull { it.trim().toIntOrNull() }
            return if (ids.size >= 33) "全国" else ids.map { areaName(it) }.filter { it.isNotEmpty() }.joinToString(",")
        }
        fun page(items: List<JsonObject>, call: Call, extra: JsonObject = JsonObject()): JsonObject {
            val n = maxOf(1, call.int("page", 1))
            extra.add("page", o("cpage" to n, "total_page" to maxOf(1, (items.size + PAGE - 1) / PAGE)))
            extra.add("list", JsonArray().apply { items.drop((n - 1) * PAGE).take(PAGE).forEach { add(it) } })
            return extra
        }
        fun sorted(items: List<JsonObject>, call: Call, name: String, type: String): List<JsonObject> {
            val sort = call.params.get("sort")?.takeIf { it.isJsonObject }?.asJsonObject
            val key = sort?.str("name")?.takeIf { it.isNotEmpty() } ?: name
            val cmp = Comparator<JsonObject> { x, y ->
                val a = x.str(key); val b = y.str(key)
                val da = a.toDoubleOrNull(); val db = b.toDoubleOrNull()
                if (da != null && db != null) da.compareTo(db) else a.compareTo(b)
            }
            return items.sortedWith(if ((sort?.str("type")?.takeIf { it.isNotEmpty() } ?: type) == "asc") cmp else cmp.reversed())
        }

        // ---- bean builders ----
        fun base(p: JsonObject): JsonObject {
            val st = p.int("project_status")
            return pick(p, "project_id user_id project_status is_delete s_is_delete deadline store_id offer_id province city district offer_deadline",
                    "project_no service_id_1 service_id_2 service_id_3 amount bail project_name province_name city_name district_name address lat lng quantity inquiry_areas delivery_time create_time update_time confirm_offer",
                    "check_time_limit" to "", "service" to serviceText(p), "areas" to areasText(p), "status_name" to STATUS[st],
                    "project_area" to "${p.str("province_name")}-${p.str("city_name")}-${p.str("district_name")}",
                    "project_address" to p.str("address"), "project_status_name" to STATUS[st], "count_down" to countDown(p).toString(),
                    "uploads" to urls(p.str("uploads")).joinToString(","))
        }
        fun getProject(p: JsonObject): JsonObject {
            val attrs = JsonArray()
            attrs.add(o("name" to "订单类型", "value" to serviceText(p)))
            p.getAsJsonArray("attrs")?.forEach { attrs.add(pick(it.asJsonObject, "", "name value")) }
            if (p.str("inquiry_areas").isNotEmpty()) attrs.add(o("name" to "询价区域", "value" to areasText(p)))
            return o("base" to base(p), "attrs" to attrs)
        }
        fun projectItem(p: JsonObject) = pick(p, "project_status deadline", "project_id project_no project_name delivery_time create_time",
                "service_id_1" to p.int("service_id_1"), "service_name" to serviceName(p.str("service_id_1")),
                "status_name" to STATUS[p.int("project_status")], "count_down" to countDown(p))
        fun getOffer(f: JsonObject): JsonObject {
            val p = projects.first { it.int("project_id") == f.int("project_id") }
            val cd = offerCountDown(f)
            return pick(f, "offer_status", "offer_id unit_price offer_amount offer_bail", "deadline" to (cd * 1000).toString(),
                    "count_down" to cd, "quantity" to p.str("quantity"), "unit" to unit(p)[1], "unit_name" to unit(p)[0])
        }
        fun orderStoreInfo(st: JsonObject): JsonObject {
            val groups = LinkedHashMap<Int, JsonArray>()
            st.str("service").split(",").mapNotNull { it.trim().toIntOrNull() }.forEach { id ->
                val sv = services.firstOrNull { it.int("service_id") == id } ?: return@forEach
                if (sv.int("parent_id") <= 2) groups.getOrPut(id) { JsonArray() }
                else groups.getOrPut(sv.int("parent_id")) { JsonArray() }.add(pick(sv, "service_id parent_id", "service_name", "child" to JsonArray()))
            }
            val list = groups.map { (id, child) -> o("service_id" to id, "service_name" to serviceName(id.toString()), "child" to child) }
            return pick(st, "store_id type level store_status auth_status user_id province city district sort_num",
                    "level_term store_name corporate contact_name contact_phone province_name city_name district_name address lat lng web video keyword reason create_time update_time",
                    "order_status" to (if (st.has("order_status")) st.int("order_status") else 1), "logo" to full(st.str("logo")),
                    "license" to urls(st.str("license")), "services" to list, "isAuth" to if (st.int("auth_status") == 100) 1 else 0)
        }

        // ---- payments ----
        /** Wallet payment: the user's pay password and balance are checked, the balance lowered and logged. */
        fun walletPay(user: JsonObject, password: String, amount: Double, targetId: Int, remark: String) {
            val pwd = user.str("pay_password")
            if (pwd.isEmpty()) throw ApiError(0, "请先设置支付密码")
            if (pwd != password) throw ApiError(0, "支付密码错误")
            val balance = user.str("balance").toDoubleOrNull() ?: 0.0
            if (balance + 1e-9 < amount) throw ApiError(0, "余额不足")
            user.addProperty("balance", money(balance - amount))
            store.table("account_logs").add(o("log_id" to store.nextId(), "user_id" to user.str("user_id"), "type" to 3,
                    "target_id" to targetId, "change_money" to "-" + money(amount), "remark" to remark, "create_time" to store.now()))
        }
        /** Creates the payment order of any payment type; "money" pays it at once and runs onPaid. Returns a RechargeBean. */
        fun pay(call: Call, kind: String, targetId: Int, amount: Double, name: String, onPaid: (JsonObject) -> Unit): JsonObject {
            val user = call.user
            val type = call.str("payment_type")
            if (type !in PAY_TYPES) throw ApiError(0, "请选择支付方式")
            val bank = store.table("bank_cards").firstOrNull { it.str("bank_id") == call.str("bank_id") && it.str("user_id") == user.str("user_id") }
            if (type == "llpay_app" && bank == null) throw ApiError(0, "请选择银行卡")
            val no = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date()) + store.nextId()
            val order = o("no_order" to no, "user_id" to user.str("user_id"), "kind" to kind, "target_id" to targetId, "amount" to money(amount),
                    "name" to name, "payment_type" to type, "paid" to 0, "invoiced" to 0, "create_time" to store.now())
            if (type == "money") {
                walletPay(user, call.str("money_password"), amount, targetId, name)
                order.addProperty("paid", 1)
                onPaid(order)
            }
            store.table("pay_orders").add(order)
            val nonce = UUID.randomUUID().toString().replace("-", "").take(16)
            val sign = md5("$no|${money(amount)}|$nonce")
            // These fields are not what the WeChat Pay and Alipay SDKs expect from their own
            // services. appid and partnerid are empty. prepayid is this stub's order number, where
            // WeChat Pay issues the prepay id from its unified order. orderStr is a plain query
            // string with an MD5 over the order number, amount and nonce, where Alipay expects a
            // signed request. So a real payment SDK cannot complete these orders.
            return o("oid_partner" to "", "sign_type" to "MD5", "busi_partner" to "101001", "no_order" to no, "dt_order" to no.take(14),
                    "name_goods" to name, "info_order" to name, "money_order" to money(amount), "notify_url" to s.url + "api/pay/notify",
                    "valid_order" to "30", "risk_item" to "", "user_id" to user.int("user_id"), "id_type" to "0",
                    "id_no" to (bank?.str("bank_id_card") ?: ""), "acct_name" to (bank?.str("bank_user") ?: ""),
                    "card_no" to (bank?.str("bank_number") ?: ""), "flag_modify" to 0, "sign" to sign, "appid" to "", "partnerid" to "",
                    "prepayid" to no, "noncestr" to nonce, "timestamp" to nowSec().toString(),
                    "orderStr" to "out_trade_no=$no&total_amount=${money(amount)}&subject=$name&sign=$sign")
        }

        // ---- catalog ----
        s.route("api/index/services") { call ->
            o("list" to services.filter { it.str("parent_id") == call.str("parent_id") }
                    .map { pick(it, "service_id parent_id", "service_name", "ischeck" to false) })
        }
        s.route("api/index/services2") { call ->
            fun tree(parent: Int, depth: Int): List<JsonObject> = services.filter { it.int("parent_id") == parent }
                    .map { pick(it, "service_id parent_id", "service_name", "child" to if (depth < 4) tree(it.int("service_id"), depth + 1) else emptyList()) }
            o("list" to tree(call.int("parent_id"), 1))
        }
        s.route("api/index/orderAttrs") { call ->
            val type = call.str("service_id"); val name = call.str("attr_name"); val opt = call.str("options")
            val options = ATTRS["$type|$name|$opt"] ?: ATTRS["*|$name|$opt"] ?: ""
            o("name" to name, "options" to options.split(",").filter { it.isNotEmpty() }, "unit" to (UNITS[type] ?: "总数量|套").split("|")[1])
        }

        // ---- customer: release and manage projects ----
        /** Fills a project row from a create/edit request. */
        fun fill(p: JsonObject, call: Call) {
            val name = call.need("project_name", "请输入项目名称")
            val city = call.str("city").toIntOrNull() ?: 0
            if (city <= 0) throw ApiError(0, "城市选择不完全")
            val type = call.need("service_id_1", "请选择订单类型")
            if (services.none { it.str("service_id") == type && it.int("parent_id") == 1 }) throw ApiError(0, "订单类型不存在")
            val attrs = LinkedHashMap<String, JsonObject>()
            call.params.getAsJsonArray("attrs")?.filter { it.isJsonObject }?.map { it.asJsonObject }
                    ?.filter { it.str("name") !in setOf("订单类型", "询价区域") }?.forEach { attrs[it.str("name")] = pick(it, "", "name value") }
            val prov = call.str("province").toIntOrNull() ?: 0
            val dist = call.str("district").toIntOrNull() ?: 0
            listOf("service_id_1", "service_id_2", "service_id_3", "address", "delivery_time", "quantity", "inquiry_areas", "uploads")
                    .forEach { p.addProperty(it, call.str(it)) }
            if (call.params.has("show_contact")) p.addProperty("show_contact", call.str("show_contact"))
            p.addProperty("project_name", name)
            p.addProperty("province", maxOf(prov, 0)); p.addProperty("city", city); p.addProperty("district", maxOf(dist, 0))
            p.addProperty("province_name", areaName(prov)); p.addProperty("city_name", areaName(city)); p.addProperty("district_name", areaName(dist))
            p.add("attrs", JsonArray().apply { attrs.values.forEach { add(it) } })
            p.addProperty("unit_name", unit(p)[0]); p.addProperty("unit", unit(p)[1])
            // Where the project is on the map: its district's (else city's) place in the areas table.
            val place = listOf(dist, city).mapNotNull { id -> store.table("areas").firstOrNull { it.int("areaid") == id } }.firstOrNull()
            p.addProperty("lat", place?.str("lat") ?: ""); p.addProperty("lng", place?.str("lng") ?: "")
            p.addProperty("update_time", store.now())
        }
        /** Opens a project for quotes (new, edited after refusal/expiry, or released again). */
        fun open(p: JsonObject) {
            p.addProperty("project_status", 30); p.addProperty("confirm_offer", "0")
            p.addProperty("deadline", nowSec() + QUOTE_DAYS * 86400); p.addProperty("offer_deadline", p.int("deadline"))
            p.addProperty("store_id", 0); p.addProperty("offer_id", 0); p.addProperty("amount", "0.00"); p.addProperty("bail", "0.00")
        }
        fun newProject(user: JsonObject): JsonObject {
            val id = store.nextId()
            val p = o("project_id" to id, "project_no" to "GGB" + SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date()) + String.format("%05d", id),
                    "user_id" to user.int("user_id"), "is_delete" to 0, "s_is_delete" to 0, "lat" to "", "lng" to "", "show_contact" to "1",
                    "create_time" to store.now())
            open(p)
            return p
        }
        s.route("api/user/createProject") { call ->
            val p = newProject(call.user)
            fill(p, call)
            projects.add(p)
            null
        }
        s.route("api/user/editProject") { call ->
            val p = ownProject(call)
            if (p.int("project_status") !in listOf(10, 20, 30, 40) || p.str("confirm_offer") != "0") throw ApiError(0, "订单当前状态无法编辑")
            val copy = p.deepCopy()
            fill(copy, call)
            copy.entrySet().forEach { p.add(it.key, it.value) }
            if (p.int("project_status") != 30) open(p)
            null
        }
        s.route("api/user/getProject") { call -> getProject(project(call)) }
        s.route("api/store_center/getProject") { call -> getProject(project(call)) }
        s.route("api/user/projects") { call ->
            val uid = call.user.int("user_id")
            val mine = live().filter { it.int("user_id") == uid && it.int("is_delete") == 0 }
            val rows = mine.filter { call.str("service_id_1").let { f -> f.isEmpty() || it.str("service_id_1") == f } }
                    .filter { call.str("project_status").let { f -> f.isEmpty() || it.str("project_status") == f } }
                    .filter { it.str("project_name").contains(call.str("project_name")) }
            val sum = { sts: List<Int> -> money(mine.filter { it.int("project_status") in sts }.sumByDouble { it.str("amount").toDoubleOrNull() ?: 0.0 }) }
            page(sorted(rows.map { projectItem(it) }, call, "delivery_time", "desc"), call,
                    o("order_price" to sum(listOf(50, 60, 70, 100)), "unOrder_price" to sum(listOf(50, 60, 70))))
        }
        s.route("api/index/projects") { call ->
            val rows = live().filter { it.int("is_delete") == 0 && quoteOpen(it) }
                    .filter { call.str("service_id_1").let { f -> f.isEmpty() || it.str("service_id_1") == f } }
            val items = rows.map { p ->
                pick(p, "", "project_id project_name quantity lat lng create_time province_name city_name district_name address",
                        "service_id_1" to p.int("service_id_1"), "deadline" to p.str("deadline"), "count_down" to countDown(p).toString(),
                        "distance" to distance(call.str("lat"), call.str("lng"), p.str("lat"), p.str("lng")), "unit_name" to unit(p)[0],
                        "tags" to listOf(serviceName(p.str("service_id_2")), serviceName(p.str("service_id_3"))).filter { it.isNotEmpty() })
            }
            page(sorted(items, call, "create_time", "desc"), call)
        }
        s.route("api/user/removeProject") { call ->
            val p = project(call)
            if (p.int("project_status") in listOf(50, 60, 70)) throw ApiError(0, "订单合作中，无法删除")
            when {
                p.int("user_id") == call.user.int("user_id") -> p.addProperty("is_delete", 1)
                chosenStore(p) > 0 && storeOf(call.user)?.int("store_id") == chosenStore(p) -> p.addProperty("s_is_delete", 1)
                else -> throw ApiError(0, "无权操作该订单")
            }
            null
        }
        s.route("api/user/copyProject") { call ->
            val old = ownProject(call)
            val p = newProject(call.user)
            listOf("service_id_1", "service_id_2", "service_id_3", "project_name", "province", "city", "district", "province_name", "city_name",
                    "district_name", "address", "lat", "lng", "delivery_time", "quantity", "inquiry_areas", "uploads", "show_contact", "attrs")
                    .forEach { p.add(it, old.get(it)?.deepCopy() ?: JsonNull.INSTANCE) }
            p.addProperty("update_time", store.now())
            projects.add(p)
            null
        }
        s.route("api/user/confirmProject") { call ->
            val p = ownProject(call)
            if (p.int("project_status") != 70) throw ApiError(0, "订单当前状态无法确认完成")
            p.addProperty("project_status", 100); p.addProperty("update_time", store.now())
            storeById(chosenStore(p))?.let { notify(it.str("user_id"), "订单${p.str("project_no")}已确认完成") }
            null
        }
        s.route("api/user/checkProject") { call ->
            val p = project(call)
            val sid = storeOf(call.user)?.int("store_id") ?: -1
            o("is_offer" to if (offers.any { it.int("project_id") == p.int("project_id") && it.int("store_id") == sid && it.int("offer_status") >= 20 }) 1 else 0)
        }

        // ---- customer: quotes, invitations, progress, complaints ----
        s.route("api/user/projectOffers") { call ->
            val p = ownProject(call)
            val items = offers.filter { it.int("project_id") == p.int("project_id") && it.int("offer_status") >= 20 }.map { f ->
                val st = storeById(f.int("store_id"))
                pick(f, "offer_id project_id project_user_id user_id store_id offer_status pay_bail_term",
                        "unit_price offer_amount offer_bail offer_time selected_time create_time", "check_time" to f.str("selected_time"),
                        "store_name" to st?.str("store_name"), "distance" to distance(p.str("lat"), p.str("lng"), st?.str("lat") ?: "", st?.str("lng") ?: ""),
                        "quantity" to p.str("quantity"), "unit_name" to unit(p)[0], "unit" to unit(p)[1], "information" to (st?.str("address") ?: ""))
            }
            page(items, call, o("time" to countDown(p).toString()))
        }
        s.route("api/user/confirmOffer") { call ->
            val f = offerOf(call)
            val p = projects.first { it.int("project_id") == f.int("project_id") }.let { refresh(it) }
            if (p.int("user_id") != call.user.int("user_id") || p.int("is_delete") == 1) throw ApiError(0, "无权操作该订单")
            if (!quoteOpen(p)) throw ApiError(0, "订单已停止报价")
            if (f.int("offer_status") != 20) throw ApiError(0, "该商家尚未报价")
            offers.filter { it.int("project_id") == p.int("project_id") && it.int("offer_status") in listOf(0, 20) }.forEach { it.addProperty("offer_status", 25) }
            f.addProperty("offer_status", 30); f.addProperty("selected_time", store.now()); f.addProperty("pay_bail_term", nowSec() + BAIL_DAYS * 86400)
            p.addProperty("confirm_offer", "1"); p.addProperty("offer_id", f.int("offer_id")); p.addProperty("update_time", store.now())
            notify(f.str("user_id"), "您对订单${p.str("project_no")}的报价已被选中，请支付保证金")
            null
        }
        s.route("api/user/projectOffer") { call ->
            val p = project(call)
            if (!party(call, p)) throw ApiError(0, "无权查看该订单")
            val f = offers.firstOrNull { it.int("offer_id") == p.int("offer_id") } ?: throw ApiError(0, "暂无报价")
            val st = storeById(f.int("store_id"))
            pick(f, "offer_status", "unit_price offer_amount offer_bail", "count_down" to offerCountDown(f), "store_name" to st?.str("store_name"),
                    "contact_phone" to st?.str("contact_phone"), "distance" to distance(p.str("lat"), p.str("lng"), st?.str("lat") ?: "", st?.str("lng") ?: ""),
                    "unit_name" to unit(p)[0], "quantity" to p.str("quantity"), "unit" to unit(p)[1])
        }
        s.route("api/user/invitationStores") { call ->
            val p = ownProject(call)
            val type = p.str("service_id_1")
            val items = stores.filter { st ->
                st.int("type") == 1 && st.int("auth_status") == 100 && st.str("user_id") != call.user.str("user_id") &&
                        (!st.has("order_status") || st.int("order_status") == 1) &&
                        offers.none { it.int("project_id") == p.int("project_id") && it.int("store_id") == st.int("store_id") } &&
                        st.str("service").split(",").mapNotNull { it.trim().toIntOrNull() }.any { id ->
                            id.toString() == type || services.firstOrNull { it.int("service_id") == id }?.str("parent_id") == type
                        }
            }.map { pick(it, "store_id", "store_name", "ischeck" to false) }
            page(items, call)
        }
        s.route("api/user/invitationOffer") { call ->
            val p = ownProject(call)
            if (!quoteOpen(p)) throw ApiError(0, "订单已停止报价")
            val st = storeById(call.int("store_id"))?.takeIf { it.int("auth_status") == 100 } ?: throw ApiError(0, "请选择商家")
            if (offers.any { it.int("project_id") == p.int("project_id") && it.int("store_id") == st.int("store_id") }) throw ApiError(0, "已邀请该商家")
            offers.add(o("offer_id" to store.nextId(), "project_id" to p.int("project_id"), "project_user_id" to p.int("user_id"),
                    "user_id" to st.int("user_id"), "store_id" to st.int("store_id"), "unit_price" to "0.00", "offer_amount" to "0.00",
                    "offer_bail" to "0.00", "offer_status" to 0, "pay_bail_term" to 0, "invited" to 1, "create_time" to store.now(),
                    "offer_time" to "", "selected_time" to ""))
            notify(st.str("user_id"), "您收到订单${p.str("project_no")}的报价邀请")
            null
        }
        fun speeds(p: JsonObject) = o("list" to store.table("project_speeds").filter { it.int("project_id") == p.int("project_id") }
                .map { pick(it, "project_id", "name explain create_time", "images" to urls(it.str("images"))) })
        s.route("api/user/projectSpeed") { call -> project(call).also { if (!party(call, it)) throw ApiError(0, "无权查看该订单") }.let { speeds(it) } }
        s.route("api/store_center/projectSpeed") { call -> project(call).also { if (!party(call, it)) throw ApiError(0, "无权查看该订单") }.let { speeds(it) } }
        s.route("api/user/projectHearing") { call ->
            val p = ownProject(call)
            val explain = call.need("explain", "请输入申诉内容")
            if (p.int("project_status") !in listOf(50, 70)) throw ApiError(0, "订单当前状态无法申诉")
            store.table("hearings").add(o("hearing_id" to store.nextId(), "project_id" to p.int("project_id"), "user_id" to p.int("user_id"),
                    "status" to 0, "explain" to explain, "before_status" to p.int("project_status"), "create_time" to store.now(), "update_time" to store.now()))
            p.addProperty("project_status", 60); p.addProperty("update_time", store.now())
            storeById(chosenStore(p))?.let { notify(it.str("user_id"), "订单${p.str("project_no")}被申诉，已冻结") }
            null
        }
        s.route("api/user/removeHearing") { call ->
            val p = ownProject(call)
            val h = store.table("hearings").lastOrNull { it.int("project_id") == p.int("project_id") && it.int("status") == 0 }
            if (p.int("project_status") != 60 || h == null) throw ApiError(0, "订单未冻结")
            h.addProperty("status", 1); h.addProperty("update_time", store.now())
            p.addProperty("project_status", h.int("before_status")); p.addProperty("update_time", store.now())
            null
        }
        s.route("api/store_center/getHearing") { call ->
            val p = project(call)
            if (!party(call, p)) throw ApiError(0, "无权查看该订单")
            store.table("hearings").lastOrNull { it.int("project_id") == p.int("project_id") }
                    ?.let { pick(it, "hearing_id project_id status", "explain create_time update_time") } ?: throw ApiError(0, "暂无申诉")
        }

        // ---- contact of a project's customer ----
        s.route("api/index/getProjectContact") { call ->
            val p = project(call)
            val user = store.users.firstOrNull { call.token.isNotEmpty() && it.str("token") == call.token }
            val owner = userById(p.str("user_id"))
            fun shown() = o("status" to 1, "msg" to "", "code" to 1, "actives" to emptyList<Any>(), "mobile" to owner?.str("mobile"),
                    "real_name" to (owner?.str("real_name")?.takeIf { it.isNotEmpty() } ?: owner?.str("nick_name") ?: ""))
            fun hidden(msg: String, vararg actives: JsonObject) = o("status" to 0, "msg" to msg, "code" to 0, "actives" to actives.toList(), "mobile" to "", "real_name" to "")
            val payIt = o("name" to "支付${money(CONTACT_PRICE)}元查看", "active" to 1, "price" to money(CONTACT_PRICE))
            val views = store.table("contact_views")
            val st = storeOf(user)
            when {
                user == null -> hidden("5", o("name" to "立即登录", "active" to 0, "price" to ""))
                user.int("user_id") == p.int("user_id") || (st != null && st.int("store_id") == chosenStore(p)) ||
                        views.any { it.str("user_id") == user.str("user_id") && it.int("project_id") == p.int("project_id") } -> shown()
                isMember(st) -> {
                    val today = store.now().take(10)
                    val limit = vipLevels.firstOrNull { it.int("type") == st!!.int("level") }?.int("view_limit") ?: 0
                    if (views.count { it.str("user_id") == user.str("user_id") && it.str("create_time").startsWith(today) && it.int("paid") == 0 } >= limit)
                        hidden("4", payIt)
                    else {
                        views.add(o("user_id" to user.str("user_id"), "project_id" to p.int("project_id"), "paid" to 0, "create_time" to store.now()))
                        shown()
                    }
                }
                st != null -> hidden("3", o("name" to "立即续费", "active" to 2, "price" to ""), payIt)
                else -> hidden("5", o("name" to "成为商家", "active" to 3, "price" to ""), payIt)
            }
        }
        s.route("api/user_center/paymentorder") { call ->
            val p = project(call)
            val user = call.user
            if (p.int("user_id") == user.int("user_id") ||
                    store.table("contact_views").any { it.str("user_id") == user.str("user_id") && it.int("project_id") == p.int("project_id") })
                throw ApiError(0, "您已可查看联系方式，无需支付")
            pay(call, "contact", p.int("project_id"), CONTACT_PRICE, "获取联系方式") {
                store.table("contact_views").add(o("user_id" to user.str("user_id"), "project_id" to p.int("project_id"), "paid" to 1, "create_time" to store.now()))
            }
        }

        // ---- business: quotes ----
        s.route("api2/user/checkProjectOffer") { call ->
            val st = storeOf(call.user)?.takeIf { it.int("type") == 1 && it.int("auth_status") == 100 }
                    ?: throw ApiError(100, "请先成为商家")
            if (!isMember(st)) throw ApiError(90, "会员已过期，请续费")
            val p = project(call)
            if (p.int("user_id") == call.user.int("user_id")) throw ApiError(0, "不能对自己发布的订单报价")
            var f = offers.firstOrNull { it.int("project_id") == p.int("project_id") && it.int("store_id") == st.int("store_id") }
            if (!quoteOpen(p) || (f != null && f.int("offer_status") !in listOf(0, 20))) {
                o("deadline" to "0", "count_down" to 0, "offer_id" to "0", "offer_status" to (f?.int("offer_status") ?: 0), "quantity" to p.str("quantity"),
                        "unit" to unit(p)[1], "unit_name" to unit(p)[0], "unit_price" to "0.00", "offer_amount" to "0.00", "offer_bail" to "0.00")
            } else {
                if (f == null) {
                    f = o("offer_id" to store.nextId(), "project_id" to p.int("project_id"), "project_user_id" to p.int("user_id"),
                            "user_id" to call.user.int("user_id"), "store_id" to st.int("store_id"), "unit_price" to "0.00", "offer_amount" to "0.00",
                            "offer_bail" to "0.00", "offer_status" to 0, "pay_bail_term" to 0, "invited" to 0, "create_time" to store.now(),
                            "offer_time" to "", "selected_time" to "")
                    offers.add(f)
                }
                getOffer(f)
            }
        }
        fun myOffer(call: Call): JsonObject {
            val f = offerOf(call)
            if (f.int("store_id") != myStore(call).int("store_id")) throw ApiError(0, "报价不存在")
            return f
        }
        s.route("api2/user/offer") { call -> getOffer(myOffer(call)) }
        s.route("api/store_center/offerInfo") { call ->
            val f = myOffer(call)
            val p = projects.first { it.int("project_id") == f.int("project_id") }
            pick(f, "offer_id offer_status", "unit_price offer_amount offer_bail create_time", "project_no" to p.str("project_no"),
                    "project_name" to p.str("project_name"), "project_type" to serviceName(p.str("service_id_1")), "quantity" to p.str("quantity"),
                    "unit_name" to unit(p)[0], "unit" to unit(p)[1], "delivery_time" to p.str("delivery_time"))
        }
        s.route("api/store_center/submitOffer") { call ->
            val f = myOffer(call)
            if (!isMember(myStore(call))) throw ApiError(90, "您的会员已过期,请前往续费。")
            val p = refresh(projects.first { it.int("project_id") == f.int("project_id") })
            if (!quoteOpen(p) || f.int("offer_status") !in listOf(0, 20)) throw ApiError(0, "订单已停止报价")
            val price = call.str("unit_price").toDoubleOrNull()?.takeIf { it > 0 } ?: throw ApiError(0, "请输入正确的单价")
            val amount = price * (p.str("quantity").toDoubleOrNull() ?: 1.0)
            f.addProperty("unit_price", money(price)); f.addProperty("offer_amount", money(amount)); f.addProperty("offer_bail", money(amount * BAIL_RATE))
            f.addProperty("offer_status", 20); f.addProperty("offer_time", store.now())
            notify(p.str("user_id"), "您的订单${p.str("project_no")}收到新的报价")
            null
        }
        s.route("api/store_center/getOffer") { call ->
            val p = project(call)
            val sid = myStore(call).int("store_id")
            getOffer(offers.firstOrNull { it.int("project_id") == p.int("project_id") && it.int("store_id") == sid } ?: throw ApiError(0, "暂无报价"))
        }
        s.route("api/store_center/removeOffer") { call ->
            val p = project(call)
            val sid = myStore(call).int("store_id")
            val f = offers.firstOrNull { it.int("project_id") == p.int("project_id") && it.int("store_id") == sid } ?: throw ApiError(0, "暂无报价")
            if (f.int("offer_status") >= 30) throw ApiError(0, "报价已被选中，无法删除")
            offers.remove(f)
            null
        }
        s.route("api/store_center/offers") { call ->
            val sid = myStore(call).int("store_id")
            val items = offers.filter { it.int("store_id") == sid }.mapNotNull { f ->
                val p = projects.firstOrNull { it.int("project_id") == f.int("project_id") }?.let { refresh(it) } ?: return@mapNotNull null
                if (p.int("is_delete") == 1 && f.int("offer_status") < 40) return@mapNotNull null
                pick(f, "offer_id offer_status pay_bail_term", "create_time", "project_id" to p.str("project_id"), "project_no" to p.str("project_no"),
                        "project_name" to p.str("project_name"), "service_id_1" to p.str("service_id_1"), "deadline" to p.int("deadline"),
                        "delivery_time" to p.str("delivery_time"), "status_name" to OFFER_STATUS[f.int("offer_status")],
                        "service_name" to serviceName(p.str("service_id_1")), "count_down" to offerCountDown(f))
            }.filter { call.str("service_id_1").let { s1 -> s1.isEmpty() || it.str("service_id_1") == s1 } }
                    .filter { call.str("offer_status").let { s1 -> s1.isEmpty() || it.str("offer_status") == s1 } }
                    .filter { it.str("project_name").contains(call.str("project_name")) }
            page(sorted(items, call, "deadline", "desc"), call)
        }
        s.route("api/store_center/paymentOffer") { call ->
            val f = myOffer(call)
            if (f.int("offer_status") != 30) throw ApiError(0, "该报价无需支付保证金")
            val p = projects.first { it.int("project_id") == f.int("project_id") }
            pay(call, "bail", f.int("offer_id"), f.str("offer_bail").toDoubleOrNull() ?: 0.0, "订单${p.str("project_no")}保证金") {
                f.addProperty("offer_status", 40)
                p.addProperty("project_status", 50); p.addProperty("store_id", f.int("store_id")); p.addProperty("offer_id", f.int("offer_id"))
                p.addProperty("amount", f.str("offer_amount")); p.addProperty("bail", f.str("offer_bail")); p.addProperty("update_time", store.now())
                notify(p.str("user_id"), "订单${p.str("project_no")}的商家已支付保证金，合作开始")
            }
        }

        // ---- business: projects in hand ----
        fun workProject(call: Call): JsonObject {
            val p = project(call)
            if (chosenStore(p) != myStore(call).int("store_id") || p.int("project_status") < 50) throw ApiError(0, "无权操作该订单")
            return p
        }
        s.route("api/store_center/projects") { call ->
            val sid = myStore(call).int("store_id")
            val mine = live().filter { it.int("store_id") == sid && it.int("project_status") >= 50 && it.int("s_is_delete") == 0 }
            val rows = mine.filter { call.str("service_id_1").let { f -> f.isEmpty() || it.str("service_id_1") == f } }
                    .filter { call.str("project_status").let { f -> f.isEmpty() || it.str("project_status") == f } }
                    .filter { it.str("project_name").contains(call.str("project_name")) }
            val sum = { sts: List<Int>, k: String -> money(mine.filter { it.int("project_status") in sts }.sumByDouble { it.str(k).toDoubleOrNull() ?: 0.0 }) }
            page(sorted(rows.map { projectItem(it) }, call, "delivery_time", "desc"), call,
                    o("order_price" to sum(listOf(50, 60, 70, 100), "amount"), "unorder_price" to sum(listOf(50, 60, 70), "amount"),
                            "bail" to sum(listOf(50, 60, 70), "bail")))
        }
        s.route("api/store_center/projectUser") { call ->
            val p = workProject(call)
            val owner = userById(p.str("user_id"))
            val st = storeOf(owner)
            val name = owner?.str("real_name")?.takeIf { it.isNotEmpty() } ?: owner?.str("nick_name")?.takeIf { it.isNotEmpty() } ?: owner?.str("mobile") ?: ""
            o("store_id" to (st?.int("store_id") ?: 0), "store_name" to (st?.str("store_name") ?: name), "contact_name" to (st?.str("contact_name") ?: name),
                    "contact_phone" to (st?.str("contact_phone") ?: owner?.str("mobile") ?: ""), "store_auth_url" to (st?.str("web") ?: ""))
        }
        fun speed(call: Call, name: String) {
            val p = workProject(call)
            if (p.int("project_status") != 50) throw ApiError(0, "订单当前状态无法提交")
            val explain = call.need("explain", "请输入说明")
            store.table("project_speeds").add(o("id" to store.nextId(), "project_id" to p.int("project_id"), "store_id" to p.int("store_id"),
                    "name" to name, "explain" to explain, "images" to call.str("images"), "create_time" to store.now()))
            notify(p.str("user_id"), "订单${p.str("project_no")}有新的进度：$name")
        }
        s.route("api/store_center/submitProjectProgress") { call -> speed(call, "合同签订"); null }
        s.route("api/store_center/submitProjectDeliver") { call -> speed(call, "交付验收单"); null }
        s.route("api/store_center/submitProject") { call ->
            val p = workProject(call)
            if (p.int("project_status") != 50) throw ApiError(0, "订单当前状态无法提交完成")
            p.addProperty("project_status", 70); p.addProperty("update_time", store.now())
            notify(p.str("user_id"), "订单${p.str("project_no")}已完成施工，请验收")
            null
        }

        // ---- business: store, membership, invoices ----
        s.route("api/store_center/orderStoreInfo") { call -> orderStoreInfo(storeOf(call.user) ?: throw ApiError(0, "请先成为商家")) }
        s.route("api/store_center/editStore") { call ->
            val st = storeOf(call.user)?.takeIf { it.int("store_id") == call.int("store_id") } ?: throw ApiError(0, "无权操作该商家")
            val contact = call.need("contact_name", "请输入联系人")
            val phone = call.need("contact_phone", "请输入联系电话")
            st.addProperty("contact_name", contact); st.addProperty("contact_phone", phone)
            if (call.int("city") > 0) listOf("province", "city", "district").forEach {
                st.addProperty(it, call.int(it)); st.addProperty(it + "_name", areaName(call.int(it)))
            }
            listOf("address", "web", "video").forEach { st.addProperty(it, call.str(it)) }
            if (call.str("logo").isNotEmpty()) st.addProperty("logo", call.str("logo"))
            st.addProperty("update_time", store.now())
            null
        }
        s.route("api/store_center/switchStore") { call ->
            val st = myStore(call)
            st.addProperty("order_status", if (st.has("order_status") && st.int("order_status") == 0) 1 else 0)
            null
        }
        s.route("api/store_center/levelPrice") { call ->
            val st = storeOf(call.user) ?: throw ApiError(0, "请先成为商家")
            o("store" to o("name" to st.str("store_name"), "level" to (vipLevels.firstOrNull { it.int("type") == st.int("level") }?.str("name") ?: ""),
                    "level_term" to st.str("level_term")), "levels" to vipLevels.map { pick(it, "type", "name price unit") })
        }
        s.route("api/store_center/recharge") { call ->
            val st = myStore(call)
            val level = vipLevels.firstOrNull { it.str("type") == call.str("type") } ?: throw ApiError(0, "请选择会员类型")
            pay(call, "vip", level.int("type"), level.str("price").toDouble(), level.str("name") + "续费") {
                val from = if (st.int("level") == level.int("type")) maxOf(termSec(st), nowSec()) else nowSec()
                val term = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date((from + 365L * 86400) * 1000))
                st.addProperty("level", level.int("type")); st.addProperty("level_term", term)
                call.user.addProperty("is_vip", 1); call.user.addProperty("vip_end_time", term)
            }
        }
        fun title(user: JsonObject, type: String) = store.table("invoice_titles").firstOrNull { it.str("user_id") == user.str("user_id") && it.str("type") == type }
        val INFO = "company_name code register_address register_phone bank_name bank_account real_name"
        s.route("api/store_center/userInvoice") { call -> pick(title(call.user, call.str("type")) ?: JsonObject(), "", INFO) }
        s.route("api/store_center/saveUserInvoice") { call ->
            val type = call.str("type").takeIf { it == "1" || it == "2" } ?: throw ApiError(0, "发票类型错误")
            if (type == "1") call.need("company_name", "请输入公司名称").also { call.need("code", "请输入纳税人识别码") }
            else call.need("real_name", "请输入姓名")
            val row = title(call.user, type) ?: o("user_id" to call.user.str("user_id"), "type" to type).also { store.table("invoice_titles").add(it) }
            INFO.split(" ").forEach { row.addProperty(it, call.str(it)) }
            null
        }
        s.route("api/store_center/invoiceInfo") { call ->
            val user = call.user
            val order = store.table("pay_orders").lastOrNull { it.str("user_id") == user.str("user_id") && it.str("kind") == "vip" && it.int("paid") == 1 && it.int("invoiced") == 0 }
                    ?: throw ApiError(0, "暂无可申请发票信息")
            o("recharge_id" to order.str("no_order"), "amount" to order.str("amount"), "type" to call.str("type"),
                    "info" to pick(title(user, call.str("type")) ?: JsonObject(), "", INFO))
        }
        s.route("api/store_center/saveInvoiceInfo") { call ->
            val user = call.user
            val order = store.table("pay_orders").firstOrNull { it.str("user_id") == user.str("user_id") && it.str("no_order") == call.str("recharge_id") && it.int("paid") == 1 }
                    ?: throw ApiError(0, "暂无可申请发票信息")
            if (order.int("invoiced") == 1) throw ApiError(0, "该订单已申请发票")
            val t = title(user, call.str("type")) ?: throw ApiError(0, "请先填写发票信息")
            order.addProperty("invoiced", 1)
            store.table("invoices").add(pick(t, "", INFO, "id" to store.nextId(), "user_id" to user.str("user_id"), "recharge_id" to order.str("no_order"),
                    "type" to call.str("type"), "amount" to order.str("amount"), "status" to 0, "create_time" to store.now()))
            null
        }

        // ---- applications: city alliance, value-added service join ----
        s.route("api/alliance/apply") { call ->
            store.table("alliance_applies").add(o("id" to store.nextId(), "user_id" to call.user.str("user_id"), "kind" to "alliance",
                    "company" to call.need("company", "请输入公司名称"), "name" to call.need("name", "请输入您的姓名"),
                    "phone" to call.need("phone", "请输入正确的手机号码"), "province" to call.str("province"), "city" to call.str("city"),
                    "district" to call.str("district"), "remarks" to call.str("districts"), "status" to 0, "create_time" to store.now()))
            null
        }
        s.route("api/Adservice/applyJion") { call ->
            store.table("alliance_applies").add(o("id" to store.nextId(), "user_id" to call.user.str("user_id"), "kind" to "adservice",
                    "company" to call.need("company_name", "请输入公司名称"), "name" to call.need("name", "请输入您的姓名"),
                    "phone" to call.need("mobile", "请输入正确的手机号码"), "province" to call.str("province_id"), "city" to call.str("city_id"),
                    "district" to call.str("district_id"), "service_id" to call.int("service_id"), "remarks" to call.str("remarks"),
                    "status" to 0, "create_time" to store.now()))
            null
        }
    }

    // ---- JSON helpers ----
    private fun money(d: Double) = String.format(Locale.US, "%.2f", d)

    private fun parseTime(text: String): Int = try {
        (SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).time / 1000).toInt()
    } catch (e: Exception) { 0 }

    /** A JsonObject of the pairs (a null String becomes ""). */
    private fun o(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { add(it.first, json(it.second ?: "")) } }

    /** A bean from a row: `ints` (space-separated names) as numbers, `strs` as strings (missing ones 0 / ""), then the extras. */
    private fun pick(src: JsonObject, ints: String, strs: String, vararg extra: Pair<String, Any?>): JsonObject {
        val out = JsonObject()
        ints.split(" ").filter { it.isNotEmpty() }.forEach { out.addProperty(it, src.int(it)) }
        strs.split(" ").filter { it.isNotEmpty() }.forEach { out.addProperty(it, src.str(it)) }
        extra.forEach { out.add(it.first, json(it.second ?: "")) }
        return out
    }
}
