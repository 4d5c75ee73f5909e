/*
 * Calls the program detail API and turns the outcome into a Result. A thrown call, a non-success
 * HTTP status, an exception while handling, or a body with status "ERROR" and code "E0145" gives
 * Err; every other response is returned as Ok.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson

import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.network.ApiServiceImp

import retrofit2.Response

suspend fun loadDetailDataResult(
    origin: String,
    programCode: String,
    apiKey: String,
    apiToken: String
): Result<Response<DetailEntity>, ApiErrorEntity> {
    // Only the network call is guarded here; on failure the function returns early with the
    // exception message.
    val response = try {
        ApiServiceImp.coService.getProgramDetailData(origin, programCode, apiKey, apiToken)
    } catch (e: Exception) {
        return Err(ApiErrorEntity("", "", e.message.orEmpty()))
    }

    return try {
        if (response.isSuccessful) {
            // http codeは200でもbodyのstatusがERRORだった時の対応
            val status = response.body()?.status
            val code = response.body()?.code
            if (status.isNullOrEmpty() || status != "ERROR") {
                Ok(response)
            } else {
                // Example: status "ERROR" with code "E0001" still yields Ok(response), leaving the
                // body's error for the caller.
                if (code.isNullOrEmpty() || code != "E0145") {
                    Ok(response)
                } else {
                    // プログラムコードが返ってきた場合リトライのフラグに利用する
                    val programCode = response.body()?.program_code
                    if (programCode.isNullOrEmpty()) {
                        // Without a program_code, the body's own status, code and message are
                        // passed through as the error.
                        Err(ApiErrorEntity(status, code, response.body()?.message))
                    } else {
                        // このときは特殊code"APP_NEEDS_RETRY"を入れる
                        Err(ApiErrorEntity("APP_NEEDS_RETRY", programCode, null))
                    }
                }
            }
        } else {
            // Gson returns null for a missing error body, which falls back to the all-empty
            // entity; malformed JSON throws and is caught below.
            val result = Gson().fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
            val empty = ApiErrorEntity("", "", "")
            val apiError = if (result != null) {
                ApiErrorEntity(result.status, result.code, result.message)
            } else {
                empty
            }
            Err(apiError)
        }
    } catch (e: Exception) {
        Err(ApiErrorEntity("", "", e.message.orEmpty()))

    }
}
