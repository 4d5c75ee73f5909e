package jp.co.talrotia.fragments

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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap

/**
 * Fragment that pages through the schedule, either for one category or for all categories. Each
 * response is also kept in the application's homeScheduleEntity map.
 */
class MAI014 : Fragment() {
    private var mCategoryCode: String? = null
    private lateinit var  mRefreshLayout: SwipeRefreshLayout
    private var mScheduleTotalCount: Int = 0
    /**
     * Starts empty, so the first successful response replaces the list outright. Later pages are
     * merged through addScheduleList.
     */
    private var mScheduleList: List<ScheduleList>? = ArrayList()
    /**
     * Sent as the requested page. After each successful response it is overwritten with the
     * server's now_page.
     */
    private var mScheduleCurrentPage: Int = 1
    private var mScheduleTotalPage: Int = 1
    /**
     * Page size sent with every request.
     */
    private var mCount:Int = 10

    private fun getScheduleData() {
        // A set category other than "all" loads that category's schedule, otherwise the full schedule is loaded
        if (!mCategoryCode.isNullOrEmpty() && ("all" != mCategoryCode)) {
            // Only exceptions raised while building and enqueuing the call are caught here, such
            // as requireActivity() throwing when the fragment is detached. Exceptions thrown
            // inside the callbacks run later and are not caught.
            try {
                // mCategoryCode is a mutable property, so it is copied once. The callback uses
                // this copy as the cache key even if the property changes before the response
                // arrives.
                val categoryCode = mCategoryCode?:""
                val app = requireActivity().application as TalrotiaApplication
                val apiKey = app.getString(R.string.api_key)
                val call = ApiServiceImp.service_tab
                        .getScheduleListForCategory(apiKey, app.getApiToken(), categoryCode, mScheduleCurrentPage, mCount)
                call.enqueue(object : Callback<ScheduleEntity> {
                    override fun onResponse(call: Call<ScheduleEntity>, response: Response<ScheduleEntity>) {
                        if (response.isSuccessful) {
                            mScheduleCurrentPage = response.body()!!.now_page
                            mScheduleTotalPage = response.body()!!.total_page
                            mScheduleTotalCount = response.body()!!.count
                            // An empty or null page leaves an existing list untouched. Only a
                            // non-empty page is merged.
                            if (!mScheduleList.isNullOrEmpty()) {
                                if (!response.body()!!.list.isNullOrEmpty()) {
                                    val arr: List<ScheduleList> = response.body()!!.list!!
                                    val merged = addScheduleList(arr)
                                    mScheduleList = emptyList()
                                    mScheduleList = merged
                                }
                            } else {
                                // With nothing loaded yet, the response list is taken as is, and
                                // may be null.
                                mScheduleList = response.body()!!.list
                            }
                            // An empty map is also replaced by a fresh HashMap, which has the same
                            // effect as keeping it.
                            if (app.homeScheduleEntity.isNullOrEmpty()) {
                                app.homeScheduleEntity = HashMap()
                            }
                            // The first response for a key is stored directly. Later responses for
                            // that key go through saveScheduleEntity instead.
                            if (!app.homeScheduleEntity!!.containsKey(categoryCode)) {
                                app.homeScheduleEntity?.set(categoryCode, response.body()!!)
                            } else {
                                saveScheduleEntity(response.body()!!)
                            }
                            setScheduleAdapter()
                        }
                        else{
                            val  gson = Gson()
                            val  apiErrorEntity:ApiErrorEntity? = gson.fromJson(response.errorBody()?.string(),ApiErrorEntity::class.java)
                            // Used when the error body is missing or parses to null, so the dialog
                            // always gets an entity.
                            var entity = ApiErrorEntity("","","")
                            if (apiErrorEntity != null) {
                                entity = ApiErrorEntity(
                                    apiErrorEntity.status,
                                    apiErrorEntity.code,
                                    apiErrorEntity.message
                                )
                            }
                            val  apiErrorDiaLog = ApiErrorDialog()
                            apiErrorDiaLog.showDialog(requireActivity(), entity)
                        }

                    }

                    override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                        // Progress and the pull-to-refresh spinner are stopped before the dialog,
                        // so neither is left running after a network failure.
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        var message = t.message
                        // A throwable may carry no message; the dialog receives "" instead.
                        if (message == null) {
                           message = ""
                        }
                        val  apiErrorDiaLog = ApiErrorDialog()
                        apiErrorDiaLog.showDialog(activity, ApiErrorEntity("","",message))
                        t.stackTrace
                    }
                })
            } catch (e: Exception) {
                e.stackTrace
            }

        }
        else {
            // A null, empty or "all" category loads the full schedule and caches it under the
            // "all" key.
            try {
                val app = requireActivity().application as TalrotiaApplication
                val apiKey = app.getString(R.string.api_key)
                val call = ApiServiceImp.service_tab
                        .getScheduleList(apiKey, app.getApiToken(), mScheduleCurrentPage, mCount)
                call.enqueue(object : Callback<ScheduleEntity> {
                    override fun onResponse(call: Call<ScheduleEntity>, response: Response<ScheduleEntity>) {
                        if (response.isSuccessful) {
                            mScheduleCurrentPage = response.body()!!.now_page
                            mScheduleTotalPage = response.body()!!.total_page
                            mScheduleTotalCount = response.body()!!.count
                            if (!mScheduleList.isNullOrEmpty()) {
                                if (!response.body()!!.list.isNullOrEmpty()) {
                                    val arr: List<ScheduleList> = response.body()!!.list!!
                                    val merged = addScheduleList(arr)
                                    mScheduleList = emptyList()
                                    mScheduleList = merged
                                }
                            } else {
                                mScheduleList = response.body()!!.list
                            }
                            if (app.homeScheduleEntity.isNullOrEmpty()) {
                                app.homeScheduleEntity = HashMap()
                            }
                            if (!app.homeScheduleEntity!!.containsKey("all")) {
                                app.homeScheduleEntity?.set("all", response.body()!!)
                            } else {
                                saveScheduleEntity(response.body()!!)
                            }
                            setScheduleAdapter()
                        }
                        else{
                            val  gson = Gson()
                            val  apiErrorEntity:ApiErrorEntity? = gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                            var entity = ApiErrorEntity("","","")
                            if (apiErrorEntity != null) {
                                entity = ApiErrorEntity(
                                    apiErrorEntity.status,
                                    apiErrorEntity.code,
                                    apiErrorEntity.message
                                )
                            }
                            val  apiErrorDiaLog = ApiErrorDialog()
                            apiErrorDiaLog.showDialog(requireActivity(), entity)
                        }

                    }

                    override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        var message = t.message
                        if (message == null) {
                            message = ""
                        }
                        val  apiErrorDiaLog = ApiErrorDialog()
                        apiErrorDiaLog.showDialog(activity, ApiErrorEntity("","",message))
                        t.stackTrace
                    }
                })
            } catch (e: Exception) {
                e.stackTrace
            }
        }
    }
}
