/*
 * Runs loadDetailDataResult on Dispatchers.IO, suspending the caller until the unchanged result
 * comes back.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Result

import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

suspend fun loadDetailData(origin: String, programCode: String, apiKey: String, apiToken: String): Result<Response<DetailEntity>, ApiErrorEntity> =
    withContext(Dispatchers.IO) {
        loadDetailDataResult(origin, programCode, apiKey, apiToken)
    }
