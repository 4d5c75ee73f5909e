/*
 * Gives Gson the type PRG003ChapterSkipHistories through a TypeToken subclass.
 */
package jp.co.talrotia.Activity

import com.google.gson.reflect.TypeToken

import jp.co.talrotia.data.PRG003ChapterSkipHistories

class PRG003ChapterSkipHistoriesTypeToken : TypeToken<PRG003ChapterSkipHistories>() {}
