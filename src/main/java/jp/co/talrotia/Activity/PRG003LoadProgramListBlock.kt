/*
 * Runs the program-list request on the IO dispatcher so the awaiting coroutine stays off the main
 * thread, returning its Result unchanged: Ok with the response or Err with an ApiErrorEntity.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Result

import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

class PRG003LoadProgramListBlock(private val apiKey: String, private val apiToken:String, private val categoryCode:String) {

    suspend fun execute(): Result<Response<ProgramEntity>, ApiErrorEntity> {
        return withContext(Dispatchers.IO) {
            val result = PRG003LoadProgramListRequest(apiKey, apiToken, categoryCode).execute()
            result
        }
    }
}
