/*
 * Builds a category's home tab by chaining REST calls and appending one titled, horizontally
 * scrolling section per non-empty result to a vertical container. The calls run one after another:
 * live programs, program groups, schedule, on-demand new programs, then resume history. Each step
 * starts the next only on success, so sections appear in that order, and any error stops the
 * chain, hides the spinners and shows an error dialog. Program-group details are fetched in
 * parallel and joined through a map keyed by group code; the shared list of detail entries is
 * re-sorted once every request has answered. Item taps log analytics events, then open the program
 * screen, a list screen or a favourite dialog.
 */
package jp.co.talrotia.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI001LiveProgramAdapter
import jp.co.talrotia.adapter.MAI001NewProgramAdapter
import jp.co.talrotia.adapter.MAI001ProgramGroupAdapter
import jp.co.talrotia.adapter.MAI001ResumeAdapter
import jp.co.talrotia.adapter.MAI001ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.ProgramGroupDetailEntity
import jp.co.talrotia.data.ProgramGroupDetailList
import jp.co.talrotia.data.ProgramList
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ResumeEntity
import jp.co.talrotia.data.ResumeList
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.RecyclerViewItemDecoration

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The layout is inflated by the Fragment constructor argument, so onViewCreated can look up child
 * views straight away.
 */
class MAI001Category : Fragment(R.layout.mai001_category) {

	private lateinit var mLinearLayout: LinearLayout
	private lateinit var mRefreshLayout: SwipeRefreshLayout
	private lateinit var mEmptyLayout: View
	private lateinit var mEmptyLink: ImageView
	private lateinit var mCategoryTab: TabLayout
	private lateinit var mNavigation: BottomNavigationView
	/**
	 * Last vertical offset reported by the scroll view; the touch listener reads it to decide
	 * whether the scroll-to-top control should reappear.
	 */
	private var mScrollY = 0

	/**
	 * Each list holds the latest body of its call; checkEmptyData reads the live, schedule and
	 * new-program lists after the chain ends.
	 */
	private var mLiveList: List<ProgramLiveList>? = ArrayList()
	private var mScheduleList: List<ScheduleList>? = ArrayList()
	private var mNewProgramList: List<ProgramLiveList>? = ArrayList()
	private var mResumeList: List<ResumeList>? = ArrayList()
	private var mCategoryCode: String? = null
	private var mCategoryName: String? = null
	/**
	 * Page size for the schedule, on-demand and resume calls; the live call passes its own count
	 * of 50 instead.
	 */
	private val mCount = 11
	/**
	 * Error shown by the dialogs in the live, schedule, new-program and resume steps; if an error
	 * body cannot be parsed, that dialog shows whatever this already holds, which onResume resets
	 * to empty fields.
	 */
	private var mApiErrorData = ApiErrorEntity("", "", "")

	/**
	 * Group list from the second call, in server order; its size is the number of detail responses
	 * to wait for, and its order is the display order.
	 */
	private var mProgramGroupList: List<ProgramList>? = ArrayList()

	/**
	 * Detail entries as they arrive, in arrival order; sortProgramGroupData replaces it with a
	 * copy in the order of mProgramGroupList.
	 */
	private var mProgramGroupDetailList: ArrayList<ProgramGroupDetailList>? = ArrayList()

	/**
	 * Row created when the group title is added, so the groups keep their place above later
	 * sections even though their adapter is set last.
	 */
	private var mProgramGroupRecyclerView: RecyclerView? = null

	/**
	 * One entry per group code whose detail request has ended, holding the body or null; its size
	 * counts finished requests, so completion is reached only when the codes in mProgramGroupList
	 * are distinct.
	 */
	private val mProgramGroupMap = HashMap<String, ProgramGroupDetailEntity?>()

	/**
	 * The companion object implements BaseFragment, so callers that hold the interface can build a
	 * fresh instance without knowing the class.
	 */
	companion object : BaseFragment {
		override fun newInstance(): MAI001Category = MAI001Category()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// After a recreation, the web-reception fragment may still be attached under its tag; it
		// is stored back on the application object and dismissed so a stale message is not left on
		// screen.
		if (savedInstanceState != null) {
			val bdashManager =
				this.childFragmentManager.findFragmentByTag("--bdash-webview-tag")
			if (bdashManager != null && !(activity == null || !isAdded)) {
				(requireActivity().application as TalrotiaApplication).bDashWebReception =
					bdashManager as BDashWebReception?
				(requireActivity().application as TalrotiaApplication).bDashWebReception!!.dismiss()
			}
		}
		// The category code decides whether anything is loaded; when it is missing or empty, only
		// the empty layout is shown and no requests are sent.
		val bundle = arguments
		if (bundle != null) {
			mCategoryCode = bundle.getString("category_code")
			mCategoryName = bundle.getString("category_name")
		}


		mLinearLayout = view.findViewById(R.id.linear_layout)

		// The bottom navigation and the category tab belong to the hosting activity, not to this
		// fragment's layout, so they are looked up on the activity.
		mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
		mCategoryTab = requireActivity().findViewById(R.id.category_tab)
		mEmptyLayout = view.findViewById(R.id.empty_display_layout)
		mEmptyLink = view.findViewById(R.id.empty_link)

		// The progress bar stays up until the chain ends: the resume step hides it on success, and
		// any error branch hides it earlier.
		showProgressBar(true)
		if(!mCategoryCode.isNullOrEmpty()) {
			mEmptyLayout.visibility = View.GONE
			getFirstData(mCategoryCode!!)
		} else {
			mEmptyLayout.visibility = View.VISIBLE
			showProgressBar(false)
		}

		mRefreshLayout = view.findViewById(R.id.refreshLayout)
		// A pull-to-refresh removes every section view and clears the group state before
		// reloading, so sections are not appended a second time; only a refresh sends the
		// screen-view tracker.
		mRefreshLayout.setOnRefreshListener {
			setListClear()
			if(!mCategoryCode.isNullOrEmpty()) {
				mEmptyLayout.visibility = View.GONE
				getFirstData(mCategoryCode!!)
			} else {
				mEmptyLayout.visibility = View.VISIBLE
			}
			sendTracker()
		}
		// The scroll-to-top control lives in the activity and starts hidden; it is shown only
		// after a touch ends below the top of the list.
		val scrollInit = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
		scrollInit.visibility = View.GONE
		val mainScroll = view.findViewById<NestedScrollView>(R.id.mai001_category_scrollview)
		val application = requireActivity().application as TalrotiaApplication
		val navigationID = application.navigationId
		val activity = requireActivity()
		MainActivity.initializationScroll(navigationID, activity)

		// During a drag the control is hidden, and on release it is shown again only when mScrollY
		// is above zero, for example after scrolling down 300 pixels.
		mainScroll.setOnTouchListener { view, event ->
			when (event?.action) {
				MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> {
					scrollInit.visibility = View.GONE
				}
				MotionEvent.ACTION_UP -> {
					if (mScrollY > 0) {
						scrollInit.visibility = View.VISIBLE
					}
				}
			}
			// Passing the event on to the scroll view keeps normal scrolling; the listener only
			// adds visibility changes.
			view?.onTouchEvent(event) ?: true
		}
		// Reaching the top hides the control even without a touch, for example after a fling back
		// to offset 0.
		mainScroll.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
			mScrollY = scrollY
			if (scrollY == 0) {
				scrollInit.visibility = View.GONE
			}
		})

		// The empty-state image opens the system browser on a URL built from a string resource,
		// the category code, tracking query parameters and a fragment anchor.
		mEmptyLink.setOnClickListener {
			val intent = Intent(
				Intent.ACTION_VIEW,
				Uri.parse(
						getString(R.string.empty_link_url) + mCategoryCode
							+ "?utm_source=App&utm_medium=home&utm_campaign=js_App_home#yearly_schedule"
				)
			)
			// The logged URL uses the same base, code and anchor, but leaves out the query
			// parameters.
			val param = mapOf(JODParam.BROWSER_URL to (getString(R.string.empty_link_url) + mCategoryCode + "#yearly_schedule"))
			sendEvent(param)
			startActivity(intent)
		}

	}

	/**
	 * Each resume clears the stored API error so an old message is not reused, then may bring a
	 * stacked category fragment back and shows the web-reception message for this tab.
	 */
	override fun onResume() {
		mApiErrorData = ApiErrorEntity("", "", "")
		// When the activity's hide flag is set, the top fragment on the current navigation stack
		// is shown again with this tab's arguments, but only if its name starts with the category
		// prefix.
		if(MainActivity.mHideFlg) {
			val bundle = Bundle()
			bundle.putString("category_code", mCategoryCode)
			bundle.putString("category_name", mCategoryName)
			val application = activity?.application as TalrotiaApplication
			val navID = application.navigationId
			val backHome = FragmentUtility.getStackFragment(navID)
			// A stack name such as "homeCategory_2" splits on the underscore into "homeCategory"
			// and "2"; only the first part is compared.
			val fragList = backHome?.split("_")
			val frag = fragList?.get(0)
			if (frag == "homeCategory") {
				FragmentUtility.show(backHome, activity, bundle)
			}
		}

		// The report is built only while the fragment is attached, because it needs string
		// resources and the activity.
		if (!(activity == null || !isAdded)) {
			val application =
				requireActivity().application as TalrotiaApplication

			val report = BDashReport()
			report.targets = arrayOf(getString(R.string.web_service_target))
			report.trigger = "default"
			// The view name combines the home screen name and the category code, so each category
			// tab is reported separately.
			report.view = JODParam.JODAPP_SCREEN_NAME_HOME + "_" + mCategoryCode
			report.page = null
			report.preView = null
			report.prePage = null
			report.eventFunc = null
			report.customProperty = null
			// A message that is already showing is dismissed before the new report is shown, so at
			// most one is open.
			if (application.bDashWebReception != null) {
				if (application.bDashWebReception!!.isShowing) {
					application.bDashWebReception!!.dismiss()
				}
				application.bDashWebReception!!.showMessage(
					report,
					activity as Activity,
					childFragmentManager
				)
			}
		}
		super.onResume()
	}

	/**
	 * Sends one screen view with the push registration id and member id attached, then syncs so
	 * the event is sent without waiting for a later batch.
	 */
	private fun sendTracker() {
		val application =
			requireActivity().application as TalrotiaApplication
		val tracker = Tracker.getInstance(this.requireContext())
		tracker.setScreenName(JODParam.JODAPP_SCREEN_NAME_HOME)
		tracker.setRelationalKey(
			"notificationId",
			BDashNotification.getInstance(requireActivity()).registrationId
		)
		tracker.setLoginUser(application.memberId)
		tracker.send(ScreenViewBuilder().build())
		tracker.sync()
	}

	/**
	 * The live, schedule, new-program and resume lists are not cleared here; the next responses
	 * overwrite them. The group map must be emptied so the completion count starts again from
	 * zero.
	 */
	private fun setListClear() {
		mLinearLayout.removeAllViews()

		mProgramGroupList = emptyList()
		mProgramGroupDetailList?.clear()
		mProgramGroupMap.clear()
	}

	/**
	 * First link of the chain: on-demand type "live", up to 50 items. Only a successful response
	 * moves on to getSecondData.
	 */
	private fun getFirstData(categoryCode: String) {
		try {
			val apiKey = (requireActivity().application as TalrotiaApplication).getString(R.string.api_key)
			val application = requireActivity().application as TalrotiaApplication
			val apiToken = application.apiToken
			var count1 = 50
			ApiServiceImp.service_tab.getProgramLiveListForCategory(apiKey, "live", categoryCode, apiToken, count1)
				.enqueue(object : Callback<ProgramLiveEntity> {

					override fun onResponse(call: Call<ProgramLiveEntity>, response: Response<ProgramLiveEntity>) {
						if (response.isSuccessful) {
							mLiveList = response.body()!!.list
							if (!mLiveList.isNullOrEmpty()){
								val listTitle = getString(R.string.liveProgram)
								// The "null" marker gives this title no arrow and no tap action in
								// setTitle.
								setTitle(listTitle, "null")
								val recyclerview = setRecyclerView()
								setAdapter(recyclerview, "LiveProgram")
							}
							// The next call starts even when the live list is empty, so an empty
							// section only hides its own title and row.
							getSecondData(categoryCode)
						} else {
							val gson = Gson()
							// A body that is not valid JSON for ApiErrorEntity yields null here
							// instead of throwing, so the dialog still opens.
							val errorData = try { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) } catch (e: Exception) { null }
							if (errorData != null) {
								mApiErrorData = ApiErrorEntity(errorData.status, errorData.code, errorData.message)
							}
							// Error branches must stop both spinners themselves, because
							// getFifthData, which normally hides them, is never reached.
							mRefreshLayout.setRefreshing(false)
							showProgressBar(false)
							val apiErrorDialog = ApiErrorDialog()
							apiErrorDialog.showDialog(activity, mApiErrorData)
						}
					}

					// A network failure shows the throwable's message, or an empty one if it has
					// none, and ends the chain like an HTTP error.
					override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
						mRefreshLayout.setRefreshing(false)
						showProgressBar(false)
						val dialog = ApiErrorDialog()
						dialog.showDialog(activity, ApiErrorEntity("","", t.message ?: "") )
						t.stackTrace
					}
				})

		} catch (e: Exception) {
			e.stackTrace
		}
	}

	/**
	 * Second link: program groups for the category. A non-empty list adds a title, reserves a row
	 * and starts one detail request per group, then the chain moves on without waiting for those
	 * requests.
	 */
	private fun getSecondData(categoryCode: String) {
		try {
			val apiKey = (requireActivity().application as TalrotiaApplication).getString(R.string.api_key)
			val application = requireActivity().application as TalrotiaApplication
			val apiToken = application.apiToken
			ApiServiceImp.service_tab.getProgramList(apiKey, apiToken, categoryCode).enqueue(object :
				Callback<ProgramEntity> {
				override fun onResponse(call: Call<ProgramEntity>, response: Response<ProgramEntity>) {
					if (response.isSuccessful) {
						val body = response.body()
						if (!body?.list.isNullOrEmpty()) {
							mProgramGroupList = body!!.list
							val listTitle = getString(R.string.Program)
							setTitle(listTitle, "programGroup")
							// The row is added now, between the live and schedule sections; its
							// adapter is attached later by sortProgramGroupData.
							mProgramGroupRecyclerView = setRecyclerView()
							getSubGenreDetail()
						}
						getThirdData(categoryCode)
					}
					else {
						mRefreshLayout.setRefreshing(false)
						showProgressBar(false)
						val gson = Gson()
						val errorData = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
						val errorEntity = ApiErrorEntity("", "", "")
						val apiErrorEntity = if (errorData != null) {
							ApiErrorEntity(errorData.status, errorData.code, errorData.message)
						}
						else {
							errorEntity
						}
						val dialog = ApiErrorDialog()

						dialog.showDialog(activity, apiErrorEntity)
					}
				}

				override fun onFailure(call: Call<ProgramEntity>, t: Throwable) {
					showProgressBar(false)
					mRefreshLayout.setRefreshing(false)
					val dialog = ApiErrorDialog()
					dialog.showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
					t.stackTrace
				}
			})

		} catch (e: Exception) {
			e.stackTrace
		}
	}

	/**
	 * Reads mProgramGroupList once and starts one request per group code; the requests run in
	 * parallel and their callbacks may arrive in any order.
	 */
	private fun getSubGenreDetail() {
		val tmpList = mProgramGroupList
		if(!tmpList.isNullOrEmpty()) {
			val count = tmpList.size
			for(num in 0 until count) {
				val programGroupCode = tmpList[num].program_group_code
				getSubGenreDetailData(programGroupCode)
			}
		}
	}

	/**
	 * Fetches one group's detail; every callback fills the map slot for its code, which is how
	 * checkProgramGroupComplete knows all requests have answered.
	 */
	private fun getSubGenreDetailData(programGroupCode: String) {
		try {
			val apiKey = getString(R.string.api_key)
			val application = requireActivity().application as TalrotiaApplication
			val apiToken = application.apiToken

			ApiServiceImp.service_tab.getProgramGroupDetail(programGroupCode, apiKey, apiToken)
				.enqueue(object : Callback<ProgramGroupDetailEntity> {
					override fun onResponse(
						call: Call<ProgramGroupDetailEntity>,
						response: Response<ProgramGroupDetailEntity>
					) {
						// The slot is filled before the success check, so an HTTP error still
						// counts as answered, with whatever body Retrofit gives for errors.
						mProgramGroupMap[programGroupCode] = response.body()
						if (response.isSuccessful) {
							val list = response.body()!!.list
							// Only the first entry of a non-empty detail list is kept; a group
							// with an empty list is counted as answered but gets no card.
							if (!list.isNullOrEmpty()) {
								addProgramGroupData(list)
							}
						} else {
							mRefreshLayout.setRefreshing(false)
							showProgressBar(false)
							val gson = Gson()
							val errorData =
								runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
							val errorEntity = ApiErrorEntity("", "", "")
							val apiErrorEntity = if (errorData != null) {
								ApiErrorEntity(errorData.status, errorData.code, errorData.message)
							} else {
								errorEntity
							}
							val dialog = ApiErrorDialog()
							dialog.showDialog(activity, apiErrorEntity)
						}
						// Called on success and on HTTP error alike, so the last answer, whichever
						// arrives last, triggers the sort.
						checkProgramGroupComplete()
					}

					override fun onFailure(call: Call<ProgramGroupDetailEntity>, t: Throwable) {
						// A failed request still fills its map slot so the count can reach the
						// list size, and the count is then checked here as well.
						mProgramGroupMap[programGroupCode] = null
						checkProgramGroupComplete()

						showProgressBar(false)
						val dialog = ApiErrorDialog()
						dialog.showDialog(activity, ApiErrorEntity("","", t.message ?: "") )
						t.stackTrace
					}
				})
		} catch(e: Exception) {
			mProgramGroupMap[programGroupCode] = null
			e.stackTrace
		}
	}

	/**
	 * Runs after each detail callback and acts only on the one that completes the set: with 3
	 * groups, the first two calls see map sizes 1 and 2 and do nothing, and the third sees 3 and
	 * sorts.
	 */
	private fun checkProgramGroupComplete() {
		val sizeList = mProgramGroupList?.size
		// A null group list gives a null size, which never equals the map size, so nothing happens
		// after a clear.
		if(sizeList ==  mProgramGroupMap.size) {
			// The row is created here only if none was reserved in getSecondData.
			if(mProgramGroupRecyclerView == null) {
				mProgramGroupRecyclerView = setRecyclerView()
			}
			sortProgramGroupData()
		}
	}

	/**
	 * The caller passes only non-empty lists, so index 0 exists. The copy keeps the code, name and
	 * display dates, and stores an empty string when the thumbnail URL is null or empty.
	 */
	private fun addProgramGroupData(listItem: List<ProgramGroupDetailList>) {
		val list: ProgramGroupDetailList = if (!listItem[0].thumbnail_url.isNullOrEmpty()) {
			listItem[0].run {
				ProgramGroupDetailList(
					program_group_code = listItem[0].program_group_code,
					program_group_name = listItem[0].program_group_name,
					thumbnail_url = listItem[0].thumbnail_url,
					display_start_datetime = listItem[0].display_start_datetime,
					display_end_datetime = listItem[0].display_end_datetime
				)
			}
		}
		else {
			listItem[0].run {
				ProgramGroupDetailList(
					program_group_code = listItem[0].program_group_code,
					program_group_name = listItem[0].program_group_name,
					thumbnail_url = "",
					display_start_datetime = listItem[0].display_start_datetime,
					display_end_datetime = listItem[0].display_end_datetime
				)
			}
		}
		mProgramGroupDetailList?.add(list)
	}
	/**
	 * Puts the detail entries in the order of the group list, because they were added in response
	 * order. For groups A, B, C with details arriving C, A and none for B, the result is A, C.
	 */
	private fun sortProgramGroupData(){
		val programGroupDetailList1 = mutableListOf<ProgramGroupDetailList>()
		val programGroup1 = mProgramGroupList
		if(!programGroup1.isNullOrEmpty()) {
			val programGroupDetailList11 = mProgramGroupDetailList
			if(!programGroupDetailList11.isNullOrEmpty()) {
				// The outer loop over the group list fixes the order; the inner loop adds every
				// detail entry whose code matches.
				for (programGroup in programGroup1) {
					for (programGroupDetailList in programGroupDetailList11) {
						if(programGroup.program_group_code == programGroupDetailList.program_group_code) {
							programGroupDetailList1.add(programGroupDetailList)
						}
					}
				}
			}
		}
		// The old list is cleared and replaced by the sorted copy, which the adapter then shows.
		mProgramGroupDetailList?.clear()
		mProgramGroupDetailList = programGroupDetailList1 as ArrayList<ProgramGroupDetailList>
		setAdapter(mProgramGroupRecyclerView, "programGroup")
	}
	/**
	 * Third link: upcoming schedule, first page only, mCount items, shown under an arrow title
	 * that opens the schedule list.
	 */
	private fun getThirdData(categoryCode: String) {
		try {
			val apiKey = (requireActivity().application as TalrotiaApplication).getString(R.string.api_key)
			val application = requireActivity().application as TalrotiaApplication
			val apiToken = application.apiToken
			var pageNum = 1
			ApiServiceImp.service_tab
				.getScheduleListForCategory(apiKey, apiToken, categoryCode, pageNum, mCount)
				.enqueue(object : Callback<ScheduleEntity> {

					override fun onResponse(call: Call<ScheduleEntity>, response: Response<ScheduleEntity>) {
						if (response.isSuccessful) {
							mScheduleList = response.body()!!.list
							if (!mScheduleList.isNullOrEmpty()){
								val listTitle = getString(R.string.schedule)
								setTitle(listTitle, "Schedule")
								val recyclerview = setRecyclerView()
								setAdapter(recyclerview, "Schedule")
							}
							// On success the on-demand request follows, whether the schedule was
							// empty or not.
							getFourthData(categoryCode)
						} else {
							// The chain stops here, so this error branch ends the progress bar and
							// refresh spinner.
							showProgressBar(false)
							mRefreshLayout.setRefreshing(false)
							val gson = Gson()
							val errorData = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
							if (errorData != null) {
								mApiErrorData = ApiErrorEntity(errorData.status, errorData.code, errorData.message)
							}
							val apiErrorDialog = ApiErrorDialog()
							apiErrorDialog.showDialog(activity, mApiErrorData)
						}
					}

					override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
						showProgressBar(false)
						mRefreshLayout.setRefreshing(false)
						val dialog = ApiErrorDialog()
						dialog.showDialog(activity, ApiErrorEntity("","", t.message ?: ""))
						t.stackTrace
					}
				})

		} catch (e: Exception) {
			e.stackTrace
		}
	}

	/**
	 * Fourth link: the same endpoint as the live call with type "vod" and mCount items, shown as
	 * the new-program section.
	 */
	private fun getFourthData(categoryCode: String) {
		try {
			val apiKey = (requireActivity().application as TalrotiaApplication).getString(R.string.api_key)
			val application = requireActivity().application as TalrotiaApplication
			val apiToken = application.apiToken
			ApiServiceImp.service_tab.getProgramLiveListForCategory(apiKey, "vod", categoryCode, apiToken, mCount)
				.enqueue(object : Callback<ProgramLiveEntity> {

					override fun onResponse(call: Call<ProgramLiveEntity>, response: Response<ProgramLiveEntity>) {
						if (response.isSuccessful) {
							mNewProgramList = response.body()!!.list
							if (!mNewProgramList.isNullOrEmpty()){
								val listTitle = getString(R.string.NewProgram)
								setTitle(listTitle, "NewProgram")
								val recyclerview = setRecyclerView()
								setAdapter(recyclerview, "NewProgram")
							}
							// The resume call needs only the key and token, so no category code is
							// passed on.
							getFifthData()
						} else {
							mRefreshLayout.setRefreshing(false)
							showProgressBar(false)
							val gson = Gson()
							val errorData = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
							if (errorData != null) {
								mApiErrorData = ApiErrorEntity(errorData.status, errorData.code, errorData.message)
							}
							val apiErrorDialog = ApiErrorDialog()
							apiErrorDialog.showDialog(activity, mApiErrorData)
						}
					}

					override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
						showProgressBar(false)
						mRefreshLayout.setRefreshing(false)
						val dialog = ApiErrorDialog()
						dialog.showDialog(activity, ApiErrorEntity("", "", t.message ?: "") )
						t.stackTrace
					}
				})

		} catch (e: Exception) {
			e.stackTrace
		}
	}

	/**
	 * Last link: the viewing history for the user, which does not depend on the category. Both
	 * spinners are hidden first, on success and on error, because this is where the chain ends.
	 */
	private fun getFifthData() {
		try {
			val apiKey = (requireActivity().application as TalrotiaApplication).getString(R.string.api_key)
			val application = requireActivity().application as TalrotiaApplication
			val apiToken = application.apiToken
			ApiServiceImp.service_tab.getResumeList(apiKey, apiToken, mCount)
				.enqueue(object : Callback<ResumeEntity> {

					override fun onResponse(call: Call<ResumeEntity>, response: Response<ResumeEntity>) {
						showProgressBar(false)
						mRefreshLayout.setRefreshing(false)
						if (response.isSuccessful) {
							mResumeList = response.body()!!.list
							if (!mResumeList.isNullOrEmpty()){
								val listTitle = getString(R.string.Resume)
								setTitle(listTitle, "Resume")
								val recyclerview = setRecyclerView()
								setAdapter(recyclerview, "Resume")
							}
							// The empty state is decided only after the whole chain has succeeded.
							checkEmptyData()
						} else {
							val gson = Gson()
							val errorData = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
							if (errorData != null) {
								mApiErrorData = ApiErrorEntity(errorData.status, errorData.code, errorData.message)
							}
							val apiErrorDialog = ApiErrorDialog()
							apiErrorDialog.showDialog(activity, mApiErrorData)
						}
					}

					override fun onFailure(call: Call<ResumeEntity>, t: Throwable) {
						showProgressBar(false)
						mRefreshLayout.setRefreshing(false)
						val dialog = ApiErrorDialog()
						dialog.showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
						t.stackTrace
					}
				})

		} catch (e: Exception) {
			e.stackTrace
		}
	}
	/**
	 * Appends a section header to the container. The where value picks both the arrow and the tap
	 * target: "null" and "programGroup" get no arrow and match no branch below, so tapping them
	 * does nothing.
	 */
	private fun setTitle(listTitle: String, where: String) {

		val context = activity
		if (context == null || !isAdded) return
		// Returns before touching views when the fragment is detached, since a callback can arrive
		// after it has left the screen.
		val tableLayout = RelativeLayout(context)
		val params = RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		params.setMargins(
			0,
			resources.getDimensionPixelSize(R.dimen.home_title_layout_top_margin),
			0,
			10
		)
		tableLayout.layoutParams = params

		val leftTitle = TextView(context)
		val rightImg = ImageView(context)
		val rightText = TextView(context)

		val paramsLeft = RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL)
		paramsLeft.addRule(RelativeLayout.ALIGN_BOTTOM)
		paramsLeft.setMargins(20, 0, 0, 0)
		leftTitle.layoutParams = paramsLeft
		leftTitle.text = listTitle
		leftTitle.typeface = Typeface.DEFAULT_BOLD
		leftTitle.setTextColor(Color.WHITE)
		leftTitle.textSize = 18F
		tableLayout.addView(leftTitle)

		// Only sections with a list screen get the "to list" arrow
		if(!where.contains("null") && !where.contains("programGroup")) {
			val paramsRight = RelativeLayout.LayoutParams(
				resources.getDimensionPixelSize(R.dimen.home_title_right_width),
				resources.getDimensionPixelSize(R.dimen.home_title_right_height)
			)
			paramsRight.addRule(RelativeLayout.CENTER_VERTICAL)
			paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
			paramsRight.setMargins(
				0,
				resources.getDimensionPixelSize(R.dimen.home_title_right_top_margin),
				20,
				0
			)
			rightImg.layoutParams = paramsRight
			// A fixed id is needed so the "to list" text can be placed to the left of the arrow
			// within this RelativeLayout.
			rightImg.id=100
			rightImg.setImageResource(R.drawable.collection_section_arrow)
			tableLayout.addView(rightImg)

			val paramsRightText = RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
			paramsRightText.addRule(RelativeLayout.CENTER_VERTICAL)
			paramsRightText.addRule(RelativeLayout.LEFT_OF, rightImg.id)
			paramsRightText.setMargins(0, 0,
				resources.getDimensionPixelSize(R.dimen.home_title_right_img_right_margin), 0)
			rightText.layoutParams = paramsRightText
			rightText.text = getString(R.string.to_list)
			rightText.typeface = Typeface.DEFAULT_BOLD
			rightText.setTextColor(Color.WHITE)
			rightText.textSize = 14F

			tableLayout.addView(rightText)

		}
		// Headers and rows go into the same container in call order, which is what keeps each
		// title directly above its row.
		mLinearLayout.addView(tableLayout)
		// The whole header is the tap target, not just the arrow. Schedule and new programs open
		// the program list screen with a tab name, and resume opens the history screen.
		tableLayout.setOnClickListener {
			when(where){
				"Schedule" -> {
					sendEvent("jodapp_comingsoon_list_tap")
					moveFragment("homeProgramDetail_",null,"schedule")
				}
				"NewProgram" -> {
					sendEvent("jodapp_newoverlooked_list_tap")
					moveFragment("homeProgramDetail_",null,"overlook")
				}
				"Resume" -> {
					sendEvent("jodapp_history_list_tap")
					moveFragment("Resume",null,null)
				}
			}

		}
	}

	/**
	 * Appends an empty horizontal row to the container and returns it for setAdapter; it returns
	 * null when detached, and setAdapter then assigns to nothing.
	 */
	private fun setRecyclerView(): RecyclerView? {
		if (activity == null || !isAdded) return null
		val recyclerView = RecyclerView(requireActivity())
		try {
			val params = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
			params.setMargins(0, 0, 0, 10)
			recyclerView.layoutParams = params
			// The row is added at once, before any data, so its position follows call order and
			// not the time its adapter is attached.
			mLinearLayout.addView(recyclerView)
			val linearLayoutManager = LinearLayoutManager(activity)
			linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
			recyclerView.layoutManager = linearLayoutManager

			recyclerView.setHasFixedSize(true)
			recyclerView.addItemDecoration(RecyclerViewItemDecoration(20))
		} catch(e: Exception){
			e.stackTrace
		}
		return recyclerView

	}

	/**
	 * Chooses the list by where and attaches the matching adapter, doing nothing when that list is
	 * empty or the fragment is detached. mCategoryCode is non-null in these handlers because
	 * sections load only when the code is present.
	 */
	private fun setAdapter(RV: RecyclerView?, where: String) {
		if (activity == null || !isAdded) return
		val application =
			requireActivity().application as TalrotiaApplication

		when(where) {
			"NewProgram" -> {
				val tmpList = mNewProgramList
				if (!tmpList.isNullOrEmpty()){
					val adapter = activity?.let {
						MAI001NewProgramAdapter(it)
					}
					RV?.adapter = adapter
					adapter?.setList(tmpList)
					adapter?.notifyDataSetChanged()
					adapter?.setItemClickListener(object: MAI001NewProgramAdapter.OnItemClickListener{
						override fun onClick(
								v: View,
								item: ProgramLiveList?
						) {
							// A null item is the adapter's "see more" cell; it opens the same list
							// screen as the section header, with an extra "continue" event.
							if (item == null) {
								sendEvent("jodapp_click_continue")
								moveFragment("homeProgramDetail_",null,"overlook")
							} else {
								val param = mapOf(
										JODParam.PROGRAM_CODE to item.code,
										JODParam.GENRE_CODE to item.category_code,
										JODParam.GENRE_NAME to item.category_name,
										JODParam.SUBGENRE_CODE to item.program_group_code,
										JODParam.TAB_NAME to mCategoryCode!!
								)
								// A real item logs its program, genre and subgenre codes, then
								// opens the program screen through the activity's result launcher;
								// nothing opens if the host is not MainActivity.
								JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_newoverlooked_contents_tap", param, application.memberId)
								(requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
							}
						}
					})
					// The second listener opens the favourite dialog: it shows the progress bar
					// and fetches the program detail first.
					adapter?.setOnClickListener(object: MAI001NewProgramAdapter.OnClickListener {
						override fun onClick(v: View, item: ProgramLiveList?) {
							showProgressBar(true)
							getDetailData(item!!.code)
						}
					})
				}
			}
			"Resume" -> {
				val tmpList = mResumeList
				if (!tmpList.isNullOrEmpty()) {
					val adapter = activity?.let { MAI001ResumeAdapter(it) }
					RV?.adapter = adapter
					adapter?.setList(tmpList)
					adapter?.notifyDataSetChanged()
					adapter?.setItemClickListener(object: MAI001ResumeAdapter.OnItemClickListener{
						override fun onClick(
								v: View,
								item: ResumeList?
						) {
							if (item == null) {
								sendEvent("jodapp_click_continue")
								// The "continue" cell here opens the history screen under a name
								// ending in an underscore, unlike the header tap, which passes
								// "Resume".
								moveFragment("Resume_",null,null)
							} else {
								val param = mapOf(
										JODParam.PROGRAM_CODE to item.programCode,
										JODParam.TAB_NAME to mCategoryCode!!
								)
								JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_history_contents_tap", param, application.memberId)
								(requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.programCode))
							}
						}
					})
					adapter?.setOnClickListener(object: MAI001ResumeAdapter.OnClickListener {
						override fun onClick(v: View, item: ResumeList?) {
							showProgressBar(true)
							getDetailData(item!!.programCode)
						}
					})
				}
			}
			"Schedule" -> {
				val tmpList = mScheduleList
				if (!tmpList.isNullOrEmpty()){
					val adapter = activity?.let { MAI001ScheduleAdapter(it) }
					RV?.adapter = adapter
					adapter?.setList(tmpList)
					adapter?.notifyDataSetChanged()
					adapter?.setItemClickListener(object: MAI001ScheduleAdapter.OnItemClickListener{
						override fun onClick(
								v: View,
								item: ScheduleList?
						) {
							if (item == null) {
								sendEvent("jodapp_click_continue")
								moveFragment("homeProgramDetail_",null,"schedule")
							} else {
								val param = mapOf(
										JODParam.PROGRAM_CODE to item.code,
										JODParam.GENRE_CODE to item.category_code,
										JODParam.GENRE_NAME to item.category_name,
										JODParam.SUBGENRE_CODE to item.program_group_code,
										JODParam.TAB_NAME to mCategoryCode!!
								)
								JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_comingsoon_contents_tap", param, application.memberId)
								(requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
							}
						}
					})
					adapter?.setOnClickListener(object: MAI001ScheduleAdapter.OnClickListener {
						override fun onClick(v: View, item: ScheduleList?) {
							showProgressBar(true)
							getDetailData(item!!.code)
						}
					})
				}
			}
			"LiveProgram" -> {
				// Live items are typed as non-null, so these listeners have no "see more" case.
				val tmpList = mLiveList
				if (!tmpList.isNullOrEmpty()) {
					val adapter = activity?.let { MAI001LiveProgramAdapter(it) }
					RV?.adapter = adapter
					adapter?.setList(tmpList)
					adapter?.notifyDataSetChanged()
					adapter?.setItemClickListener(object: MAI001LiveProgramAdapter.OnItemClickListener{
						override fun onClick(
								v: View,
								item: ProgramLiveList
						) {
							val param = mapOf(
									JODParam.PROGRAM_CODE to item.code,
									JODParam.GENRE_CODE to item.category_code,
									JODParam.GENRE_NAME to item.category_name,
									JODParam.SUBGENRE_CODE to item.program_group_code,
									JODParam.TAB_NAME to mCategoryCode!!
							)
							JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_live_contents_tap", param, application.memberId)
							(requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
						}
					})
					adapter?.setOnClickListener(object: MAI001LiveProgramAdapter.OnClickListener {
						override fun onClick(v: View, item: ProgramLiveList) {
							showProgressBar(true)
							getDetailData(item.code)
						}
					})

				}
			}
			"programGroup" -> {
				// The group row uses the sorted detail list; a tap opens the group's top screen
				// and then logs the group name and code.
				val tmpList = mProgramGroupDetailList
				if (!tmpList.isNullOrEmpty()) {
					val adapter = activity?.let { MAI001ProgramGroupAdapter(it) }
					RV?.adapter = adapter
					adapter?.setList(tmpList)
					adapter?.notifyDataSetChanged()
					adapter?.setItemClickListener(object: MAI001ProgramGroupAdapter.OnItemClickListener{
						override fun onClick(
							v: View,
							item: ProgramGroupDetailList
						) {
							moveFragment(item)
							val param = mapOf(
								JODParam.PROGRAM_GROUP_NAME to item.program_group_name,
								JODParam.PROGRAM_GROUP_CODE to item.program_group_code,
								JODParam.TAB_NAME to mCategoryCode!!
							)
							JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_program_group_tap_mai001", param, application.memberId)
						}
					})
				}
			}
		}
	}

	/**
	 * Opens a screen by name through the shared fragment utility. A program code, when given, is
	 * passed on and any existing fragment of that name is removed first; a tab name keeps the
	 * category tab visible and passes the tab and category code.
	 */
	private fun moveFragment(fragmentName: String, idCode: String?, tab: String?) {
		val application = requireActivity().application as TalrotiaApplication

		val bundle = Bundle()
		if(idCode != null) {
			bundle.putString("program_code", idCode)
			FragmentUtility.removeFragmentMap(fragmentName, requireActivity())
		}
		if(!tab.isNullOrEmpty()) {
			bundle.putString("tab_menu", tab)
			bundle.putString("category_code", mCategoryCode)
			mCategoryTab.visibility = View.VISIBLE
		} else {
			mCategoryTab.visibility = View.GONE
		}
		// The name is pushed onto this navigation item's stack before showing, so the stack stays
		// in step with what is on screen.
		FragmentUtility.addStackFragment(application.navigationId, fragmentName)
		FragmentUtility.show(fragmentName, activity, bundle)
	}

	/**
	 * Opens a program group's top screen with this category and the group's code and name, hiding
	 * the category tab.
	 */
	private fun moveFragment(programGroupDetailList: ProgramGroupDetailList) {
		mCategoryTab.visibility = View.GONE
		val application = requireActivity().application as TalrotiaApplication
		val bundle = Bundle()
		bundle.putString("category_code", mCategoryCode)
		bundle.putString("category_name", mCategoryName)
		bundle.putString("program_group_code", programGroupDetailList.program_group_code)
		bundle.putString("program_group_name", programGroupDetailList.program_group_name)
		// The fragment name includes the selected bottom-navigation item id, for example
		// "programGroupTop_" followed by that id, so each tab keeps its own instance.
		val fragmentName = "programGroupTop_" + mNavigation.selectedItemId
		FragmentUtility.addStackFragment(application.navigationId, fragmentName)
		FragmentUtility.show(fragmentName, activity, bundle)
	}

	/**
	 * Logs the named event with the category code as the tab name; nothing is logged when the code
	 * is null or empty.
	 */
	private fun sendEvent(eventName: String) {
		val application = requireActivity().application as TalrotiaApplication
		if(!mCategoryCode.isNullOrEmpty()) {
			val param = mapOf(JODParam.TAB_NAME to mCategoryCode!!)
			JODFirebaseAnalyticsUtil.logEvent(requireActivity(), eventName, param, application.memberId)
		}
	}

	/**
	 * Always logs the fixed system-browser event with the given parameters, even without a
	 * category code.
	 */
	private fun sendEvent(eventParam: Map<String, String>) {
		val application = requireActivity().application as TalrotiaApplication
		JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_open_sysbrowser", eventParam, application.memberId)
	}

	/**
	 * Drives the activity's shared progress overlay; it is skipped when detached, because
	 * requireActivity would throw.
	 */
	private fun showProgressBar(show: Boolean) {
		if (activity == null || !isAdded) return
		val progressBar = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
		MainActivity.showProgressBar(show, progressBar, requireActivity())
	}

	/**
	 * The tab counts as empty when the live, schedule and new-program lists are all empty; the
	 * resume and program-group sections are not checked.
	 */
	private fun checkEmptyData() {

		if(mLiveList.isNullOrEmpty() && mScheduleList.isNullOrEmpty() && mNewProgramList.isNullOrEmpty()){

			mEmptyLayout.visibility = View.VISIBLE
			// setTabTextColors takes the normal color first and the selected color second; only
			// the selected color differs between the two branches.
			mCategoryTab.setTabTextColors(Color.parseColor("#FFFFFF"),Color.parseColor("#757575"))
		} else {

			mEmptyLayout.visibility = View.GONE
			mCategoryTab.setTabTextColors(Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF"))
		}
	}

	/**
	 * Fetches one program's detail for the favourite dialog; only this call's own progress bar is
	 * ended in its branches, and the refresh spinner is left as it is.
	 */
	private fun getDetailData(programCode: String?) {
		try {
			val orgin = getString(R.string.origin)
			val apiKey = getString(R.string.api_key)
			val application = requireActivity().application as TalrotiaApplication
			val apiToken = application.apiToken
			ApiServiceImp.service_tab.getProgramDetailData(orgin,programCode!!,apiKey,apiToken)
				.enqueue(object : Callback<DetailEntity> {
					override fun onResponse(
						call: Call<DetailEntity>,
						response: Response<DetailEntity>
					) {
						if (response.isSuccessful) {
							showProgressBar(false)

							val list = response.body()?.list
							// A successful body without a detail list closes the progress bar and
							// opens no dialog.
							if(list != null){
								showFavoriteView(list)
							}

						} else {
							showProgressBar(false)
							val gson = Gson()
							val errorData =
								runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
							val errorEntity = ApiErrorEntity("", "", "")
							val apiErrorEntity = if (errorData != null) {
								ApiErrorEntity(errorData.status, errorData.code, errorData.message)
							} else {
								errorEntity
							}
							val dialog = ApiErrorDialog()
							dialog.showDialog(activity, apiErrorEntity)
						}
					}

					override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
						showProgressBar(false)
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

	/**
	 * The tag check keeps a second tap, made while a dialog is still open, from stacking another
	 * one; the click event is logged either way.
	 */
	private fun showFavoriteView(detailData: DetailData) {
		val dialog =
			FavoriteDialogFragment.newInstance(
				detailData,
				""
			)
		if (requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog" ) == null) {
			dialog.show(requireActivity().supportFragmentManager,"FavoriteDialog")
		}
		sendFavoriteClickEvent()
	}

	/**
	 * Logs the ellipsis-button event with a screen name made of the home screen name, an
	 * underscore and the category code, matching the web-reception view name.
	 */
	private fun sendFavoriteClickEvent() {
		val application =
			requireActivity().application as TalrotiaApplication
		val param = mapOf(JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_HOME + "_" + mCategoryCode)
		JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_ellipsis_button", param, application.memberId)
	}

}
