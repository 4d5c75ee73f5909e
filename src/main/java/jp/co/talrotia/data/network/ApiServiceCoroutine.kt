package jp.co.talrotia.data.network

import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.ProgramGroupDetailEntity
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramRegistrationData
import jp.co.talrotia.data.RegistrationEntity
import jp.co.talrotia.data.ResumeRegistrationData
import jp.co.talrotia.data.ResumeRegistrationEntity

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * api通信をコルーチンで呼ぶ時用API定義リスト
 */
interface ApiServiceCoroutine {

    /**
     * プログラムグループ一覧API
     */
    @GET("/od/programgroup")
    suspend fun getProgramList(
        @Query("api_key") api_key: String,
        @Query("api_token") api_token: String,
        @Query("category_code") category_code: String
    ): Response<ProgramEntity>

    /**
     * プログラム詳細API GET Program Detail
     */
    @GET("/od/program/{program_code}")
    suspend fun getProgramDetailData(
        @Header("origin") origin: String?,
        @Path("program_code") program_code: String,
        @Query("api_key") api_key: String,
        @Query("api_token") api_token: String
    ): Response<DetailEntity>

    /**
     * プログラムグループのIDからプログラム詳細とプレイヤー設定で必要な情報を取得
     */
    @GET("/od/programgroup/{program_group_code}")
    suspend fun getProgramGroupDetail(
        @Path("program_group_code") program_group_code: String,
        @Query("api_key") api_key: String,
        @Query("api_token") api_token: String
    ): Response<ProgramGroupDetailEntity>

    /**
     * プレイリストVOD一覧取得API (GET Player List)
     */
    @POST("/od/playlist")
    suspend fun getPlayerList(
        @Query("api_key") api_key: String,
        @Query("api_token") api_token: String,
        @Query("video_code") video_code: String,
        @Query("xuid") xuid: String
    ): Response<PlayerListEntity>

    /**
     * 録画一覧取得APIを取得
     */
    @GET("/od/search")
    suspend fun getProgramLiveList(
        @Query("api_key") api_key: String,
        @Query("target") target: String,
        @Query("api_token") api_token: String,
        @Query("count") count: Int
    ): Response<ProgramLiveEntity>

    /**
     * 録画一覧取得APIを取得
     */
    @GET("/od/search")
    suspend fun getProgramLiveListForCategory(
        @Query("api_key") api_key: String,
        @Query("target") target: String,
        @Query("category_code") category_code: String,
        @Query("api_token") api_token: String,
        @Query("count") count: Int
    ): Response<ProgramLiveEntity>

    /**
     * 予約登録情報送信
     */
    @POST("/reserve_program/registration")
    suspend fun programRegistration(
        @Query("api_key") apiKey: String,
        @Query("api_token") apiToken: String,
        @Body body: ProgramRegistrationData
    ): Response<RegistrationEntity>

    /**
     * 視聴再開情報送信
     */
    @POST("/od/resume/registration")
    suspend fun sendResumeRegistration(
        @Query("api_key") apiKey: String,
        @Query("api_token") apiToken: String,
        @Body body: ResumeRegistrationData
    ): Response<ResumeRegistrationEntity>
}
