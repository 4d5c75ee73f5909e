/*
 * Runs the program-group detail lookup on the IO dispatcher. Each call to run builds a
 * LoadProgramGroupRequest from the stored group code, key and token. It returns that request's
 * Result as is, so errors arrive as Err values instead of thrown exceptions.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Result
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramGroupDetailEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class LoadProgramGroupBlock (
    private val programGroupCode: String,
    private val apiKey: String,
    private val apiToken: String
) {
    suspend fun run(): Result<Response<ProgramGroupDetailEntity>, ApiErrorEntity> {
        return withContext(Dispatchers.IO) {
            LoadProgramGroupRequest(
                programGroupCode = programGroupCode,
                apiKey = apiKey,
                apiToken = apiToken
            ).run()
        }
    }
}
