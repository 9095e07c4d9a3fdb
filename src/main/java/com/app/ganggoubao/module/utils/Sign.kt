package com.app.ganggoubao.module.utils

import java.security.MessageDigest

/**
 * Request signature: the MD5 digest of the UTF-8 bytes of the string, as 32 lowercase hex digits.
 * Callers sign the timestamp followed by the shared key, e.g. (timeStamp + key).getSign().
 */
fun String.getSign(): String {
    val digest = MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
    val hex = StringBuilder(digest.size * 2)
    for (b in digest) {
        val v = b.toInt() and 0xff
        if (v < 0x10) hex.append('0')
        hex.append(Integer.toHexString(v))
    }
    return hex.toString()
}

/**
 * The same signature written as getSign(str).
 */
@JvmName("signOf")
fun getSign(str: String): String = str.getSign()
