package jp.co.talrotia.fragments

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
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

/**
 * Keeps the paged "vod" list for one category, or for all categories when mCategoryCode is empty
 * or "all".
 */
class MAI014 : Fragment() {
    private var mCategoryCode: String? = null
    private var mOverlookCurrentPage: Int = 1
    private var mOverlookTotalPage: Int = 1
    /**
     * Page size sent with every request.
     */
    private var mCount: Int = 10
    /**
     * Starts empty, so the first successful page replaces the list instead of being merged into
     * it.
     */
    private var mOverlookList: List<ProgramLiveList>? = ArrayList()
    private var mOverlookTotalCount: Int = 0
    private lateinit var mRefreshLayout: SwipeRefreshLayout

    /**
     * Requests page mOverlookCurrentPage of mCount items and merges the result into mOverlookList
     * and the application-wide cache.
     */
    private fun getOverlookData() {
        // A real category code uses the per-category endpoint and is cached under that code.
        // Empty, null or "all" uses the unfiltered endpoint and is cached under "all".
        if (!mCategoryCode.isNullOrEmpty() && mCategoryCode != "all") {
            try {
                var categoryCode = ""
                if (!mCategoryCode.isNullOrEmpty())
                    categoryCode = mCategoryCode!!

                // Throws if the fragment is detached. The surrounding try catches it, so no
                // request is sent.
                val application = requireActivity().application as TalrotiaApplication
                val apiKey = application.getString(R.string.api_key)

                val service = ApiServiceImp.service_tab
                service.getProgramLiveListForCategoryAndPage(
                    apiKey,
                    "vod",
                    categoryCode,
                    application.apiToken,
                    mCount,
                    mOverlookCurrentPage
                )
                    .enqueue(object : Callback<ProgramLiveEntity> {
                        override fun onResponse(
                            call: Call<ProgramLiveEntity>,
                            response: Response<ProgramLiveEntity>
                        ) {
                            // Stop both indicators before the success or error branch, so they end
                            // either way.
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            if (response.isSuccessful) {
                                // Page counters come from the server response, not from local
                                // arithmetic.
                                mOverlookCurrentPage = response.body()!!.now_page
                                mOverlookTotalPage = response.body()!!.total_page
                                mOverlookTotalCount = response.body()!!.count
                                // If items are already loaded, a non-empty page is merged through
                                // addOverlookList and an empty page leaves them as they are.
                                // Otherwise the response list, which may be null, replaces them.
                                if (!mOverlookList.isNullOrEmpty()) {
                                    if (!response.body()!!.list.isNullOrEmpty()) {
                                        val newList = addOverlookList(response.body()!!.list!!)
                                        mOverlookList = emptyList()
                                        mOverlookList = newList
                                    }
                                } else {
                                    mOverlookList = response.body()!!.list
                                }
                                // An empty map is also replaced with a new HashMap.
                                if (application.homeOverlookEntity.isNullOrEmpty())
                                    application.homeOverlookEntity = HashMap()
                                // The first response for a key is stored as is. Later pages for
                                // that key go through saveOverlookEntity.
                                if (!application.homeOverlookEntity!!.containsKey(categoryCode)) {
                                    application.homeOverlookEntity?.put(
                                        categoryCode,
                                        response.body()!!
                                    )
                                } else {
                                    saveOverlookEntity(response.body()!!)
                                }
                            } else {
                                val gson = Gson()
                                // fromJson yields null for a missing or empty error body. The
                                // dialog then shows blank fields.
                                val errorBody: ApiErrorEntity? = gson.fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                )
                                var tempError = ApiErrorEntity("", "", "")
                                if (errorBody != null) {
                                    tempError = ApiErrorEntity(
                                        errorBody.status, errorBody.code,
                                        errorBody.message
                                    )
                                }
                                ApiErrorDialog().showDialog(
                                    requireActivity(),
                                    tempError
                                )
                            }

                            // Runs after both success and error, so the adapter always reflects
                            // the current mOverlookList.
                            setOverlookAdapter()
                        }

                        // Transport failure with no HTTP response. Only the throwable's message,
                        // or a blank string, is shown.
                        override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            ApiErrorDialog().showDialog(
                                activity,
                                ApiErrorEntity("", "", t.message ?: "")
                            )
                            t.stackTrace
                        }
                    })
            } catch (e: Exception) {
                // Exceptions while building or enqueueing the request end here, and the list and
                // counters stay as they were.
                e.stackTrace
            }

        } else {
            try {
                val application = requireActivity().application as TalrotiaApplication
                val apiKey = application.getString(R.string.api_key)
                val service = ApiServiceImp.service_tab
                service.getProgramLiveListForPage(
                    apiKey,
                    "vod",
                    application.apiToken,
                    mCount,
                    mOverlookCurrentPage
                )
                    .enqueue(object : Callback<ProgramLiveEntity> {
                        override fun onResponse(
                            call: Call<ProgramLiveEntity>,
                            response: Response<ProgramLiveEntity>
                        ) {
                            if (response.isSuccessful) {
                                mOverlookCurrentPage = response.body()!!.now_page
                                mOverlookTotalPage = response.body()!!.total_page
                                mOverlookTotalCount = response.body()!!.count
                                if (!mOverlookList.isNullOrEmpty()) {
                                    if (!response.body()!!.list.isNullOrEmpty()) {
                                        val newList = addOverlookList(response.body()!!.list!!)
                                        mOverlookList = emptyList()
                                        mOverlookList = newList
                                    }
                                } else {
                                    mOverlookList = response.body()!!.list
                                }
                                if (application.homeOverlookEntity.isNullOrEmpty())
                                    application.homeOverlookEntity = HashMap()
                                // Unfiltered results share one cache entry under the literal key
                                // "all".
                                if (!application.homeOverlookEntity!!.containsKey("all")) {
                                    application.homeOverlookEntity?.put(
                                        "all",
                                        response.body()!!
                                    )
                                } else {
                                    saveOverlookEntity(response.body()!!)
                                }
                            } else {
                                val gson = Gson()
                                val errorBody: ApiErrorEntity? = gson.fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                )
                                var tempError = ApiErrorEntity("", "", "")
                                if (errorBody != null) {
                                    tempError = ApiErrorEntity(
                                        errorBody.status, errorBody.code,
                                        errorBody.message
                                    )
                                }
                                ApiErrorDialog().showDialog(
                                    requireActivity(),
                                    tempError
                                )
                            }
                            setOverlookAdapter()
                        }

                        override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            ApiErrorDialog().showDialog(
                                activity,
                                ApiErrorEntity("", "", t.message ?: "")
                            )
                            t.stackTrace
                        }
                    })

            } catch (e: Exception) {
                e.stackTrace
            }

        }
    }

}
