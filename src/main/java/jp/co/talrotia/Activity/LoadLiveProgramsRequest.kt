/*
 * Calls getProgramLiveList on the shared coroutine service and folds every outcome into a Result.
 * A successful Response is returned whole as Ok; a thrown call, an error status or an unreadable
 * error body each becomes an ApiErrorEntity inside Err.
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

internal class LoadLiveProgramsRequest(
    private val apiKey: String,
    private val apiToken: String,
) {
    suspend fun run(): Result<Response<ProgramLiveEntity>, ApiErrorEntity> {
        val response = try {
            // The literal "live" and the count 50 sit between key and token. If the call throws,
            // the catch below keeps only the exception message.
            ApiServiceImp.coService.getProgramLiveList(
                apiKey,
                "live",
                apiToken,
                50
            )
        } catch (e: Exception) {
            return Err(ApiErrorEntity("", "", e.message ?: ""))
        }

        try {
            if (response.isSuccessful) {
                return Ok(response)
            }

            val gson = Gson()
            // Gson returns null for a missing or empty error body, which gives an Err with all
            // three fields empty. Malformed JSON throws and ends in the outer catch instead.
            val errorResponse: ApiErrorEntity =
                gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                    ?: return Err(ApiErrorEntity("", "", ""))
            val err = ApiErrorEntity(
                errorResponse.status,
                errorResponse.code,
                errorResponse.message
            )
            return Err(err)
        } catch (e: Exception) {
            return Err(ApiErrorEntity("", "", e.message ?: ""))
        }
    }
}
