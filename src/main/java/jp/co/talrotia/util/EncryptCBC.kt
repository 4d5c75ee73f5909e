/*
 * Encrypts one string per call and caches nothing. Each call looks up the application context,
 * reads both resources and builds a new Cipher.
 */
package jp.co.talrotia.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication

/**
 * 会員ID(linkage_id)の暗号化 (AES/CBC/PKCS5Padding、結果はBase64)
 * 鍵とIVはリソース encrypt_cbc_key / encrypt_cbc_iv (各16・24・32文字 / 16文字) から読む。
 */
class EncryptCBC {

    fun encrypt(plain: String): String {
        val context = TalrotiaApplication.applicationContext()
        val key = SecretKeySpec(context.getString(R.string.encrypt_cbc_key).toByteArray(Charsets.UTF_8), "AES")
        val iv = IvParameterSpec(context.getString(R.string.encrypt_cbc_iv).toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // init throws if the key is not 16, 24 or 32 bytes or the IV is not 16 bytes, and nothing
        // here catches it.
        cipher.init(Cipher.ENCRYPT_MODE, key, iv)
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
