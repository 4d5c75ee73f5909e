package jp.co.talrotia.Activity

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * Subclassing TypeToken keeps the generic ArrayList<String> type, which Gson needs to deserialize
 * it.
 */
class PRG003ReviewRequestDateArrayTypeToken : TypeToken<ArrayList<String>>()
