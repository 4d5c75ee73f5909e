/*
 * Gson maps a flat JSON object onto twenty typed fields. Only mcode is declared as a String, so
 * each other value arrives as whatever Gson's generic handling yields for its JSON type: String,
 * Double for numbers, Boolean, list or map.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * Because Gson fills the fields reflectively, a key absent from the JSON can leave a field null
 * even though its Kotlin type is non-null.
 */
data class Info(
    @SerializedName("status")
    val status: Any,
    @SerializedName("mcode")
    val mcode: String,
    @SerializedName("id")
    val id: Any,
    @SerializedName("lname")
    val lname: Any,
    @SerializedName("fname")
    val fname: Any,
    @SerializedName("lnamek")
    val lnamek: Any,
    @SerializedName("fnamek")
    val fnamek: Any,
    @SerializedName("sex")
    val sex: Any,
    @SerializedName("birth")
    val birth: Any,
    @SerializedName("zip")
    val zip: Any,
    @SerializedName("pref")
    val pref: Any,
    @SerializedName("address")
    val address: Any,
    @SerializedName("taddress")
    val taddress: Any,
    @SerializedName("maddress")
    val maddress: Any,
    @SerializedName("tel")
    val tel: Any,
    @SerializedName("view_method")
    val view_method: Any,
    @SerializedName("ec_blacklist")
    val ec_blacklist: Any,
    @SerializedName("ques")
    val ques: Any,
    @SerializedName("ans")
    val ans: Any,
    @SerializedName("err_code")
    val err_code: Any
)
