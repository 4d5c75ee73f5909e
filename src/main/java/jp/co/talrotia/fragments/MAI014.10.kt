package jp.co.talrotia.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentTabMenuEnum
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MAI014 : Fragment() {

    private lateinit var mScheduleTextView: TextView
    private lateinit var mScheduleFooter: ImageView
    private lateinit var mScheduleRecyclerView: RecyclerView
    private lateinit var mOverlookTextView: TextView
    private lateinit var mOverlookRecyclerView: RecyclerView
    private lateinit var mOverlookFooter: ImageView
    private lateinit var mEmptyLayout: View

    private var mOverlookList: MutableList<ProgramLiveList> = mutableListOf()
    private var mScheduleList: MutableList<ScheduleList> = mutableListOf()

    private var mTabMenu: FragmentTabMenuEnum = FragmentTabMenuEnum.NONE

    /** 詳細情報 **/
    private fun getDetailData(programCode: String?) {
        // This try covers only building and enqueuing the call. The callbacks run later, outside
        // it.
        try {

            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val origin = app.getString(R.string.origin)
            val service = ApiServiceImp.service_tab
            // A null programCode throws here before any request is sent. The catch below absorbs
            // it, so no dialog appears.
            service.getProgramDetailData(origin, programCode!!, apiKey, app.apiToken)
                .enqueue(object : Callback<DetailEntity> {

                    override fun onResponse(
                        call: Call<DetailEntity>,
                        response: Response<DetailEntity>
                    ) {
                        if (response.isSuccessful) {
                            showProgressBar(false)
                            val ret = response.body()
                            var detailData: DetailData? = null
                            if (ret != null) {
                                detailData = ret.list
                            }

                            // When the body or its list is null, no dialog is shown and only the
                            // progress bar is hidden.
                            if (detailData != null) {
                                showFavoriteView(detailData)
                            }

                        } else {
                            showProgressBar(false)
                            val gson = Gson()
                            val body: ResponseBody? = response.errorBody()
                            val apiError = gson.fromJson<ApiErrorEntity>(
                                body?.string(),
                                ApiErrorEntity::class.java
                            )
                            // A missing error body makes fromJson return null, so the dialog gets
                            // an entity with every field empty.
                            val emptyError = ApiErrorEntity("", "", "")
                            val err = if (apiError != null) {
                                ApiErrorEntity(apiError.status, apiError.code, apiError.message)
                            } else {
                                emptyError
                            }
                            ApiErrorDialog().showDialog(activity, err)
                        }
                    }

                    // The throwable's message becomes the dialog text, or an empty string when it
                    // has none.
                    override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                        showProgressBar(false)
                        ApiErrorDialog().showDialog(
                            activity, ApiErrorEntity(
                                "",
                                "", t.message ?: ""
                            )
                        )
                        t.stackTrace
                    }
                })
        } catch (ex: Exception) {
            ex.stackTrace
        }
    }

    /** お気に入り編集ダイアログ表示 **/
    private fun showFavoriteView(detailData: DetailData) {

        val ft = FavoriteDialogFragment.newInstance(
            detailData,
            "mai014"
        )
        // An existing fragment tagged "FavoriteDialog" blocks a second one, so repeated taps show
        // at most one dialog.
        val prev = requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog")
        if (prev == null) {
            ft.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        // Sent on every call, even when the dialog above was not shown because one was already
        // open.
        sendFavoriteClickEvent()
    }

    /** jodapp_ellipsis_button */
    private fun sendFavoriteClickEvent() {
        // requireActivity throws if the fragment is no longer attached.
        val app = requireActivity().application as TalrotiaApplication
        val map = mapOf(
            JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL
        )
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(), "jodapp_ellipsis_button",
            map, app.memberId
        )
    }

    /** 一覧が空のときの表示切替 **/
    private fun checkEmptyList() {

        // If the selected tab's list is empty, both sections are hidden and only the empty layout
        // is shown. Views are only ever hidden here, never made visible again.
        if (mTabMenu == FragmentTabMenuEnum.SCHEDULE && mScheduleList.isEmpty()) {
            mScheduleTextView.visibility = View.GONE
            mScheduleRecyclerView.visibility = View.GONE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.GONE
            mOverlookRecyclerView.visibility = View.GONE
            mOverlookFooter.visibility = View.GONE
            mEmptyLayout.visibility = View.VISIBLE
            return
        } else if (mTabMenu == FragmentTabMenuEnum.OVERLOOK && mOverlookList.isEmpty()) {
            mScheduleTextView.visibility = View.GONE
            mScheduleRecyclerView.visibility = View.GONE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.GONE
            mOverlookRecyclerView.visibility = View.GONE
            mOverlookFooter.visibility = View.GONE
            mEmptyLayout.visibility = View.VISIBLE
            return
        } else if (mTabMenu == FragmentTabMenuEnum.NONE) {
            if (mScheduleList.isEmpty() && mOverlookList.isEmpty()) {
                mScheduleTextView.visibility = View.GONE
                mScheduleRecyclerView.visibility = View.GONE
                mScheduleFooter.visibility = View.GONE
                mOverlookTextView.visibility = View.GONE
                mOverlookRecyclerView.visibility = View.GONE
                mOverlookFooter.visibility = View.GONE
                mEmptyLayout.visibility = View.VISIBLE
                return
            } else if (mScheduleList.isEmpty() && mOverlookList.isNotEmpty()) {
                mScheduleTextView.visibility = View.GONE
                mScheduleRecyclerView.visibility = View.GONE
                mScheduleFooter.visibility = View.GONE

            } else if (mScheduleList.isNotEmpty() && mOverlookList.isEmpty()) {
                mOverlookTextView.visibility = View.GONE
                mOverlookRecyclerView.visibility = View.GONE
                mOverlookFooter.visibility = View.GONE
            }
        }
    }
}
