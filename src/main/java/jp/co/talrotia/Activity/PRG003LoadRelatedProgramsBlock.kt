/*
 * Moves the related-programs request onto the IO dispatcher and returns its Result untouched. The
 * constructor takes categoryCode before apiToken, unlike the program-list block, and forwards them
 * in that same order.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Result

import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramLiveEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

class PRG003LoadRelatedProgramsBlock(private val apiKey: String, private val categoryCode:String, private val apiToken:String) {

    suspend fun execute(): Result<Response<ProgramLiveEntity>, ApiErrorEntity> {
        return withContext(Dispatchers.IO) {
            val result = PRG003LoadRelatedProgramsRequest(apiKey, categoryCode, apiToken).execute()
            result
        }
    }
}
