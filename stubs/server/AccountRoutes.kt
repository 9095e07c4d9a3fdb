// Part of the server stand-in (see StubServer.kt): log in, register, SMS codes, password reset.
package stubs.server

import com.google.gson.JsonObject
import java.util.UUID

/** An account made as register makes it, signed in; returns its token (what a finished sign-up leaves). */
fun StubServer.signUp(mobile: String, password: String): String = synchronized(store) {
    newUser(store, mobile, password).apply { addProperty("token", UUID.randomUUID().toString()) }.str("token")
}

private fun newUser(store: Store, mobile: String, password: String): JsonObject {
    val id = store.nextId()
    val user = JsonObject().apply {
        addProperty("user_id", id.toString())
        addProperty("mobile", mobile)
        addProperty("password", password)
        addProperty("has_auth", 0)
        addProperty("code", "INV$id")
        addProperty("create_time", store.now())
        addProperty("job", "")
    }
    store.users.add(user)
    return user
}

object AccountRoutes {
    fun install(s: StubServer) {
        val store = s.store
        fun byMobile(mobile: String) = store.users.firstOrNull { it.str("mobile") == mobile }
        fun checkCode(call: Call) {
            val mobile = call.need("mobile", "请输入手机号")
            val code = call.need("code", "请输入验证码")
            if (store.smsCodes[mobile] != code) throw ApiError(0, "验证码错误")
            store.smsCodes.remove(mobile)
        }
        fun signIn(user: JsonObject): JsonObject {
            user.addProperty("token", UUID.randomUUID().toString())
            user.addProperty("last_login_time", store.now())
            user.addProperty("last_login_ip", "127.0.0.1")
            return user
        }

        s.route("api/index/sendVerCode") { call ->
            val mobile = call.need("mobile", "请输入手机号")
            if (!mobile.matches(Regex("1\\d{10}"))) throw ApiError(0, "手机号格式不正确")
            // No SMS is sent in this stub: the code is only kept in store.smsCodes until checkCode
            // uses it, and the route answers with null data, so it never reaches the phone as a
            // real verification text would.
            store.smsCodes[mobile] = (100000 + java.util.Random().nextInt(900000)).toString()
            null
        }
        s.route("api/index/register") { call ->
            val mobile = call.need("mobile", "请输入手机号")
            if (byMobile(mobile) != null) throw ApiError(0, "该手机号已注册")
            val password = call.need("password", "请输入密码")
            checkCode(call)
            signIn(newUser(store, mobile, password).apply { addProperty("inv_code", call.str("inv_code")) })
        }
        s.route("api/index/login") { call ->
            val user = byMobile(call.need("mobile", "请输入手机号")) ?: throw ApiError(0, "该手机号未注册")
            if (user.str("password") != call.str("password")) throw ApiError(0, "密码错误")
            signIn(user)
        }
        s.route("api/index/loginByCode") { call ->
            val user = byMobile(call.need("mobile", "请输入手机号")) ?: throw ApiError(0, "该手机号未注册")
            checkCode(call)
            signIn(user)
        }
        // The agreements and other pages the app opens by name; an admin would enter them (seeded once).
        val pages = store.table("web_pages")
        if (pages.isEmpty()) for (name in listOf("钢构宝服务协议", "钢构宝隐私协议")) pages.add(JsonObject().apply {
            addProperty("name", name)
            addProperty("html", "<html><body><h3>$name</h3></body></html>")
        })
        s.page("web/") { id -> pages.getOrNull(id.toIntOrNull() ?: -1)?.str("html") }
        s.route("api/index/web") { call ->
            val name = call.need("name", "页面不存在")
            val index = pages.indexOfFirst { it.str("name") == name }
            if (index < 0) throw ApiError(0, "页面不存在")
            mapOf("list" to pages.mapIndexed { i, p -> mapOf("name" to p.str("name"), "url" to "${s.url}web/$i") },
                    "url" to "${s.url}web/$index")
        }
        s.route("api/index/resetPassword") { call ->
            val user = byMobile(call.need("mobile", "请输入手机号")) ?: throw ApiError(0, "该手机号未注册")
            val password = call.need("password", "请输入密码")
            if (call.str("repassword", password) != password) throw ApiError(0, "两次密码不一致")
            checkCode(call)
            user.addProperty("password", password)
            null
        }
    }
}
