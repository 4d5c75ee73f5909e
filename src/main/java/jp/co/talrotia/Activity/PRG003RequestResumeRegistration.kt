/*
 * Sends resume registration data to the API on the IO dispatcher and wraps the outcome in a
 * Result. A successful HTTP response is returned whole as Ok. A non-successful response becomes
 * Err carrying the status, code and message parsed from the error body. Any thrown exception
 * becomes Err with only its message set.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ResumeRegistrationData
import jp.co.talrotia.data.ResumeRegistrationEntity
import jp.co.talrotia.data.network.ApiServiceImp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun requestResumeRegistration(
    apiKey: String,
    apiToken: String,
    resumeRegistrationData: ResumeRegistrationData
): Result<Response<ResumeRegistrationEntity>, ApiErrorEntity> = withContext(Dispatchers.IO) {
    return@withContext try {
        val api =
            ApiServiceImp.coService
                .sendResumeRegistration(apiKey, apiToken, resumeRegistrationData)
        if (!api.isSuccessful) {
            // Gson returns null for a null body string, so a missing error body leads to the
            // all-empty error below.
            val errorData =
                Gson().fromJson(api.errorBody()?.string(), ApiErrorEntity::class.java)
            Err(
                if (errorData != null) {
                    ApiErrorEntity(
                        errorData.status,
                        errorData.code,
                        errorData.message
                    )
                } else {
                    ApiErrorEntity("", "", "")
                }
            )
        } else {
            Ok(api)
        }
    } catch (e: Exception) {
        Err(ApiErrorEntity("", "", e.message ?: ""))
    }
}
