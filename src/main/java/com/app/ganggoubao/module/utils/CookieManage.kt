package com.app.ganggoubao.module.utils

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the cookies the server sets, per host, for the life of the process, and sends back the
 * ones that still match a request's url and have not expired. A new cookie replaces an older one
 * with the same name, domain and path.
 */
class CookieManage : CookieJar {

    private val cookieStore = HashMap<String, MutableList<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val stored = cookieStore.getOrPut(url.host()) { ArrayList() }
        for (cookie in cookies) {
            stored.removeAll { it.name() == cookie.name() && it.domain() == cookie.domain() && it.path() == cookie.path() }
            stored.add(cookie)
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val stored = cookieStore[url.host()] ?: return emptyList()
        val now = System.currentTimeMillis()
        stored.removeAll { it.expiresAt() < now }
        return stored.filter { it.matches(url) }
    }
}
