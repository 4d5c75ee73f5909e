/*
 * Builds the home screen by loading four program lists one after another and appending a titled,
 * horizontally scrolling section to mLinearLayout for each non-empty list. Each stage's successful
 * response adds its section through setTitle, setRecyclerView and setAdapter, then starts the next
 * request (live, schedule, vod, resume), so sections keep that order. An error at any stage ends
 * the chain with ApiErrorDialog. Pull-to-refresh removes the sections and restarts at the first
 * stage. Item taps log analytics and open PRG003 through MainActivity, header taps switch
 * fragments through FragmentUtility, and detail icons fetch program detail for
 * FavoriteDialogFragment.
 */
package jp.co.talrotia.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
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
import jp.co.talrotia.adapter.MAI001ResumeAdapter
import jp.co.talrotia.adapter.MAI001ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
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

/** Home画面 */
class MAI001 : Fragment() {
  /** シングルトンオブジェクト */
  companion object: BaseFragment {
    /**
     * Returns a new instance on each call with no arguments bundle, so all screen state is built
     * later in onViewCreated and the API callbacks.
     */
    override fun newInstance(): MAI001 {
      return MAI001()
    }
  }

  /** スクロールエリアのView */
  private lateinit var mRefreshLayout: SwipeRefreshLayout
  /** データ表示エリアのView */
  private lateinit var mLinearLayout: LinearLayout
  /** 現在画面のスクロール座標 */
  private var mScrollY = 0
  /** BottomNavigationView */
  private lateinit var mNavigation: BottomNavigationView
  /** TabLayout */
  private lateinit var mCategoryTab: TabLayout
  /** 空情報View */
  private lateinit var mEmptyLayout: View
  /** 公式サイトへの遷移リンク */
  private lateinit var mEmptyLink: ImageView

  /** ライブ情報リスト */
  private var mLiveList: List<ProgramLiveList> = listOf()
  /** 配信予定情報リスト */
  private var mScheduleList: List<ScheduleList> = listOf()
  /** 見逃し配信情報リスト */
  private var mNewProgramList: List<ProgramLiveList> = listOf()
  /** レジューム情報リスト */
  private var mResumeList: List<ResumeList> = listOf()

  /* リストの数 */
  private val mCount = 11
  /** ApiErrorDataを格納するクラス */
  private var mApiErrorData = ApiErrorEntity("", "", "")

  /**
   * Inflates mai001 without attaching it, because the fragment manager adds the returned view to
   * container itself.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.mai001, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Only when the fragment is re-created, a web-reception fragment still registered in the child
    // fragment manager under this tag is stored back on the application and dismissed, so the
    // application holds the instance the framework restored when onResume uses it.
    if (savedInstanceState != null) {
      val fragment = childFragmentManager.findFragmentByTag("--bdash-webview-tag")
      if (fragment != null &&
          activity != null &&
          isAdded) {
        // 状態を復元
        val application = requireActivity().application as TalrotiaApplication
        application.bDashWebReception = fragment as BDashWebReception?
        application.bDashWebReception!!.dismiss()
      }
    }

    // The bottom navigation and category tab are looked up in the host activity, not in this
    // fragment's view, so changes made to them here affect views shared with other screens.
    mLinearLayout = view.findViewById(R.id.linear_layout) as LinearLayout
    mNavigation = requireActivity().findViewById(R.id.bottom_navigation) as BottomNavigationView
    mCategoryTab = requireActivity().findViewById(R.id.category_tab) as TabLayout
    mEmptyLayout = view.findViewById(R.id.empty_display_layout) as View
    mEmptyLink = view.findViewById(R.id.empty_link) as ImageView

    // The progress bar is turned on once and stays on through the whole four-call chain; only
    // getFourthData's response or an error callback turns it off again.
    showProgressBar(true)
    getFirstData()

    mRefreshLayout = view.findViewById(R.id.refreshLayout) as SwipeRefreshLayout
    // A refresh removes every section view and reloads from the live stage; the four list fields
    // are not cleared first but each is overwritten when its own response arrives. The screen-view
    // tracker is sent only from here, not on first display.
    mRefreshLayout.setOnRefreshListener {
      setListClear()
      getFirstData()
      sendTracker()
    }

    // The scroll_initialization view from the activity starts hidden; the two listeners below show
    // it only after a touch ends while the content is scrolled away from the top.
    val mTrialTextView = requireActivity().findViewById(R.id.scroll_initialization) as ConstraintLayout
    mTrialTextView.visibility = View.GONE

    val scrollView = view.findViewById(R.id.mai001_scrollview) as NestedScrollView
    val application = requireActivity().application as TalrotiaApplication
    MainActivity.initializationScroll(application.navigationId, requireActivity())

    // Example: the user drags to scrollY 300 and lifts the finger, so ACTION_UP sees mScrollY 300
    // and shows the view; the next drag hides it again at once.
    scrollView.setOnTouchListener { v, event ->
      when (event?.action) {
        MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> mTrialTextView.visibility = View.GONE
        MotionEvent.ACTION_UP -> if (mScrollY > 0) mTrialTextView.visibility = View.VISIBLE
      }
      // Hands the event to the scroll view's own onTouchEvent so normal scrolling still works;
      // true is returned only when v is null.
      v?.onTouchEvent(event) ?: true
    }
    // Keeps mScrollY current for the ACTION_UP check above, and hides the view whenever the
    // content comes back to the very top, for example after a fling that ends at 0.
    scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
      mScrollY = scrollY
      if (scrollY == 0) {
        mTrialTextView.visibility = View.GONE
      }
    })

    mEmptyLink.setOnClickListener {
      // The opened URL carries tracking query parameters appended to the string resource, while
      // the analytics event records the bare URL from the resource.
      val url = Uri.parse(getString(R.string.empty_link_url) + "?utm_source=App&utm_medium=home&utm_campaign=js_App_home")
      val param = mapOf(JODParam.BROWSER_URL to getString(R.string.empty_link_url))
      sendEvent(param)
      startActivity(Intent(Intent.ACTION_VIEW, url))
    }
  }
  
  override fun onResume() {
    // Clears any error kept from an earlier load, so a later error body that fails to parse shows
    // blank fields rather than an old message.
    mApiErrorData = ApiErrorEntity("", "", "")

    // When MainActivity.mHideFlg is set, the home tab is the current navigation id and that tab's
    // stack has no entry, the fragment tagged home_ is shown again through FragmentUtility with an
    // empty bundle.
    if (MainActivity.mHideFlg) {
      val bundle = Bundle()
      val application = activity?.application as TalrotiaApplication
      val stackData = FragmentUtility.getStackFragment(application.navigationId)

      if (application.navigationId == R.id.home_tab && stackData == null) {
        FragmentUtility.show("home_", activity, bundle)
      }
    }

    // Web接客メッセージの表示
    if (getActivity() != null && isAdded) {
      val application = requireActivity().application as TalrotiaApplication

      // Describes this screen to the web-reception message: one target from resources, the default
      // trigger and the home screen name, with every other field set to null.
      val mDashReport = BDashReport()
      mDashReport.targets = arrayOf(
          getString(R.string.web_service_target)
      )
      mDashReport.trigger = "default"
      mDashReport.view = JODParam.JODAPP_SCREEN_NAME_HOME_ALL
      mDashReport.page = null
      mDashReport.preView = null
      mDashReport.prePage = null
      mDashReport.eventFunc = null
      mDashReport.customProperty = null

      // Nothing is shown unless a reception instance exists on the application; an open dialog is
      // dismissed before showMessage is called, so the previous message is closed before a new one
      // is requested.
      if (application.bDashWebReception != null) {
        if (application.bDashWebReception!!.isShowing) {
          application.bDashWebReception!!.dismiss()
        }
        application.bDashWebReception!!.showMessage(mDashReport, activity as Activity, childFragmentManager)
      }
    }
    
    super.onResume()
  }
  /** AppTrackerのデータ送信 */
  private fun sendTracker() {
    // Sends one screen view for the home screen, tagged with the notification registration id as a
    // relational key and the member id as the logged-in user, then calls sync.
    val application = requireActivity().application as TalrotiaApplication
    val tracker = Tracker.getInstance(requireContext())
    tracker.setScreenName(JODParam.JODAPP_SCREEN_NAME_HOME)
    val notification = BDashNotification.getInstance(requireActivity())
    // 連携キーの設定
    tracker.setRelationalKey("notificationId", notification.getRegistrationId())
    // ユーザーの設定
    tracker.setLoginUser(application.memberId)
    tracker.send(ScreenViewBuilder().build())
    tracker.sync()
  }

  private fun setListClear() {
    // Removes every child of mLinearLayout, which is where setTitle and setRecyclerView put each
    // section, so the next load starts from an empty container.
    mLinearLayout.removeAllViews()
  }
  
  /** api 1回目 ライブ情報の取得 */
  private fun getFirstData() {
    // Stage one of four: requests the live list, passing 50 where the later list stages pass
    // mCount (11), and always continues to the schedule stage after a successful response, even
    // when the list is empty.
    try {
      val application = requireActivity().application as TalrotiaApplication
      val apiKey = application.getString(R.string.api_key)
      ApiServiceImp.service_tab.getProgramLiveList(apiKey, "live", application.apiToken, 50)
          .enqueue(object : Callback<ProgramLiveEntity> {
            override fun onResponse(call: Call<ProgramLiveEntity>, response: Response<ProgramLiveEntity>) {
              if (response.isSuccessful) {
                // A successful response is expected to carry a non-null body and list; !! throws
                // inside the callback if either is null.
                mLiveList = response.body()!!.list!!
                if (mLiveList.isNotEmpty()) {
                  // The string null as the second argument keeps setTitle from adding the arrow
                  // and list link, and no branch of its click handler matches it, so tapping the
                  // live header does nothing.
                  setTitle("ただいま配信中", "null")
                  // setRecyclerView returns null when the fragment is detached, so the adapter is
                  // set only on a list view that was actually created.
                  val recyclerView = setRecyclerView()
                  recyclerView?.let {
                    setAdapter(recyclerView, "LiveProgram")
                  }
                }
                // Starting the next request from inside onResponse is what orders the sections:
                // the schedule request starts only after the live section has been added.
                getSecondData()
              } else {
                val gson = Gson()
                // runCatching turns a malformed or unreadable error body into null; mApiErrorData
                // then keeps its previous value, which is blank after onResume.
                val data = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                if (data != null) {
                  mApiErrorData = ApiErrorEntity(data.status, data.code, data.message)
                }

                mRefreshLayout.isRefreshing = false
                showProgressBar(false)
                ApiErrorDialog().showDialog(activity as Activity, mApiErrorData)
              }
            }

            override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
              showProgressBar(false)
              mRefreshLayout.isRefreshing = false
              // Unlike the later stages, this callback shows the dialog only while an activity is
              // attached.
              activity?.let { ApiErrorDialog().showDialog(it, ApiErrorEntity("", "", t.message ?: "")) }
              t.stackTrace
            }
          })
    } catch (e: Exception) {
      e.stackTrace
    }
  }

  /** api 2回目 配信予定情報の取得 */
  private fun getSecondData() {
    try {
      val application = requireActivity().application as TalrotiaApplication
      val apiKey = application.getString(R.string.api_key)
      // Stage two fetches the schedule list, passing 1 and mCount (11), and continues to stage
      // three only after a successful response.
      ApiServiceImp.service_tab.getScheduleList(apiKey, application.apiToken, 1, mCount)
          .enqueue(object : Callback<ScheduleEntity> {
            override fun onResponse(call: Call<ScheduleEntity>, response: Response<ScheduleEntity>) {
              if (response.isSuccessful) {
                mScheduleList = response.body()!!.list!!
                if (mScheduleList.isNotEmpty()) {
                  setTitle("配信予定", "Schedule")
                  val recyclerView = setRecyclerView()
                  recyclerView?.let {
                    setAdapter(recyclerView, "Schedule")
                  }
                }
                getThirdData()
              } else {
                // Stops both spinners before showing the dialog; the chain ends here, so stages
                // three and four are not requested.
                mRefreshLayout.isRefreshing = false
                showProgressBar(false)
                val gson = Gson()
                val data = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                if (data != null) {
                  mApiErrorData = ApiErrorEntity(data.status, data.code, data.message)
                }
                ApiErrorDialog().showDialog(activity as Activity, mApiErrorData)
              }
            }

            override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
              showProgressBar(false)
              mRefreshLayout.isRefreshing = false
              ApiErrorDialog().showDialog(activity as Activity, ApiErrorEntity("", "", t.message ?: ""))
              t.stackTrace
            }
          })
    } catch (e: Exception) {
      e.stackTrace
    }
  }

  /** api 3回目 見逃し配信情報の取得 */
  private fun getThirdData() {
    try {
      val application = requireActivity().application as TalrotiaApplication
      val apiKey = application.getString(R.string.api_key)
      // Stage three uses the same endpoint as stage one with vod in place of live and mCount in
      // place of 50, and fills mNewProgramList.
      ApiServiceImp.service_tab.getProgramLiveList(apiKey, "vod", application.apiToken, mCount)
          .enqueue(object : Callback<ProgramLiveEntity> {
            override fun onResponse(call: Call<ProgramLiveEntity>, response: Response<ProgramLiveEntity>) {
              if (response.isSuccessful) {
                mNewProgramList = response.body()!!.list!!
                if (mNewProgramList.isNotEmpty()) {
                  setTitle("見逃し配信", "NewProgram")
                  val recyclerView = setRecyclerView()
                  recyclerView?.let {
                    setAdapter(recyclerView, "NewProgram")
                  }
                }
                getFourthData()
              } else {
                mRefreshLayout.isRefreshing = false
                showProgressBar(false)
                val gson = Gson()
                val data = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                if (data != null) {
                  mApiErrorData = ApiErrorEntity(data.status, data.code, data.message)
                }
                ApiErrorDialog().showDialog(activity as Activity, mApiErrorData)
              }
            }

            override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
              showProgressBar(false)
              mRefreshLayout.isRefreshing = false
              ApiErrorDialog().showDialog(activity as Activity, ApiErrorEntity("", "", t.message ?: ""))
              t.stackTrace
            }
          })
    } catch (e: Exception) {
      e.stackTrace
    }
  }

  /** api 4回目 レジューム情報の取得 */
  private fun getFourthData() {
    try {
      val application = requireActivity().application as TalrotiaApplication
      val apiKey = application.getString(R.string.api_key)
      // Stage four ends the chain, so its response turns off both the progress bar and the refresh
      // spinner first, whatever the outcome.
      ApiServiceImp.service_tab.getResumeList(apiKey, application.apiToken, mCount)
          .enqueue(object : Callback<ResumeEntity> {
            override fun onResponse(call: Call<ResumeEntity>, response: Response<ResumeEntity>) {
              showProgressBar(false)
              mRefreshLayout.isRefreshing = false
              if (response.isSuccessful) {
                mResumeList = response.body()!!.list
                if (mResumeList.isNotEmpty()) {
                  setTitle("視聴履歴", "Resume")
                  val recyclerView = setRecyclerView()
                  recyclerView?.let {
                    setAdapter(recyclerView, "Resume")
                  }
                }
                // The empty check runs only after a successful final stage, which requires stages
                // one to three to have succeeded in the same chain, so it sees lists from this
                // load.
                checkEmptyData()
              } else {
                val gson = Gson()
                val data = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                if (data != null) {
                  mApiErrorData = ApiErrorEntity(data.status, data.code, data.message)
                }
                ApiErrorDialog().showDialog(activity as Activity, mApiErrorData)
              }
            }

            override fun onFailure(call: Call<ResumeEntity>, t: Throwable) {
              showProgressBar(false)
              mRefreshLayout.isRefreshing = false
              ApiErrorDialog().showDialog(activity as Activity, ApiErrorEntity("", "", t.message ?: ""))
              t.stackTrace
            }
          })
    } catch (e: Exception) {
      e.stackTrace
    }
  }

  /** Titleの設定
   * @param[listTitle] タイトル部のテキスト
   * @param[where] 遷移先の名前
   * */
  private fun setTitle(listTitle: String, where: String) {
    // Adds one header row to mLinearLayout and does nothing when detached, so a callback arriving
    // after the fragment leaves its activity adds no header.
    if (activity != null && isAdded) {
      val relativeLayout = RelativeLayout(activity)
      val relativeLayoutParams =
          RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
      // The top margin comes from a dimension resource, while the bottom margin here and the 20
      // used for side margins below are raw pixels.
      relativeLayoutParams.setMargins(
          0,
          resources.getDimensionPixelSize(R.dimen.home_title_layout_top_margin),
          0,
          10
      )
      relativeLayout.layoutParams = relativeLayoutParams

      val title = TextView(activity)
      val arrow = ImageView(activity)
      val arrowTitle = TextView(activity)

      // タイトル
      val titleLayoutParams =
          RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
      titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
      titleLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM)
      titleLayoutParams.setMargins(20, 0, 0, 0)
      title.layoutParams = titleLayoutParams
      title.text = listTitle
      title.setTypeface(Typeface.DEFAULT_BOLD)
      title.setTextColor(Color.WHITE)
      title.textSize = 18F

      relativeLayout.addView(title)

      // アロー
      if (!where.contains("null")) {
        val arrowLayoutParams =
            RelativeLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.home_title_right_width),
                resources.getDimensionPixelSize(R.dimen.home_title_right_height)
            )
        arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        arrowLayoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.home_title_right_top_margin), 20, 0)
        arrow.layoutParams = arrowLayoutParams
        // A fixed id is needed so the text's LEFT_OF rule below can refer to the arrow;
        // RelativeLayout resolves that rule among its own children.
        arrow.id = 100
        arrow.setImageResource(R.drawable.collection_section_arrow)

        relativeLayout.addView(arrow)

        // アローテキスト
        val arrowTitleLayoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        arrowTitleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        arrowTitleLayoutParams.addRule(RelativeLayout.LEFT_OF, arrow.id)
        arrowTitleLayoutParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.home_title_right_img_right_margin), 0)
        arrowTitle.layoutParams = arrowTitleLayoutParams
        arrowTitle.text = getString(R.string.to_list)
        arrowTitle.setTypeface(Typeface.DEFAULT_BOLD)
        arrowTitle.setTextColor(Color.WHITE)
        arrowTitle.textSize = 14f

        relativeLayout.addView(arrowTitle)
      }
      
      mLinearLayout.addView(relativeLayout)

      // リスナーの設定
      relativeLayout.setOnClickListener {
        when (where) {
          "Schedule" -> {
            sendEvent("jodapp_comingsoon_list_tap")
            moveFragment("homeProgramDetail_", null, "schedule")
          }
          "NewProgram" -> {
            sendEvent("jodapp_newoverlooked_list_tap")
            moveFragment("homeProgramDetail_", null, "overlook")
          }
          "Resume" -> {
            sendEvent("jodapp_history_list_tap")
            moveFragment("Resume", null, null)
          }
        }
      }
    }
  }

  /** リサイクラービュー作成
   * @return Adapterを設定してデータを表示するView
   * */
  private fun setRecyclerView(): RecyclerView? {
    // Returns null when detached; every caller then skips setAdapter.
    if (activity != null &&
        isAdded) {
      val recyclerView = RecyclerView(requireActivity())
      try {
        // The view is added to mLinearLayout before it is configured, right after the header
        // setTitle has just appended, so each header sits directly above its own list.
        val recyclerViewParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            )
        recyclerViewParams.setMargins(0, 0, 0, 10)
        recyclerView.layoutParams = recyclerViewParams

        // Viewに追加
        mLinearLayout.addView(recyclerView)

        // 横スクロールに設定
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        // Fixed size tells the list its size does not depend on adapter contents, so it avoids
        // re-measuring when the data changes.
        recyclerView.setHasFixedSize(true)

        // 要素の装飾
        val itemMatchParent = RecyclerViewItemDecoration(20)
        recyclerView.addItemDecoration(itemMatchParent)

      } catch (e: Exception) {
        e.stackTrace
      }
      return recyclerView
    }
    return null
  }

  /** Adapterの設定
   * @param[recyclerView] リサイクラービュー
   * @param[where] 遷移先の名前
   * */
  private fun setAdapter(recyclerView: RecyclerView?, where: String) {
    // Chooses the adapter and click handlers by where; each branch does nothing if its list is
    // empty, so where must name a list the calling stage has already filled.
    val application = requireActivity().application as TalrotiaApplication

    when (where) {
      "Schedule" -> {
        if (mScheduleList.isNotEmpty()) {
          // Adapterのセット
          val adapter = activity?.let { MAI001ScheduleAdapter(it) }
          recyclerView?.adapter = adapter
          adapter?.setList(mScheduleList)
          adapter?.notifyDataSetChanged()

          // アイテムクリックのセット
          adapter?.setItemClickListener(object : MAI001ScheduleAdapter.OnItemClickListener {
            override fun onClick(v: View, item: ScheduleList?) {
              // A null item takes the whole-list path to the schedule tab, the same destination as
              // the schedule header; a real item logs its program, genre and sub-genre codes and
              // opens PRG003 with its code.
              if (item == null) {
                // 全体の表示
                sendEvent("jodapp_click_continue")
                moveFragment("homeProgramDetail_", null, "schedule")
              } else {
                // 個別の表示
                val value = mapOf(
                    JODParam.PROGRAM_CODE to item.code,
                    JODParam.GENRE_CODE to item.category_code,
                    JODParam.GENRE_NAME to item.category_name,
                    JODParam.SUBGENRE_CODE to item.program_group_code,
                    JODParam.TAB_NAME to "all"
                )

                JODFirebaseAnalyticsUtil.apply {
                  logEvent(requireActivity(), "jodapp_comingsoon_contents_tap", value, application.memberId)
                }

                // MainActivityに送る
                (requireActivity() as? MainActivity)?.let { mainActivity ->
                  // PRG003に値を渡して遷移
                  mainActivity.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
                }
              }
            }
          })

          // 詳細アイコンのクリックのセット
          adapter?.setOnClickListener(object : MAI001ScheduleAdapter.OnClickListener {
            // The detail icon turns the progress bar on and requests the program's detail;
            // getDetailData's callback turns it off again.
            override fun onClick(v: View, item: ScheduleList?) {
              showProgressBar(true)
              getDetailData(item!!.code)
            }
          })
        }
      }
      "LiveProgram" -> {
        if (mLiveList.isNotEmpty()) {
          // Adapterのセット
          val adapter = activity?.let { MAI001LiveProgramAdapter(it) }
          recyclerView?.adapter = adapter
          adapter?.setList(mLiveList)
          adapter?.notifyDataSetChanged()

          // アイテムクリックのセット
          adapter?.setItemClickListener(object : MAI001LiveProgramAdapter.OnItemClickListener {
            // This listener's item is non-nullable, so the live list has no whole-list path; every
            // tap logs the program and opens PRG003.
            override fun onClick(v: View, item: ProgramLiveList) {
              // 個別の表示
              val value = mapOf(
                  JODParam.PROGRAM_CODE to item.code,
                  JODParam.GENRE_CODE to item.category_code,
                  JODParam.GENRE_NAME to item.category_name,
                  JODParam.SUBGENRE_CODE to item.program_group_code,
                  JODParam.TAB_NAME to "all"
              )

              JODFirebaseAnalyticsUtil.apply {
                logEvent(requireActivity(), "jodapp_live_contents_tap", value, application.memberId)
              }

              // MainActivityに送る
              (requireActivity() as? MainActivity)?.let { mainActivity ->
                // PRG003に値を渡して遷移
                mainActivity.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
              }
            }
          })

          // 詳細アイコンのクリックのセット
          adapter?.setOnClickListener(object : MAI001LiveProgramAdapter.OnClickListener {
            override fun onClick(v: View, item: ProgramLiveList) {
              showProgressBar(true)
              getDetailData(item.code)
            }
          })
        }
      }
      "NewProgram" -> {
        if (mNewProgramList.isNotEmpty()) {
          // Adapterのセット
          val adapter = activity?.let { MAI001NewProgramAdapter(it) }
          recyclerView?.adapter = adapter
          adapter?.setList(mNewProgramList)
          adapter?.notifyDataSetChanged()

          // アイテムクリックのセット
          adapter?.setItemClickListener(object : MAI001NewProgramAdapter.OnItemClickListener {
            override fun onClick(v: View, item: ProgramLiveList?) {
              // A null item opens the program-detail fragment on the overlook tab, matching the
              // NewProgram header's destination.
              if (item == null) {
                // 全体の表示
                sendEvent("jodapp_click_continue")
                moveFragment("homeProgramDetail_", null, "overlook")
              } else {
                val value = mapOf(
                    JODParam.PROGRAM_CODE to item.code,
                    JODParam.GENRE_CODE to item.category_code,
                    JODParam.GENRE_NAME to item.category_name,
                    JODParam.SUBGENRE_CODE to item.program_group_code,
                    JODParam.TAB_NAME to "all"
                )

                JODFirebaseAnalyticsUtil.apply {
                  logEvent(requireActivity(), "jodapp_newoverlooked_contents_tap", value, application.memberId)
                }

                // 個別の表示
                (requireActivity() as? MainActivity)?.let { mainActivity ->
                  // PRG003に値を渡して遷移
                  mainActivity.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
                }
              }
            }
          })

          // 詳細アイコンのクリックのセット
          adapter?.setOnClickListener(object : MAI001NewProgramAdapter.OnClickListener {
            override fun onClick(v: View, item: ProgramLiveList?) {
              showProgressBar(true)
              getDetailData(item!!.code)
            }
          })
        }
      }
      "Resume" -> {
        if (mResumeList.isNotEmpty()) {
          // Adapterのセット
          val adapter = activity?.let { MAI001ResumeAdapter(it) }
          recyclerView?.adapter = adapter
          adapter?.setList(mResumeList)
          adapter?.notifyDataSetChanged()

          // アイテムクリックのセット
          adapter?.setItemClickListener(object : MAI001ResumeAdapter.OnItemClickListener {
            // Resume items carry programCode instead of code and have no genre fields, so only the
            // program code and tab name are logged.
            override fun onClick(v: View, item: ResumeList?) {
              if (item == null) {
                // 全体の表示
                sendEvent("jodapp_click_continue")
                moveFragment("Resume_", null, null)
              } else {
                val value = mapOf(
                    JODParam.PROGRAM_CODE to item.programCode,
                    JODParam.TAB_NAME to "all"
                )

                JODFirebaseAnalyticsUtil.apply {
                  logEvent(requireActivity(), "jodapp_history_contents_tap", value, application.memberId)
                }
                // 個別の表示
                (requireActivity() as? MainActivity)?.let { mainActivity ->
                  // PRG003に値を渡して遷移
                  mainActivity.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.programCode))
                }
              }
            }
          })

          // 詳細アイコンのクリックのセット
          adapter?.setOnClickListener(object : MAI001ResumeAdapter.OnClickListener {
            override fun onClick(v: View, item: ResumeList?) {
              showProgressBar(true)
              getDetailData(item!!.programCode)
            }
          })
        }
      }
    }
  }

  /** Fragment遷移
   * @param[fragmentName] 遷移先のFragment名
   * @param[programCode] 個別遷移時の個別ID
   * @param[tabMenu] どのタブに遷移するかの情報
   * */
  private fun moveFragment(fragmentName: String, programCode: String?, tabMenu: String?) {
    // Opens a fragment by tag on the current navigation tab. When programCode is given it goes
    // into the bundle and removeFragmentMap is called for the tag first.
    val application = requireActivity().application as TalrotiaApplication

    val bundle = Bundle()

    if (programCode != null) {
      bundle.putString("program_code", programCode)
      FragmentUtility.removeFragmentMap(fragmentName, requireActivity())
    }
    // A tab name such as schedule puts tab_menu=schedule and category_code=all in the bundle and
    // shows the shared category tab; a null or empty one hides it, as for Resume.
    if (!tabMenu.isNullOrEmpty()) {
      bundle.putString("tab_menu", tabMenu)
      bundle.putString("category_code", "all")
      mCategoryTab.visibility = View.VISIBLE
    } else {
      mCategoryTab.visibility = View.GONE
    }
    // The tag is pushed onto the current tab's stack before the fragment is shown; onResume reads
    // the same per-tab stack through getStackFragment.
    FragmentUtility.addStackFragment(application.navigationId, fragmentName)
    FragmentUtility.show(fragmentName, activity, bundle)
  }

  /** Fragment遷移
   * @param[categoryCode] ジャンルのコード
   * @param[categoryName] ジャンルの名称
   * @param[pgCode] サブジャンルのコード
   * @param[pgName] サブジャンルの名称
   * */
  private fun moveFragment(
      categoryCode: String?,
      categoryName: String?,
      pgCode: String?,
      pgName: String?
  ) {
    // Opens the program-group top fragment with genre and sub-genre codes and names. Its tag joins
    // programGroupTop_ with the bottom navigation's selected item id; for example, an id of 7
    // gives programGroupTop_7.
    mCategoryTab.visibility = View.GONE
    val application = requireActivity().application as TalrotiaApplication

    val bundle = Bundle()
    bundle.putString("category_code", categoryCode)
    bundle.putString("category_name", categoryName)
    bundle.putString("program_group_code", pgCode)
    bundle.putString("program_group_name", pgName)
    val tag = "programGroupTop_" + mNavigation.selectedItemId
    FragmentUtility.addStackFragment(application.navigationId, tag)
    FragmentUtility.show(tag, activity, bundle)
  }

  /** Firebaseイベントの送信
   * @param[key] イベントID
   * */
  private fun sendEvent(key: String) {
    // Logs key with the tab name from R.string.all and the member id; header taps and whole-list
    // taps use this.
    val application = requireActivity().application as TalrotiaApplication
    val param = mapOf(JODParam.TAB_NAME to getString(R.string.all))
    JODFirebaseAnalyticsUtil.apply {
      logEvent(requireActivity(), key, param, application.memberId)
    }
  }

  /** プログレスバーの表示 */
  private fun showProgressBar(flg: Boolean) {
    // Skipped when detached, because progressbar_layout is looked up in the host activity.
    if (activity != null && isAdded) {
      val frameLayout = requireActivity().findViewById(R.id.progressbar_layout) as FrameLayout
      MainActivity.showProgressBar(flg, frameLayout, requireActivity())
    }
  }

  /**
   * Firebaseの送信
   * @param[map] パラメータ
   * */
  private fun sendEvent(map: Map<String, String>) {
    // Takes a ready parameter map, but the event name is fixed to the system-browser event, so it
    // suits only the empty-state link tap.
    val application = requireActivity().application as TalrotiaApplication
    JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_open_sysbrowser", map, application.memberId)
  }

  /** 表示するデータがないときの処理 */
  private fun checkEmptyData() {
    // Resume history is not part of the test: the empty layout shows only when the live, schedule
    // and vod lists are all empty. setTabTextColors takes the normal colour and then the selected
    // colour, so only in the empty state does the selected tab text differ from white.
    if (mLiveList.isEmpty() && mScheduleList.isEmpty() && mNewProgramList.isEmpty()) {
      mEmptyLayout.visibility = View.VISIBLE
      mCategoryTab.setTabTextColors(
          Color.parseColor("#FFFFFF"),
          Color.parseColor("#757575")
      )
    } else {
      mEmptyLayout.visibility = View.GONE
      mCategoryTab.setTabTextColors(
          Color.parseColor("#FFFFFF"),
          Color.parseColor("#FFFFFF")
      )
    }
  }

  /** お気に入り情報の取得
   * @param[programCode] 個別ID
   * */
  private fun getDetailData(programCode: String?) {
    // Fetches the detail for one program and opens the favorite dialog on success; both outcomes
    // turn off the progress bar that the icon tap turned on. A null code throws before any request
    // is queued, and the catch below takes it.
    try {
      val application = requireActivity().application as TalrotiaApplication
      val apiKey = application.getString(R.string.api_key)
      val origin = application.getString(R.string.origin)
      val service = ApiServiceImp.service_tab
      service.getProgramDetailData(origin, programCode!!, apiKey, application.apiToken)
          .enqueue(object : Callback<DetailEntity> {
            override fun onResponse(call: Call<DetailEntity>, response: Response<DetailEntity>) {
              if (response.isSuccessful) {
                showProgressBar(false)

                val value = response.body()?.list
                value?.let {
                  showFavoriteView(value)
                }

              } else {
                showProgressBar(false)
                val gson = Gson()
                val data = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                // A fresh blank error is used here instead of mApiErrorData, so a failed parse
                // shows empty fields rather than an earlier list error.
                var errorData = ApiErrorEntity("", "", "")
                if (data != null) {
                  errorData = ApiErrorEntity(data.status, data.code, data.message)
                }
                ApiErrorDialog().showDialog(activity as Activity, errorData)
              }
            }

            override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
              showProgressBar(false)
              ApiErrorDialog().showDialog(activity as Activity, ApiErrorEntity("", "", t.message ?: ""))
              t.stackTrace
            }
          })
    } catch (e: Exception) {
      e.stackTrace
    }
  }

  /** お気に入りポップアップの表示 */
  private fun showFavoriteView(detailData: DetailData) {
    // The dialog is created on every call but shown only if no fragment is registered as
    // FavoriteDialog, so a second quick tap does not stack a second dialog; the click event is
    // logged either way.
    val favoritePopUp = FavoriteDialogFragment.newInstance(detailData, "")
    if (requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog") == null) {
      favoritePopUp.show(requireActivity().supportFragmentManager, "FavoriteDialog")
    }

    sendFavoriteClickEvent()
  }

  /** お気に入りの送信 */
  private fun sendFavoriteClickEvent() {
    // Logs the ellipsis-button event with the home-all screen name as its only parameter, once per
    // detail response that reaches showFavoriteView.
    val application = requireActivity().application as TalrotiaApplication
    val value = mapOf(JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_HOME_ALL)

    JODFirebaseAnalyticsUtil.apply {
      logEvent(requireActivity(), "jodapp_ellipsis_button", value, application.memberId)
    }
  }
}
