/*
 * Saves login results to the private "pref" SharedPreferences: API token, external system code, a
 * member id derived from linkage_id, and the mail id when present. With system code "JS", the
 * whole linkage_id goes through EncryptCBC; otherwise only the second underscore part is
 * encrypted. apply returns before the data reaches disk.
 */
package jp.co.talrotia.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import jp.co.talrotia.data.LoginEntity

class LoginSharedPreferences {
    companion object {
        fun setSharedPreferences(loginData: LoginEntity, activity: Activity) {
            val sharedPref = activity.getSharedPreferences("pref",
                Context.MODE_PRIVATE)
            val pref: SharedPreferences.Editor = sharedPref.edit()
            val linkageId = loginData.linkage_id
            val mailId = loginData.info?.id?.toString()
            val memberId: String
            // toString on a null code gives "null", so a null code takes the else branch.
            if (loginData.external_system_code.toString() == "JS") {
                memberId = EncryptCBC().encrypt(loginData.linkage_id.toString())
            } else {
                val linkageIdSplit =
                    if (!linkageId.isNullOrEmpty()) linkageId.split("_") else null
                // For example, "ab_cd_ef" gives "ab_" plus the encrypted "cd", and anything after
                // a second underscore is dropped. A null, empty or underscore-free id yields an
                // empty memberId.
                memberId = if (linkageIdSplit!=null && linkageIdSplit.size >= 2 ) {
                    val firstPart = linkageIdSplit[0]
                    val secondPart = linkageIdSplit[1]

                    firstPart + "_" + EncryptCBC().encrypt(secondPart)
                } else {
                    ""
                }
            }
            pref.putString("api_token", loginData.apiToken)
            pref.putString("external_system_code", loginData.external_system_code)
            pref.putString("memberId", memberId)

            // Without a mail id, any mailID stored earlier is left as it was.
            if(mailId!=null){
                pref.putString("mailID", mailId)

            }
            pref.apply()
        }
    }
}
