// Part of the server stand-in (see StubServer.kt): the circle: posts, comments, likes, friends.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.server.CentreRoutes.age
import stubs.server.CentreRoutes.full
import stubs.server.CentreRoutes.mask
import stubs.server.CentreRoutes.paged
import stubs.server.CentreRoutes.userById

object CircleRoutes {
    fun isFriend(store: Store, a: String, b: String): Boolean = store.table("friends").any {
        it.int("status") == 1 && ((it.str("user_id") == a && it.str("friend_id") == b) || (it.str("user_id") == b && it.str("friend_id") == a))
    }

    /** Great-circle distance in km between two points whose degrees are given as text; null when either point is unknown. */
    private fun distance(lat1: String, lng1: String, lat2: String, lng2: String): Double? {
        val fromLat = lat1.toDoubleOrNull() ?: return null
        val fromLng = lng1.toDoubleOrNull() ?: return null
        val toLat = lat2.toDoubleOrNull() ?: return null
        val toLng = lng2.toDoubleOrNull() ?: return null
        val r = Math.toRadians(1.0)
        val h = Math.pow(Math.sin((toLat - fromLat) * r / 2), 2.0) + Math.cos(fromLat * r) * Math.cos(toLat * r) * Math.pow(Math.sin((toLng - fromLng) * r / 2), 2.0)
        return 2 * 6371.0 * Math.asin(Math.sqrt(h))
    }

    fun install(s: StubServer) {
        val store = s.store
        val posts = store.table("circle_posts")
        val comments = store.table("circle_comments")
        val likes = store.table("circle_likes")
        val collects = store.table("circle_collects")
        val commentLikes = store.table("circle_comment_likes")
        val friends = store.table("friends")

        fun post(id: String): JsonObject = posts.firstOrNull { it.str("id") == id } ?: throw ApiError(0, "该动态不存在")
        fun myPost(call: Call, id: String): JsonObject =
                post(id).takeIf { it.str("user_id") == call.user.str("user_id") } ?: throw ApiError(0, "只能删除自己的动态")
        fun has(table: List<JsonObject>, cid: String, me: String) = table.any { it.str("cid") == cid && it.str("user_id") == me }
        fun toggle(table: MutableList<JsonObject>, cid: String, me: String) {
            if (!table.removeAll { it.str("cid") == cid && it.str("user_id") == me }) table.add(JsonObject().apply {
                addProperty("cid", cid); addProperty("user_id", me); addProperty("create_time", store.now())
            })
        }
        fun photos(p: JsonObject): List<String> = p.getAsJsonArray("photos")?.map { full(s, it.asString) } ?: emptyList()
        fun author(p: JsonObject): JsonObject = userById(store, p.str("user_id")) ?: JsonObject()
        fun shownMobile(u: JsonObject, me: String) =
                if (u.str("user_id") == me || isFriend(store, u.str("user_id"), me)) u.str("mobile") else mask(u.str("mobile"))
        fun removePost(p: JsonObject) {
            val cid = p.str("id")
            posts.remove(p)
            for (t in listOf(likes, collects)) t.removeAll { it.str("cid") == cid }
            val gone = comments.filter { it.str("cid") == cid }.map { it.str("id") }.toSet()
            comments.removeAll { it.str("cid") == cid }
            commentLikes.removeAll { it.str("cid") in gone }
        }
        fun addComment(call: Call, cid: String, replyTo: String): JsonObject {
            val content = call.str("content").trim().takeIf { it.isNotEmpty() } ?: throw ApiError(0, "请输入评论内容")
            return JsonObject().apply {
                addProperty("id", store.nextId()); addProperty("cid", cid); addProperty("user_id", call.user.str("user_id"))
                addProperty("content", content); addProperty("reply_to", replyTo); addProperty("create_time", store.now())
                comments.add(this)
            }
        }

        /** CircleItem of a post as [me] sees it. */
        fun item(p: JsonObject, me: String): Map<String, Any?> {
            val u = author(p)
            val cid = p.str("id")
            return mapOf("id" to p.int("id"), "user_id" to p.str("user_id"), "nick_name" to u.str("nick_name"),
                    "head_img" to full(s, u.str("head_img")), "sex" to u.str("sex"), "job" to u.str("job"),
                    "birthday" to u.str("birthday"), "title" to p.str("title"), "content" to p.str("content"), "photos" to photos(p),
                    "rep_num" to comments.count { it.str("cid") == cid }, "like_num" to likes.count { it.str("cid") == cid },
                    "coll_num" to collects.count { it.str("cid") == cid }, "create_time" to p.str("create_time"),
                    "address" to p.str("address"), "age" to age(u.str("birthday")), "mobile" to shownMobile(u, me),
                    "is_like" to if (has(likes, cid, me)) 1 else 0, "is_coll" to if (has(collects, cid, me)) 1 else 0,
                    "is_friend" to if (p.str("user_id") == me || isFriend(store, p.str("user_id"), me)) 1 else 0)
        }

        /** CircleDetail / CircleDetailOther of a post (the first circle screens: counts as text, time in unix seconds). */
        fun detail(p: JsonObject, me: String): Map<String, Any?> {
            val u = author(p)
            val cid = p.str("id")
            return mapOf("id" to cid, "title" to p.str("title").ifEmpty { p.str("content") }, "user_id" to p.str("user_id"),
                    "type" to p.str("type", "0").ifEmpty { "0" }, "province_name" to p.str("province_name"), "city_name" to p.str("city_name"),
                    "district_name" to p.str("district_name"), "photos" to photos(p),
                    "user" to mapOf("head_img" to full(s, u.str("head_img")), "nick_name" to u.str("nick_name"), "mobile" to shownMobile(u, me)),
                    "is_collet" to if (has(collects, cid, me)) "1" else "0", "is_like" to if (has(likes, cid, me)) "1" else "0",
                    "create_time" to p.str("time"), "likes" to likes.count { it.str("cid") == cid }.toString(),
                    "collets" to collects.count { it.str("cid") == cid }.toString(),
                    "comments" to comments.count { it.str("cid") == cid }.toString(), "share_url" to s.url + "circle/" + cid,
                    "address" to p.str("address"),
                    "commentsList" to comments.filter { it.str("cid") == cid }.map { c ->
                        val cu = userById(store, c.str("user_id")) ?: JsonObject()
                        mapOf("user_id" to c.str("user_id"), "content" to c.str("content"), "nick_name" to cu.str("nick_name"),
                                "mobile" to shownMobile(cu, me))
                    })
        }

        /** CircleDiscussItem of a comment; reply is the latest answer to it (null when there is none). */
        fun discuss(c: JsonObject, me: String, withReply: Boolean): Map<String, Any?> {
            val u = userById(store, c.str("user_id")) ?: JsonObject()
            val id = c.str("id")
            val reply = if (withReply) comments.lastOrNull { it.str("reply_to") == id } else null
            return mapOf("id" to c.int("id"), "user_id" to c.int("user_id"), "nick_name" to u.str("nick_name"),
                    "head_img" to full(s, u.str("head_img")), "sex" to u.str("sex"), "job" to u.str("job"),
                    "birthday" to u.str("birthday"), "content" to c.str("content"),
                    "like_num" to commentLikes.count { it.str("cid") == id }, "create_time" to c.str("create_time"),
                    "age" to age(u.str("birthday")), "is_like" to if (has(commentLikes, id, me)) 1 else 0,
                    "reply" to reply?.let { discuss(it, me, false) })
        }

        /** CircleFriendItem of a user. */
        fun friendItem(u: JsonObject, me: JsonObject, lat: String, lng: String): Map<String, Any?> {
            val d = distance(lat, lng, u.str("lat"), u.str("lng"))
            return mapOf("user_id" to u.int("user_id"), "nick_name" to u.str("nick_name"), "head_img" to full(s, u.str("head_img")),
                    "sex" to u.str("sex"), "job" to u.str("job"), "birthday" to u.str("birthday"),
                    "distance" to (d?.let { if (it < 1) "${(it * 1000).toInt()}m" else String.format("%.2fkm", it) } ?: ""),
                    "mobile" to shownMobile(u, me.str("user_id")), "age" to age(u.str("birthday")),
                    "is_friend" to if (isFriend(store, u.str("user_id"), me.str("user_id"))) 1 else 0)
        }
        fun matches(u: JsonObject, keyword: String) =
                keyword.isEmpty() || u.str("nick_name").contains(keyword) || u.str("mobile").contains(keyword)
        /** Where the asker is now (the friend screens send it): kept on the user for "nearby". */
        fun locate(call: Call): JsonObject = call.user.apply {
            if (call.str("lat").toDoubleOrNull() != null && call.str("lng").toDoubleOrNull() != null) {
                addProperty("lat", call.str("lat")); addProperty("lng", call.str("lng"))
            }
        }
        fun friendPage(call: Call, users: List<JsonObject>, me: JsonObject): Map<String, Any?> {
            val (page, list) = paged(users.filter { matches(it, call.str("keyword")) }, call.int("page", 1))
            return mapOf("page" to page, "list" to list.map { friendItem(it, me, call.str("lat"), call.str("lng")) })
        }

        s.page("circle/") { id ->
            posts.firstOrNull { it.str("id") == id }?.let { p ->
                val esc = { t: String -> t.replace("&", "&amp;").replace("<", "&lt;") }
                "<html><body><h3>${esc(p.str("title"))}</h3><p>${esc(p.str("content"))}</p>" +
                        photos(p).joinToString("") { "<img src=\"$it\" width=\"100%\"/>" } + "</body></html>"
            }
        }

        // ---- posts (api2/Community)
        s.route("api2/Community/push") { call ->
            val u = call.user
            val content = call.str("content").trim().takeIf { it.isNotEmpty() } ?: throw ApiError(0, "请输入话题")
            posts.add(JsonObject().apply {
                addProperty("id", store.nextId()); addProperty("user_id", u.str("user_id")); addProperty("type", "")
                addProperty("title", call.str("title").trim()); addProperty("content", content)
                add("photos", JsonArray().apply { call.str("photos").split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach { add(it) } })
                addProperty("address", call.str("address")); addProperty("lng", call.str("lng")); addProperty("lat", call.str("lat"))
                addProperty("province_name", ""); addProperty("city_name", ""); addProperty("district_name", "")
                addProperty("status", 1); addProperty("create_time", store.now()); addProperty("time", (System.currentTimeMillis() / 1000).toString())
            })
            null
        }
        s.route("api2/Community/circleList") { call ->
            val me = call.user.str("user_id")
            val k = call.str("keyword")
            val (page, list) = paged(posts.filter { it.int("status") == 1 && (k.isEmpty() || it.str("title").contains(k) || it.str("content").contains(k)) }.reversed(), call.int("page", 1))
            mapOf("page" to page, "list" to list.map { item(it, me) })
        }
        s.route("api2/Community/circlesForUser") { call ->
            val me = call.user
            val u = userById(store, call.str("user_id")) ?: throw ApiError(0, "用户不存在")
            val id = u.str("user_id")
            fun by(table: List<JsonObject>) = table.filter { it.str("user_id") == id }.reversed().mapNotNull { r -> posts.firstOrNull { it.str("id") == r.str("cid") } }
            val all = when (call.int("type")) {
                2 -> by(collects)
                3 -> by(likes)
                else -> posts.filter { it.str("user_id") == id }.reversed()
            }
            val (page, list) = paged(all, call.int("page", 1))
            mapOf("user" to CentreRoutes.profileAsSeenBy(s, u, me), "page" to page, "list" to list.map { item(it, me.str("user_id")) })
        }
        s.route("api2/Community/circleInfo") { call -> item(post(call.str("id")), call.user.str("user_id")) }
        // type 1 likes the post (id), type 2 a comment (id); asking again takes it back.
        s.route("api2/Community/like") { call ->
            val me = call.user.str("user_id")
            val id = call.str("id")
            if (call.int("type") == 2) {
                if (comments.none { it.str("id") == id }) throw ApiError(0, "该评论不存在")
                toggle(commentLikes, id, me)
            } else toggle(likes, post(id).str("id"), me)
            null
        }
        s.route("api2/Community/collection") { call -> toggle(collects, post(call.str("id")).str("id"), call.user.str("user_id")); null }
        s.route("api2/Community/commentList") { call ->
            val me = call.user.str("user_id")
            val cid = post(call.str("cid")).str("id")
            val (page, list) = paged(comments.filter { it.str("cid") == cid && it.str("reply_to", "0") == "0" }.reversed(), call.int("page", 1))
            mapOf("page" to page, "list" to list.map { discuss(it, me, true) })
        }
        s.route("api2/Community/pushComment") { call -> addComment(call, post(call.str("cid")).str("id"), "0"); null }
        s.route("api2/user/commentReply") { call ->
            val c = comments.firstOrNull { it.str("id") == call.str("id") } ?: throw ApiError(0, "该评论不存在")
            addComment(call, c.str("cid"), c.str("id"))
            null
        }
        s.route("api2/user/deleteCommunity") { call -> removePost(myPost(call, call.str("id"))); null }
        // Likes and comments others gave to my posts.
        s.route("api2/user/getLisks") { call ->
            val me = call.user.str("user_id")
            val mine = posts.filter { it.str("user_id") == me }
            val rows = likes.filter { l -> l.str("user_id") != me && mine.any { it.str("id") == l.str("cid") } }.reversed()
            val (page, list) = paged(rows, call.int("page", 1))
            mapOf("page" to page, "list" to list.map { l ->
                val u = userById(store, l.str("user_id")) ?: JsonObject()
                val p = post(l.str("cid"))
                val ph = photos(p)
                mapOf("user_id" to u.int("user_id"), "nick_name" to u.str("nick_name"), "head_img" to full(s, u.str("head_img")),
                        "create_time" to l.str("create_time"), "cid" to p.str("id"), "title" to p.str("title"), "content" to p.str("content"),
                        "photos" to ph, "is_like" to if (has(likes, p.str("id"), me)) 1 else 0,
                        "is_coll" to if (has(collects, p.str("id"), me)) 1 else 0, "photo" to ph.firstOrNull().orEmpty())
            })
        }
        s.route("api2/user/commentList") { call ->
            val me = call.user.str("user_id")
            val mine = posts.filter { it.str("user_id") == me }
            val rows = comments.filter { c -> c.str("user_id") != me && mine.any { it.str("id") == c.str("cid") } }.reversed()
            val (page, list) = paged(rows, call.int("page", 1))
            mapOf("page" to page, "list" to list.map { c ->
                val u = userById(store, c.str("user_id")) ?: JsonObject()
                val p = post(c.str("cid"))
                mapOf("id" to c.int("id"), "cid" to p.int("id"), "user_id" to u.int("user_id"), "nick_name" to u.str("nick_name"),
                        "head_img" to full(s, u.str("head_img")), "content" to c.str("content"), "create_time" to c.str("create_time"),
                        "circle_title" to p.str("title"), "circle_content" to p.str("content"), "circle_photos" to photos(p))
            })
        }

        // ---- the first circle screens (api/circle, api/circle_center): same posts
        s.route("api/circle/index") { call ->
            val me = call.user.str("user_id")
            val type = call.str("type", "0").ifEmpty { "0" }
            val k = call.str("keyword")
            val all = posts.filter { it.int("status") == 1 && (type == "0" || it.str("type") == type) &&
                    (k.isEmpty() || it.str("title").contains(k) || it.str("content").contains(k)) }.reversed()
            val (page, list) = paged(all, call.int("page", 1), call.int("page_number", CentreRoutes.SIZE).takeIf { it > 0 } ?: CentreRoutes.SIZE)
            mapOf("page" to page, "list" to list.map { detail(it, me) })
        }
        s.route("api/circle/like") { call ->
            val me = call.user.str("user_id")
            val cid = post(call.str("id")).str("id")
            if (!has(likes, cid, me)) toggle(likes, cid, me)
            null
        }
        s.route("api/circle/collect") { call ->
            val me = call.user.str("user_id")
            val cid = post(call.str("id")).str("id")
            if (!has(collects, cid, me)) toggle(collects, cid, me)
            null
        }
        s.route("api/circle_center/collectCancel") { call ->
            val me = call.user.str("user_id")
            collects.removeAll { it.str("cid") == call.str("id") && it.str("user_id") == me }
            null
        }
        s.route("api/circle/comment") { call -> addComment(call, post(call.str("id")).str("id"), "0"); null }
        s.route("api/circle_center/circle") { call ->
            val me = call.user.str("user_id")
            val (page, list) = paged(posts.filter { it.str("user_id") == me && it.str("status") == call.str("status", "1") }.reversed(), call.int("page", 1))
            mapOf("page" to page, "list" to list.map { detail(it, me) })
        }
        s.route("api/circle_center/collet") { call ->
            val me = call.user.str("user_id")
            val (page, list) = paged(collects.filter { it.str("user_id") == me }.reversed().mapNotNull { c -> posts.firstOrNull { it.str("id") == c.str("cid") } }, call.int("page", 1))
            mapOf("page" to page, "list" to list.map { detail(it, me) - "user_id" })
        }
        s.route("api/circle_center/index") { call ->
            val me = call.user.str("user_id")
            val mine = posts.filter { it.str("user_id") == me }.map { it.str("id") }.toSet()
            mapOf("publishs" to mine.size.toString(), "collets" to collects.count { it.str("user_id") == me }.toString(),
                    "likes" to likes.count { it.str("cid") in mine }.toString())
        }
        s.route("api/circle_center/delete") { call -> removePost(myPost(call, call.str("id"))); null }

        // ---- friends
        s.route("api2/Community/friends") { call ->
            val me = locate(call)
            val id = me.str("user_id")
            val ids = friends.filter { it.int("status") == 1 && (it.str("user_id") == id || it.str("friend_id") == id) }.reversed()
                    .map { if (it.str("user_id") == id) it.str("friend_id") else it.str("user_id") }
            friendPage(call, ids.mapNotNull { userById(store, it) }, me)
        }
        // Requests made to me (still open, or already accepted).
        s.route("api2/Community/applyUsers") { call ->
            val me = locate(call)
            friendPage(call, friends.filter { it.str("friend_id") == me.str("user_id") }.reversed().mapNotNull { userById(store, it.str("user_id")) }, me)
        }
        s.route("api2/Community/nearbyUsers") { call ->
            val me = locate(call)
            val near = store.users.filter { it !== me && distance(call.str("lat"), call.str("lng"), it.str("lat"), it.str("lng")) != null }
                    .sortedBy { distance(call.str("lat"), call.str("lng"), it.str("lat"), it.str("lng")) }
            friendPage(call, near, me)
        }
        // The user directory: is_friend 1 everyone, 2 my friends, 0 the others; the Me tab's form (no page) adds their latest post.
        s.route("api2/Community/directories") { call ->
            val me = call.user
            val id = me.str("user_id")
            val users = store.users.filter { it !== me }.filter {
                when (call.int("is_friend")) { 1 -> true; 2 -> isFriend(store, it.str("user_id"), id); else -> !isFriend(store, it.str("user_id"), id) }
            }.reversed()
            if (call.params.has("page")) friendPage(call, users, me)
            else {
                val (page, list) = paged(users, 1)
                mapOf("page" to page, "list" to list.map { u ->
                    val p = posts.lastOrNull { it.str("user_id") == u.str("user_id") }
                    mapOf("user_id" to u.int("user_id"), "nick_name" to u.str("nick_name"), "head_img" to full(s, u.str("head_img")),
                            "sex" to u.str("sex"), "job" to u.str("job"), "birthday" to u.str("birthday"), "cid" to (p?.str("id") ?: ""),
                            "mobile" to shownMobile(u, id), "age" to age(u.str("birthday")), "photos" to (p?.let { photos(it) } ?: emptyList()),
                            "content" to (p?.str("content") ?: ""), "is_like" to if (p != null && has(likes, p.str("id"), id)) 1 else 0,
                            "is_coll" to if (p != null && has(collects, p.str("id"), id)) 1 else 0)
                })
            }
        }
        // Asking someone who already asked me makes us friends.
        s.route("api2/Community/addFriend") { call ->
            val me = call.user.str("user_id")
            val other = userById(store, call.str("friend_id"))?.str("user_id") ?: throw ApiError(0, "用户不存在")
            if (other == me) throw ApiError(0, "不能添加自己为好友")
            if (isFriend(store, me, other)) throw ApiError(0, "你们已经是好友了")
            val asked = friends.firstOrNull { it.str("user_id") == other && it.str("friend_id") == me }
            if (asked != null) asked.addProperty("status", 1)
            else if (friends.none { it.str("user_id") == me && it.str("friend_id") == other }) friends.add(JsonObject().apply {
                addProperty("user_id", me); addProperty("friend_id", other); addProperty("status", 0); addProperty("create_time", store.now())
            })
            null
        }
        s.route("api2/Community/handleFriend") { call ->
            val me = call.user.str("user_id")
            val row = friends.firstOrNull { it.str("user_id") == call.str("friend_id") && it.str("friend_id") == me && it.int("status") == 0 }
                    ?: throw ApiError(0, "好友申请不存在")
            if (call.str("apply_status") == "1") row.addProperty("status", 1) else friends.remove(row)
            null
        }
        s.route("api2/Community/deleteFriend") { call ->
            val me = call.user.str("user_id")
            val other = call.str("friend_id")
            if (!friends.removeAll { (it.str("user_id") == me && it.str("friend_id") == other) || (it.str("user_id") == other && it.str("friend_id") == me) })
                throw ApiError(0, "好友不存在")
            null
        }
        // A friend's number is shown; others' only to a member (a VIP business): else what to do to become one.
        s.route("api2/Community/contact") { call ->
            val me = call.user
            val u = userById(store, call.str("friend_id")) ?: throw ApiError(0, "用户不存在")
            CentreRoutes.syncAuth(store, me)
            val vip = me.int("is_vip") == 1 && me.str("vip_end_time") > store.now()
            when {
                u === me || isFriend(store, u.str("user_id"), me.str("user_id")) || vip ->
                    mapOf("error" to "0", "error_msg" to "", "buttons" to emptyList<Any>(), "mobile" to u.str("mobile"))
                me.int("order_store_auth") == 100 -> mapOf("error" to "2", "error_msg" to "升级会员后可查看联系方式",
                        "buttons" to listOf(mapOf("name" to "升级会员", "url" to "")), "mobile" to "")
                else -> mapOf("error" to "1", "error_msg" to "成为商家会员后可查看联系方式",
                        "buttons" to listOf(mapOf("name" to "商家入驻", "url" to "")), "mobile" to "")
            }
        }
    }
}
