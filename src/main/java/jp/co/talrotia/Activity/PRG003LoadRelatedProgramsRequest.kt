/*
 * Fetches the program listing for one category and turns the outcome into a Result, like the
 * program-list request. A successful response is returned whole as Ok, and an error body or thrown
 * exception becomes Err with an ApiErrorEntity.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson

import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.network.ApiServiceImp

import retrofit2.Response

class PRG003LoadRelatedProgramsRequest(private val apiKey:String, private val categoryCode:String, private val apiToken:String) {
    suspend fun execute():  Result<Response<ProgramLiveEntity>, ApiErrorEntity> {
        return try {
            // The "vod" value and 11 are fixed here; only the key, category and token vary between
            // calls.
            val response = ApiServiceImp.coService.getProgramLiveListForCategory(apiKey, "vod", categoryCode, apiToken, 11)
            if (response.isSuccessful) {
                Ok(response)
            } else {
                // A missing or empty error body parses to null and so yields an all-blank
                // ApiErrorEntity.
                var entity: ApiErrorEntity? = Gson().fromJson(response.errorBody()?.string(),ApiErrorEntity::class.java)
                Err(entity?.let { ApiErrorEntity(it.status, it.code, it.message) } ?: ApiErrorEntity("","",""))
            }
        } catch (e: Exception) {
            Err(ApiErrorEntity("","",e.message ?: ""))
        }
    }
}
