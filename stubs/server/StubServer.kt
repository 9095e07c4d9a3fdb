// Stand-in for the app's server (not to be had here): a small HTTP server on 127.0.0.1 that speaks the JSON of
// the app's beans. Every endpoint is a POST whose body is a BaseRequestBean ({timeStamp, sign, <params>}) with
// the login token in the "authorization" header; every answer is an HttpBaseBean {data, code, msg, time}:
// 200 success, -100 session ended, any other code carries msg. What it is told is kept in memory (Store).
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A refused request: the app shows msg (BaseObserver's else branch) or ends the session (-100). */
class ApiError(val code: Int, msg: String) : RuntimeException(msg)

/** One request as a handler sees it. */
class Call(val server: StubServer, val path: String, val token: String, val body: JsonObject,
           /** The file parts of a multipart upload: (file name, bytes). */
           val files: List<Pair<String, ByteArray>> = emptyList()) {
    /** Headers a plain route (StubServer.plain) answers with. */
    val replyHeaders = LinkedHashMap<String, String>()

    /** The bean the app sent: the member of the body beside timeStamp and sign (empty when there is none). */
    val params: JsonObject = body.entrySet().firstOrNull { it.key != "timeStamp" && it.key != "sign" }
            ?.value?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    /** The signed-in user, or -100 (the app then clears its TOKEN and shows login). */
    val user: JsonObject
        get() = server.store.users.firstOrNull { token.isNotEmpty() && it.str("token") == token }
                ?: throw ApiError(-100, "请重新登入账号")

    fun str(name: String, default: String = ""): String = params.str(name, default)
    fun int(name: String, default: Int = 0): Int = params.int(name, default)
    fun need(name: String, msg: String): String = str(name).takeIf { it.isNotEmpty() } ?: throw ApiError(0, msg)
}

fun JsonObject.str(name: String, default: String = ""): String =
        get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: default

fun JsonObject.int(name: String, default: Int = 0): Int = str(name).toDoubleOrNull()?.toInt() ?: default

/** A JSON value: numbers and booleans stay so, lists become arrays, null is null, the rest strings. */
fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    else -> JsonPrimitive(v.toString())
}

/** A JsonObject from pairs, each value as [json] makes it. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { for ((k, v) in pairs) add(k, json(v)) }

class StubServer(port: Int = 0) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    val store = Store()
    private val routes = HashMap<String, (Call) -> Any?>()
    private val pages = HashMap<String, (String) -> String?>()
    private val plain = HashMap<String, (Call) -> Any?>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The base URL to give the app's setBASE_URL. */
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    /** Paths the app called, in order (tests read what reached the server). */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** Requests being answered now. */
    val busy = java.util.concurrent.atomic.AtomicInteger()

    init {
        Routes.install(this)
        http.createContext("/") { exchange -> busy.incrementAndGet(); try { answer(exchange) } finally { busy.decrementAndGet() } }
    }

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    /** Serves GET <prefix><id> as an HTML page (web pages the app opens by URL); null is 404. */
    fun page(prefix: String, html: (String) -> String?) {
        pages[prefix] = html
    }

    /**
     * Serves <path> (a GET, its query in call.body, or a POST) for another service an SDK of the app talks to: the
     * handler's answer goes out as bare JSON with call.replyHeaders; an ApiError answers HTTP status code, {"error": msg}.
     */
    fun plain(path: String, handler: (Call) -> Any?) {
        plain[path] = handler
    }

    fun start(): StubServer = apply { http.start() }

    fun stop() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        calls.add(path)
        if (exchange.requestMethod == "GET" && path !in plain) {
            val file = synchronized(store) { store.files[path] }
            val page = pages.entries.firstOrNull { path.startsWith(it.key) }?.let { it.value(path.removePrefix(it.key)) }
            val bytes = file ?: (page ?: "").toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", if (file != null) "image/jpeg" else "text/html; charset=utf-8")
            exchange.sendResponseHeaders(if (file == null && page == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            return
        }
        val raw = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val files = ArrayList<Pair<String, ByteArray>>()
        val body = if (type.startsWith("multipart/form-data")) multipart(raw, type.substringAfter("boundary=").trim('"'), files)
        else (try { JsonParser().parse(raw.toString(Charsets.UTF_8)) } catch (e: Exception) { null })?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val token = exchange.requestHeaders.getFirst("authorization") ?: ""
        plain[path]?.let { return plainAnswer(exchange, it, Call(this, path, token, body, files)) }
        val reply = JsonObject()
        try {
            val handler = routes[path] ?: throw ApiError(404, "接口不存在: $path")
            val data = synchronized(store) { handler(Call(this, path, token, body, files)) }
            reply.add("data", if (data is JsonElement) data else if (data == null) JsonNull.INSTANCE else gson.toJsonTree(data))
            reply.addProperty("code", 200)
            reply.addProperty("msg", "成功")
        } catch (e: ApiError) {
            reply.add("data", JsonNull.INSTANCE)
            reply.addProperty("code", e.code)
            reply.addProperty("msg", e.message)
        }
        reply.addProperty("time", (System.currentTimeMillis() / 1000).toString())
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun plainAnswer(exchange: HttpExchange, handler: (Call) -> Any?, call: Call) {
        exchange.requestURI.rawQuery?.split('&')?.forEach {
            call.body.addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
        }
        val (status, data) = try { 200 to synchronized(store) { handler(call) } } catch (e: ApiError) { e.code to mapOf("error" to e.message) }
        val bytes = gson.toJson(data).toByteArray(Charsets.UTF_8)
        call.replyHeaders.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Splits a multipart body: text parts become members of the returned object, file parts go to [files]. */
    private fun multipart(raw: ByteArray, boundary: String, files: MutableList<Pair<String, ByteArray>>): JsonObject {
        val fields = JsonObject()
        // ISO-8859-1 keeps one char per byte, so file bytes survive the split.
        val text = String(raw, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            if (head.isEmpty()) continue
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (fileName != null) files.add(fileName to content.toByteArray(Charsets.ISO_8859_1))
            else fields.addProperty(name, String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
        }
        return fields
    }

    companion object {
        /** Runs the stand-in on its own: `java -cp ... stubs.server.StubServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("stub server on ${server.url}")
        }
    }
}
