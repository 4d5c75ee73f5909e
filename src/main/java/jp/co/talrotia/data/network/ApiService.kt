/*
 * Declares the Retrofit interface through which the app calls its HTTP API. Retrofit builds a
 * proxy from these annotations and turns each method into a request: the path comes from @GET or
 * @POST, @Query arguments are appended to the URL in declaration order, @Path arguments fill the
 * braces and @Body is serialized by the configured converter. Each method returns an unexecuted
 * Call, so nothing is sent until the caller runs execute or enqueue on it. Every method except
 * getSearchResult carries api_key and api_token as query parameters. Because each path starts with
 * a slash, it is resolved against the host of the base URL, replacing any path the base URL has.
 */
package jp.co.talrotia.data.network

import java.util.HashMap
import jp.co.talrotia.data.CategoryDetailEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.LiveCountCheck
import jp.co.talrotia.data.LoginData
import jp.co.talrotia.data.LoginEntity
import jp.co.talrotia.data.LogoutData
import jp.co.talrotia.data.LogoutEntity
import jp.co.talrotia.data.PidLoginData
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.ProgramGroupDetailEntity
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramRegistrationData
import jp.co.talrotia.data.PurchaseEntity
import jp.co.talrotia.data.RegistrationEntity
import jp.co.talrotia.data.ResumeEntity
import jp.co.talrotia.data.ResumeRegistrationData
import jp.co.talrotia.data.ResumeRegistrationEntity
import jp.co.talrotia.data.ScheduleCheck
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.SearchEntity
import jp.co.talrotia.data.WantProgramEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * Posts LoginData as the body to the login endpoint. getPidLoginInfo below uses the same path
     * with a PidLoginData body, and both parse the reply as LoginEntity.
     */
    @POST("/od/auth/login")
    fun getLoginInfo(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Body body: LoginData
    ): Call<LoginEntity>

    @POST("/od/auth/login")
    fun getPidLoginInfo(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Body body: PidLoginData
    ): Call<LoginEntity>

    /**
     * Requests one page of the schedule. The other /od/schedule methods send this same request
     * with extra filter parameters.
     */
    @GET("/od/schedule")
    fun getScheduleList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("page") page : Int,  //　ページ数
        @Query("count") count : Int,   // 件数
    ): Call<ScheduleEntity>


    /**
     * Adds category_code to the plain paged schedule request, placed before page and count in the
     * query string.
     */
    @GET("/od/schedule")
    fun getScheduleListForCategory(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("category_code") category_code : String,   // カテゴリーコード
        @Query("page") page : Int,          // ページ数
        @Query("count") count : Int,        // 件数
    ): Call<ScheduleEntity>


    /**
     * This six-argument form leaves out category_code, while the seven-argument overload below
     * adds it. Kotlin picks the overload by the caller's argument list.
     */
    @GET("/od/schedule")
    fun getScheduleListForFree(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("page") page : Int,
        @Query("count") count : Int,
        @Query("op_member_free") op_member_free : Int,   // フリーコンテンツがあるかどうかを判断するフラグ
    ): Call<ScheduleEntity>


    /**
     * Overload of the method above that also sends category_code. Since both share a name, only
     * the number of arguments decides which query is built.
     */
    @GET("/od/schedule")
    fun getScheduleListForFree(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("page") page : Int,
        @Query("count") count : Int,
        @Query("category_code") category_code : String,   // カテゴリーコード
        @Query("op_member_free") op_member_free : Int,   // フリーコンテンツがあるかどうかを判断するフラグ
    ): Call<ScheduleEntity>

    @GET("/od/category")
    fun getCategoryList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String
    ): Call<CategoryEntity>

    /**
     * Sends category_code as a query parameter to /od/programgroup. getCategoryDetail instead puts
     * a category code in the path.
     */
    @GET("/od/programgroup")
    fun getProgramList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("category_code") category_code : String
    ): Call<ProgramEntity>

    /**
     * The only method that sets a request header: origin is sent as the Origin header.
     * program_code replaces {program_code} in the path, and Retrofit URL-encodes that value.
     */
    @GET("/od/program/{program_code}")
    fun getProgramDetailData(
        @Header("origin") origin : String,
        @Path("program_code") program_code : String,
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String
    ): Call<DetailEntity>


    /**
     * category_code fills the {category_code} path segment rather than a query parameter.
     */
    @GET("/od/category/{category_code}")
    fun getCategoryDetail(
        @Path("category_code") category_code : String,
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String
    ): Call<CategoryDetailEntity>


    /**
     * program_group_code is substituted into the path, and the reply is parsed as
     * ProgramGroupDetailEntity.
     */
    @GET("/od/programgroup/{program_group_code}")
    fun getProgramGroupDetail(
        @Path("program_group_code") program_group_code : String,
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String
    ): Call<ProgramGroupDetailEntity>


    /**
     * The /od/search methods all call one endpoint and differ only in the parameters they send and
     * the type the reply is parsed into. target is passed through exactly as given.
     */
    @GET("/od/search")
    fun getProgramLiveList(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int
    ): Call<ProgramLiveEntity>


    /**
     * Sends category_code and the integer op_member_free together with target and count. It sends
     * no page parameter.
     */
    @GET("/od/search")
    fun getProgramLiveListForFree(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int,
        @Query("category_code") category_code : String,
        @Query("op_member_free") op_member_free : Int,
    ): Call<ProgramLiveEntity>


    /**
     * Filters the search by category_code and returns ProgramLiveEntity.
     */
    @GET("/od/search")
    fun getProgramLiveListForCategory(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("category_code") category_code : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int
    ): Call<ProgramLiveEntity>

    /**
     * Builds exactly the same request as getProgramLiveListForCategory, with the same parameters
     * in the same order; only the method name differs.
     */
    @GET("/od/search")
    fun getProgramLiveListForCategoryForSchedule(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("category_code") category_code : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int
    ): Call<ProgramLiveEntity>

    /**
     * Narrows the search by both category_code and program_group_code.
     * getProgramLiveListForCategoryAndProgramGroupAndPage below adds a page parameter.
     */
    @GET("/od/search")
    fun getProgramLiveListForCategoryAndProgramGroup(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("category_code") category_code : String,
        @Query("program_group_code") program_group_code : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int
    ): Call<ProgramLiveEntity>


    @GET("/od/search")
    fun getProgramLiveListForCategoryAndProgramGroupAndPage(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("api_token") api_token : String,
        @Query("category_code") category_code : String,
        @Query("program_group_code") program_group_code : String,
        @Query("count") count : Int,
        @Query("page") page : Int
    ): Call<ProgramLiveEntity>


    /**
     * Sends the same query as getProgramLiveListForCategory, but parses the reply into
     * LiveCountCheck instead of ProgramLiveEntity.
     */
    @GET("/od/search")
    fun getProgramLiveListCheck(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("category_code") category_code : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int
    ): Call<LiveCountCheck>


    /**
     * Paged form of the category search; page is appended after count.
     */
    @GET("/od/search")
    fun getProgramLiveListForCategoryAndPage(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("category_code") category_code : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int,
        @Query("page") page : Int
    ): Call<ProgramLiveEntity>

    /**
     * Pages through the search without any category or program group filter.
     */
    @GET("/od/search")
    fun getProgramLiveListForPage(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int,
        @Query("page") page : Int
    ): Call<ProgramLiveEntity>

    /**
     * Paged form of getProgramLiveListForFree; category_code and op_member_free are always sent
     * here.
     */
    @GET("/od/search")
    fun getProgramLiveListForFreeAndPage(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int,
        @Query("category_code") category_code : String,
        @Query("op_member_free") op_member_free : Int,
        @Query("page") page : Int
    ): Call<ProgramLiveEntity>


    /**
     * Sends target, page and count with no category filter. getNewProgramLiveListForFree adds only
     * op_member_free to this.
     */
    @GET("/od/search")
    fun getNewProgramLiveList(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("api_token") api_token : String,
        @Query("page") page : Int,
        @Query("count") count : Int
    ): Call<ProgramLiveEntity>


    @GET("/od/search")
    fun getNewProgramLiveListForFree(
        @Query("api_key") api_key : String,
        @Query("target") target : String,
        @Query("api_token") api_token : String,
        @Query("page") page : Int,
        @Query("count") count : Int,
        @Query("op_member_free") op_member_free : Int,
    ): Call<ProgramLiveEntity>



    /**
     * Limits the schedule to a range of live start times. Both bounds are sent as strings exactly
     * as the caller formats them, since nothing here converts dates.
     */
    @GET("/od/schedule")
    fun getScheduleListForDate(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("live_start_datetime_from") live_start_datetime_from : String,
        @Query("live_start_datetime_to") live_start_datetime_to : String,
        @Query("page") page : Int,
        @Query("count") count : Int
    ): Call<ScheduleEntity>


    /**
     * Same query as getScheduleListForDate, parsed into ScheduleCheck rather than ScheduleEntity.
     */
    @GET("/od/schedule")
    fun getScheduleDataCheckForDate(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("live_start_datetime_from") live_start_datetime_from : String,
        @Query("live_start_datetime_to") live_start_datetime_to : String,
        @Query("page") page : Int,
        @Query("count") count : Int
    ): Call<ScheduleCheck>


    /**
     * Combines the category filter with the live start date range.
     */
    @GET("/od/schedule")
    fun getScheduleListForDateToCategory(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("category_code") category_code : String,
        @Query("live_start_datetime_from") live_start_datetime_from : String,
        @Query("live_start_datetime_to") live_start_datetime_to : String,
        @Query("page") page : Int,
        @Query("count") count : Int
    ): Call<ScheduleEntity>


    /**
     * Same filters as getScheduleListForDateToCategory but parsed into ScheduleCheck.
     * category_code comes after the date bounds here, which only moves it within the query string.
     */
    @GET("/od/schedule")
    fun getScheduleDataCheckForDateAndCategory(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("live_start_datetime_from") live_start_datetime_from : String,
        @Query("live_start_datetime_to") live_start_datetime_to : String,
        @Query("category_code") category_code : String,
        @Query("page") page : Int,
        @Query("count") count : Int
    ): Call<ScheduleCheck>


    /**
     * Unlike the other /od/search methods, this one sends no target parameter, only category,
     * program group, page and count.
     */
    @GET("/od/search")
    fun getSubGenreProgramLiveList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("category_code") category_code : String,
        @Query("program_group_code") program_group_code : String,
        @Query("page") page : Int,
        @Query("count") count : Int
    ): Call<ProgramLiveEntity>


    /**
     * Schedule counterpart of getSubGenreProgramLiveList, filtering /od/schedule by category and
     * program group with paging.
     */
    @GET("/od/schedule")
    fun getSubGenreScheduleList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("category_code") category_code : String,
        @Query("program_group_code") program_group_code : String,
        @Query("page") page : Int,
        @Query("count") count : Int
    ): Call<ScheduleEntity>


    /**
     * Builds the same parameters as getSubGenreScheduleList in the same order, so both send
     * identical schedule requests.
     */
    @GET("/od/schedule")
    fun getScheduleListForCategoryAndProgramGroup(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("category_code") category_code : String,
        @Query("program_group_code") program_group_code : String,
        @Query("page") page : Int,  //　ページ数
        @Query("count") count : Int,   // 件数
    ): Call<ScheduleEntity>


    /**
     * Each map entry becomes one query parameter and Retrofit converts its value to a string. The
     * caller must therefore put every parameter, including any key or token, into the map itself.
     */
    @GET("/od/general_search")
    fun getSearchResult(
        @QueryMap filter: HashMap<String, Any>
    ): Call<SearchEntity>

    /**
     * Reads purchase pack data using only the key and token.
     */
    @GET("/od/purchase")
    fun getPurchasePackData(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String
    ): Call<PurchaseEntity>

    /**
     * Paged resume list. getResumeList below sends count without any page parameter.
     */
    @GET("/od/resume")
    fun getResumeAllList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("page") page : Int,  //　ページ数
        @Query("count") count : Int,   // 件数
    ): Call<ResumeEntity>

    @GET("/od/resume")
    fun getResumeList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("count") count : Int,   // 件数
    ): Call<ResumeEntity>


    /**
     * Posts ResumeRegistrationData as the body. The Kotlin parameters are camelCase, but the query
     * keys stay api_key and api_token, because the annotation value sets the key.
     */
    @POST("/od/resume/registration")
    fun sendResumeRegistration(
        @Query("api_key") apiKey: String,
        @Query("api_token") apiToken: String,
        @Body body: ResumeRegistrationData
    ): Call<ResumeRegistrationEntity>


    @POST("/od/playlist")
    fun getPlayerList(
        @Query("api_key") api_key: String,
        @Query("api_token") api_token: String,
        @Query("video_code") video_code: String,
        @Query("xuid") xuid: String
    ): Call<PlayerListEntity>

    /**
     * Posts ProgramRegistrationData to /reserve_program/registration, a path outside the /od
     * prefix used by most methods here.
     */
    @POST("/reserve_program/registration")
    fun programRegistration(
        @Query("api_key") apiKey: String,
        @Query("api_token") apiToken: String,
        @Body body: ProgramRegistrationData
    ): Call<RegistrationEntity>


    /**
     * Posts LogoutData as the body to the logout endpoint and parses the reply as LogoutEntity.
     */
    @POST("/od/auth/logout")
    fun goLogout(
        @Query("api_key") api_key: String,
        @Query("api_token") apiToken: String,
        @Body body: LogoutData
    ): Call<LogoutEntity>


    /**
     * Both /reserve_program reads parse into WantProgramEntity. This one sends a string order
     * parameter, whereas getWantVodList sends an integer sort parameter instead.
     */
    @GET("/reserve_program")
    fun getWantProgramList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("target") target : String,
        @Query("page") page : Int,  //　ページ数
        @Query("count") count : Int,   // 件数
        @Query("order") order : String,
    ): Call<WantProgramEntity>


    @GET("/reserve_program")
    fun getWantVodList(
        @Query("api_key") api_key : String,
        @Query("api_token") api_token : String,
        @Query("target") target : String,
        @Query("page") page : Int,  //　ページ数
        @Query("count") count : Int,   // 件数
        @Query("sort") sort : Int,
    ): Call<WantProgramEntity>


}
