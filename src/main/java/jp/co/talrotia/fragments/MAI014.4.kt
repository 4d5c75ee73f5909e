package jp.co.talrotia.fragments

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentTabMenuEnum
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MAI014 : Fragment() {

    /**
     * Within this class, this flag is only ever set to true, never cleared.
     */
    private var mALlScheduleFooterFlag: Boolean = false
    private var mAllScheduleTotalCount = 0
    private var mCategoryCode: String? = null
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private var mScheduleFooterFlag: Boolean = false
    private var mScheduleList: List<ScheduleList>? = ArrayList()
    /**
     * Pages are 1-based; mCount is the page size sent with each request.
     */
    private var mAllScheduleCurrentPage: Int = 1
    private var mAllScheduleTotalPage: Int = 1
    private var mCount: Int = 10

    private fun saveTabMenu(tabMenuEnum: FragmentTabMenuEnum) {
        val talrotiaApplication = requireActivity().application as TalrotiaApplication
        // A missing or empty category code maps to "all", the same key the all-schedule request
        // caches under.
        val tabMenuKey: String = if(!mCategoryCode.isNullOrEmpty()){
            mCategoryCode!!
        } else {
            "all"
        }
        if (talrotiaApplication!!.homeDetailTabMenu == null || talrotiaApplication!!.homeDetailTabMenu!!.isEmpty()) {
            talrotiaApplication!!.homeDetailTabMenu = HashMap()
        }
        if (talrotiaApplication!!.homeDetailTabMenu != null) {
            talrotiaApplication!!.homeDetailTabMenu!![tabMenuKey] = tabMenuEnum
        }
    }

    /************************** get api data save array and recycle view bind (all_schedule_list)*******************************/
    private fun getAllScheduleData() {

        // A null, empty or "all" category code uses the unfiltered schedule request; any other
        // code is sent as a category filter.
        if (mCategoryCode.isNullOrEmpty() || mCategoryCode == "all") {
            // Schedule API called.
            try {
                val talrotiaApplication = requireActivity().application as TalrotiaApplication
                val apiKey = talrotiaApplication!!.getString(R.string.api_key)
                ApiServiceImp.service_tab.getScheduleList(apiKey, talrotiaApplication.apiToken, mAllScheduleCurrentPage,mCount)
                    .enqueue(object : Callback<ScheduleEntity?> {
                        override fun onResponse(
                            call: Call<ScheduleEntity?>,
                            response: Response<ScheduleEntity?>
                        ) {
                            if (response.isSuccessful) {
                                // The paging fields take the server's values, so the next request
                                // asks for whatever page the server reported.
                                mAllScheduleCurrentPage = response.body()!!.now_page
                                mAllScheduleTotalPage = response.body()!!.total_page
                                mAllScheduleTotalCount = response.body()!!.count
                                // A new page is appended only when both lists hold rows. When
                                // nothing is held yet, the response list replaces it even if that
                                // list is null or empty.
                                if (!mScheduleList.isNullOrEmpty()) {
                                    if(!response.body()!!.list.isNullOrEmpty()){
                                        mScheduleList = addScheduleList(response.body()!!.list!!)
                                    }

                                } else {
                                    mScheduleList = response.body()!!.list
                                }

                                // Cache the schedule in the application.
                                if (talrotiaApplication!!.homeAllScheduleEntity == null || talrotiaApplication!!.homeAllScheduleEntity!!.isEmpty()) {
                                    talrotiaApplication!!.homeAllScheduleEntity = HashMap()
                                }
                                // The first response under "all" is stored directly; later ones go
                                // through saveAllScheduleEntity.
                                if (!talrotiaApplication!!.homeAllScheduleEntity!!.containsKey("all")) {
                                    talrotiaApplication!!.homeAllScheduleEntity!!["all"] = response.body()!!
                                } else {
                                    saveAllScheduleEntity(response.body()!!)
                                }

                                // The overlook data is requested only while mScheduleFooterFlag is
                                // false.
                                if (!mScheduleFooterFlag) {
                                    getAllOverlookData()
                                }

                                if (mAllScheduleCurrentPage == mAllScheduleTotalPage) {
                                    if (mAllScheduleTotalPage == 1) {
                                        // A single page sets the footer only when the server count
                                        // exceeds three rows.
                                        if (mAllScheduleTotalCount > 3) {
                                            mALlScheduleFooterFlag = true
                                        }
                                    } else {
                                        // On the last of several pages, the footer shows when the
                                        // count runs past the first three rows of that page at ten
                                        // per page; for page 2, 2 * 10 - 7 = 13, so a total count
                                        // of 14 or more sets it.
                                        if (mAllScheduleCurrentPage * 10 - 7 < mAllScheduleTotalCount) {
                                            mALlScheduleFooterFlag = true
                                        }
                                    }
                                }
                                setScheduleAdapter()
                            } else {
                                val gson = Gson()
                                // Json Response error parsing here
                                val errorResponse: ApiErrorEntity? =gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                                // If the error body is missing or cannot be parsed, the dialog
                                // gets an entity of empty strings.
                                var apiErrorEntity = ApiErrorEntity("", "", "")
                                apiErrorEntity = if (errorResponse != null) ApiErrorEntity(errorResponse.status,errorResponse.code,errorResponse.message) else apiErrorEntity
                                ApiErrorDialog().showDialog(requireActivity() as Activity?, apiErrorEntity)
                            }
                        }

                        override fun onFailure(call: Call<ScheduleEntity?>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            // Network failures carry only the throwable's message, or an empty
                            // one, into the dialog.
                            val apiLogin = ApiErrorEntity("", "", t.message ?: "")
                            ApiErrorDialog().showDialog(activity as Activity?, apiLogin)
                            t.stackTrace
                        }
                    })
            } catch (e: Exception) {
                // requireActivity() throws when the fragment is detached; that exception, and any
                // other thrown while building or enqueuing the call, is swallowed here.
                e.stackTrace
            }

        } else {
            //schedule by category api called.
            try {
                // This branch is reached only with a non-empty code other than "all", so this
                // always becomes mCategoryCode.
                var categoryCode = ""
                if (!mCategoryCode.isNullOrEmpty()) {
                    categoryCode = mCategoryCode!!
                }
                val talrotiaApplication = requireActivity().application as TalrotiaApplication
                val apiKey = talrotiaApplication!!.getString(R.string.api_key)
                ApiServiceImp.service_tab.getScheduleListForCategory(
                    apiKey,
                    talrotiaApplication.apiToken,
                    categoryCode,
                    mAllScheduleCurrentPage,mCount
                )
                    .enqueue(object : Callback<ScheduleEntity?> {
                        override fun onResponse(
                            call: Call<ScheduleEntity?>,
                            response: Response<ScheduleEntity?>
                        ) {
                            if (response.isSuccessful) {
                                mAllScheduleCurrentPage = response.body()!!.now_page
                                mAllScheduleTotalPage = response.body()!!.total_page
                                mAllScheduleTotalCount = response.body()!!.count
                                // Same merge rule as the all-schedule branch: append only when
                                // both lists hold rows.
                                if (!mScheduleList.isNullOrEmpty()) {
                                    if(!response.body()!!.list.isNullOrEmpty()){
                                        mScheduleList = addScheduleList(response.body()!!.list!!)
                                    }

                                } else {
                                    mScheduleList = response.body()!!.list
                                }

                                // Cache the schedule in the application.
                                if (talrotiaApplication!!.homeAllScheduleEntity == null || talrotiaApplication!!.homeAllScheduleEntity!!.isEmpty()) {
                                    talrotiaApplication!!.homeAllScheduleEntity = HashMap()
                                }
                                // Cache entries are keyed by category code, apart from the "all"
                                // entry.
                                if (!talrotiaApplication!!.homeAllScheduleEntity!!.containsKey(categoryCode)) {
                                    talrotiaApplication!!.homeAllScheduleEntity!![categoryCode] =
                                        response.body()!!
                                } else {
                                    saveAllScheduleEntity(response.body()!!)
                                }
                                if (!mScheduleFooterFlag) {
                                    getAllOverlookData()
                                }
                                if (mAllScheduleCurrentPage == mAllScheduleTotalPage) {
                                    if (mAllScheduleTotalPage == 1) {
                                        // Unlike the all-schedule branch, a single page is judged
                                        // by the merged list's size rather than the server count.
                                        if (mScheduleList!!.size > 3) {
                                            mALlScheduleFooterFlag = true
                                        }
                                    } else {
                                        // Same rule as the all-schedule branch: page 2 needs a
                                        // count above 13.
                                        if (mAllScheduleCurrentPage * 10 - 7 < mAllScheduleTotalCount) {
                                            mALlScheduleFooterFlag = true
                                        }
                                    }
                                }
                                setScheduleAdapter()
                            } else {
                                val gson = Gson()
                                // Json Response error parsing here
                                val errorResponse: ApiErrorEntity? =gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                                var apiErrorEntity = ApiErrorEntity("", "", "")
                                apiErrorEntity = if (errorResponse != null) ApiErrorEntity(errorResponse.status,errorResponse.code,errorResponse.message) else apiErrorEntity
                                ApiErrorDialog().showDialog(requireActivity() as Activity?, apiErrorEntity)
                            }
                        }

                        override fun onFailure(call: Call<ScheduleEntity?>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val apiLogin = ApiErrorEntity("", "", t.message ?: "")
                            ApiErrorDialog().showDialog(this@MAI014.activity as Activity?, apiLogin)
                            t.stackTrace
                        }
                    })
            } catch (e: Exception) {
                e.stackTrace
            }

        }

    }

}
