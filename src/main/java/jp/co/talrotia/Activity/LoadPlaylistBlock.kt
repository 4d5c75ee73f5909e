/*
 * Runs the playlist lookup on the IO dispatcher. Every call to run creates a new
 * LoadPlaylistRequest from the key, token, videoCode and xuid. Its Ok or Err comes back untouched,
 * so the caller never has to catch network exceptions itself.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Result
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.PlayerListEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class LoadPlaylistBlock(
    private val apiKey: String,
    private val apiToken: String,
    private val videoCode: String,
    private val xuid: String
) {
    suspend fun run(): Result<Response<PlayerListEntity>, ApiErrorEntity> {
        return withContext(Dispatchers.IO) {
            LoadPlaylistRequest(
                apiKey = apiKey,
                apiToken = apiToken,
                videoCode = videoCode,
                xuid = xuid
            ).run()
        }
    }
}
