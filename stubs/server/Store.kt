// Part of the server stand-in (see StubServer.kt): what the server keeps, in memory.
package stubs.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Store {
    /** Accounts: mobile, password, token, user_id, job, has_auth, code (invitation code) and profile fields. */
    val users = ArrayList<JsonObject>()

    /** The last code "texted" to each mobile number (there is no SMS here: tests read it from this map). */
    val smsCodes = HashMap<String, String>()

    /** Everything else, one list of records per kind (orders, posts, goods, addresses...). */
    val tables = HashMap<String, MutableList<JsonObject>>()

    /** Uploaded files by the path they are served under (GET <path>). */
    val files = HashMap<String, ByteArray>()

    private var lastId = 0

    fun nextId(): Int = ++lastId

    fun table(name: String): MutableList<JsonObject> = tables.getOrPut(name) { ArrayList() }

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
}
