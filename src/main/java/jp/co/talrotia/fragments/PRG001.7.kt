package jp.co.talrotia.fragments

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.PRG001NewProgramAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.RecyclerViewItemDecoration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PRG001 : Fragment() {
    companion object: BaseFragment {
        override fun newInstance(): PRG001 = PRG001()
    }

    private var mDetailData: DetailData? = null
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mNavigation: BottomNavigationView
    private lateinit var mLinearLayout: LinearLayout
    private lateinit var mNoLicenseLayout: ConstraintLayout
    private lateinit var mNoLicenseLandscapeLayout: ConstraintLayout

    private fun setNewProgram(detailData: DetailData) {
        val code = detailData.categoryCode

        // With an empty category code no request is sent, and neither the title nor the list row
        // is added.
        if (code.isEmpty())
            return

        try {
            val app = requireActivity().application as TalrotiaApplication
            ApiServiceImp.service_tab.getProgramLiveListForCategory(getString(R.string.api_key),
                "vod",
                code,
                app.apiToken,
                11).enqueue(object : Callback<ProgramLiveEntity> {
                override fun onResponse(call: Call<ProgramLiveEntity>,
                                        response: Response<ProgramLiveEntity>) {
                    // Both callbacks stop the pull-to-refresh spinner and the progress bar before
                    // anything else, so an error or empty response never leaves either running.
                    mRefreshLayout.isRefreshing = false
                    showProgressBar(false)
                    if (response.isSuccessful) {
                        val list = response.body()!!.list
                        if (list != null) {
                            // The title and row are added only for a non-empty list, so a null or
                            // empty list leaves this section out of the screen entirely.
                            if (list.isNotEmpty()) {
                                setTitle(getString(R.string.prg001_new_program))

                                // setTitle has already appended the title row to mLinearLayout,
                                // and this appends the list after it, so the title sits above its
                                // row. Swapping the two calls would invert them.
                                val rv = setRecyclerView()
                                setAdapter(rv, list)
                            }
                        }
                    } else {
                        val gson = Gson()
                        // An empty or non-JSON error body leaves error null, and the dialog then
                        // gets an entity with all three fields blank.
                        val error =
                            gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                        var result = ApiErrorEntity("", "", "")
                        if (error != null)
                            result = ApiErrorEntity(error.status, error.code, error.message)
                        ApiErrorDialog().showDialog(activity as Activity?, result)
                    }
                }

                override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    ApiErrorDialog().showDialog(activity as Activity?,
                        ApiErrorEntity("", "", t.message?:""))
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun setTitle(listTitle: String) {
        val ll = activity?.let { LinearLayout(it) }
        val tv = activity?.let { TextView(it) }
        val iv = activity?.let { ImageView(it) }

        //Title
        val layoutParamsTV = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelSize(R.dimen.home_title_height))
        // Both children have weights, so spare width is split 10 to 0.5. For example, with 210px
        // spare the title gets 200px and the arrow 10px, which pushes the arrow to the end.
        layoutParamsTV.weight = 10.0f
        layoutParamsTV.setMargins(20, resources.getDimensionPixelSize(R.dimen.home_title_top_margin), 0, 12)
        tv?.layoutParams = layoutParamsTV
        tv?.text = listTitle
        tv?.setTypeface(Typeface.DEFAULT_BOLD)
        tv?.setTextColor(Color.WHITE)
        tv?.textSize = 18f
        tv?.gravity = Gravity.CENTER_VERTICAL
        ll?.addView(tv)

        //Right Arrow Image
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.home_title_right_width),
            resources.getDimensionPixelSize(R.dimen.home_title_right_height))
        layoutParams.weight = 0.5f
        layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.home_title_right_top_margin), 0, 0)
        iv?.layoutParams = layoutParams
        iv?.setImageResource(R.drawable.collection_section_arrow)

        ll?.addView(iv)

        mLinearLayout.addView(ll)

        // Tapping anywhere on the title row does the same as the null-item tap in setAdapter: it
        // opens the genre list for the current category.
        ll?.setOnClickListener() {
            sendEvent("jodapp_rloverlooked_list_tap_prg001", null)
            moveFragment("topGenre_${mNavigation.selectedItemId}", null)
        }
    }

    private fun setRecyclerView(): RecyclerView? {
        val rv = activity?.let { RecyclerView(it) }

        try{
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            layoutParams.setMargins(0, 0, 0, 10)
            rv?.layoutParams = layoutParams

            mLinearLayout.addView(rv)
            val layoutManager = LinearLayoutManager(activity)
            // The programs scroll horizontally in a single row, with 20 passed to the item
            // decoration for spacing.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rv?.layoutManager = layoutManager

            rv?.addItemDecoration(RecyclerViewItemDecoration(20))

            return rv
        } catch (e: Exception) {
            e.stackTrace
        }
        return rv
    }

    private fun setAdapter(recyclerView: RecyclerView?, list: List<ProgramLiveList>) {
        val adapter = activity?.let { PRG001NewProgramAdapter(it) }

        // The adapter is attached before the list is set, so notifyDataSetChanged is what makes
        // the items appear.
        recyclerView?.adapter = adapter
        adapter?.setList(list)
        adapter?.notifyDataSetChanged()


        adapter?.setItemClickListener(object : PRG001NewProgramAdapter.OnItemClickListener{
            override fun onClick(view: View, programLiveList: ProgramLiveList?) {
                // A null item is sent to the same genre list as the title row, with its own tap
                // event. Any other item opens its detail screen keyed by its program code.
                if (programLiveList == null) {
                    sendEvent("jodapp_rloverlooked_list_tap_prg001", null)
                    moveFragment("topGenre_${mNavigation.selectedItemId}", null)
                } else {
                    val eventParam = mapOf(
                        Pair(JODParam.PROGRAM_CODE, programLiveList.code),
                        Pair(JODParam.GENRE_CODE, programLiveList.category_code),
                        Pair(JODParam.GENRE_NAME, programLiveList.category_name),
                        Pair(JODParam.SUBGENRE_CODE, programLiveList.program_group_code)
                    )
                    sendEvent("jodapp_rloverlooked_contents_tap_prg001", eventParam)
                    moveFragment("detail_${mNavigation.selectedItemId}", programLiveList.code)
                }
            }
        })
        adapter?.setOnClickListener(object : PRG001NewProgramAdapter.OnClickListener{
            override fun onClick(view: View, programLiveList: ProgramLiveList) {
                // The progress bar stays visible until the detail request answers. The dialog
                // opens only if that response carries detail data.
                showProgressBar(true)
                getFavoriteDetailData(programLiveList.code)
            }
        })
    }

    /**
     * The fragment name ends in the selected bottom navigation item id, so the same screen opened
     * from different tabs gets distinct names.
     */
    private fun moveFragment(fragmentName: String, programCode: String?) {
        val app = requireActivity().application as TalrotiaApplication
        val bundle = Bundle()

        //Contain Topgenre
        if (fragmentName.contains("topGenre")) {
            // When mDetailData is null the category name and code are passed as empty strings.
            bundle.putString("category_name", mDetailData?.categoryName?:"")
            bundle.putString("category_code", mDetailData?.categoryCode?:"")
            bundle.putString("tab_menu", "overlook")
        }

        if (programCode != null) {
            bundle.putString("program_code", programCode)
        }
        // The steps run in this order: any entry already registered under this name is removed,
        // then the name is pushed on the stack for the current navigation id and shown.
        FragmentUtility.removeFragmentMap(fragmentName, requireActivity())
        FragmentUtility.addStackFragment(app.navigationId, fragmentName)
        FragmentUtility.show(fragmentName, activity, bundle)
    }

    private fun getFavoriteDetailData(programCode: String?) {
        try {
            // Fetches the program detail data for the program code
            val app = requireActivity().application as TalrotiaApplication
            ApiServiceImp.service_tab.getProgramDetailData(
                    getString(R.string.origin),
                    programCode!!,
                    getString(R.string.api_key),
                    app.apiToken).enqueue(
                object : Callback<DetailEntity> {
                    override fun onResponse(call: Call<DetailEntity>,
                                            response: Response<DetailEntity>) {
                        if (response.isSuccessful){
                            showProgressBar(false)
                            //Get data
                            val detailData: DetailData? = response.body()?.list
                            //showing favorite dialog
                            if (detailData != null) {
                                showFavoriteView(detailData)
                            }
                        } else
                        {
                            showProgressBar(false)
                            val gson = Gson()
                            val error = gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                            var result = ApiErrorEntity("", "", "")
                            if (error != null)
                                result = ApiErrorEntity(error.status, error.code, error.message)
                            ApiErrorDialog().showDialog(activity as Activity?, result)
                        }
                    }

                    override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                        showProgressBar(false)
                        ApiErrorDialog().showDialog(activity as Activity?,
                            ApiErrorEntity("", "", t.message?:""))
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun showFavoriteView(detailData: DetailData) {
        val favoriteDialog = FavoriteDialogFragment.newInstance(detailData, "prg001_relational")
        // The tag check means repeated taps never stack a second favorite dialog. The click event
        // is still sent on every call.
        if (requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog") == null) {
            favoriteDialog.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        sendFavoriteClickEvent()
    }

    private fun sendFavoriteClickEvent() {
        sendEvent("jodapp_ellipsis_button", mapOf(Pair(JODParam.SCREEN_NAME, JODParam.JODAPP_SCREEN_NAME_DETAIL)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val detailData = mDetailData
        // Until mDetailData is set, rotation changes nothing here. The no-license layouts are
        // touched only when the license is disabled.
        if (detailData == null) {
            return
        }
        if (!detailData.licenseEnabled) {
            val screenSize = this.resources!!.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK
            when (screenSize) {
                // Large and xlarge screens always use the landscape no-license layout whatever the
                // orientation. Smaller screens follow the orientation, and only portrait shows the
                // portrait layout.
                Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE -> {
                    mNoLicenseLayout.visibility = View.GONE
                    mNoLicenseLandscapeLayout.visibility = View.VISIBLE
                }
                else -> when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        mNoLicenseLayout.visibility = View.VISIBLE
                        mNoLicenseLandscapeLayout.visibility = View.GONE
                    }
                    else -> {
                        mNoLicenseLayout.visibility = View.GONE
                        mNoLicenseLandscapeLayout.visibility = View.VISIBLE
                    }
                }
            }
        }

    }
}
