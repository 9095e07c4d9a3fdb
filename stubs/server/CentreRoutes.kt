// Part of the server stand-in (see StubServer.kt): the personal centre: profile, settings, pay password, authentication, bank cards, account, recharge, withdraw.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** What an admin does on the real server: passes (or refuses, with a reason) the user's stores under review. */
fun StubServer.reviewStores(userId: String, pass: Boolean = true, reason: String = ""): Unit = synchronized(store) {
    store.table("stores").filter { it.str("user_id") == userId && it.int("auth_status") == 10 }.forEach {
        it.addProperty("auth_status", if (pass) 100 else 20)
        it.addProperty("store_status", if (pass) 1 else 0)
        it.addProperty("reason", reason)
        it.addProperty("update_time", store.now())
    }
    store.users.firstOrNull { it.str("user_id") == userId }?.let { CentreRoutes.syncAuth(store, it) }
}

object CentreRoutes {
    const val SIZE = 10

    /** One page (from 1) of a list and its Page bean {cpage, total_page}. */
    fun <T> paged(all: List<T>, page: Int, size: Int = SIZE): Pair<Map<String, Int>, List<T>> {
        val total = maxOf(1, (all.size + size - 1) / size)
        val p = maxOf(page, 1)
        return mapOf("cpage" to p, "total_page" to total) to all.drop((p - 1) * size).take(size)
    }

    fun userById(store: Store, id: Any?): JsonObject? = store.users.firstOrNull { it.str("user_id") == id.toString() }

    /** Uploads are kept as the relative url the app sends back; screens load full urls. */
    fun full(s: StubServer, url: String): String =
            if (url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) url else s.url + url.trimStart('/')

    fun areaName(store: Store, id: Int): String =
            store.table("areas").firstOrNull { it.int("areaid") == id }?.str("areaname") ?: ""

    fun age(birthday: String): String {
        val born = try { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday) } catch (e: Exception) { null } ?: return ""
        val b = Calendar.getInstance().apply { time = born }
        val now = Calendar.getInstance()
        var years = now.get(Calendar.YEAR) - b.get(Calendar.YEAR)
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) years--
        return maxOf(years, 0).toString()
    }

    fun mask(mobile: String): String = if (mobile.length >= 11) mobile.take(3) + "****" + mobile.takeLast(4) else mobile

    fun money(v: BigDecimal): String = v.setScale(2, RoundingMode.HALF_UP).toPlainString()

    fun balance(user: JsonObject): BigDecimal = user.str("balance", "0").toBigDecimalOrNull() ?: BigDecimal.ZERO

    fun amount(text: String, msg: String): BigDecimal =
            text.trim().toBigDecimalOrNull()?.takeIf { it.signum() > 0 && it.scale() <= 2 } ?: throw ApiError(0, msg)

    fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** A line of the user's bill (table account_logs, shared with the other areas). */
    fun log(store: Store, user: JsonObject, type: Int, targetId: Int, change: BigDecimal, remark: String) {
        store.table("account_logs").add(JsonObject().apply {
            addProperty("log_id", store.nextId())
            addProperty("user_id", user.int("user_id"))
            addProperty("type", type)
            addProperty("target_id", targetId)
            addProperty("change_money", (if (change.signum() >= 0) "+" else "") + money(change))
            addProperty("remark", remark)
            addProperty("create_time", store.now())
        })
    }

    fun checkPayPassword(user: JsonObject, password: String) {
        if (user.str("pay_password").isEmpty()) throw ApiError(0, "请先设置支付密码")
        if (user.str("pay_password") != password) throw ApiError(0, "支付密码错误")
    }

    /** The user's authentication states follow the stores they applied for (0 none, 10 under review, 20 refused, 100 passed). */
    fun syncAuth(store: Store, user: JsonObject) {
        val mine = store.table("stores").filter { it.str("user_id") == user.str("user_id") }
        fun state(type: Int): JsonObject? = mine.filter { it.int("type") == type }
                .maxBy { when (it.int("auth_status")) { 100 -> 3; 10 -> 2; 20 -> 1; else -> 0 } }
        state(1).let {
            user.addProperty("order_store_auth", it?.int("auth_status") ?: 0)
            user.addProperty("order_store_reason", it?.str("reason") ?: "")
            user.addProperty("store_id", it?.str("store_id") ?: "")
        }
        state(2).let {
            user.addProperty("service_store_auth", it?.int("auth_status") ?: 0)
            user.addProperty("service_store_reason", it?.str("reason") ?: "")
        }
    }

    /** UserInfoBean2 of [u] as [me] sees it. */
    fun profileAsSeenBy(s: StubServer, u: JsonObject, me: JsonObject): Map<String, Any?> {
        val self = u.str("user_id") == me.str("user_id")
        val friend = CircleRoutes.isFriend(s.store, u.str("user_id"), me.str("user_id"))
        return mapOf("user_id" to u.int("user_id"), "nick_name" to u.str("nick_name"), "head_img" to full(s, u.str("head_img")),
                "job" to u.str("job"), "sign" to u.str("sign"), "sex" to u.str("sex"), "birthday" to u.str("birthday"),
                "specific" to u.str("specific"), "money" to if (self) money(balance(u)) else "",
                "province" to u.str("province", "0"), "city" to u.str("city", "0"), "district" to u.str("district", "0"),
                "age" to age(u.str("birthday")), "province_name" to areaName(s.store, u.int("province")),
                "city_name" to areaName(s.store, u.int("city")), "district_name" to areaName(s.store, u.int("district")),
                "mobile" to if (self || friend) u.str("mobile") else mask(u.str("mobile")), "is_friend" to if (friend) 1 else 0)
    }

    /** OrderStoreInfo / CollectionsItem fields of a store row. */
    fun storeInfo(s: StubServer, st: JsonObject): MutableMap<String, Any?> {
        val services = s.store.table("services")
        val chosen = st.str("service").split(",").mapNotNull { it.trim().toIntOrNull() }
                .mapNotNull { id -> services.firstOrNull { it.int("service_id") == id } }
        val tree = chosen.groupBy { it.int("parent_id") }.map { (parent, children) ->
            mapOf("service_id" to parent, "service_name" to (services.firstOrNull { it.int("service_id") == parent }?.str("service_name") ?: ""),
                    "child" to children.map { mapOf("service_id" to it.int("service_id"), "parent_id" to parent,
                            "service_name" to it.str("service_name"), "child" to emptyList<Any>()) })
        }
        return linkedMapOf("store_id" to st.int("store_id"), "type" to st.int("type"), "level" to st.int("level"),
                "level_term" to st.str("level_term"), "store_status" to st.int("store_status"), "auth_status" to st.int("auth_status"),
                "order_status" to st.int("order_status"), "user_id" to st.int("user_id"), "store_name" to st.str("store_name"),
                "corporate" to st.str("corporate"), "contact_name" to st.str("contact_name"), "contact_phone" to st.str("contact_phone"),
                "province" to st.int("province"), "city" to st.int("city"), "district" to st.int("district"),
                "province_name" to st.str("province_name"), "city_name" to st.str("city_name"), "district_name" to st.str("district_name"),
                "address" to st.str("address"), "lat" to st.str("lat"), "lng" to st.str("lng"), "web" to st.str("web"),
                "video" to st.str("video"), "logo" to full(s, st.str("logo")),
                "license" to st.str("license").split(",").filter { it.isNotBlank() }.map { full(s, it.trim()) },
                "sort_num" to st.int("sort_num"), "keyword" to st.str("keyword"), "reason" to st.str("reason"),
                "create_time" to st.str("create_time"), "update_time" to st.str("update_time"), "services" to tree,
                "isAuth" to if (st.int("auth_status") == 100) 1 else 0)
    }

    fun install(s: StubServer) {
        val store = s.store
        val stores = store.table("stores")
        val cards = store.table("bank_cards")
        // Catalog an admin would enter: which bank a card number belongs to (by its first digits), and the about page.
        val bins = store.table("bank_bins")
        if (bins.isEmpty()) listOf("622202" to "中国工商银行", "622848" to "中国农业银行", "621700" to "中国建设银行",
                "621661" to "中国银行", "622588" to "招商银行").forEach { (bin, name) ->
            bins.add(JsonObject().apply { addProperty("bin", bin); addProperty("bank_name", name) })
        }
        val about = store.table("about")
        if (about.isEmpty()) about.add(JsonObject().apply {
            addProperty("service_phone", "400-800-1234")
            addProperty("html", "<html><body><h3>关于我们</h3><p>钢构宝：钢结构行业的订单、商城与圈子平台。</p></body></html>")
        })
        s.page("about") { about.first().str("html") }

        fun myStore(call: Call, id: String): JsonObject =
                stores.firstOrNull { it.str("store_id") == id && it.str("user_id") == call.user.str("user_id") }
                        ?: throw ApiError(0, "企业不存在")
        fun myCard(user: JsonObject, id: String): JsonObject? =
                cards.firstOrNull { it.str("bank_id") == id && it.str("user_id") == user.str("user_id") }
        fun cardItem(c: JsonObject): Map<String, Any?> {
            val idCard = c.str("bank_id_card")
            return mapOf("bank_id" to c.int("bank_id"), "user_id" to c.int("user_id"), "bank_name" to c.str("bank_name"),
                    "bank_number" to c.str("bank_number"), "bank_user" to c.str("bank_user"),
                    "hide_bank_id_card" to if (idCard.length > 8) idCard.take(4) + "*".repeat(idCard.length - 8) + idCard.takeLast(4) else idCard,
                    "hide_bank_mobile" to mask(c.str("bank_mobile")), "bank_id_card" to idCard, "bank_mobile" to c.str("bank_mobile"),
                    "create_time" to c.str("create_time"), "lastNumber" to c.str("bank_number").takeLast(4))
        }

        // ---- profile
        s.route("api/user/userinfo") { call ->
            val u = call.user
            syncAuth(store, u)
            val alipay = u.get("alipay")?.takeIf { it.isJsonObject }?.asJsonObject
            mapOf("user_id" to u.int("user_id"), "head_img" to full(s, u.str("head_img")), "mobile" to u.str("mobile"),
                    "nick_name" to u.str("nick_name"), "real_name" to u.str("real_name"), "money" to money(balance(u)),
                    "set_ppwd" to if (u.str("pay_password").isEmpty()) "0" else "1", "has_auth" to u.int("has_auth"),
                    "id_card_number" to (alipay?.str("id_card") ?: ""), "company_auth" to u.int("company_auth"),
                    "company_reason" to u.str("company_reason"), "order_store_auth" to u.int("order_store_auth"),
                    "order_store_reason" to u.str("order_store_reason"), "service_store_auth" to u.int("service_store_auth"),
                    "service_store_reason" to u.str("service_store_reason"),
                    "alipay_info" to mapOf("real_name" to (alipay?.str("real_name") ?: ""), "id_card" to (alipay?.str("id_card") ?: ""),
                            "mobile" to (alipay?.str("mobile") ?: ""), "hide_mobile" to mask(alipay?.str("mobile") ?: "")))
        }
        // Both the Me tab (no user_id: me) and another user's page (user_id) read this.
        s.route("api2/user/userInfo") { call ->
            val me = call.user
            val u = if (call.str("user_id").isEmpty()) me else userById(store, call.str("user_id")) ?: throw ApiError(0, "用户不存在")
            val id = u.str("user_id")
            val myPosts = store.table("circle_posts").filter { it.str("user_id") == id }.map { it.str("id") }.toSet()
            mapOf("user" to profileAsSeenBy(s, u, me),
                    "friends_number" to store.table("friends").count { it.int("status") == 1 && (it.str("user_id") == id || it.str("friend_id") == id) }.toString(),
                    "likes_number" to store.table("circle_likes").count { it.str("cid") in myPosts && it.str("user_id") != id }.toString(),
                    "find_friends_number" to store.table("friends").count { it.int("status") == 0 && it.str("friend_id") == id }.toString(),
                    "comments_number" to store.table("circle_comments").count { it.str("cid") in myPosts && it.str("user_id") != id }.toString())
        }
        s.route("api2/user/saveUserInfo") { call ->
            val u = call.user
            for (name in listOf("nick_name", "head_img", "job", "sex", "birthday", "specific")) u.addProperty(name, call.str(name))
            // A region not picked comes as -1: the saved one stays.
            if (call.int("province") > 0) for (name in listOf("province", "city", "district"))
                u.addProperty(name, maxOf(call.int(name), 0).toString())
            null
        }
        s.route("api/user/feedback") { call ->
            val content = call.str("content").trim().takeIf { it.isNotEmpty() } ?: throw ApiError(0, "意见反馈内容不能为空")
            store.table("feedbacks").add(JsonObject().apply {
                addProperty("id", store.nextId()); addProperty("user_id", call.user.str("user_id"))
                addProperty("content", content); addProperty("create_time", store.now())
            })
            null
        }
        s.route("api/index/about") { mapOf("service_phone" to about.first().str("service_phone"), "about_url" to s.url + "about") }

        // ---- pay password
        s.route("api/user/setPayPassword") { call ->
            val u = call.user
            if (u.str("pay_password").isNotEmpty()) throw ApiError(0, "已设置支付密码，请修改支付密码")
            val pw = call.need("money_password", "支付密码不能为空")
            if (call.str("re_money_password") != pw) throw ApiError(0, "两次输入的支付密码不一致")
            u.addProperty("pay_password", pw)
            null
        }
        s.route("api/user/resetPayPassword") { call ->
            val u = call.user
            if (u.str("pay_password").isEmpty()) throw ApiError(0, "请先设置支付密码")
            if (u.str("pay_password") != call.str("curr_money_password")) throw ApiError(0, "当前支付密码错误")
            val pw = call.need("money_password", "新支付密码不能为空")
            if (call.str("re_money_password") != pw) throw ApiError(0, "两次输入的支付密码不一致")
            u.addProperty("pay_password", pw)
            null
        }
        s.route("api/user/forgetPayPassword") { call ->
            val u = call.user
            val code = call.need("code", "验证码不能为空")
            val pw = call.need("money_password", "支付密码不能为空")
            if (call.str("re_money_password") != pw) throw ApiError(0, "两次输入的支付密码不一致")
            if (store.smsCodes[u.str("mobile")] != code) throw ApiError(0, "验证码错误")
            store.smsCodes.remove(u.str("mobile"))
            u.addProperty("pay_password", pw)
            null
        }

        // ---- authentication, becoming a business, my service stores
        s.route("api/user/identityAuth") { call ->
            val u = call.user
            val front = call.need("id_card_front", "请上传身份证正面照")
            val back = call.need("id_card_back", "请上传身份证反面照")
            val name = call.need("real_name", "姓名不能为空")
            u.addProperty("id_card_front", front); u.addProperty("id_card_back", back); u.addProperty("real_name", name)
            u.addProperty("has_auth", 100)
            null
        }
        s.route("api/user_center/createStore") { call ->
            val u = call.user
            if (u.int("has_auth") != 100) throw ApiError(0, "请先进行身份认证")
            val type = call.int("type").takeIf { it == 1 || it == 2 } ?: throw ApiError(0, "商家类型错误")
            if (call.str("service").isBlank()) throw ApiError(0, "请选择服务类型")
            val name = call.need("store_name", "请输入企业名称")
            val contact = call.need("contact_name", "请输入联系人")
            val phone = call.need("contact_phone", "请输入联系电话")
            if (call.int("province") <= 0 || call.int("city") <= 0) throw ApiError(0, "请选择地址")
            if (call.str("license").isBlank()) throw ApiError(0, "营业执照和企业资质照片不能为空")
            val mine = stores.filter { it.str("user_id") == u.str("user_id") && it.int("type") == type }
            if (type == 1 && mine.any { it.int("auth_status") != 20 }) throw ApiError(0, "单个账号只能注册一个订单商家")
            if (mine.any { it.str("store_name") == name && it.int("auth_status") != 20 }) throw ApiError(0, "该企业已提交")
            if (type == 1) stores.removeAll(mine)
            val id = store.nextId()
            stores.add(JsonObject().apply {
                addProperty("store_id", id); addProperty("user_id", u.str("user_id")); addProperty("type", type)
                addProperty("service", call.str("service")); addProperty("store_name", name); addProperty("corporate", u.str("real_name"))
                addProperty("logo", call.str("logo")); addProperty("contact_name", contact); addProperty("contact_phone", phone)
                for (f in listOf("province", "city", "district")) {
                    addProperty(f, call.int(f)); addProperty(f + "_name", areaName(store, call.int(f)))
                }
                addProperty("address", call.str("address")); addProperty("license", call.str("license"))
                addProperty("web", call.str("web")); addProperty("video", call.str("video"))
                addProperty("store_status", 0); addProperty("auth_status", 10); addProperty("order_status", 1)
                addProperty("level", 0); addProperty("level_term", ""); addProperty("lat", ""); addProperty("lng", "")
                addProperty("sort_num", 0); addProperty("keyword", ""); addProperty("reason", "")
                addProperty("create_time", store.now()); addProperty("update_time", store.now())
            })
            syncAuth(store, u)
            null
        }
        s.route("api/user_center/serviceStores") { call ->
            val me = call.user.str("user_id")
            val (page, list) = paged(stores.filter { it.str("user_id") == me && it.int("type") == 2 }.reversed(), call.int("page", 1))
            mapOf("page" to page, "list" to list.map {
                mapOf("store_id" to it.int("store_id"), "store_name" to it.str("store_name"), "logo" to full(s, it.str("logo")),
                        "province_name" to it.str("province_name"), "city_name" to it.str("city_name"),
                        "district_name" to it.str("district_name"), "address" to it.str("address"),
                        "contact_name" to it.str("contact_name"), "contact_phone" to it.str("contact_phone"),
                        "area" to it.str("province_name") + it.str("city_name") + it.str("district_name"),
                        "isAuth" to if (it.int("auth_status") == 100) 1 else 0)
            })
        }
        s.route("api/user_center/serviceStore") { call -> storeInfo(s, myStore(call, call.str("store_id"))) }
        s.route("api/user_center/editServiceStore") { call ->
            val st = myStore(call, call.str("store_id"))
            st.addProperty("contact_name", call.need("contact_name", "请输入联系人"))
            st.addProperty("contact_phone", call.need("contact_phone", "请输入联系电话"))
            if (call.int("province") > 0) for (f in listOf("province", "city", "district")) {
                st.addProperty(f, call.int(f)); st.addProperty(f + "_name", areaName(store, call.int(f)))
            }
            st.addProperty("address", call.str("address"))
            st.addProperty("update_time", store.now())
            null
        }
        s.route("api/user_center/removeServiceStore") { call ->
            val st = myStore(call, call.str("store_id"))
            stores.remove(st)
            store.table("store_collections").removeAll { it.str("store_id") == st.str("store_id") }
            syncAuth(store, call.user)
            null
        }

        // ---- collected stores
        s.route("api/user/collections") { call ->
            val me = call.user
            val rows = store.table("store_collections").filter { it.str("user_id") == me.str("user_id") }.reversed()
                    .mapNotNull { c -> stores.firstOrNull { it.str("store_id") == c.str("store_id") }?.let { c to it } }
            val (page, list) = paged(rows, call.int("page", 1))
            mapOf("page" to page, "list" to list.map { (c, st) ->
                storeInfo(s, st).apply {
                    remove("services"); remove("isAuth")
                    put("license", st.str("license"))
                    put("id", c.int("id")); put("userid", me.int("user_id")); put("qiyeid", st.int("store_id"))
                    put("qiyetype", st.int("type")); put("cdate", c.str("cdate"))
                }
            })
        }
        s.route("api/user/collection") { call ->
            val me = call.user.str("user_id")
            val id = call.need("store_id", "店铺不存在")
            if (stores.none { it.str("store_id") == id }) throw ApiError(0, "店铺不存在")
            val rows = store.table("store_collections")
            if (rows.none { it.str("user_id") == me && it.str("store_id") == id }) rows.add(JsonObject().apply {
                addProperty("id", store.nextId()); addProperty("user_id", me); addProperty("store_id", id); addProperty("cdate", store.now())
            })
            null
        }
        s.route("api/user/cancelCollection") { call ->
            val me = call.user.str("user_id")
            store.table("store_collections").removeAll { it.str("user_id") == me && it.str("store_id") == call.str("store_id") }
            null
        }

        // ---- invitations: users who registered with my invitation code
        s.route("api/user_center/invitation") { call ->
            val me = call.user
            val rewards = store.table("account_logs").filter { it.str("user_id") == me.str("user_id") && it.int("type") == 5 }
            fun reward(u: JsonObject) = rewards.filter { it.str("target_id") == u.str("user_id") }
                    .fold(BigDecimal.ZERO) { sum, r -> sum + (r.str("change_money").toBigDecimalOrNull() ?: BigDecimal.ZERO) }
            val invited = store.users.filter { me.str("code").isNotEmpty() && it.str("inv_code") == me.str("code") }.reversed()
            val (page, list) = paged(invited, call.int("page", 1))
            mapOf("invitation_total" to money(invited.fold(BigDecimal.ZERO) { sum, u -> sum + reward(u) }), "page" to page,
                    "list" to list.map { u ->
                        mapOf("real_name" to u.str("real_name"), "mobile" to mask(u.str("mobile")), "create_time" to u.str("create_time"),
                                "log_id" to (rewards.lastOrNull { it.str("target_id") == u.str("user_id") }?.str("log_id") ?: ""),
                                "change_money" to money(reward(u)), "status" to if (u.int("has_auth") == 100) "已认证" else "未认证")
                    })
        }

        // ---- bank cards and Alipay
        s.route("api/user/banks") { call ->
            val me = call.user.str("user_id")
            mapOf("list" to cards.filter { it.str("user_id") == me }.map { cardItem(it) })
        }
        s.route("api/user_center/bindBank") { call ->
            val u = call.user
            val holder = call.need("bank_user", "请输入持卡人姓名")
            val idCard = call.need("bank_id_card", "请输入身份证号")
            val mobile = call.need("bank_mobile", "请输入银行预留手机号")
            val number = call.need("bank_number", "请输入银行卡号").replace(" ", "")
            if (!number.matches(Regex("\\d{12,19}"))) throw ApiError(0, "银行卡号格式不正确")
            if (cards.any { it.str("user_id") == u.str("user_id") && it.str("bank_number") == number }) throw ApiError(0, "该银行卡已绑定")
            cards.add(JsonObject().apply {
                addProperty("bank_id", store.nextId()); addProperty("user_id", u.str("user_id"))
                addProperty("bank_name", bins.firstOrNull { number.startsWith(it.str("bin")) }?.str("bank_name") ?: "银行卡")
                addProperty("bank_number", number); addProperty("bank_user", holder); addProperty("bank_id_card", idCard)
                addProperty("bank_mobile", mobile); addProperty("create_time", store.now())
            })
            null
        }
        s.route("api/user_center/removeBank") { call ->
            cards.remove(myCard(call.user, call.str("bank_id")) ?: throw ApiError(0, "银行卡不存在"))
            null
        }
        s.route("api/user_center/bindAlipay") { call ->
            val u = call.user
            val name = call.need("real_name", "请输入真实姓名")
            val idCard = call.need("id_card", "请输入身份证号")
            val mobile = call.need("mobile", "手机号不能为空")
            val code = call.need("vcode", "请输入验证码")
            if (store.smsCodes[mobile] != code) throw ApiError(0, "验证码错误")
            store.smsCodes.remove(mobile)
            u.add("alipay", JsonObject().apply { addProperty("real_name", name); addProperty("id_card", idCard); addProperty("mobile", mobile) })
            u.get("alipay")   // the screen goes on only when data is not null
        }
        s.route("api/user_center/removeBindAlipay") { call ->
            call.user.remove("alipay") ?: throw ApiError(0, "未绑定支付宝")   // the removed account: the screen closes only on data
        }

        // ---- the bill, recharge (an SDK payment order: nothing is paid here) and withdraw
        s.route("api/user/account") { call ->
            val u = call.user
            val (page, list) = paged(store.table("account_logs").filter { it.str("user_id") == u.str("user_id") }.reversed(), call.int("page", 1))
            mapOf("money" to money(balance(u)), "page" to page, "list" to list.map {
                mapOf("log_id" to it.int("log_id"), "user_id" to it.int("user_id"), "type" to it.int("type"),
                        "target_id" to it.int("target_id"), "change_money" to it.str("change_money"),
                        "remark" to it.str("remark"), "create_time" to it.str("create_time"))
            })
        }
        s.route("api/user_center/recharge") { call ->
            val u = call.user
            val amount = amount(call.str("amount"), "请输入正确的充值金额")
            val payment = call.str("payment_type")
            val card = call.str("bank_id").takeIf { it.isNotEmpty() }?.let { myCard(u, it) ?: throw ApiError(0, "银行卡不存在") }
            val id = store.nextId()
            val no = "CZ" + SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(java.util.Date()) + id
            val time = (System.currentTimeMillis() / 1000).toString()
            store.table("recharges").add(JsonObject().apply {
                addProperty("recharge_id", id); addProperty("no_order", no); addProperty("user_id", u.str("user_id"))
                addProperty("amount", money(amount)); addProperty("payment_type", payment); addProperty("bank_id", call.str("bank_id"))
                addProperty("status", 0); addProperty("create_time", store.now())
            })
            // This signature is a bare MD5 of the order fields with no merchant key, and
            // oid_partner, appid and partnerid are fixed strings, so the payment SDKs, which take
            // only orders signed for a registered merchant, will refuse this order, unlike one
            // from the real server.
            val sign = md5(no + money(amount) + u.str("user_id") + time)
            mapOf("oid_partner" to "stub-partner", "sign_type" to "MD5", "busi_partner" to "101001", "no_order" to no,
                    "dt_order" to no.substring(2, 16), "name_goods" to "余额充值", "info_order" to "余额充值${money(amount)}元",
                    "money_order" to money(amount), "notify_url" to s.url + "api/notify/recharge", "valid_order" to "30",
                    "risk_item" to "{}", "user_id" to u.int("user_id"), "id_type" to "0",
                    "id_no" to (card?.str("bank_id_card") ?: ""), "acct_name" to (card?.str("bank_user") ?: u.str("real_name")),
                    "card_no" to (card?.str("bank_number") ?: ""), "flag_modify" to 1, "sign" to sign,
                    "appid" to "stub-appid", "partnerid" to "stub-partner", "prepayid" to "wx$no", "noncestr" to md5(no).take(16),
                    "timestamp" to time, "orderStr" to "out_trade_no=$no&total_amount=${money(amount)}&subject=余额充值&sign=$sign")
        }
        s.route("api/user_center/getCash") { call ->
            val u = call.user
            if (u.int("has_auth") != 100) throw ApiError(0, "请先进行身份认证")
            val amount = amount(call.str("money"), "请输入正确的提现金额")
            val type = call.str("type")
            val card = if (type == "1") null else myCard(u, call.str("bank_id")) ?: throw ApiError(0, "请选择银行卡")
            val alipay = u.get("alipay")?.takeIf { it.isJsonObject }?.asJsonObject
            if (type == "1" && alipay == null) throw ApiError(0, "请先绑定支付宝")
            checkPayPassword(u, call.str("money_password"))
            if (amount > balance(u)) throw ApiError(0, "提现金额超过可提现余额")
            u.addProperty("balance", money(balance(u) - amount))
            val id = store.nextId()
            // No money is sent to the bank card or Alipay account in this stub: the balance drops,
            // this row stays at status 0 and a bill line is written, while the real server pays
            // the amount out.
            store.table("withdrawals").add(JsonObject().apply {
                addProperty("id", id); addProperty("user_id", u.str("user_id")); addProperty("type", type)
                addProperty("amount", money(amount)); addProperty("bank_id", card?.str("bank_id") ?: "")
                addProperty("account", card?.str("bank_number") ?: alipay?.str("mobile") ?: ""); addProperty("status", 0)
                addProperty("create_time", store.now())
            })
            log(store, u, 2, id, amount.negate(), if (type == "1") "提现到支付宝" else "提现到${card?.str("bank_name")}(${card?.str("bank_number")?.takeLast(4)})")
            null
        }
    }
}
