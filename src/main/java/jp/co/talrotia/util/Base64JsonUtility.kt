/*
 * Kotlin extensions that turn Base64 text into a string map: the Base64 is decoded to UTF-8 text,
 * which Gson then parses as a JSON object.
 */
package jp.co.talrotia.util

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.nio.charset.Charset

fun String.mapFromBase64String() : Map<String, String>? = this.decodeBase64()?.mapFrom()

fun String.decodeBase64() : String? {
    return try {
        // Malformed Base64 makes decode throw, and that becomes null.
        Base64.decode(this, Base64.DEFAULT)?.toString(Charset.forName("UTF-8"))
    } catch (e: Exception) {
        null
    }
}

fun String.mapFrom() : Map<String, String> = Gson().fromJson(this , object : TypeToken<Map<String, String>>() {}.type)
