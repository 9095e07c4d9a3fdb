// Part of the server stand-in (see StubServer.kt): home tab, its services, news, jobs, voice record, share.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** Test hook (no admin here): the value-added service applications of a user under review (0) are approved and
 *  become payable (1) at their catalogue price. */
fun StubServer.reviewIncrements(userId: String) = synchronized(store) {
    store.table("increments").filter { it.str("user_id") == userId && it.int("status") == 0 }
            .forEach { it.addProperty("status", 1); it.addProperty("offer_status", "1") }
}

object HomeRoutes {
    fun install(s: StubServer) {
        val store = s.store
        seed(store)
        val areas = store.table("areas")
        fun area(id: Int) = areas.firstOrNull { it.int("areaid") == id }
        fun areaName(id: Int) = area(id)?.str("areaname") ?: ""
        fun optUser(call: Call): JsonObject? = try { call.user } catch (e: ApiError) { null }
        fun now() = System.currentTimeMillis() / 1000

        // Where a store or project lies: its own lat/lng, else the centre of its district, city or province.
        fun coords(row: JsonObject, p: String, c: String, d: String): Pair<Double, Double>? {
            val lat = row.str("lat").toDoubleOrNull()
            val lng = row.str("lng").toDoubleOrNull()
            if (lat != null && lng != null) return lat to lng
            return listOf(row.int(d), row.int(c), row.int(p)).mapNotNull { area(it) }.firstOrNull()
                    ?.let { it.str("lat").toDouble() to it.str("lng").toDouble() }
        }
        fun km(a: Pair<Double, Double>, lat: String, lng: String): Double? {
            val la = lat.toDoubleOrNull() ?: return null
            val ln = lng.toDoubleOrNull() ?: return null
            val r = Math.PI / 180
            val h = Math.pow(Math.sin((la - a.first) * r / 2), 2.0) +
                    Math.cos(a.first * r) * Math.cos(la * r) * Math.pow(Math.sin((ln - a.second) * r / 2), 2.0)
            return 6371 * 2 * Math.asin(Math.min(1.0, Math.sqrt(h)))
        }
        fun distText(d: Double?) = if (d == null) "" else String.format(Locale.US, "%.2fkm", d)

        // ---------------------------------------------------------------- areas, start-up
        s.route("api/index/areas") { call ->
            val parent = call.str("parentId", "0").toIntOrNull() ?: 0
            obj("areas" to areas.filter { it.int("parentId") == parent }
                    .map { obj("areaid" to it.int("areaid"), "areaname" to it.str("areaname"), "parentId" to parent) })
        }
        s.route("api/index/areas2") { _ ->
            obj("areas" to store.table("area_regions").map { region ->
                val ids = region.str("ids").split(",").mapNotNull { it.trim().toIntOrNull() }
                obj("name" to region.str("name"), "ids" to region.str("ids"),
                        "childs" to ids.map { obj("areaid" to it, "areaname" to areaName(it)) })
            })
        }
        s.route("api/init/init") { _ -> JsonObject() }
        s.route("api/index/initInfor") { _ -> JsonObject() }

        // ---------------------------------------------------------------- banners, notices, weather
        fun adItem(it: JsonObject) = obj("id" to it.str("id"), "type" to it.str("type"), "store_id" to it.str("store_id"),
                "title" to it.str("title"), "image" to it.str("image"), "link" to it.str("link"),
                "sort_num" to it.str("sort_num"), "cdate" to it.str("cdate"), "image_url" to s.url + it.str("image"))
        s.route("api/mall/getAds") { call ->
            obj("list" to store.table("ads").filter { it.int("type") == call.int("type") }
                    .sortedBy { it.int("sort_num") }.map { adItem(it) })
        }
        s.route("api/index/banner") { _ ->
            store.table("ads").filter { it.int("type") == 1 }.sortedBy { it.int("sort_num") }.map {
                obj("id" to it.int("id"), "type" to it.int("type"), "store_id" to it.int("store_id"), "title" to it.str("title"),
                        "image" to s.url + it.str("image"), "link" to it.str("link"), "sort_num" to it.int("sort_num"), "cdate" to it.str("cdate"))
            }
        }
        s.route("api2/index/getAnnounce") { call ->
            obj("list" to store.table("announces").filter { it.int("type") == call.int("type") }
                    .map { obj("id" to it.int("id"), "type" to it.int("type"), "content" to it.str("content"), "creata_time" to it.str("create_time")) })
        }
        s.route("api2/index/getWeather") { _ ->
            // No weather service behind this stand-in: the date is real, the weather is reported as unknown.
            obj("date" to SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(Date()), "type" to "暂无天气信息")
        }

        // ---------------------------------------------------------------- stores (table stores of CentreRoutes)
        val stores = store.table("stores")
        fun passed(st: JsonObject) = st.int("auth_status") == 100
        fun storeCoords(st: JsonObject) = coords(st, "province", "city", "district")
        fun collected(call: Call, storeId: Int): Int {
            val uid = optUser(call)?.str("user_id") ?: return 0
            return if (store.table("store_collections").any { it.str("user_id") == uid && it.int("store_id") == storeId }) 1 else 0
        }
        fun serviceIds(st: JsonObject) = st.str("service").split(",").mapNotNull { it.trim().toIntOrNull() }
        fun storeListItem(st: JsonObject) = obj("store_id" to st.int("store_id"), "store_name" to st.str("store_name"),
                "logo" to CentreRoutes.full(s, st.str("logo")), "province_name" to st.str("province_name"), "city_name" to st.str("city_name"),
                "district_name" to st.str("district_name"), "address" to st.str("address"), "contact_name" to st.str("contact_name"),
                "contact_phone" to st.str("contact_phone"),
                "area" to st.str("province_name") + st.str("city_name") + st.str("district_name"), "isAuth" to if (passed(st)) 1 else 0)
        fun storeLatLng(st: JsonObject): Pair<String, String> =
                storeCoords(st)?.let { it.first.toString() to it.second.toString() } ?: ("" to "")

        // homeService (RequestHomeServiceStores) and serviceStores (RequestServiceStores) share this path.
        s.route("api/store/serviceStores") { call ->
            val areaIds = call.str("area_id").split(",").mapNotNull { it.trim().toIntOrNull() }
            val serviceFilter = call.str("service_id").split(",").mapNotNull { it.trim().toIntOrNull() }
            val name = call.str("store_name")
            val rows = stores.filter { st ->
                passed(st) && (call.str("type").isEmpty() || st.str("type") == call.str("type")) &&
                        (areaIds.isEmpty() || areaIds.any { it == st.int("province") || it == st.int("city") || it == st.int("district") }) &&
                        (serviceFilter.isEmpty() || serviceIds(st).any { it in serviceFilter }) &&
                        (name.isEmpty() || st.str("store_name").contains(name)) &&
                        (call.str("excellent") != "2" || st.int("level") > 0)
            }.sortedWith(compareByDescending<JsonObject> { it.int("level") }.thenByDescending { it.str("create_time") })
            paged(rows.map { storeListItem(it) }, call.int("page", 1), call.int("page_number", 10))
        }
        s.route("api/store/storesMap") { call ->
            val key = call.str("search_key")
            val scale = call.str("scale").toDoubleOrNull() ?: 3000.0
            obj("list" to stores.filter { st ->
                val c = storeCoords(st)
                passed(st) && c != null && (key.isEmpty() || st.str("store_name").contains(key)) &&
                        (km(c, call.str("lat"), call.str("lng"))?.let { it <= scale } ?: true)
            }.map { st ->
                val (lat, lng) = storeLatLng(st)
                obj("store_id" to st.int("store_id"), "store_name" to st.str("store_name"), "type" to st.int("type"),
                        "level" to st.int("level"), "lat" to lat, "lng" to lng, "icon" to 0)
            })
        }
        fun storeOf(call: Call) = stores.firstOrNull { it.int("store_id") == call.int("store_id") && call.str("store_id").isNotEmpty() }
                ?: throw ApiError(0, "企业不存在")
        s.route("api/store/details") { call ->
            val st = storeOf(call)
            val (lat, lng) = storeLatLng(st)
            CentreRoutes.storeInfo(s, st).apply {
                remove("reason")
                put("lat", lat); put("lng", lng)
                put("is_collection", collected(call, st.int("store_id")))
                put("information", "${s.url}store/info/${st.int("store_id")}")
            }
        }
        s.route("api/store/store") { call ->
            val st = storeOf(call)
            val (lat, lng) = storeLatLng(st)
            obj("store_id" to st.int("store_id"), "logo" to CentreRoutes.full(s, st.str("logo")), "type" to st.int("type"), "level" to st.int("level"),
                    "user_id" to st.str("user_id"), "store_name" to st.str("store_name"), "province_name" to st.str("province_name"),
                    "city_name" to st.str("city_name"), "district_name" to st.str("district_name"), "address" to st.str("address"),
                    "lat" to lat, "lng" to lng, "isAuth" to if (passed(st)) 1 else 0, "contact_name" to st.str("contact_name"),
                    "contact_phone" to st.str("contact_phone"), "is_coll" to collected(call, st.int("store_id")))
        }
        // 工商信息: the page CompanyDetailsActivity opens by URL.
        s.page("store/info/") { id ->
            synchronized(store) {
                stores.firstOrNull { it.str("store_id") == id }?.let { st ->
                    html(st.str("store_name"), listOf("联系人：" + st.str("contact_name"), "联系电话：" + st.str("contact_phone"),
                            "所在地区：" + st.str("province_name") + st.str("city_name") + st.str("district_name"),
                            "详细地址：" + st.str("address"), "入驻时间：" + st.str("create_time"),
                            "认证状态：" + if (passed(st)) "已认证" else "未认证"))
                }
            }
        }

        // ---------------------------------------------------------------- projects (table projects of OrderRoutes)
        fun openProjects() = store.table("projects").filter {
            it.int("is_delete") != 1 && it.int("project_status") == 30 && it.str("confirm_offer", "0") == "0" && it.int("deadline") >= now()
        }.sortedByDescending { it.str("create_time") }
        fun projectCoords(p: JsonObject) = coords(p, "province", "city", "district")
        fun countDown(p: JsonObject) = maxOf(0L, p.int("deadline") - now()).toString()
        s.route("api2/index/mapProjects") { call ->
            val key = call.str("keyword")
            val scale = call.str("scale").toDoubleOrNull() ?: 3000.0
            val services = store.table("services")
            val list = openProjects().filter { p ->
                val c = projectCoords(p)
                c != null && (key.isEmpty() || p.str("project_name").contains(key)) &&
                        (km(c, call.str("lat"), call.str("lng"))?.let { it <= scale } ?: true)
            }.map { p ->
                val c = projectCoords(p)!!
                obj("project_id" to p.str("project_id"), "project_name" to p.str("project_name"), "quantity" to p.str("quantity"),
                        "service_id_1" to p.int("service_id_1"), "lat" to c.first.toString(), "lng" to c.second.toString(),
                        "deadline" to p.str("deadline"), "distance" to distText(km(c, call.str("lat"), call.str("lng"))),
                        "create_time" to p.str("create_time"), "count_down" to countDown(p), "province_name" to p.str("province_name"),
                        "city_name" to p.str("city_name"), "district_name" to p.str("district_name"), "address" to p.str("address"),
                        "unit_name" to p.str("unit_name"),
                        "tags" to listOf("service_id_1", "service_id_2", "service_id_3").mapNotNull { f ->
                            services.firstOrNull { it.str("service_id") == p.str(f) && p.str(f).isNotEmpty() }?.str("service_name")
                        })
            }
            obj("page" to obj("cpage" to 1, "total_page" to 1), "list" to list)
        }
        s.route("api2/index/keywords") { call ->
            val key = call.str("keyword")
            obj("list" to if (key.isEmpty()) listOf() else
                openProjects().map { it.str("project_name") }.filter { it.contains(key) }.distinct().take(10))
        }
        s.route("api2/index/searchList") { call ->
            val key = call.str("keyword")
            val list = openProjects().filter { key.isNotEmpty() && it.str("project_name").contains(key) }.map { p ->
                val c = projectCoords(p)
                p to c?.let { km(it, call.str("lat"), call.str("lng")) }
            }.sortedBy { it.second ?: Double.MAX_VALUE }.map { (p, d) ->
                val c = projectCoords(p)
                obj("project_id" to p.str("project_id"), "project_name" to p.str("project_name"), "province_name" to p.str("province_name"),
                        "city_name" to p.str("city_name"), "district_name" to p.str("district_name"), "address" to p.str("address"),
                        "quantity" to p.str("quantity"), "service_id_1" to p.str("service_id_1"),
                        "lat" to (c?.first?.toString() ?: ""), "lng" to (c?.second?.toString() ?: ""), "deadline" to p.str("deadline"),
                        "create_time" to p.str("create_time"), "distance" to distText(d), "count_down" to countDown(p),
                        "unit_name" to p.str("unit_name"))
            }
            obj("list" to list)
        }

        // ---------------------------------------------------------------- messages, news, jobs
        s.route("api/user/message") { call ->
            val uid = call.user.str("user_id")
            val rows = store.table("messages").filter { it.str("user_id") == uid && it.int("type") == call.int("type") }
                    .sortedByDescending { it.int("message_id") }
                    .map { obj("message_id" to it.int("message_id"), "user_id" to it.int("user_id"), "type" to it.int("type"),
                            "content" to it.str("content"), "status" to it.int("status"), "create_time" to it.str("create_time")) }
            paged(rows, call.int("page", 1), 10)
        }
        s.route("api/news/index") { call ->
            paged(store.table("news").sortedByDescending { it.str("addtime") }.map { n ->
                obj("id" to n.str("id"), "title" to n.str("title"), "img" to s.url + n.str("img"), "content" to n.str("content"),
                        "addtime" to n.str("addtime"), "url" to n.str("url"))
            }, call.int("page", 1), call.int("page_number", 20))
        }
        fun jobs() = store.table("jobs").map { it.str("name") }
        s.route("api2/index/jobList") { _ -> obj("list" to jobs()) }
        s.route("api2/user/getJobs") { _ -> JsonObject() }
        s.route("api2/user/setJob") { call ->
            val user = call.user
            val job = call.need("job", "请选择职业")
            if (job !in jobs()) throw ApiError(0, "请选择职业")
            user.addProperty("job", job)
            null
        }

        // ---------------------------------------------------------------- loans, investment, activities
        s.route("api/mall/applyLoan") { call ->
            val user = call.user
            val amount = call.need("amount", "请输入融资金额")
            if ((amount.toBigDecimalOrNull() ?: BigDecimal.ZERO) <= BigDecimal.ZERO) throw ApiError(0, "请输入正确的融资金额")
            val purpose = call.need("purpose", "请输入融资用途")
            val loans = store.table("loans")
            if (loans.any { it.str("user_id") == user.str("user_id") && it.str("loan_status") == "0" })
                throw ApiError(0, "您已有融资申请正在审核中")
            loans.add(obj("id" to store.nextId(), "user_id" to user.str("user_id"), "amount" to amount, "purpose" to purpose,
                    "loan_status" to "0", "create_time" to store.now()))
            null
        }
        s.route("api/mall/getLoanStatus") { call ->
            val uid = call.user.str("user_id")
            obj("loan_status" to (store.table("loans").lastOrNull { it.str("user_id") == uid }?.str("loan_status") ?: ""))
        }
        val works = store.table("works")
        val applies = store.table("work_applies")
        s.route("api/mall/works") { call ->
            paged(works.filter { it.int("type") == call.int("type") }.sortedBy { it.int("sort_num") }.map { w ->
                obj("work_id" to w.str("work_id"), "type" to w.int("type"), "name" to w.str("name"), "province_id" to w.str("province_id"),
                        "province" to areaName(w.int("province_id")), "city_id" to w.str("city_id"), "city" to areaName(w.int("city_id")),
                        "descript" to w.str("descript"), "address" to w.str("address"), "scale" to w.str("scale"),
                        "image" to s.url + w.str("image"), "main_body" to w.str("main_body"), "num" to w.str("num"),
                        "expiry_date" to w.str("expiry_date"), "sort_num" to w.str("sort_num"), "type_name" to w.str("type_name"),
                        "user_numbers" to applies.count { it.str("work_id") == w.str("work_id") }.toString())
            }, call.int("page", 1), 10)
        }
        s.route("api/mall/applyWork") { call ->
            val user = call.user
            val work = works.firstOrNull { it.str("work_id") == call.str("work_id") } ?: throw ApiError(0, "该项目不存在")
            if (applies.any { it.str("work_id") == work.str("work_id") && it.str("user_id") == user.str("user_id") })
                throw ApiError(0, "您已申请过该项目")
            applies.add(obj("id" to store.nextId(), "user_id" to user.str("user_id"), "work_id" to work.str("work_id"),
                    "amount" to call.str("amount"), "source" to call.str("source"), "explain" to call.str("explain"),
                    "enterprise" to call.str("enterprise"), "needs" to call.str("needs"), "time" to call.str("time"),
                    "create_time" to store.now()))
            null
        }
        s.route("api/mall/memberAuth") { call ->
            val user = optUser(call)
            val auths = listOf("发布采购需求", "开设商城店铺", "查看需求联系方式", "接单报价", "地图展示", "首页推荐")
            val shopPrice = user?.let { u -> store.table("shops").firstOrNull { it.str("user_id") == u.str("user_id") } }?.str("shop_price")
            val levels = store.table("vip_levels").sortedBy { it.int("type") }
            val members = listOf(obj("name" to "店铺商家", "auth" to auths.take(2), "price" to (shopPrice ?: ""), "msg" to "立即开通/续费")) +
                    levels.map { l -> obj("name" to l.str("name"), "auth" to auths.filter { it != "开设商城店铺" }.take(2 + l.int("type")),
                            "price" to l.str("price"), "msg" to "立即开通/续费") }
            obj("auths" to auths, "members" to members)
        }

        // ---------------------------------------------------------------- value-added services
        val adTypes = store.table("adservice_types")
        val increments = store.table("increments")
        s.route("api/Adservice/services") { call ->
            val parent = call.str("parent_id").toIntOrNull()
            obj("list" to if (parent == null) listOf() else adTypes.filter { it.int("parent_id") == parent }
                    .map { obj("service_id" to it.int("service_id"), "service_name" to it.str("service_name")) })
        }
        s.route("api/Adservice/applyIncrease") { call ->
            val user = call.user
            val item = adTypes.firstOrNull { it.int("service_id") == call.int("service_id") && it.int("parent_id") != 0 }
                    ?: throw ApiError(0, "请选择服务类型")
            if (call.int("district_id") <= 0) throw ApiError(0, "请选择省份、城市、区域")
            val remarks = call.need("remarks", "请输入申请内容")
            val kind = adTypes.firstOrNull { it.int("service_id") == item.int("parent_id") }
            val uid = user.str("user_id")
            increments.add(obj("id" to store.nextId(), "user_id" to uid, "service_id" to item.int("service_id"),
                    "service_name" to item.str("service_name"), "service_item" to item.str("service_name"),
                    "service_type" to item.str("parent_id"), "service_server_name" to (kind?.str("service_name") ?: ""),
                    "name" to user.str("real_name").ifEmpty { user.str("nick_name") }, "mobile" to user.str("mobile"),
                    "company_name" to (stores.firstOrNull { it.str("user_id") == uid }?.str("store_name") ?: ""),
                    "province_id" to call.str("province_id"), "city_id" to call.str("city_id"), "district_id" to call.str("district_id"),
                    "remarks" to remarks, "offer" to item.str("price"), "offer_status" to "0", "type" to "1", "status" to 0,
                    "create_time" to store.now()))
            null
        }
        fun ownIncrement(call: Call): JsonObject {
            val uid = call.user.str("user_id")
            return increments.firstOrNull { it.str("id") == call.str("id") && it.str("user_id") == uid }
                    ?: throw ApiError(0, "该服务不存在")
        }
        s.route("api/Adservice/increase") { call ->
            val uid = call.user.str("user_id")
            val filter = call.str("service_id")
            val rows = increments.filter { r ->
                r.str("user_id") == uid && (filter.isEmpty() || r.str("service_id") == filter || r.str("service_type") == filter) &&
                        (call.str("status").isEmpty() || r.str("status") == call.str("status"))
            }.sortedByDescending { it.int("id") }.map { r ->
                obj("id" to r.int("id"), "service_type" to r.str("service_type"), "offer_status" to r.str("offer_status"),
                        "name" to r.str("name"), "mobile" to r.str("mobile"), "service_item" to r.str("service_item"),
                        "company_name" to r.str("company_name"), "status" to r.int("status"), "create_time" to r.str("create_time"),
                        "service_server_name" to r.str("service_server_name"), "service_name" to r.str("service_name"))
            }
            paged(rows, call.int("page", 1), 10)
        }
        s.route("api/Adservice/increaseDelete") { call ->
            increments.remove(ownIncrement(call))
            null
        }
        s.route("api/Adservice/increaseDetail") { call ->
            val r = ownIncrement(call)
            obj("id" to r.str("id"), "user_id" to r.str("user_id"), "service_name" to r.str("service_name"), "mobile" to r.str("mobile"),
                    "company_name" to r.str("company_name"), "service_type" to r.str("service_type"), "offer" to r.str("offer"),
                    "service_item" to r.str("service_item"), "offer_status" to r.str("offer_status"),
                    "province_id" to r.str("province_id"), "province_name" to areaName(r.int("province_id")),
                    "city_id" to r.str("city_id"), "city_name" to areaName(r.int("city_id")),
                    "district_id" to r.str("district_id"), "district_name" to areaName(r.int("district_id")),
                    "remarks" to r.str("remarks"), "type" to r.str("type"), "status" to r.int("status"), "create_time" to r.str("create_time"))
        }
        s.route("api/Adservice/payment") { call ->
            val user = call.user
            val r = ownIncrement(call)
            when (r.int("status")) {
                0 -> throw ApiError(0, "该服务正在审核中")
                4 -> throw ApiError(0, "该服务审核未通过")
                1 -> Unit
                else -> throw ApiError(0, "该服务已支付")
            }
            val amount = r.str("offer").toBigDecimalOrNull() ?: BigDecimal.ZERO
            val money = CentreRoutes.money(amount)
            val uid = user.str("user_id")
            when (val type = call.str("payment_type")) {
                "money" -> {
                    CentreRoutes.checkPayPassword(user, call.str("money_password"))
                    if (CentreRoutes.balance(user) < amount) throw ApiError(0, "余额不足")
                    user.addProperty("balance", CentreRoutes.money(CentreRoutes.balance(user) - amount))
                    r.addProperty("status", 2)
                    r.addProperty("pay_time", store.now())
                    CentreRoutes.log(store, user, 3, r.int("id"), amount.negate(), "增值服务：" + r.str("service_name"))
                    store.table("messages").add(obj("message_id" to store.nextId(), "user_id" to uid, "type" to 1,
                            "content" to "您已支付增值服务「${r.str("service_name")}」$money 元，服务即将开始。", "status" to 0,
                            "create_time" to store.now()))
                    null
                }
                "wxpay", "alipay", "llpay_app" -> {
                    if (type == "llpay_app" && call.str("bank_id").isEmpty()) throw ApiError(0, "请选择银行卡")
                    val no = "ZZ" + SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date()) + store.nextId()
                    store.table("increment_pay_orders").add(obj("no_order" to no, "user_id" to uid, "increment_id" to r.int("id"),
                            "amount" to money, "payment_type" to type, "bank_id" to call.str("bank_id"), "paid" to 0, "create_time" to store.now()))
                    val card = store.table("bank_cards").firstOrNull { it.str("bank_id") == call.str("bank_id") && it.str("user_id") == uid }
                    rechargeBean(s, user, no, money, "增值服务：" + r.str("service_name"), type, card?.str("bank_number") ?: "")
                }
                else -> throw ApiError(0, "请选择支付方式")
            }
        }

        // ---------------------------------------------------------------- uploads, voice need
        s.route("api/index/qiniuUptoken") { call ->
            call.user
            val token = QiniuRoutes.uptoken()
            store.table("qiniu_tokens").add(obj("uptoken" to token, "create_time" to store.now()))
            obj("uptoken" to token, "domain" to s.url.trimEnd('/'))  // the bucket's files are served at <domain>/<key>
        }
        val upload = { call: Call ->
            // The file is kept and served at its address (GET uploads/<name>).
            val file = call.files.firstOrNull() ?: throw ApiError(0, "请选择文件")
            val id = store.nextId()
            val name = "upload_$id.jpg"
            val url = "uploads/$name"
            store.files[url] = file.second
            store.table("uploads").add(obj("id" to id, "url" to url, "create_time" to store.now()))
            obj("real_name" to name, "extension" to "jpg", "url" to url, "saveName" to name, "fileName" to name, "full_url" to s.url + url)
        }
        s.route("api/index/upload", upload)
        s.route("api/index/uploads", upload)
        s.route("api/user/submitNeed") { call ->
            val user = call.user
            val audio = call.need("audio", "请先录音")
            store.table("needs").add(obj("id" to store.nextId(), "user_id" to user.str("user_id"), "audio" to audio, "create_time" to store.now()))
            null
        }

        // ---------------------------------------------------------------- share
        fun share(title: String, content: String, image: String, url: String) =
                obj("title" to title, "content" to content, "image" to image, "img" to image, "url" to url)
        val logo = s.url + "uploads/logo.png"
        s.route("api/user/share") { call ->
            val user = call.user
            share("钢构宝", "钢结构全产业链服务平台，注册时填写我的邀请码：" + user.str("code"), logo, s.url + "share/invite/" + user.str("code"))
        }
        fun project(id: String) = store.table("projects").firstOrNull { it.str("project_id") == id && it.int("is_delete") != 1 }
        s.route("api/user/shareOrder") { call ->
            call.user
            val p = project(call.str("id")) ?: throw ApiError(0, "订单不存在")
            share(p.str("project_name"), p.str("province_name") + p.str("city_name") + p.str("district_name") + " 数量：" +
                    p.str("quantity") + p.str("unit_name"), logo, s.url + "share/order/" + p.str("project_id"))
        }
        fun post(id: String) = store.table("circle_posts").firstOrNull { it.str("id") == id }
        fun photos(row: JsonObject, field: String): List<String> = row.get(field)?.takeIf { it.isJsonArray }?.asJsonArray
                ?.map { if (it.isJsonPrimitive) it.asString else it.toString() }
                ?: row.str(field).split(",").map { it.trim() }.filter { it.isNotEmpty() }
        s.route("api/user/shareCircel") { call ->
            call.user
            val c = post(call.str("id")) ?: throw ApiError(0, "内容不存在")
            share(c.str("title").ifEmpty { "钢构宝圈子" }, c.str("content"), photos(c, "photos").firstOrNull()?.let { CentreRoutes.full(s, it) } ?: logo,
                    s.url + "share/circle/" + c.str("id"))
        }
        fun goods(id: String) = store.table("goods").firstOrNull { it.str("goods_id") == id }
        s.route("api/mall/goodsShare") { call ->
            call.user
            val g = goods(call.str("goods_id")) ?: throw ApiError(0, "商品不存在")
            share(g.str("goods_name"), "￥" + g.str("sell_price") + " " + g.str("specs"), (photos(g, "goods_images").firstOrNull() ?: g.str("goods_img_url")).let { CentreRoutes.full(s, it) }.ifEmpty { logo },
                    s.url + "share/goods/" + g.str("goods_id"))
        }
        s.page("share/invite/") { code ->
            synchronized(store) {
                store.users.firstOrNull { it.str("code") == code }?.let {
                    html("钢构宝", listOf("钢结构全产业链服务平台", "注册时填写邀请码：$code"))
                }
            }
        }
        s.page("share/order/") { id ->
            synchronized(store) {
                project(id)?.let { p ->
                    html(p.str("project_name"), listOf("地区：" + p.str("province_name") + p.str("city_name") + p.str("district_name"),
                            "地址：" + p.str("address"), "数量：" + p.str("quantity") + p.str("unit_name"),
                            "交货时间：" + p.str("delivery_time"), "发布时间：" + p.str("create_time")))
                }
            }
        }
        s.page("share/circle/") { id ->
            synchronized(store) {
                post(id)?.let { c -> html(c.str("title").ifEmpty { "钢构宝圈子" }, listOf(c.str("content"), c.str("address"), c.str("create_time"))) }
            }
        }
        s.page("share/goods/") { id ->
            synchronized(store) {
                goods(id)?.let { g -> html(g.str("goods_name"), listOf("价格：￥" + g.str("sell_price"), "规格：" + g.str("specs"),
                        "材质：" + g.str("material"), "产地：" + g.str("origin"))) }
            }
        }
    }

    // ------------------------------------------------------------------------------------------- helpers

    /** One page (page counts from 1) of rows with the Page bean {cpage, total_page}. */
    private fun paged(rows: List<JsonObject>, page: Int, size: Int): JsonObject {
        val p = if (page < 1) 1 else page
        val n = if (size < 1) 10 else size
        return obj("page" to obj("cpage" to p, "total_page" to maxOf(1, (rows.size + n - 1) / n)),
                "list" to rows.drop((p - 1) * n).take(n))
    }

    private fun html(title: String, lines: List<String>): String {
        fun esc(t: String) = t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        return "<html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head><body><h3>${esc(title)}</h3>" +
                lines.joinToString("") { "<p>${esc(it)}</p>" } + "</body></html>"
    }

    /** The payment order the app hands to WeChat / Alipay / LLpay (their stand-ins answer "unpaid"). */
    private fun rechargeBean(s: StubServer, user: JsonObject, no: String, money: String, name: String, type: String,
                             card: String = ""): JsonObject {
        val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())
        val nonce = UUID.randomUUID().toString().replace("-", "").take(16)
        // The sign is an MD5 of only the order number, amount and nonce, with no merchant key.
        // WeChat Pay instead signs the sorted request parameters together with the merchant's API
        // key, and Alipay signs with the merchant's RSA key.
        val sign = CentreRoutes.md5("$no$money$nonce")
        // Here appid and partnerid are empty, and prepayid is built locally as "wx" plus the order
        // number. A real WeChat app payment takes appid and partnerid from the merchant account
        // and gets the prepay id from WeChat's own order call. Likewise, orderStr holds only
        // out_trade_no, total_amount and subject, unsigned, while the Alipay SDK expects a full
        // signed order string with app_id, method and biz_content.
        return obj("oid_partner" to "", "sign_type" to "MD5", "busi_partner" to "101001", "no_order" to no, "dt_order" to time,
                "name_goods" to name, "info_order" to name, "money_order" to money, "notify_url" to s.url + "notify/" + type,
                "valid_order" to "30", "risk_item" to "{}", "user_id" to user.int("user_id"), "id_type" to "0",
                "id_no" to user.str("id_card"), "acct_name" to user.str("real_name"), "card_no" to card,
                "flag_modify" to if (card.isEmpty()) 1 else 0, "sign" to sign, "appid" to "", "partnerid" to "",
                "prepayid" to if (type == "wxpay") "wx$no" else "", "noncestr" to nonce, "timestamp" to (System.currentTimeMillis() / 1000).toString(),
                "orderStr" to if (type == "alipay") "out_trade_no=$no&total_amount=$money&subject=$name" else "")
    }

    /** Catalogue data an admin would enter on the real server: a few entries each. */
    private fun seed(store: Store) {
        val areas = store.table("areas")
        if (areas.isNotEmpty()) return
        fun a(id: Int, name: String, parent: Int, lat: Double, lng: Double) =
                areas.add(obj("areaid" to id, "areaname" to name, "parentId" to parent, "lat" to lat.toString(), "lng" to lng.toString()))
        a(110000, "北京", 0, 39.904, 116.407); a(110100, "北京市", 110000, 39.904, 116.407)
        a(110101, "东城区", 110100, 39.928, 116.416); a(110105, "朝阳区", 110100, 39.921, 116.443); a(110108, "海淀区", 110100, 39.959, 116.298)
        a(310000, "上海", 0, 31.230, 121.473); a(310100, "上海市", 310000, 31.230, 121.473)
        a(310101, "黄浦区", 310100, 31.231, 121.484); a(310115, "浦东新区", 310100, 31.221, 121.544)
        a(440000, "广东", 0, 23.129, 113.264); a(440100, "广州市", 440000, 23.129, 113.264)
        a(440104, "越秀区", 440100, 23.129, 113.267); a(440106, "天河区", 440100, 23.125, 113.361)
        a(440300, "深圳市", 440000, 22.543, 114.058); a(440304, "福田区", 440300, 22.541, 114.055); a(440305, "南山区", 440300, 22.531, 113.930)
        a(320000, "江苏", 0, 32.060, 118.797); a(320100, "南京市", 320000, 32.060, 118.797)
        a(320102, "玄武区", 320100, 32.048, 118.797); a(320106, "鼓楼区", 320100, 32.066, 118.770)
        a(320500, "苏州市", 320000, 31.299, 120.585); a(320506, "吴中区", 320500, 31.262, 120.632); a(320508, "姑苏区", 320500, 31.312, 120.617)
        a(330000, "浙江", 0, 30.274, 120.155); a(330100, "杭州市", 330000, 30.274, 120.155)
        a(330106, "西湖区", 330100, 30.259, 120.130); a(330108, "滨江区", 330100, 30.208, 120.212)
        a(420000, "湖北", 0, 30.593, 114.305); a(420100, "武汉市", 420000, 30.593, 114.305)
        a(420106, "武昌区", 420100, 30.554, 114.316); a(420111, "洪山区", 420100, 30.504, 114.343)
        val regions = store.table("area_regions")
        regions.add(obj("name" to "华北", "ids" to "110100"))
        regions.add(obj("name" to "华东", "ids" to "310100,320100,320500,330100"))
        regions.add(obj("name" to "华南", "ids" to "440100,440300"))
        regions.add(obj("name" to "华中", "ids" to "420100"))

        val ads = store.table("ads")
        fun ad(type: Int, title: String, sort: Int) = store.nextId().let {
            ads.add(obj("id" to it, "type" to type, "store_id" to 0, "title" to title, "image" to "uploads/ad_$it.jpg", "link" to "",
                    "sort_num" to sort, "cdate" to "2019-06-01 09:00:00"))
        }
        ad(1, "钢构宝 钢结构全产业链服务平台", 1); ad(1, "发布需求 快速找到优质企业", 2)
        ad(4, "优质钢结构加工企业推荐", 1); ad(4, "工程检测服务推荐", 2)
        ad(5, "钢构圈子 交流行业经验", 1)
        val announces = store.table("announces")
        fun notice(type: Int, content: String) = announces.add(obj("id" to store.nextId(), "type" to type, "content" to content,
                "create_time" to "2019-06-01 09:00:00"))
        notice(1, "平台新增增值服务：企业服务、金融服务、保险服务等，欢迎申请")
        notice(1, "发布需求前请完善地区与数量信息，便于企业报价")
        notice(2, "商城店铺开通后即可上架商品")
        notice(2, "下单前请确认收货地址")

        val news = store.table("news")
        fun n(title: String, content: String, time: String) = store.nextId().let {
            news.add(obj("id" to it.toString(), "title" to title, "img" to "uploads/news_$it.jpg",
                    "content" to "<h3>$title</h3><p>$content</p>", "addtime" to time, "url" to ""))
        }
        n("装配式钢结构建筑推广持续提速", "多地出台政策支持装配式钢结构建筑，新建公共建筑优先采用钢结构。", "2019-06-03 10:00:00")
        n("本周建筑钢材价格小幅回落", "受需求季节性放缓影响，主要城市螺纹钢、H型钢价格较上周小幅下降。", "2019-06-05 10:00:00")
        n("钢结构住宅试点项目陆续开工", "试点项目采用标准化设计、工厂化生产、装配化施工，缩短工期。", "2019-06-08 10:00:00")

        val jobs = store.table("jobs")
        listOf("企业主", "项目经理", "设计师", "工程师", "施工员", "采购员", "销售", "其他").forEach { jobs.add(obj("name" to it)) }

        val works = store.table("works")
        fun w(type: Int, typeName: String, name: String, province: Int, city: Int, descript: String, address: String, scale: String,
              body: String, num: String, expiry: String, sort: Int) = store.nextId().let {
            works.add(obj("work_id" to it.toString(), "type" to type, "type_name" to typeName, "name" to name, "province_id" to province.toString(),
                    "city_id" to city.toString(), "descript" to descript, "address" to address, "scale" to scale, "image" to "uploads/work_$it.jpg",
                    "main_body" to body, "num" to num, "expiry_date" to expiry, "sort_num" to sort.toString()))
        }
        w(1, "线下活动", "钢结构行业交流会", 420000, 420100, "行业企业面对面交流合作机会", "洪山区会展中心", "200人", "钢构宝", "200",
                "2030-12-31 18:00:00", 1)
        w(1, "线下活动", "装配式建筑技术沙龙", 310000, 310100, "装配式钢结构设计与施工技术分享", "浦东新区会议中心", "80人", "钢构宝", "80",
                "2030-12-31 18:00:00", 2)
        w(2, "投资商机", "钢结构加工厂扩建项目", 320000, 320500, "新增两条H型钢生产线", "吴中区工业园", "2000万元", "某钢结构有限公司", "",
                "2030-12-31 18:00:00", 1)
        w(2, "投资商机", "钢结构仓储物流园项目", 440000, 440100, "建设钢结构仓储及配套物流设施", "天河区", "5000万元", "某物流园运营公司", "",
                "2030-12-31 18:00:00", 2)
        w(3, "产业园区", "钢结构产业园招商", 420000, 420100, "提供标准厂房及配套服务", "武汉市洪山区", "占地500亩", "园区管委会", "",
                "2030-12-31 18:00:00", 1)
        w(3, "产业园区", "绿色建材产业园招商", 330000, 330100, "面向绿色建材及装配式建筑企业", "杭州市滨江区", "占地300亩", "园区运营公司", "",
                "2030-12-31 18:00:00", 2)

        val types = store.table("adservice_types")
        fun t(id: Int, parent: Int, name: String, price: String) =
                types.add(obj("service_id" to id, "parent_id" to parent, "service_name" to name, "price" to price))
        t(1, 0, "企业服务", ""); t(101, 1, "工商注册", "500.00"); t(102, 1, "代理记账", "300.00")
        t(2, 0, "金融服务", ""); t(201, 2, "企业贷款咨询", "200.00"); t(202, 2, "融资租赁咨询", "200.00")
        t(3, 0, "保险服务", ""); t(301, 3, "工程保险", "1000.00"); t(302, 3, "货物运输险", "300.00")
        t(4, 0, "物流服务", ""); t(401, 4, "钢材运输", "800.00"); t(402, 4, "大件吊装运输", "1500.00")
        t(5, 0, "产业园服务", ""); t(501, 5, "厂房租赁对接", "500.00"); t(502, 5, "园区入驻咨询", "200.00")
        t(6, 0, "建筑智能", ""); t(601, 6, "BIM建模", "2000.00"); t(602, 6, "结构健康监测", "3000.00")
    }
}
