/*
 * Moves the live-program lookup onto the IO dispatcher. Each call to run builds a fresh
 * LoadLiveProgramsRequest from the stored key and token and hands back its Result unchanged, so
 * failures reach the caller as Err rather than as exceptions.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Result
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramLiveEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class LoadLiveProgramsBlock(
    private val apiKey: String,
    private val apiToken: String,
) {
    suspend fun run(): Result<Response<ProgramLiveEntity>, ApiErrorEntity> {
        return withContext(Dispatchers.IO) {
            LoadLiveProgramsRequest(
                apiKey = apiKey,
                apiToken = apiToken
            ).run()
        }
    }
}
