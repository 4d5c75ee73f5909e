/*
 * Calls the program-list endpoint and turns its outcome into a Result. A successful HTTP response
 * is returned whole as Ok, and a failed response or a thrown exception becomes Err with an
 * ApiErrorEntity, so callers branch on the Result.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson

import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.network.ApiServiceImp

import retrofit2.Response

class PRG003LoadProgramListRequest(private val apiKey:String, private val apiToken:String, private val categoryCode:String) {
    suspend fun execute():  Result<Response<ProgramEntity>, ApiErrorEntity> {
        return try {
            val response = ApiServiceImp.coService.getProgramList(apiKey, apiToken, categoryCode)
            if (response.isSuccessful) {
                Ok(response)
            } else {
                // Gson returns null for a missing or empty error body, which leads to the
                // all-blank entity on the next line.
                var entity: ApiErrorEntity? = Gson().fromJson(response.errorBody()?.string(),ApiErrorEntity::class.java)
                Err(entity?.let { ApiErrorEntity(it.status, it.code, it.message) } ?: ApiErrorEntity("","",""))
            }
        } catch (e: Exception) {
            // Network failures and malformed error JSON both land here; only the exception message
            // is kept, blank if it has none.
            Err(ApiErrorEntity("","",e.message ?: ""))
        }
    }
}
