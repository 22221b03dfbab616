// Stand-in for the com.jzd.android.jon UI library: MD5 as lowercase hex.
package com.jzd.android.jon.utils

import java.security.MessageDigest

object JMD5 {
    fun toMD5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
