// Part of the server stand-in (see StubServer.kt): stands in for the cloud storage (Qiniu) the app uploads files to
// through the qiniu SDK: its region query (the "uc" server's GET v2/query?ak=&bucket=, telling the SDK which upload
// hosts serve a bucket) and its form upload (POST / as multipart: token, key, crc32, file). Both answer here: the
// region query names this server as the bucket's upload host, and an upload is kept in store.files under its key, so
// GET <key> serves it back (the bucket's domain is this server's address). The app server's upload tokens are made
// as the storage's are: accessKey:urlsafe-base64(HMAC-SHA1(secretKey, policy)):policy, where policy is the
// urlsafe-base64 of {"scope": "bucket[:key]", "deadline": seconds}.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.util.Base64
import java.util.zip.CRC32
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object QiniuRoutes {
    /** The storage account of the app server: its access key, its secret key (signs tokens) and its one bucket. */
    private const val ACCESS_KEY = "ggb-access-key"
    private const val SECRET_KEY = "ggb-secret-key"
    private const val BUCKET = "ganggoubao"

    private fun b64(bytes: ByteArray): String = Base64.getUrlEncoder().encodeToString(bytes)

    private fun sign(data: String): String = b64(Mac.getInstance("HmacSHA1")
            .apply { init(SecretKeySpec(SECRET_KEY.toByteArray(), "HmacSHA1")) }.doFinal(data.toByteArray()))

    /** An upload token for the bucket, valid for an hour (what the app server hands the app). */
    fun uptoken(): String {
        val policy = JsonObject().apply { addProperty("scope", BUCKET); addProperty("deadline", System.currentTimeMillis() / 1000 + 3600) }
        val encoded = b64(policy.toString().toByteArray(Charsets.UTF_8))
        return "$ACCESS_KEY:${sign(encoded)}:$encoded"
    }

    /** The policy of a token this account signed and that has not expired; else 401 as the storage answers. */
    private fun policy(token: String): JsonObject {
        val parts = token.split(":")
        if (parts.size != 3 || parts[0] != ACCESS_KEY || parts[1] != sign(parts[2])) throw ApiError(401, "bad token")
        val policy = JsonParser().parse(String(Base64.getUrlDecoder().decode(parts[2]), Charsets.UTF_8)).asJsonObject
        if (policy.str("deadline").toLong() < System.currentTimeMillis() / 1000) throw ApiError(401, "expired token")
        return policy
    }

    fun install(s: StubServer) {
        s.plain("v2/query") { call ->
            if (call.body.str("ak") != ACCESS_KEY || call.body.str("bucket") != BUCKET) throw ApiError(631, "no such bucket")
            val host = s.url.removePrefix("http://").trimEnd('/')
            val up = JsonObject()
            for (line in listOf("acc", "src", "old_acc", "old_src"))
                up.add(line, JsonObject().apply { add("main", JsonArray().apply { add(host) }) })
            JsonObject().apply { addProperty("ttl", 86400); add("up", up) }
        }
        s.plain("") { call ->
            val scope = policy(call.body.str("token")).str("scope")
            val file = call.files.firstOrNull()?.second ?: throw ApiError(400, "file is empty")
            // A small file's hash is the storage's etag: 0x16 then the SHA-1 of the bytes, urlsafe-base64; it is the
            // key when none is given.
            val hash = b64(byteArrayOf(0x16) + MessageDigest.getInstance("SHA-1").digest(file))
            val key = call.body.str("key").ifEmpty { hash }
            if (scope.substringBefore(':') != BUCKET) throw ApiError(631, "no such bucket")
            if (scope.contains(':') && scope.substringAfter(':') != key) throw ApiError(403, "key doesn't match with scope")
            if (call.body.has("crc32") && CRC32().apply { update(file) }.value.toString() != call.body.str("crc32"))
                throw ApiError(406, "crc32 not match")
            if (s.store.files[key]?.contentEquals(file) == false) throw ApiError(614, "file exists")
            s.store.files[key] = file
            call.replyHeaders["X-Reqid"] = "stub-" + s.store.nextId()
            JsonObject().apply { addProperty("hash", hash); addProperty("key", key) }
        }
    }
}
