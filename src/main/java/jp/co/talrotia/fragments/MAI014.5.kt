package jp.co.talrotia.fragments

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import java.util.ArrayList
import java.util.HashMap
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.util.ApiErrorDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MAI014 : Fragment() {
    // 全て見るタブ用
    private var mOverlookList: List<ProgramLiveList>? = ArrayList()
    /**
     * Pages are numbered from 1, and the value is sent as the requested page.
     */
    private var mAllOverlookCurrentPage = 1
    private var mAllOverlookTotalPage = 1
    /**
     * The page size sent with each request.
     */
    private var mCount = 10

    // 全て見るフラグ
    private var mAllOverlookFooterFlag = false
    // 全て見るカテゴリコード
    private var mCategoryCode: String? = null
    // 全て見る総件数
    private var mAllOverlookTotalCount = 0

    /**
     * This must be initialised before any response arrives, because both callbacks set its
     * refreshing state.
     */
    private lateinit var mRefreshLayout: SwipeRefreshLayout

    /*--------------------------------------------------------------------------*/
    // 全て見るデータ取得
    /*--------------------------------------------------------------------------*/
    private fun getAllOverlookData() {
        // An empty code and the code "all" both use the category-less endpoint, and its response
        // is cached under the key "all" rather than under a category code.
        if (!mCategoryCode.isNullOrEmpty() && !mCategoryCode.isNullOrEmpty() && mCategoryCode != "all") {
            // This catches only what is thrown while the call is built and enqueued, such as
            // requireActivity on a detached fragment; the callbacks run later, outside this try.
            try {
                var categoryCode = ""
                if (!mCategoryCode.isNullOrEmpty()) {
                    categoryCode = mCategoryCode!!
                }

                // The application is looked up once here and captured for use inside the callback.
                val application = requireActivity().application as TalrotiaApplication
                val apiKey = application.getString(R.string.api_key)
                ApiServiceImp.service_tab.getProgramLiveListForCategoryAndPage(
                    apiKey,
                    "vod",
                    categoryCode,
                    application.apiToken,
                    mCount,
                    mAllOverlookCurrentPage
                ).enqueue(object : Callback<ProgramLiveEntity> {
                    override fun onResponse(
                        call: Call<ProgramLiveEntity>,
                        response: Response<ProgramLiveEntity>
                    ) {
                        // Indicators are stopped before the success check, so they stop on an
                        // error response too.
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        if (response.isSuccessful) {
                            // Paging state comes from the server's response, not a local
                            // increment, so the next call requests whatever page the server last
                            // reported.
                            mAllOverlookCurrentPage = response.body()!!.now_page
                            mAllOverlookTotalPage = response.body()!!.total_page
                            mAllOverlookTotalCount = response.body()!!.count
                            // A non-empty page is merged into the existing list through
                            // addOverlookList; a null or empty page leaves the list as it was.
                            // When nothing is held yet, the page replaces the list, so it may
                            // become null.
                            if (!mOverlookList.isNullOrEmpty()) {
                                if (!response.body()!!.list.isNullOrEmpty()) {
                                    val liveList = addOverlookList(response.body()!!.list!!)
                                    mOverlookList = emptyList()
                                    mOverlookList = liveList
                                }
                            } else {
                                mOverlookList = response.body()!!.list
                            }
                            // An empty cache map is replaced as well as a null one, so the first
                            // response for any key always starts a fresh HashMap.
                            if (application.homeAllOverlookEntity == null || application.homeAllOverlookEntity!!.isEmpty()) {
                                application.homeAllOverlookEntity = HashMap()
                            }
                            // The first response for a category is stored as is; later responses
                            // for a key already cached go through saveAllOverlookEntity instead.
                            if (!application.homeAllOverlookEntity!!.containsKey(categoryCode)) {
                                if (application.homeAllOverlookEntity != null) {
                                    application.homeAllOverlookEntity!!.put(
                                        categoryCode,
                                        response.body()!!
                                    )
                                }
                            } else {
                                saveAllOverlookEntity(
                                    response.body()!!
                                )
                            }
                            if (mAllOverlookCurrentPage == mAllOverlookTotalPage) {
                                if (mAllOverlookTotalPage == 1) {
                                    // With a single page, the footer is shown only when more than
                                    // 3 items arrived.
                                    if (mOverlookList!!.size > 3) {
                                        mAllOverlookFooterFlag = true
                                    }
                                } else if ((mAllOverlookCurrentPage * 10 - 7) < mAllOverlookTotalPage) {
                                    mAllOverlookFooterFlag = true
                                }
                            }
                        } else {
                            // Gson returns null for a null error body, and in that case the dialog
                            // falls back to an entity with three empty strings.
                            val gson = Gson()
                            val favoriteListNetErrorEntity =
                                gson.fromJson<ApiErrorEntity>(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                )
                            var errorEntity =
                                ApiErrorEntity("", "", "")

                            if (favoriteListNetErrorEntity != null) {
                                errorEntity = ApiErrorEntity(
                                    favoriteListNetErrorEntity.status,
                                    favoriteListNetErrorEntity.code,
                                    favoriteListNetErrorEntity.message

                                )
                            }

                            ApiErrorDialog().showDialog(requireActivity(), errorEntity)
                        }
                        // The adapter is rebuilt after both success and error responses, so the
                        // list already held stays on screen when a request fails.
                        setOverlookAdapter()
                    }

                    // A null throwable message is shown as an empty string.
                    override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message?: ""))
                        t.stackTrace
                    }
                })
            } catch (e: java.lang.Exception) {
                e.stackTrace
            }
        } else {
            try {
                val application = requireActivity().application as TalrotiaApplication
                val apiKey = application.getString(R.string.api_key)
                ApiServiceImp.service_tab.getProgramLiveListForPage(
                    apiKey,
                    "vod",
                    application.apiToken,
                    mCount,
                    mAllOverlookCurrentPage
                ).enqueue(object : Callback<ProgramLiveEntity> {
                    override fun onResponse(
                        call: Call<ProgramLiveEntity>,
                        response: Response<ProgramLiveEntity>
                    ) {
                        if (response.isSuccessful) {
                            mAllOverlookCurrentPage = response.body()!!.now_page
                            mAllOverlookTotalPage = response.body()!!.total_page
                            mAllOverlookTotalCount = response.body()!!.count
                            if (!mOverlookList.isNullOrEmpty()) {
                                if (!response.body()!!.list.isNullOrEmpty()) {
                                    val liveList = addOverlookList(response.body()!!.list!!)
                                    mOverlookList = emptyList()
                                    mOverlookList = liveList
                                }
                            } else {
                                mOverlookList = response.body()!!.list
                            }
                            if (application.homeAllOverlookEntity == null || application.homeAllOverlookEntity!!.isEmpty()) {
                                application.homeAllOverlookEntity = HashMap()
                            }
                            // Uncategorised results share the single cache key "all".
                            if (!application.homeAllOverlookEntity!!.containsKey("all")) {
                                if (application.homeAllOverlookEntity != null) {
                                    application.homeAllOverlookEntity!!.put(
                                        "all",
                                        response.body()!!
                                    )
                                }
                            } else {
                                saveAllOverlookEntity(
                                    response.body()!!
                                )
                            }
                            if (mAllOverlookCurrentPage == mAllOverlookTotalPage) {
                                if (mAllOverlookTotalPage == 1) {
                                    if (mOverlookList!!.size > 3) {
                                        mAllOverlookFooterFlag = true
                                    }
                                } else if ((mAllOverlookCurrentPage * 10 - 7) < mAllOverlookTotalPage) {
                                    mAllOverlookFooterFlag = true
                                }
                            }
                        } else {
                            val gson = Gson()
                            val allOverlookNetErrorEntity =
                                gson.fromJson<ApiErrorEntity>(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                )
                            var errorEntity =
                                ApiErrorEntity("", "", "")

                            if (allOverlookNetErrorEntity != null) {
                                errorEntity = ApiErrorEntity(
                                    allOverlookNetErrorEntity.status,
                                    allOverlookNetErrorEntity.code,
                                    allOverlookNetErrorEntity.message

                                )
                            }

                            ApiErrorDialog().showDialog(requireActivity(), errorEntity)
                        }
                        setOverlookAdapter()
                    }

                    override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message?: ""))
                        t.stackTrace
                    }
                })
            } catch (e: java.lang.Exception) {
                e.stackTrace
            }
        }
    }

}
