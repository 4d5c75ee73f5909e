/*
 * Sends a program registration request on the IO dispatcher and turns every outcome into a Result:
 * a successful response is Ok, and an error status or a thrown exception is Err with an
 * ApiErrorEntity.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson

import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramRegistrationData
import jp.co.talrotia.data.RegistrationEntity
import jp.co.talrotia.data.network.ApiServiceImp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

suspend fun requestProgramRegistrationOnIo(
	apiKey: String,
	apiToken: String,
	programRegistrationData: ProgramRegistrationData,
): Result<Response<RegistrationEntity>, ApiErrorEntity> = withContext(Dispatchers.IO) {
	try {
		val response =
			ApiServiceImp.coService.programRegistration(apiKey, apiToken, programRegistrationData)
		if (response.isSuccessful) {
			Ok(response)
		} else {
			val gson = Gson()
			// Gson returns null for a missing or empty error body, so the fallback gives empty
			// fields instead of a null entity.
			val apiError =
				gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
					?: ApiErrorEntity("", "", "")
			Err(ApiErrorEntity(apiError.status, apiError.code, apiError.message))
		}
	} catch (e: Exception) {
		Err(ApiErrorEntity("", "", e.message?.toString() ?: ""))
	}
}
