/*
 * Hosts the main screen: a bottom navigation bar, a home category tab bar, header icons, a
 * first-run guide, a review request overlay and cast state reporting. onCreate binds the views,
 * then either routes a deep link or runs the guide. Both paths end in getCategoryData, whose
 * asynchronous response builds the tabs and then installs the navigation listener or calls
 * goDisplay. Per-tab back stacks are string tags keyed by navigation item id in FragmentUtility,
 * and onBackKey and the navigation and tab listeners pop, push and show those tags. The "pref"
 * SharedPreferences file keeps the last tab category, guide flags and review dates across
 * launches.
 */
package jp.co.talrotia.Activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.MediaRouteButton
import com.mivezo.cast.lib.CastManager
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.util.ActionViewEnum
import jp.co.talrotia.util.FragmentUtility
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.CastInfoUtility
import android.app.Activity
import android.os.Build
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.util.ApiErrorDialog
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import com.mivezo.cast.lib.listener.CastListener
import jp.co.talrotia.fragments.SnackBarDialogFragment
import androidx.core.widget.NestedScrollView

/**
 * Implements FavoriteDialogFragment.Listener through showToastMessage, so favorite dialogs can ask
 * this activity to show a snack bar.
 */
open class MainActivity : AppCompatActivity(), FavoriteDialogFragment.Listener {

    private lateinit var mSearchIcon: ImageView
    private lateinit var mLogoLayout: ConstraintLayout
    private lateinit var mReviewLayout: ConstraintLayout
    private lateinit var mReviewBackgroundImg: ImageView
    private lateinit var mReviewCloseButton: ImageView
    private lateinit var mReviewMessageImg: ImageView
    private lateinit var mReviewNoButton: ImageView
    private lateinit var mReviewYesButton: ImageView
    private lateinit var mCastContext: CastContext
    private lateinit var mCastManager: CastManager
    private lateinit var mCastStateListener: CastStateListener
    /**
     * Created in onCreate and handed to mCastManager there, then detached in onDestroy; it only
     * turns cast callbacks into analytics events.
     */
    private lateinit var mCastManagerListener: MainActivity.CastManagerListener

    /**
     * Set while a Yes tap on the review overlay is being handled, so a quick second tap does not
     * start REV002 or the review flow twice.
     */
    private var mReviewButtonValue: Boolean = false
    private var mHeaderResult: Boolean = false

    private lateinit var mIconLayout: ConstraintLayout
    private lateinit var mMenuIcon: ImageView
    private lateinit var mBackIcon: ImageView
    private lateinit var mCategoryTab: TabLayout
    private lateinit var mNavigation : BottomNavigationView      // 下メニュー
    /**
     * The category list exactly as the server returned it. onBackKey checks it for emptiness to
     * decide whether the categories still have to be fetched.
     */
    private var mCategoryList: List<CategoryList> = mutableListOf()
    /**
     * Holds the server list with "すべて" prepended, so its size is one more than mCategoryList and
     * its indexes match tab positions.
     * This starts empty, so the isNullOrEmpty checks send the first selections to the branches
     * that search by category code.
     */
    private var mNewCategoryList: List<CategoryList> = mutableListOf()
    /**
     * Index into mNewCategoryList, not into mCategoryList. Because position 0 is the prepended
     * "すべて" entry, 0 means the home page rather than the first server category.
     */
    private var mTabPosition = 0           // 選択時のタブ位置
    private lateinit var mReviewRatingBar: RatingBar
    private lateinit var mTutorialLayout: View
    /**
     * Switches to VIEW after the first successful external browser launch, so the page_url extra
     * is opened at most once per activity instance even though onResume runs many times.
     */
    private var mBrowserAction: ActionViewEnum = ActionViewEnum.NONE
    /**
     * Set by startFirebaseDynamicLinks and cleared in onDestroy; it records whether this instance
     * was started from a deep link.
     */
    private var mDeepLinkResult: Boolean = false

    /**
     * Registered in a property initializer so the registration happens before the activity reaches
     * STARTED, which the Activity Result API requires. Each result subtype below maps to one
     * screen change in the fragment stack.
     */
    private val launcherForPRG003 = registerForActivityResult(PRG003.ResultContract()) {
        Log.e("", "${it}")
        // Opens a program group page: the category bar is hidden, and a "programGroupTop_<selected
        // item id>" tag is pushed onto the stack of app.navigationId and shown with the four codes
        // and names.
        if (it is PRG003.ResultContract.Results.TransitionToProgramGroup) {
            mCategoryTab.visibility = View.GONE
            val app = application as TalrotiaApplication
            val bundle = Bundle()
            bundle.putString("category_code", it.categoryCode)
            bundle.putString("category_name", it.categoryName)
            bundle.putString("program_group_code", it.programGroupCode)
            bundle.putString("program_group_name", it.programGroupName)
            val tag = "programGroupTop_${mNavigation.selectedItemId}"
            FragmentUtility.addStackFragment(app.navigationId, tag)
            FragmentUtility.show(tag, this, bundle)
        } else if (it is PRG003.ResultContract.Results.TransitionToPrg003) {
            if (!it.programCode.isNullOrEmpty()) {
                prg003Launcher.launch(PRG003.ResultContract.Arguments(programCode = it.programCode))
            }
        } else if (it is PRG003.ResultContract.Results.TransitionToHomeAndReset) {
            FragmentUtility.hide(this)
            FragmentUtility.removeFragmentMap("home_", this)
            FragmentUtility.allClear()
            val bundle = Bundle()
            if (mNavigation.selectedItemId == R.id.home_tab) {
                FragmentUtility.show("home_", this, bundle)
            } else {
                mNavigation.selectedItemId = R.id.home_tab
            }
            findViewById<TabLayout>(R.id.category_tab).let { categoryTab ->
                categoryTab.visibility = View.VISIBLE
                categoryTab.setScrollPosition(0, 0f, true)
            }
            // Looks the views up again by id and reassigns mNavigation before the header icons are
            // recomputed for the now-selected tab.
            val menuIcon = findViewById<ImageView>(R.id.menu_icon)
            val backIcon = findViewById<ImageView>(R.id.back_icon)
            val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
            mNavigation = navigation
            showHeaderImage(menuIcon, backIcon, navigation.selectedItemId)
        } else if (it is PRG003.ResultContract.Results.TransitionToOther) {
            val app = application as TalrotiaApplication
            val bundle = Bundle()

            // With a program code, the fragment for the target tag is dropped from the map first,
            // so it is rebuilt with the new program_code instead of reusing the old one.
            if (it.programCode != null) {
                bundle.putString("program_code", it.programCode)
                val currentFragment = it.transitionTo
                FragmentUtility.removeFragmentMap(currentFragment, this)
            }
            // A tab menu value forces the category code "all" and keeps the category bar visible;
            // without it, the bar is hidden for the target page.
            if (!it.tabMenu.isNullOrEmpty()) {
                bundle.putString("tab_menu", it.tabMenu)
                bundle.putString("category_code", "all")
                mCategoryTab.visibility = View.VISIBLE
            } else {
                mCategoryTab.visibility = View.GONE
            }
            FragmentUtility.addStackFragment(app.navigationId, it.transitionTo)
            FragmentUtility.show(it.transitionTo, this, bundle)
        } else if (it is PRG003.ResultContract.Results.Close) {
            // 閉じた時は何もしない
        }
    }
    /**
     * Public access to the PRG003 launcher, so the TransitionToPrg003 branch and goDisplay can
     * start the same contract and have their results handled by the block above.
     */
    val prg003Launcher: androidx.activity.result.ActivityResultLauncher<PRG003.ResultContract.Arguments>
        get() = launcherForPRG003

    /**
     * Runs the listener once with the current state, so the cast button and the application's
     * device flag are right at startup instead of waiting for the first state change.
     */
    private fun forceCheckCastState() {
        mCastStateListener.onCastStateChanged(mCastContext.castState)
    }

    /**
     * The order matters: views must be bound before startFirebaseDynamicLinks and header use them,
     * and the cast listener is only attached after the cast objects exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Every back press, including the system gesture, goes through goBack, which first tries
        // to pop the current tab's fragment stack.
        this.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })

        // A non-null saved state means the activity was recreated, so the tag stacks held by
        // FragmentUtility are wiped before any fragment is shown again.
        savedInstanceState?.let {
            FragmentUtility.allClear()
        }
        // Set before the layout is populated; large and extra-large screens may rotate freely, and
        // all others stay in portrait.
        setScreenOrientation()

        mNavigation = findViewById(R.id.bottom_navigation)
        mMenuIcon = findViewById(R.id.menu_icon)
        mBackIcon = findViewById(R.id.back_icon)

        mSearchIcon = findViewById(R.id.search_icon)
        mLogoLayout = findViewById(R.id.header_logo_layout)
        mIconLayout = findViewById(R.id.header_right_icon_layout)

        mReviewLayout = findViewById(R.id.review_request_model_layout)
        mReviewBackgroundImg = findViewById(R.id.review_request_message_img)
        mReviewCloseButton = findViewById(R.id.review_request_button_close_model)
        mReviewMessageImg = findViewById(R.id.review_request_modal_message)
        mReviewNoButton = findViewById(R.id.review_request_no_button)
        mReviewYesButton = findViewById(R.id.review_request_yes_button)
        mReviewRatingBar = findViewById(R.id.review_request_ratingbar)

        mCategoryTab = findViewById(R.id.category_tab)
        mTutorialLayout = findViewById(R.id.tutorial_layout)
        // Both bars start hidden. They become visible when the guide is finished or skipped, or at
        // once for a deep link.
        mNavigation.visibility = View.GONE
        mCategoryTab.visibility = View.GONE
        // Chooses between the deep-link path and the guide. Both eventually call getCategoryData,
        // which is what attaches the bottom navigation listener.
        startFirebaseDynamicLinks()
        // Must run during onCreate, because header registers an activity result launcher and
        // registration is only allowed before the activity starts.
        header()

        val castButton = findViewById<MediaRouteButton>(R.id.cast)

        val application = this.application as TalrotiaApplication
        mCastManager = CastManager(this)
        mCastContext = CastContext.getSharedInstance(this)
        mCastManagerListener = CastManagerListener()
        // Any state other than NO_DEVICES_AVAILABLE counts as a device being present, so the route
        // button is bound and shown, and the application flag is set to true.
        mCastStateListener = CastStateListener { newState ->
            if (newState != CastState.NO_DEVICES_AVAILABLE) {
                // Binds the route button by id through CastManager each time a device appears.
                mCastManager.setMediaRoutButton(R.id.cast)
                castButton.visibility = View.VISIBLE
                application.setAvailableDeviceExists(true)
            } else {
                castButton.visibility = View.GONE
                application.setAvailableDeviceExists(false)
            }
        }

        mCastContext.addCastStateListener(mCastStateListener)
        mCastManager.addCastManagerListener(mCastManagerListener)
        // Must come after addCastStateListener, because it reuses mCastStateListener directly.
        forceCheckCastState()
    }

    /**
     * Shows the three-page first-run guide over the screen. The three pages are tracked by
     * separate "pref" flags, and a guide counts as seen once its flag is non-empty.
     */
    private fun showTutorial() {
        val prefs =
            this@MainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        // A single editor is shared by all three "next" handlers, so each apply commits only the
        // flag that handler just wrote.
        val editor = prefs.edit()
        val getTabName = prefs.getString("tab_category", "")
        // Making the overlay clickable stops touches from reaching the screen behind it while the
        // guide is up.
        mTutorialLayout.isClickable = true
        val tutorialOne = findViewById<ConstraintLayout>(R.id.tutorial_tab_one)
        val tutorialTwo = findViewById<ConstraintLayout>(R.id.tutorial_tab_two)
        val tutorialThree = findViewById<ConstraintLayout>(R.id.tutorial_tab_three)
        val tutorialOneNextImg = findViewById<ImageView>(R.id.tutorial_tab_one_next)
        val tutorialTwoNextImg = findViewById<ImageView>(R.id.tutorial_tab_two_next)
        val tutorialThreeNextImg = findViewById<ImageView>(R.id.tutorial_tab_three_next)

        // An absent flag reads as an empty string, so on a fresh install all three values are
        // empty.
        val tutorialGuideOne = prefs.getString("tutorial_guide_one", "")
        val tutorialGuideTwo = prefs.getString("tutorial_guide_two", "")
        val tutorialGuideThree = prefs.getString("tutorial_guide_three", "")
        //タブ未選択またはホームタブ表示中で、1枚目のガイドが未表示の時
        if ((getTabName.isNullOrEmpty() || mTabPosition == 0) && tutorialGuideOne.isNullOrEmpty()) {
            // showTutorial is only reached from onCreate, where mTabPosition is still 0, so in
            // practice this branch depends only on whether the first guide's flag is empty. On a
            // fresh install, the overlay shows and the home-tab event is logged.
            mTutorialLayout.visibility = View.VISIBLE
            sendTutorialEvent("jodapp_onboarding_home_tab")
        } else if (tutorialGuideTwo.isNullOrEmpty() || tutorialGuideThree.isNullOrEmpty()) {
            // If the first guide was seen but the second or third was not, the overlay stays up so
            // the rest can be finished; the same event name is logged.
            mTutorialLayout.visibility = View.VISIBLE
            sendTutorialEvent("jodapp_onboarding_home_tab")
        } else {
            //ガイドをすべて表示済みの時
            mTutorialLayout.visibility = View.GONE
            // When every guide has been seen, the bars appear and categories are fetched at once.
            // This is the only branch of the check that does not wait for the last "next" tap.
            mCategoryTab.visibility = View.VISIBLE
            mNavigation.visibility = View.VISIBLE
            getCategoryData()
        }

        // Each "next" records only its own guide, so closing midway resumes from the flags saved
        // so far.
        //1枚目・2枚目のガイドを表示済みとして保存する
        tutorialOneNextImg.setOnClickListener { onTutorialOneClick(tutorialOne, tutorialTwo, editor, this, it) }

        // The second page's "next" hands over to the third page and saves the second flag.
        tutorialTwoNextImg.setOnClickListener { onTutorialTwoClick(tutorialTwo, tutorialThree, editor, this, it) }

        // The last page closes the whole guide, reveals both bars and only then fetches the
        // categories. A first-time user therefore has no navigation listener until this tap.
        tutorialThreeNextImg.setOnClickListener {
            mTutorialLayout.visibility = View.GONE
            tutorialThree.visibility = View.GONE
            mCategoryTab.visibility = View.VISIBLE
            mNavigation.visibility = View.VISIBLE
            //3枚目のガイドを表示済みとして保存する
            editor.putString("tutorial_guide_three", "ture")
            // Any non-empty value marks the guide as seen, because every check reads these flags
            // with isNullOrEmpty.
            editor.apply()
            // Fetches categories, which builds the tabs and then installs the navigation listener
            // through initNavigationBar.
            getCategoryData()
        }
    }

    /**
     * チュートリアル結果を送信
     * @param   param   Button ID
     * @return  void
     */
    private fun sendTutorialEvent(param: String) {
        // Logs the event with no parameters, tagged with the member id currently held by the
        // application.
        val app = application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(this, param, null, app.memberId)
    }

    /**
     * Logs one cast analytics event whose only parameter is the given state string under
     * JODParam.CAST_STATE.
     */
    private fun sendCastEvent(castState: String) {
        val app = application as TalrotiaApplication
        val param = mapOf(
            JODParam.CAST_STATE to castState
        )
        JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_cast_state", param, app.memberId)
    }

    /**
     * Activity再表示時呼び出し
     * @param       void
     * @return      void
     */
    override fun onResume() {
        // Reloads the saved token and member id, checks the review overlay, refreshes the cast
        // receiver configuration and may open an external page. All of this runs on every return
        // to the screen.
        super.onResume()
        // プリファレンスデータから保持データを取り出し、application配下の対応する変数に保持させる
        val nsPref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        // The stored token defaults to an empty string, and the member id defaults to null; the
        // checks below treat both the same way.
        val token = nsPref.getString("api_token", "")
        val memberId = nsPref.getString("memberId", null)
        val app = application as TalrotiaApplication
        // Only non-empty saved values are copied, so a missing preference never overwrites a token
        // or id the application already holds.
        if (!token.isNullOrEmpty()) {
            app.apiToken = token
        }
        if (!memberId.isNullOrEmpty()) {
            app.memberId = memberId
        }
        // Shown again on each resume while the conditions hold. reviewRequestView saves today's
        // date, which makes the next check return false until at least two days have passed.
        if (checkReviewRequestDialog()) {
            reviewRequestView()
        }
        // castFirstScreenのURLを取得
        var idleScreenUrl = app.castFirstScreen
        // An empty value from the application falls back to the default URL in the string
        // resources.
        if (idleScreenUrl == "") {
            idleScreenUrl = getResources().getString(R.string.cast_first_screen)
        }
        val idleScreenGenerateClass = CastInfoUtility()
        var idleScreenList = idleScreenGenerateClass.idleScreenListGenerate(getApplication())
        // ゼロ件なら固定値で対応
        if (idleScreenList.size == 0) {
            // When CastInfoUtility returns no entries, the list is filled from the default array
            // resource, so the receiver never gets an empty idle list.
            val defIdleUrl = getResources().getStringArray(R.array.cast_idle_screen_list)
            for (idlePageUrl in defIdleUrl) {
                idleScreenList.add(idlePageUrl)
            }
        }
        // Passes the idle URL and list to CastManager each time the activity resumes, so changes
        // in the application's values take effect after returning to this screen.
        mCastManager.setReceiverConfig(idleScreenUrl, idleScreenList)
        // Intentの値を取得
        val browserUrl = getIntent().getStringExtra("page_url")
        // The external browser opens only when the intent carries page_url and no browser launch
        // has succeeded yet in this instance.
        if (!browserUrl.isNullOrEmpty() && mBrowserAction === ActionViewEnum.NONE) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl))
            // Firebase Analytics send
            val param = mapOf(
                JODParam.BROWSER_URL to browserUrl
            )
            JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_open_sysbrowser", param, app.memberId)
            // The event above is logged before the attempt. If no app can handle the URL,
            // mBrowserAction stays NONE, so the next resume logs and tries again.
            try {
                startActivity(intent)
                // Marked only after startActivity returns, which keeps later resumes from
                // reopening the same page.
                mBrowserAction = ActionViewEnum.VIEW
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Activity停止時呼び出し
     * @param       void
     * @return      void
     */
    override fun onPause() {
        // mPauseFlg is set when the header menu screen is opened, so the fragments stay as they
        // are behind it; any other pause hides them and records that in mHideFlg.
        if (!mPauseFlg) {
            FragmentUtility.hide(this)
            mHideFlg = true
        }
        super.onPause()
    }

    /**
     * Activity終了時呼び出し
     * @param       void
     * @return      void
     */
    override fun onDestroy() {
        // Resets the per-instance routing flags before the cast session is ended.
        mHeaderResult = false
        mDeepLinkResult = false
        // イベントレシーバを削除する
        mCastContext.getSessionManager().endCurrentSession(true)
        // Ends the cast session with stopCasting set to true, then detaches both listeners so the
        // cast framework and CastManager no longer call into this activity.
        mCastContext.removeCastStateListener(mCastStateListener)
        mCastManager.removeCastManagerListener()
        super.onDestroy()
    }

    /**
     * レビューリクエストダイアログの表示
     */
    private fun reviewRequestView() {
        // Shows the review overlay and wires its controls. The rating chosen here decides whether
        // Yes opens REV002 or the Play in-app review flow.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
        val timestamp: Long = System.currentTimeMillis()
        val now = Date(timestamp)
        val today = sdf.format(now)
        val nsPref: SharedPreferences =
            getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = nsPref.edit()
        // Saved before the overlay appears, so checkReviewRequestDialog sees this date on later
        // resumes and holds the overlay back for the following day.
        editor.putString("ReviewRequestDialogDate", today).apply()
        // dialogのView制御
        mReviewLayout.setVisibility(View.VISIBLE)
        mReviewLayout.setClickable(true)
        mReviewBackgroundImg = findViewById(R.id.review_request_message_img)
        mReviewMessageImg = findViewById(R.id.review_request_modal_message)

        // 評価の初期化
        var changedRatingValue = 0.0f
        // Each showing starts from zero stars. changedRatingValue is a local captured by the
        // listeners below, so every showing has its own value.
        mReviewRatingBar.setRating(changedRatingValue)

        // Onclick listener close button
        mReviewCloseButton.setOnClickListener {
            mReviewLayout.setVisibility(View.GONE)
        }

        // Onclick listener no button
        mReviewNoButton.setOnClickListener {
            mReviewLayout.setVisibility(View.GONE)
        }

        // レーティングの取得
        mReviewRatingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            changedRatingValue = rating
            // Only whole values from 0 to 5 change the images; any other rating value falls
            // through the when and leaves the previous images and button visibility in place.
            when (rating) {
                0.0f -> {
                    // no view
                    mReviewNoButton.setVisibility(View.GONE)
                    mReviewYesButton.setVisibility(View.GONE)
                    mReviewBackgroundImg.setImageResource(R.drawable.review_request_message_nostar)
                    mReviewMessageImg.setImageResource(R.drawable.review_request_modal_message_nostar)
                }
                1.0f, 2.0f, 3.0f -> {
                    // bad view
                    mReviewNoButton.setVisibility(View.VISIBLE)
                    mReviewYesButton.setVisibility(View.VISIBLE)
                    mReviewBackgroundImg.setImageResource(R.drawable.review_request_message_low)
                    mReviewMessageImg.setImageResource(R.drawable.review_request_modal_message_low)
                }
                4.0f, 5.0f -> {
                    // good view
                    mReviewNoButton.setVisibility(View.VISIBLE)
                    mReviewYesButton.setVisibility(View.VISIBLE)
                    mReviewBackgroundImg.setImageResource(R.drawable.review_request_message_high)
                    mReviewMessageImg.setImageResource(R.drawable.review_request_modal_message_high)
                }
            }
        }

        // Onclick listener yes button
        mReviewYesButton.setOnClickListener {
            // Acts only when no Yes tap is being handled. Each of the two rating branches clears
            // the flag again after closing the overlay.
            if (mReviewButtonValue == false) {
                mReviewButtonValue = true
                // 3つ星以下
                if (changedRatingValue == 1.0f || changedRatingValue == 2.0f || changedRatingValue == 3.0f) {
                    // One to three stars open REV002 instead of the store review.
                    val doRev002Intent = Intent(this, REV002::class.java)
                    startActivity(doRev002Intent)
                    // REVの画面遷移時の遷移アニメーションを指定する
                    overridePendingTransition()
                    mReviewLayout.setVisibility(View.GONE)
                    mReviewButtonValue = false
                    // 4つ星以上
                } else if (changedRatingValue == 4.0f || changedRatingValue == 5.0f) {
                    // Four or five stars close the overlay first and then ask Play for a
                    // ReviewInfo, which is fetched asynchronously.
                    mReviewLayout.setVisibility(View.GONE)
                    mReviewButtonValue = false
                    // ReviewInfoオブジェクトを作成するAPIの呼び出し
                    val manager = ReviewManagerFactory.create(
                        applicationContext
                    )
                    // The request flow's task completes on its own; the listener below decides
                    // between launching the review and logging the error code.
                    val request = manager.requestReviewFlow()
                    // Listenerの登録
                    request.addOnCompleteListener { task ->
                        // 成功時(オブジェクト取得時)
                        if (task.isSuccessful) {
                            // ReviewInfoオブジェクトの取得
                            val reviewInfo = task.result
                            // launchReviewFlow needs the activity and the ReviewInfo just
                            // received; its task does not report whether a review was actually
                            // left.
                            val flow = manager.launchReviewFlow(this@MainActivity, reviewInfo)
                            // レビュー完了後の処理
                            flow.addOnCompleteListener {
                                // The date is taken again when the flow finishes rather than
                                // reusing the earlier value.
                                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
                                val timestamp: Long = System.currentTimeMillis()
                                val now = Date(timestamp)
                                val today = sdf.format(now)
                                // Saving any date under GoogleReviewRequest makes
                                // checkReviewRequestDialog return false from now on, so the
                                // overlay stops appearing once the flow has completed.
                                editor.putString("GoogleReviewRequest", today).apply()
                            }
                            // 失敗時(オブジェクト取得エラー等)
                        } else {
                            // エラーのReviewErrorCodeを取得
                            val reviewErrorCode =
                                (task.exception as ReviewException?)!!.errorCode
                            // When the request fails, the exception is read as a ReviewException
                            // and only its error code is logged; nothing is shown to the user.
                            Log.d("ReviewRequestError", "ReviewRequestErrorCode == $reviewErrorCode")
                        }
                    }
                }
            }
        }
    }

    /**
     * Installs the bottom navigation listener first and then selects an item. Setting
     * selectedItemId runs that listener, so the tab's page is shown as part of this call.
     */
    private fun initNavigationBar() {
        val appContext = application as TalrotiaApplication
        val sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
        // Each selection builds a new listener from navigationItemSelectedListener and runs it on
        // the tapped item.
        mNavigation.setOnItemSelectedListener {
            val bundle = Bundle()
            // Each tap gets a fresh Bundle; navigationItemSelectedListener holds the tab handling.
            navigationItemSelectedListener(appContext, sharedPreferences, bundle).onNavigationItemSelected(it)
        }
        // A navigationId of 0 means no tab is saved; goBack writes 0 before closing the app. In
        // that case home is selected and recorded, and otherwise the saved tab is restored.
        if (appContext.navigationId == 0) {
            mNavigation.selectedItemId = R.id.home_tab
            appContext.navigationId = mNavigation.selectedItemId
        } else {
            mNavigation.selectedItemId = appContext.navigationId
        }
    }

    private fun header () {
        // Registered during onCreate through header, which is before the activity starts. Results
        // go to resultStyle.
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ::resultStyle)
        // Opening the menu screen sets mPauseFlg, so onPause leaves the fragments in place.
        // resultStyle clears the flag again, but only on RESULT_OK.
        mMenuIcon.setOnClickListener {
            launcher.launch(Intent(this, ETC001::class.java))
            overridePendingTransition()
            mHeaderResult = true
            mPauseFlg = true
        }
        mBackIcon.setOnClickListener{
            onBackKey()
        }
        mSearchIcon.setOnClickListener{
            JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_click_search_on_nav",
                null,(application as TalrotiaApplication).memberId )
            moveSearchView()
        }
    }

    private fun overridePendingTransition() {
        // On API 34 and later, the same pair of animations is registered through
        // overrideActivityTransition with no background color; older versions use the deprecated
        // call.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.pull_in_left,
                R.anim.push_out_right,
                0
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        }
    }
    /**
     * Handles the menu screen's result. Only RESULT_OK changes the screen; any other result leaves
     * the fragments and mPauseFlg unchanged.
     */
    private fun resultStyle(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            mCategoryTab.visibility = View.GONE
            val intent: Intent? = result.data
            val bundle = Bundle()
            val categoryName = intent?.getStringExtra("category_name")
            val categoryCode = intent?.getStringExtra("category_code")
            val programGroupName = intent?.getStringExtra("program_group_name")
            val programGroupCode = intent?.getStringExtra("program_group_code")
            val mFragName: String
            // A "setting" code opens the settings page without program group data; any other code
            // opens a program group page. For example, "setting" with home selected gives the tag
            // "setting_" plus the home item id.
            if (categoryCode == "setting") {
                bundle.putString("category_name", categoryName)
                bundle.putString("category_code", categoryCode)
                mFragName = "setting_${mNavigation.selectedItemId}"
            } else {
                bundle.putString("category_name", categoryName)
                bundle.putString("category_code", categoryCode)
                bundle.putString("program_group_name", programGroupName)
                bundle.putString("program_group_code", programGroupCode)
                mFragName = "programGroupTop_${mNavigation.selectedItemId}"
            }
            // If the same page is already on top of this tab's stack, its fragment is dropped from
            // the map first, so it is rebuilt with the new bundle.
            if (FragmentUtility.getStackFragment(mNavigation.selectedItemId) == mFragName) {
                FragmentUtility.removeFragmentMap(mFragName, this)
            }
            // The tag is pushed even when it was already on top, and is then shown with the bundle
            // built above.
            FragmentUtility.addStackFragment(mNavigation.selectedItemId, mFragName)
            FragmentUtility.show(mFragName, this, bundle)
            mPauseFlg = false
        }
    }
    /**
     * Back handling for the whole activity. In-app navigation is tried first, and the app only
     * closes when onBackKey reports that nothing was popped.
     */
    private fun goBack () {
        if (onBackKey()) {
            return
        }
        (application as TalrotiaApplication).navigationId = 0
        // Before closing, navigationId is reset to 0 and all stacks are cleared, so the next
        // launch starts on the home tab in initNavigationBar.
        FragmentUtility.allClear()
        finishAffinity()
    }

    /**
     * Pops the top tag of the current tab's stack and shows what is left underneath. It returns
     * true when the back press was used inside the app, and false when goBack should close it.
     */
    private fun onBackKey () : Boolean {
        val bundle = Bundle()
        val stackListSize = FragmentUtility.getStackListSize(mNavigation.selectedItemId)
        val stackFragment = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
        val progressbar = findViewById<FrameLayout>(R.id.progressbar_layout)
        // Any visible progress overlay is removed first, which also makes the window touchable
        // again.
        showProgressBar(false, progressbar, this)
        val sp = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val categoryId = sp.getString("tab_category","")
        val name: String?
        mNavigation.visibility = View.VISIBLE

        // With more than one entry, the top is removed from both the fragment map and the stack,
        // and the new top is shown.
        if (stackListSize > 1) {
            if (stackFragment != null) {
                FragmentUtility.removeFragmentMap(stackFragment, this)
                FragmentUtility.removeStackFragment(mNavigation.selectedItemId, stackFragment)
                val mFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                if (mFragment != null) {
                    // When home lands back on a category page, the category bar is shown again and
                    // that page is matched against the tab selection saved in preferences.
                    if (mNavigation.selectedItemId == R.id.home_tab && mFragment.contains("homeCategory")) {
                        mCategoryTab.visibility = View.VISIBLE
                        // Tags look like "homeCategory_<code>_<item id>", so the second piece is
                        // the category code; for example, "homeCategory_abc_7" gives "abc".
                        val mStrings = mFragment.split("_")
                        name = if (mStrings.isNotEmpty()) {
                            mStrings[1]
                        } else {
                            null
                        }

                        // The saved category matches the tab at mTabPosition. An empty saved code
                        // belongs to "すべて", so the category page is dropped and home_ is shown
                        // instead.
                        if (!mNewCategoryList.isNullOrEmpty() && categoryId == mNewCategoryList!![mTabPosition].category_code) {
                            if (categoryId?.isEmpty() == true) {
                                FragmentUtility.removeFragmentMap(mFragment, this)
                                FragmentUtility.show("home_", this, bundle)
                            } else {
                                // If the page underneath belongs to another category than the
                                // saved one, it is rebuilt with the current tab's code and name
                                // instead of reusing the old fragment.
                                if (name != categoryId) {
                                    FragmentUtility.removeFragmentMap(mFragment, this)
                                    bundle.putString("category_code", mNewCategoryList!![mTabPosition].category_code)
                                    bundle.putString("category_name", mNewCategoryList!![mTabPosition].category_name)
                                }
                                mCategoryTab.setScrollPosition(mTabPosition, 0f, true)
                                FragmentUtility.show(mFragment, this, bundle)
                            }
                        } else {
                            // Otherwise, the saved code is looked up in mNewCategoryList and the
                            // tab bar is moved to it. Selecting that tab runs onTabSelected, which
                            // then shows the category page.
                            mCategoryTab.visibility = View.VISIBLE
                            for (i in 0 until mNewCategoryList!!.size) {
                                if (categoryId == mNewCategoryList!![i].category_code) {
                                    mTabPosition = i
                                    break
                                }
                            }
                            scrollTabPosition(mTabPosition)
                        }
                    } else {
                        // Program detail pages on home keep the category bar visible; all other
                        // pages are shown as they are.
                        if (mNavigation.selectedItemId == R.id.home_tab && mFragment.contains("homeProgramDetail")) {
                            mCategoryTab.visibility = View.VISIBLE
                        }
                        FragmentUtility.show(mFragment, this, bundle)
                    }
                    showHeaderImage(mMenuIcon, mBackIcon, mNavigation.selectedItemId)
                }
            }
            return true
        } else if (stackListSize == 1) {
            // With exactly one entry, the stack is emptied and the tab's root page is shown below.
            // A home category page as the last entry is the exception: it returns false, so the
            // app closes.
            if (stackFragment != null) {
                FragmentUtility.removeFragmentMap(stackFragment, this)
                FragmentUtility.removeStackFragment(mNavigation.selectedItemId, stackFragment)
                if (mNavigation.selectedItemId == R.id.home_tab && stackFragment.contains("homeCategory")) {
                    mCategoryTab.visibility = View.VISIBLE
                    return false
                } else {
                    showHeaderImage(mMenuIcon, mBackIcon, mNavigation.selectedItemId)
                }
            }
            // Chooses the root page for the tab. Favorites rebuild want_ from scratch, while
            // schedule_ and freeProgram_ reuse their fragments.
            when (mNavigation.selectedItemId) {
                R.id.favorite_tab -> {
                    FragmentUtility.removeFragmentMap("want_", this)
                    FragmentUtility.show("want_", this, bundle)
                }
                R.id.home_tab -> {
                    mCategoryTab.visibility = View.VISIBLE
                    // Home always returns to the "すべて" position. If no categories have been loaded
                    // yet, a new fetch is started, but its result arrives later and does not
                    // affect the check just below.
                    mTabPosition = 0
                    if (mCategoryList.isNullOrEmpty()) {
                        getCategoryData()
                    }
                    // When the saved category is the one at position 0, home_ is shown directly;
                    // otherwise, the tab bar is moved to the saved category.
                    if (!mNewCategoryList.isNullOrEmpty() && categoryId == mNewCategoryList!![mTabPosition].category_code) {
                        mCategoryTab.setScrollPosition(mTabPosition, 0f, true)
                        FragmentUtility.show("home_", this, bundle)
                        return true
                    } else {
                        mCategoryTab.visibility = View.VISIBLE
                        for (i in 0 until mNewCategoryList!!.size) {
                            if (categoryId == mNewCategoryList!![i].category_code) {
                                mTabPosition = i
                                break
                            }
                        }
                        scrollTabPosition(mTabPosition)
                    }
                }
                R.id.scheduled_tab -> {
                    FragmentUtility.show("schedule_", this, bundle)
                }
                else -> {
                    FragmentUtility.show("freeProgram_", this, bundle)
                }
            }
            return true
        }
        // An empty stack, or any other size, returns false, so goBack exits the app.
        return false
    }

    /**
     * 検索画面を表示.
     */
    private fun moveSearchView() {
        // ボトムナビ、カテゴリを非表示
        mCategoryTab.visibility = View.GONE
        // Search covers the whole content area, so both bars are hidden until back navigation
        // shows them again.
        mNavigation.visibility = View.GONE

        val stack = FragmentUtility.getStackFragment(mNavigation.selectedItemId)

        // A results page on top is removed from both the map and the stack, so search never sits
        // above a stale results page.
        if (stack?.contains("SearchResult") == true)
        {
            // 検索結果のフラグメントがスタックにあればマップから削除
            FragmentUtility.removeFragmentMap(stack, this)

            // 検索結果のフラグメントがスタックからも削除
            FragmentUtility.removeStackFragment(mNavigation.selectedItemId, stack)
        }

        // One search tag per tab. Its old fragment is dropped first, so search always opens fresh
        // before it is pushed and shown.
        val fragId = "Search_" + mNavigation.selectedItemId

        FragmentUtility.removeFragmentMap(fragId, this)
        FragmentUtility.addStackFragment(mNavigation.selectedItemId, fragId)

        // フラグメント表示処理.
        FragmentUtility.show(fragId, this, Bundle())
    }

    /*
     * Firebase Dynamic Links.
     */
    private fun startFirebaseDynamicLinks() {
        // A fragmentName extra marks a deep-link launch; without it, the activity takes the normal
        // first-run path.
        val intent: Intent = intent
        val fragmentName = intent.getStringExtra("fragmentName")

        // intentのパラメータを取得
        if (fragmentName != null) {
            // 処理を分岐させる為にフラグを変更
            mDeepLinkResult = true
            // A deep link skips the guide, so the bottom bar is shown at once.
            mNavigation.visibility = View.VISIBLE

            // All deep-link extras are copied into LinkData; the "query" extra becomes the title
            // used for search results.
            val linkData = LinkData(
                fragmentName,
                intent.getStringExtra("programCode"),
                intent.getStringExtra("query"),
                intent.getStringExtra("category_name"),
                intent.getStringExtra("category_code"),
                intent.getStringExtra("program_group_name"),
                intent.getStringExtra("program_group_code"),
                intent.getStringExtra("deeplink_url")
            )

            // カテゴリ一覧を取得
            getCategoryData(linkData)
        } else {
            // Firebase Dynamic Linksメニューから来てない場合はそのままカテゴリのデータを取得
            mDeepLinkResult = false
            // チュートリアル表示済みならタブ表示・カテゴリ取得、未表示ならガイドの最後で行う
            showTutorial()
        }
    }

    /*
     * Firebase Dynamic Links 表示.
     */
    private fun goDisplay(data: LinkData) {
        // カテゴリーを非表示
        mCategoryTab.visibility = View.GONE
        // Routes a deep link after the categories have loaded. The category bar starts hidden, and
        // only the branches that need it show it again.
        val app = application as TalrotiaApplication
        val bundle = Bundle()

        // The routing is chosen by the fragmentName extra. Names not listed here fall through to
        // the home page with the category bar shown.
        when (data.fragmentName) {
            "Resume" -> {
                // Resume画面
                moveFragment(data.fragmentName, bundle)
            }
            "schedule_" -> {
                // 放送予定画面
                mNavigation.selectedItemId = R.id.scheduled_tab
                // Selecting the scheduled item runs whichever navigation listener is attached at
                // that moment; schedule_ is then also shown directly.
                FragmentUtility.show("schedule_", this, bundle)
            }
            "detail_" -> {
                // 番組詳細画面
                mCategoryTab.visibility =LinearLayout.VISIBLE

                // 番組コード取得
                val programCode = data.programCode;
                // These bundle keys are not used by the launch below. They stay in the bundle that
                // the navigation listener set at the end of this method keeps.
                bundle.putString("program_code", programCode)
                bundle.putString("deeplink_url", data.deepLinkUrl)

                // 指定の番組コードの番組情報を取得
                if (!programCode.isNullOrEmpty()) {
                    // The program page opens through PRG003, and its result is handled by
                    // launcherForPRG003 like any other program page.
                    prg003Launcher.launch(PRG003.ResultContract.Arguments(programCode, data.deepLinkUrl))
                }
            }
            "SearchResult_" -> {
                // 検索結果一覧画面
                val title = data.title

                // Without a title, no results page is opened.
                if (!title.isNullOrEmpty()) {
                    bundle.putString("title", title)

                    // The tag is the name plus the saved navigation id; for example,
                    // "SearchResult_" with id 5 gives "SearchResult_5".
                    val fragId = data.fragmentName + app.navigationId

                    // スタック済みかチェック
                    val stack = FragmentUtility.getStackFragment(app.navigationId)
                    // The top of the stack is compared with the bare name "SearchResult_", while
                    // the removal uses the tag with the id.
                    if (stack == data.fragmentName) {
                        FragmentUtility.removeFragmentMap(fragId, this)
                    }

                    // Pushed under app.navigationId rather than the bar's current selection.
                    FragmentUtility.addStackFragment(app.navigationId, fragId)

                    // フラグメント表示処理.
                    FragmentUtility.show(fragId, this, bundle)
                }
            }
            "subGenre_" -> {
                // 番組グループトップ画面を表示
                val fragId = "programGroupTop_" + mNavigation.selectedItemId

                // Opens a program group page with every code, name and the link URL, and drops any
                // old fragment for the tag first.
                bundle.putString("category_name", data.categoryName)
                bundle.putString("category_code", data.categoryCode)
                bundle.putString("program_group_name", data.programGroupName)
                bundle.putString("program_group_code", data.programGroupCode)
                bundle.putString("deeplink_url", data.deepLinkUrl)
                FragmentUtility.removeFragmentMap(fragId, this)
                FragmentUtility.addStackFragment(mNavigation.selectedItemId, fragId)
                FragmentUtility.show(fragId, this, bundle)
            }
            // カテゴリーの表示
            "topGenre_" -> {
                // tabPos counts the entries before the first match. For example, a code at index 2
                // gives tabPos 2; with no match, tabPos ends equal to the list size and selectedId
                // stays false.
                var selectedId = false
                var tabPos = 0
                for (obj in mNewCategoryList!!) {
                    if (data.categoryCode == obj.category_code) {
                        selectedId = true
                        break
                    }
                    tabPos++
                }
                mCategoryTab.visibility = LinearLayout.VISIBLE

                // Firebase Dynamic Linksから遷移されてきたか
                // 先頭タブまたは存在しないカテゴリならホームを表示
                val categoryCode = data.categoryCode
                // A missing or empty code, an unknown code, or a match at index 0 (the "すべて"
                // entry) shows home.
                if (categoryCode == null || categoryCode.isEmpty() || !selectedId || tabPos == 0) {
                    FragmentUtility.show("home_", this, bundle)
                } else {
                    // ジャンル一覧取得済みであればタブを遷移させる
                    if (!mNewCategoryList.isNullOrEmpty()) {
                        // タブスクロール
                        scrollTabPosition(tabPos)
                    }
                }

            }
            "favorite_" -> {
                mNavigation.selectedItemId = R.id.favorite_tab
                FragmentUtility.show("want_", this, bundle)
            }
            "newProgram" -> {
                // Opens the program detail page in "overlook" mode across all categories, with the
                // category bar visible.
                bundle.putString("tab_menu", "overlook")
                bundle.putString("category_code", "all")
                mCategoryTab.visibility = LinearLayout.VISIBLE
                moveFragment("homeProgramDetail_", bundle)
            }
            else -> {
                mCategoryTab.visibility = View.VISIBLE
                FragmentUtility.show("home_", this, bundle)
            }
        }

        val prefs = getSharedPreferences("pref", Context.MODE_PRIVATE)

        // Replaces any earlier navigation listener. Unlike initNavigationBar, every later tap
        // reuses this one bundle, including any keys that were put into it above.
        mNavigation.setOnItemSelectedListener { goDisplayLambda(app, this, prefs, bundle, it) }

    }

    /*
     * goDisplay後の下メニュー選択: navigationItemSelectedListenerに任せる.
     */
    private fun goDisplayLambda(app: TalrotiaApplication, activity: MainActivity, prefs: SharedPreferences, bundle: Bundle, item: MenuItem): Boolean =
        activity.navigationItemSelectedListener(app, prefs, bundle).onNavigationItemSelected(item)

    /**
     * Handle bottom navigation selection and show appropriate page content
     *
     */
    private fun navigationItemSelectedListener(
        application: TalrotiaApplication,
        preferences: SharedPreferences,
        bundle: Bundle
    ) =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->

            if(application.navigationId == item.itemId){

                // This branch handles a tap on the tab that is already current and returns that
                // tab to its root or category page. The else branch below handles switching tabs.
                when (item.itemId) {
                    R.id.home_tab -> {

                        // Reselecting home always shows the category bar, whatever page was on
                        // top.
                        mCategoryTab.visibility = View.VISIBLE

                        val stackListSize = FragmentUtility.getStackListSize(mNavigation.selectedItemId)
                        val lastStackFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                        val lastCategoryCode = preferences.getString("tab_category", "")
                        if (stackListSize > 1) {
                            if (lastStackFragment != null) {
                                // pop the stack down to the home category page
                                for (i in 1 until stackListSize) {
                                    // Pops at most size minus one entries, stopping once a home
                                    // category page is on top. For example, with a category page,
                                    // then a program group page, then search, two pops leave the
                                    // category page.
                                    val stackFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                    if (stackFragment != null) {
                                        FragmentUtility.removeFragmentMap(
                                            stackFragment,
                                            this
                                        )
                                        FragmentUtility.removeStackFragment(mNavigation.selectedItemId, stackFragment)
                                    }
                                    if (FragmentUtility.getStackFragment(mNavigation.selectedItemId)?.contains("homeCategory") == true) {
                                        break
                                    }
                                }

                                // Whatever remains on top is shown, and on home category pages it
                                // is first checked against the saved category.
                                val currentStackFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                if (currentStackFragment != null) {
                                    if (mNavigation.selectedItemId == R.id.home_tab && currentStackFragment.contains(
                                            "homeCategory"
                                        )
                                    ) {
                                        // The saved category matches the current tab, so the bar
                                        // is resynced to mTabPosition and the remaining page is
                                        // shown.
                                        if (!mNewCategoryList.isNullOrEmpty() && lastCategoryCode == mNewCategoryList!![mTabPosition].category_code) {
                                            mCategoryTab.setScrollPosition(
                                                mTabPosition,
                                                0f,
                                                true
                                            )
                                            FragmentUtility.show(
                                                currentStackFragment,
                                                this,
                                                bundle
                                            )
                                        } else {
                                            // Otherwise, the saved code's index is found and the
                                            // bar is moved there, which shows that category
                                            // through onTabSelected.
                                            for (index in mNewCategoryList!!.indices) {
                                                if (lastCategoryCode == mNewCategoryList!![index].category_code) {
                                                    mTabPosition = index
                                                    break
                                                }
                                            }
                                            scrollTabPosition(mTabPosition)
                                        }
                                    } else {
                                        mCategoryTab.setScrollPosition(
                                            mTabPosition,
                                            0f,
                                            true
                                        )
                                        FragmentUtility.show(
                                            currentStackFragment,
                                            this,
                                            bundle
                                        )
                                    }
                                    // The bar is shown again after the branches above, and the
                                    // header icons are recomputed for the reduced stack.
                                    mCategoryTab.visibility = View.VISIBLE
                                    showHeaderImage(mMenuIcon, mBackIcon, mNavigation.selectedItemId)
                                }
                            }
                        } else {
                            // With at most one entry and the saved category matching the current
                            // tab, home is fully reset: position 0, an empty saved category, and a
                            // cleared stack.
                            if (!mNewCategoryList.isNullOrEmpty() && lastCategoryCode == mNewCategoryList!![mTabPosition].category_code) {
                                FragmentUtility.show("home_", this, bundle)
                                mTabPosition = 0
                                mCategoryTab.setScrollPosition(
                                    mTabPosition,
                                    0f,
                                    true
                                )
                                // Clearing tab_category keeps the category check in onBackKey and
                                // in the navigation listener aligned with "すべて".
                                val editor = preferences.edit()
                                editor.putString("tab_category", "")
                                editor.apply()
                                FragmentUtility.clearStackFragment(item.itemId, this)
                            } else {
                                // If the saved category is not at the current position, the bar
                                // moves to the saved tab and leaves the stack alone.
                                for (index in mNewCategoryList!!.indices) {
                                    if (lastCategoryCode == mNewCategoryList!![index].category_code) {
                                        mTabPosition = index
                                        break
                                    }
                                }
                                scrollTabPosition(mTabPosition)
                            }
                            showHeaderImage(mMenuIcon, mBackIcon, mNavigation.selectedItemId)
                        }
                    }


                    /*
                     * Handle navigation freeTab
                     */
                    R.id.free_program_tab -> {
                        /*
                         * Drop the free program page when its stack is empty and a category code is kept
                         */
                        if (FragmentUtility.getStackListSize(mNavigation.selectedItemId) == 0 && !application.freeTabCategoryCode.isNullOrEmpty()) {
                            // A kept category code with an empty stack means the free program page
                            // was last built for that category, so it is rebuilt and the code is
                            // forgotten.
                            FragmentUtility.removeFragmentMap("freeProgram_", this)
                            application.freeTabCategoryCode = null
                        }

                        mCategoryTab.visibility = View.GONE
                        FragmentUtility.show("freeProgram_", this, bundle)
                        // Reselecting free, favorites or schedule shows the tab's root page and
                        // then clears that tab's stack.
                        FragmentUtility.clearStackFragment(item.itemId, this)

                    }


                    /*
                     * Handle navigation favoriteTab
                     */
                    R.id.favorite_tab -> {
                        mCategoryTab.visibility = View.GONE
                        FragmentUtility.show("want_", this, bundle)
                        FragmentUtility.clearStackFragment(item.itemId, this)

                    }
                    R.id.scheduled_tab -> {
                        mCategoryTab.visibility = View.GONE
                        FragmentUtility.show("schedule_", this, bundle)
                        FragmentUtility.clearStackFragment(item.itemId, this)

                    }
                }
                // Recomputed after the handling above, because the stack sizes it reads may have
                // changed.
                showHeaderImage(mMenuIcon, mBackIcon, item.itemId)
            } else {
                // Recorded before anything else. Later taps compare against this value to tell a
                // reselect from a switch, and goBack resets it.
                application.navigationId = item.itemId

                //show home metadata
                showHeaderImage(mMenuIcon, mBackIcon, item.itemId)

                // Switching tabs shows the new tab's top page when it has one, and otherwise the
                // tab's root page.
                when (item.itemId) {
                    /*
                     * Handle navigation HomeTab
                     * get category code on shared preferences
                     * get fragment from application when app not terminate
                     * If fragment is not null, we show it
                     * Check tab position and change it
                     */

                    R.id.home_tab -> {
                        val lastCategoryCode = preferences.getString("tab_category", "")
                        val stackFragment: String? = FragmentUtility.getStackFragment(item.itemId)
                        // Home with an empty stack uses the same category check as elsewhere: show
                        // home_ at position 0, or move the bar to the saved category.
                        if (stackFragment == null) {
                            if (!mNewCategoryList.isNullOrEmpty() && lastCategoryCode == mNewCategoryList!![mTabPosition].category_code) {
                                FragmentUtility.show("home_", this, bundle)
                                mCategoryTab.visibility = View.VISIBLE
                                mTabPosition = 0
                                mCategoryTab.setScrollPosition(
                                    mTabPosition,
                                    0f,
                                    true
                                )
                            } else {
                                mCategoryTab.visibility = View.VISIBLE
                                for (index in mNewCategoryList!!.indices) {
                                    if (lastCategoryCode == mNewCategoryList!![index].category_code) {
                                        mTabPosition = index
                                        break
                                    }
                                }
                                scrollTabPosition(mTabPosition)
                            }
                        } else {
                            // check fragment home category or program detail then show tab category
                            if (stackFragment.contains("homeCategory") || stackFragment.contains("homeProgramDetail")) {
                                // The category bar belongs only to category and program detail
                                // pages; other pages on the home stack hide it.
                                mCategoryTab.visibility = View.VISIBLE

                            } else {
                                mCategoryTab.visibility = View.GONE
                            }

                            // check last fragment
                            if (!stackFragment.contains("home") && !stackFragment.contains("homeCategory")) {
                                // Tags containing neither "home" nor "homeCategory" are shown as
                                // they are, with no category check.
                                FragmentUtility.show(stackFragment, this, bundle)
                            } else {
                                // For home pages, the saved category decides whether the stacked
                                // page is shown or the bar moves to the saved tab.
                                if (!mNewCategoryList.isNullOrEmpty() && lastCategoryCode == mNewCategoryList!![mTabPosition].category_code) {
                                    FragmentUtility.show(stackFragment, this, bundle)
                                } else {
                                    for (index in mNewCategoryList!!.indices) {
                                        if (lastCategoryCode == mNewCategoryList!![index].category_code) {
                                            mTabPosition = index
                                            break
                                        }
                                    }
                                    scrollTabPosition(mTabPosition)
                                }
                            }
                        }
                    }

                    /*
                     * Handle navigation favoriteTab
                     * get fragment from application when app not terminate
                     * If fragment is not null, we show it
                     */
                    R.id.favorite_tab -> {
                        // Favorites reuse the top of their stack. With no stack, want_ is rebuilt
                        // from scratch rather than reused.
                        mCategoryTab.visibility = View.GONE
                        val stackFragment: String? = FragmentUtility.getStackFragment(item.itemId)
                        if (stackFragment != null) {
                            FragmentUtility.show(stackFragment, this, bundle)
                        } else {
                            FragmentUtility.removeFragmentMap("want_", this)
                            FragmentUtility.show("want_", this, bundle)
                        }
                    }

                    /*
                     * Handle navigation scheduledTab
                     * get fragment from application when app not terminate
                     * If fragment is not null, we show it
                     */
                    R.id.scheduled_tab -> {
                        // The schedule page is tied to a category through schedule_category. For
                        // example, if tab_category is "a" and schedule_category is "b", the page
                        // is rebuilt.
                        val lastCategoryCode = preferences.getString("tab_category", "")
                        val scheduledCategoryCode = preferences.getString("schedule_category", "")
                        mCategoryTab.visibility = View.GONE
                        val stackFragment: String? = FragmentUtility.getStackFragment(item.itemId)
                        if (stackFragment != null) {
                            FragmentUtility.show(stackFragment, this, bundle)
                        } else {
                            if (scheduledCategoryCode != lastCategoryCode) {
                                FragmentUtility.removeFragmentMap("schedule_", this)
                            }
                            FragmentUtility.show("schedule_", this, bundle)
                        }
                    }

                    /*
                     * Handle navigation freeTab
                     * get fragment from application when app not terminate
                     * If fragment is not null, we show it
                     */
                    else -> {
                        // Every other item, including free programs, reuses the top of its stack
                        // and otherwise falls back to freeProgram_.
                        mCategoryTab.visibility = View.GONE
                        val stackFragment: String? = FragmentUtility.getStackFragment(item.itemId)
                        if (stackFragment != null) {
                            FragmentUtility.show(stackFragment, this, bundle)
                        } else {
                            FragmentUtility.show("freeProgram_", this, bundle)
                        }
                    }
                }
            }
            // Always returns true, so the tapped item is marked selected whatever branch ran.
            return@OnNavigationItemSelectedListener true
        }

    /**
     * moveFragment
     * @param String fragmentName
     * @param Bundle bundle
     *
     * Fragment遷移
     */
    private fun moveFragment(fragmentName:String,bundle:Bundle){
        // Always gives a fresh fragment: the old one is dropped from the map, and the tag is then
        // pushed onto the currently selected tab's stack and shown.
        FragmentUtility.removeFragmentMap(fragmentName,this)
        FragmentUtility.addStackFragment(mNavigation.selectedItemId,fragmentName)
        FragmentUtility.show(fragmentName,this,bundle)
    }


    /**
     * getReviewRequestDateArray
     * @return ArrayList<String>?
     *
     * GSONにて文字列で保存された再生日(realPlayDate)のリストを取得
     */
    private fun getReviewRequestDateArray():ArrayList<String>?{
        val gson = Gson()
        val prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE)
        // realPlayDate holds a JSON array of date strings. A missing key gives null, and Gson
        // returns null for null input, so the method returns null.
        val reviewRequestDate    = prefs.getString("realPlayDate", null)
        val reviewRequestDateType = object : TypeToken<ArrayList<String>>() {}.type
        // The TypeToken keeps the element type, so the array is read back as strings rather than
        // as a raw list.
        return gson.fromJson(reviewRequestDate, reviewRequestDateType)
    }

    /**
     * checkReviewRequestDialog
     * @return Boolean
     *
     * レビューダイアログを出していいかチェック
     */
    private fun checkReviewRequestDialog() : Boolean{
        // Decides whether the review overlay may be shown. It needs play dates, enough recent
        // plays, a gap since the last overlay, no finished store review, and an enabled server
        // setting.
        val appClass = application as TalrotiaApplication
        val prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE)
        val realPlayArray= getReviewRequestDateArray()           // realPlayDateの取得
        val review= prefs.getString("GoogleReviewRequest", null)       // レビュー送信済みかどうか
        val reviewRequestDateStr = prefs.getString("ReviewRequestDialogDate",null)
        var reviewRequestDate : Date? = null
        val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.JAPAN)
        // Today is formatted and parsed back, so it sits at midnight like the stored dates, and
        // the differences below come out in whole days.
        val date= sdf.parse(sdf.format(java.sql.Date(System.currentTimeMillis())))
        if(reviewRequestDateStr != null)
            reviewRequestDate = sdf.parse(reviewRequestDateStr)
        // Only the count matters; each play dated within the last 30 days adds one entry.
        val recentPlays = ArrayList<Boolean>()  //30日以内の視聴記録

        // With no stored play dates, the method goes straight to the final false.
        if(!realPlayArray.isNullOrEmpty()) {
            var reviewRequestFlag = false
            for (i in realPlayArray) {
                val playDate = sdf.parse(i)
                if (date != null && playDate != null) {
                    // Integer division by a day's milliseconds; for example, a play on today's
                    // date gives 0 and a play ten days ago gives 10.
                    val daysSincePlay = (date.time - playDate.time) / (24 * 60 * 60 * 1000)
                    if (daysSincePlay <= 30)// 30日以内
                    {
                        recentPlays.add(true)    //30日以内のデータ数カウント
                    }
                    // Two recent plays are enough. For example, plays 0 and 10 days ago set the
                    // flag, while plays 3 and 40 days ago do not.
                    if (recentPlays.size > 1)
                        reviewRequestFlag = true
                }
            }
            if(date != null && reviewRequestDate != null){
                // For example, an overlay shown yesterday gives 1 and blocks it, while one shown
                // two days ago gives 2 and allows it.
                val daysSinceDialog = (date.time - reviewRequestDate.time) / (24 * 60 * 60 * 1000)   //前回ダイアログ表示からの日数
                if(daysSinceDialog <= 1) //ダイアログ表示から1日以内
                    return false
            }
            // Once the store review flow has finished, it returns false for good, since nothing in
            // this class clears that key.
            if(!review.isNullOrEmpty())    // レビュー送信済みの場合はリクエストなし
                return false
            else if(appClass.reviewRequestList.isEmpty())  //レビューリクエスト情報取得なし
                return false
            else if(!appClass.reviewRequestList[0].review_request_enable)
                // Only the first entry of the server's review request list is read; an empty list
                // returns false on the line above.
                return false
            // Reached only when every block above passes; the result then depends on the
            // recent-play count alone.
            return reviewRequestFlag
        }
        return false
    }

    /**
     * getCategoryData
     * @param LinkData data Firebase Dynamic Linksの表示先 (nullなら通常表示)
     *
     * カテゴリタブ取得
     */
    private fun getCategoryData(data: LinkData? = null){
        // Fetches the categories, builds the tab bar, installs the navigation listener, and then
        // routes either the deep link or the saved category. The tab listeners are attached below,
        // before the response arrives.
        val pref = getSharedPreferences("pref", Activity.MODE_PRIVATE)
        val edit = pref.edit()
        // Read before the request because adding the first tab to an empty bar selects it.
        // onTabSelected then writes an empty tab_category, and the restore loop below still needs
        // the value saved earlier.
        val tabCategory : String? = pref.getString("tab_category","")
        /*
         * 前回選択したカテゴリ
         */
        try {
            val apiKey = getString(R.string.api_key)
            val app = application as TalrotiaApplication
            // The call is built with the API key resource and the application's token and runs
            // asynchronously; its callbacks can run after this method has returned.
            val categoryCall = ApiServiceImp.service_tab.getCategoryList(apiKey,app.apiToken)
            categoryCall.enqueue(object: Callback<CategoryEntity> {
                override fun onResponse(call: Call<CategoryEntity>, response: Response<CategoryEntity>) {
                    if(response.isSuccessful){
                        // A successful response with an empty list changes nothing: no tabs, no
                        // navigation listener and no routing.
                        val list = response.body()!!.list
                        if (list.isNotEmpty()) {
                            mCategoryList = list
                            // The application's copy is set only the first time and is kept on
                            // later fetches.
                            if (app.categoryList == null) {
                                app.categoryList = list
                            }
                            if (!mCategoryList.isNullOrEmpty()) {
                                if (!mNewCategoryList.isNullOrEmpty()) {
                                    mNewCategoryList = emptyList()
                                }
                                // The "すべて" entry is prepended, so tab positions match the indexes
                                // of mNewCategoryList.
                                mNewCategoryList = addCategoryList(mCategoryList!!)
                                // A deep link sets its own navigation listener in goDisplay.
                                if (data == null) initNavigationBar()
                                // One tab per entry, in list order, with "すべて" first.
                                if (!mNewCategoryList.isNullOrEmpty()) {
                                    for (categoryList in mNewCategoryList!!) {
                                        // An empty Whitelist allows no tags, so any markup in the
                                        // name is stripped and only its text is kept; prettyPrint
                                        // off avoids added line breaks.
                                        val categoryName = Jsoup.clean(categoryList.category_name, "", Whitelist(),
                                                Document.OutputSettings().prettyPrint(false)
                                        )
                                        mCategoryTab.addTab(mCategoryTab.newTab().setText(categoryName))
                                    }
                                    // The deep link is routed only now, because goDisplay looks up
                                    // tab positions in mNewCategoryList.
                                    if (data != null) {
                                        //画面を表示
                                        goDisplay(data)
                                    } else if (!tabCategory.isNullOrEmpty()) {
                                        // Restores the last category by selecting the first tab
                                        // whose code contains the saved code; the selection itself
                                        // happens later in scrollTabPosition.
                                        if (!mNewCategoryList.isNullOrEmpty()) {
                                            val category = tabCategory
                                            var pos = 0
                                            for (categoryList in mNewCategoryList!!) {
                                                // This is a substring test, not equality; for
                                                // example, a saved "ab" also matches a code "abc" if
                                                // that comes first.
                                                if (categoryList.category_code.contains(category)) {
                                                    scrollTabPosition(pos)
                                                    break
                                                } else {
                                                    pos++
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Kept empty only if the server list is empty, which the check
                                // above already rules out.
                                mCategoryTab.visibility = View.GONE
                            }
                        }
                    }
                    else{
                        // On an error response, the app stays usable without categories: the bar
                        // is hidden and the navigation listener is still installed.
                        mCategoryTab.visibility = View.GONE
                        initNavigationBar()
                        val gson = Gson()
                        // An unparsable error body gives null, and then a blank ApiErrorEntity is
                        // shown, so the dialog always appears.
                        val errObj: ApiErrorEntity? = try {
                            gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                        } catch (e: JsonParseException) {
                            null
                        }
                        var errData                                 =   ApiErrorEntity("","","")
                        errData                                     =   if(errObj!=null) ApiErrorEntity(errObj.status,errObj.code,errObj.message) else errData
                        ApiErrorDialog().showDialog(this@MainActivity,errData)
                    }

                }

                override fun onFailure(call: Call<CategoryEntity>, t: Throwable) {
                    // A network failure is handled the same way, and only the exception message is
                    // passed on to the dialog.
                    mCategoryTab.visibility = View.GONE
                    initNavigationBar()

                    val errMessage  =   t.message
                    val err = ApiErrorEntity("","",errMessage.orEmpty())
                    ApiErrorDialog().showDialog(this@MainActivity,err)
                    t.stackTrace
                }
            })
        }catch (e:Exception){
            // An exception while building or queuing the call also hides the bar and installs the
            // navigation listener, but shows no dialog.
            mCategoryTab.visibility = View.GONE
            initNavigationBar()
            e.stackTrace
        }

        // Clearing first keeps repeated fetches from stacking several listeners that would each
        // react to one tap.
        mCategoryTab.clearOnTabSelectedListeners()
        mCategoryTab.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            // Shows the page for the chosen tab and stores its code in tab_category. Nothing
            // happens until mNewCategoryList has been filled.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val bundle = Bundle()
                var tag:String
                if(!mNewCategoryList.isNullOrEmpty()){
                    mTabPosition = tab.position
                    val category = mNewCategoryList!![mTabPosition]
                    // The "すべて" tab has an empty code. It clears the saved category and shows
                    // home_, rebuilding only a program detail page that is on top.
                    if(category.category_code.isEmpty()){
                        edit.putString("tab_category","")
                        edit.apply()
                        val backUpTag = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                        // A program detail page stays on top and is rebuilt; any other stack is
                        // cleared, so home_ becomes the root page.
                        if(backUpTag!=null && backUpTag.contains("homeProgramDetail")) {
                            tag = "homeProgramDetail_"
                            FragmentUtility.removeFragmentMap(tag, this@MainActivity)
                        }else {
                            FragmentUtility.clearStackFragment(mNavigation.selectedItemId, this@MainActivity)
                            tag = "home_"
                        }
                        FragmentUtility.show(tag,this@MainActivity,bundle)
                    }else {
                        // Saved before the page is shown, so back handling and tab switching can
                        // later find this category again.
                        edit.putString("tab_category", category.category_code)
                        edit.apply()
                        bundle.putString("category_code", category.category_code)
                        bundle.putString("category_name", category.category_name)
                        // For example, code "abc" with item id 7 gives "homeCategory_abc_7".
                        val categoryTag = "homeCategory_" + category.category_code + "_" + mNavigation.selectedItemId
                        val backUpTag: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                        if(backUpTag!=null){
                            // A category or settings page on top is replaced by clearing the
                            // stack. Any other page on top is rebuilt as homeProgramDetail_ for
                            // the new category.
                            when {
                                backUpTag.contains("homeCategory") -> {
                                    FragmentUtility.clearStackFragment(mNavigation.selectedItemId,this@MainActivity)
                                    tag = categoryTag
                                }
                                backUpTag.contains("setting")-> {
                                    FragmentUtility.clearStackFragment(mNavigation.selectedItemId,this@MainActivity)
                                    tag = categoryTag
                                }
                                else -> {
                                    tag = "homeProgramDetail_"
                                    FragmentUtility.removeFragmentMap(tag,this@MainActivity)
                                }
                            }
                        } else {
                            tag = categoryTag
                        }
                        // The chosen tag is always pushed, even when the stack was just cleared,
                        // so the category page becomes the only entry.
                        FragmentUtility.addStackFragment(mNavigation.selectedItemId, tag)
                        FragmentUtility.show(tag,this@MainActivity,bundle)
                    }
                }
            }

            // Runs only when the home stack is empty, for example when the bar is moved to the tab
            // that is already selected. It then repeats the selection logic so the page is shown.
            override fun onTabReselected(tab: TabLayout.Tab) {
                var tag:String
                val stackTag = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                // A non-empty stack ignores the reselect, so the page on top stays in place.
                if(stackTag==null){
                    if(!mNewCategoryList.isNullOrEmpty()){
                        val bundle = Bundle()
                        mTabPosition = tab.position
                        val category = mNewCategoryList!![mTabPosition]
                        if(category.category_code.isEmpty()){
                            edit.putString("tab_category","")
                            edit.apply()
                            val backUpTag = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                            if(backUpTag!=null &&  backUpTag.contains("homeProgramDetail")) {
                                tag = "homeProgramDetail_"
                                FragmentUtility.removeFragmentMap(tag, this@MainActivity)
                            }else {
                                FragmentUtility.clearStackFragment(mNavigation.selectedItemId, this@MainActivity)
                                tag = "home_"
                            }
                            FragmentUtility.show(tag,this@MainActivity,bundle)
                        }else {
                            edit.putString("tab_category", category.category_code)
                            edit.apply()
                            bundle.putString("category_code", category.category_code)
                            bundle.putString("category_name", category.category_name)
                            val categoryTag = "homeCategory_" + category.category_code + "_" + mNavigation.selectedItemId
                            val backUpTag = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                            if(backUpTag!=null){
                                when {
                                    backUpTag.contains("homeCategory")-> {
                                        tag = categoryTag
                                        // The category page is rebuilt rather than reused when it
                                        // is on top.
                                        FragmentUtility.removeFragmentMap(tag,this@MainActivity)
                                    }
                                    else-> {
                                        tag = "homeProgramDetail_"
                                        FragmentUtility.removeFragmentMap(tag,this@MainActivity)
                                    }
                                }
                            } else {
                                tag = categoryTag
                            }
                            FragmentUtility.addStackFragment(mNavigation.selectedItemId, tag)
                            FragmentUtility.show(tag,this@MainActivity,bundle)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Tab Scroll to Category
     */
    private fun scrollTabPosition(position: Int) {

        // Delayed by 100 ms on the main looper, so tabs added earlier in the same pass exist
        // before one is selected. Selecting runs onTabSelected or onTabReselected, which shows the
        // page.
        Handler(Looper.getMainLooper()).postDelayed({
            mTabPosition = position
            // An index with no tab gives null, and then nothing is selected, although mTabPosition
            // already holds that index.
            mCategoryTab.getTabAt(mTabPosition)?.select()
        }, 100.toLong())// Interval : 0.1 sec
    }

    /**
     * Temporarily add "All" to TabLayout
     */
    private fun addCategoryList(original: List<CategoryList>): ArrayList<CategoryList> {
        // Builds a new list, so the server list in mCategoryList is left without the extra entry.
        val newCategoryList = arrayListOf<CategoryList>()
        // The entry's empty code is what the tab listeners and onBackKey treat as the home page;
        // for example, 4 server categories give 5 tabs.
        newCategoryList.add(CategoryList("", "すべて", "", "", ""))
        original.forEach {
            newCategoryList.add(it)
        }
        return newCategoryList
    }

    // スナックバーダイアログを表示
    override fun showToastMessage(programFlag: Int) {
        val commentDialog = SnackBarDialogFragment.newInstance(programFlag)
        val fm = supportFragmentManager
        // The tag check means only one snack bar dialog is shown at a time; calls made while one
        // is showing are dropped.
        if (fm.findFragmentByTag("SnackBarDialog") == null) {
            commentDialog.show(fm, "SnackBarDialog")
        }
    }

    // スクリーンの向きを設定
    private fun setScreenOrientation() {
        // Masking the screen layout leaves only the size class.
        val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

        // Large and extra-large screens follow the user's rotation setting; all other sizes stay
        // in portrait but follow the sensor.
        requestedOrientation =
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
    }

    /**
     * Each cast callback writes a debug log and sends one analytics event, whose state constant
     * matches the callback's name.
     */
    inner class CastManagerListener : CastListener {

        val app = application as TalrotiaApplication

        /**
         * The session id passed to the resume and start callbacks is not forwarded; only the state
         * constant is logged.
         */
        override fun onCastStarted(sessionId: String?) {
            Log.d("TEST", "onCastStarted")
            sendCastEvent(JODParam.CAST_STARTED)
        }

        override fun onCastStartFailed(error: Int) {
            Log.d("TEST", "onCastStartFailed")
            sendCastEvent(JODParam.CAST_START_FAILED)
        }

        override fun onCastEnding() {
            Log.d("TEST", "onCastEnding")
            sendCastEvent(JODParam.CAST_ENDING)
        }

        override fun onCastEnded(error: Int) {
            Log.d("TEST", "onCastEnded")
            sendCastEvent(JODParam.CAST_ENDED)
        }

        override fun onCastResuming(sessionId: String?) {
            Log.d("TEST", "onCastResuming")
            sendCastEvent(JODParam.CAST_RESUMING)
        }

        override fun onCastResumed(wasSuspended: Boolean) {
            Log.d("TEST", "onCastResumed")
            sendCastEvent(JODParam.CAST_RESUMED)
        }

        override fun onCastResumeFailed(error: Int) {
            Log.d("TEST", "onCastResumeFailed")
            sendCastEvent(JODParam.CAST_RESUMEFAILED)
        }

        override fun onCastSuspended(reason: Int) {
            Log.d("TEST", "onCastSuspended")
            sendCastEvent(JODParam.CAST_SUSPENDED)
        }

        override fun onCastStarting() {
            Log.d("TEST", "onCastStarting")
            sendCastEvent(JODParam.CAST_STARTING)
        }

    }

    companion object {
        /**
         * These flags live in the companion object, so they are shared by every MainActivity
         * instance rather than reset for each one.
         */
        var mPauseFlg = false
        /**
         * Set by onPause when it hides the fragments.
         */
        var mHideFlg = false

        var mOnCreateFlag = false

        /**
         * 初回起動時のチュートリアル（動画一覧画面）１
         */
        private fun onTutorialOneClick(tutorialOne: ConstraintLayout, tutorialTwo: ConstraintLayout, editor: SharedPreferences.Editor, activity: MainActivity, v: View?) {
            // Moves from the first guide page to the second, saves the first page's flag, and logs
            // the first page's event.
            tutorialOne.visibility = View.GONE
            tutorialTwo.visibility = View.VISIBLE
            editor.putString("tutorial_guide_one", "ture")
            editor.apply()
            activity.sendTutorialEvent("jodapp_onboarding_home_ellipsis_button")
        }

        /**
         * 初回起動時のチュートリアル（動画一覧画面）２
         */
        private fun onTutorialTwoClick(tutorialTwo: ConstraintLayout, tutorialThree: ConstraintLayout, editor: SharedPreferences.Editor, activity: MainActivity, v: View?) {
            // Moves from the second guide page to the third, saves the second page's flag, and
            // logs its event.
            tutorialTwo.visibility = View.GONE
            tutorialThree.visibility = View.VISIBLE
            editor.putString("tutorial_guide_two", "ture")
            editor.apply()
            activity.sendTutorialEvent("jodapp_onboarding_home_mitai_button")
        }

        /**
         * Shows or hides the progress layer. While it is shown, the window takes no touches, and
         * the layer's own touch listener consumes any touch it gets.
         */
        internal fun showProgressBar(
            result: Boolean,
            progressbar: FrameLayout,
            context: Activity
        ) {
            if (result) {
                progressbar.visibility = View.VISIBLE
                // FLAG_NOT_TOUCHABLE stops the whole window from receiving touch events until the
                // hide branch clears it.
                context.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                progressbar.setOnTouchListener { _, _ ->
                    // Progress表示中は画面を触れないようにするイベントを追加
                    true
                }
            } else {
                // Hiding clears the window flag. The touch listener stays on the layer but has no
                // effect while the layer is gone.
                progressbar.visibility = View.GONE
                // イベントを削除し、画面タッチを有効に変更
                context.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }

        /**
         * The menu icon marks a tab's top-level page, and the back icon marks a page stacked above
         * it.
         */
        fun showHeaderImage(menuIcon: ImageView, backIcon: ImageView, navigationId: Int) {
            val stackSize = FragmentUtility.getStackListSize(navigationId)
            val stackFragmentName = FragmentUtility.getStackFragment(navigationId)

            // This id always gets the back icon, whatever its stack holds.
            if (navigationId == 10000) {
                menuIcon.visibility = View.GONE
                backIcon.visibility = View.VISIBLE
            } else if (stackSize > 0) {
                // Home category pages count as top level even though they are on the stack, so
                // they get the menu icon.
                if (navigationId == R.id.home_tab && (stackFragmentName?.contains("homeCategory") == true)) {
                    menuIcon.visibility = View.VISIBLE
                    backIcon.visibility = View.GONE
                } else {
                    menuIcon.visibility = View.GONE
                    backIcon.visibility = View.VISIBLE
                }
            } else {
                // An empty stack means the tab's root page, which shows the menu icon.
                menuIcon.visibility = View.VISIBLE
                backIcon.visibility = View.GONE
            }
        }

        // Tapping the overlay scrolls the current screen back to the top and hides the overlay.
        fun initializationScroll(navigationId: Int, activity: Activity){
            // The scroll view is chosen by the first part of the top tag, or by the tab itself
            // when its stack is empty.
            var scrollView: View? = null
            val scrollViewLayout: ConstraintLayout = activity.findViewById(R.id.scroll_initialization)
            val fragmentName = FragmentUtility.getStackFragment(navigationId)
            if (fragmentName != null) {
                // For example, "homeCategory_abc_7" splits into a first part of "homeCategory".
                val fragmentType = fragmentName.split("_")
                // A stacked fragment with any other prefix leaves scrollView null and sets no
                // listener.
                when(fragmentType[0]) {
                    "homeCategory" -> {
                        scrollView = activity.findViewById<View>(R.id.mai001_category_scrollview)
                    }
                    "Search" -> {
                        scrollView = activity.findViewById<View>(R.id.mai010_scrollview)
                    }
                    "Resume" -> {
                        scrollView = activity.findViewById<View>(R.id.mai008_scrollview)
                    }
                }
            } else {
                // With an empty stack, each tab's root page has its own scroll view id; other ids
                // find no view.
                when(navigationId) {
                    R.id.home_tab -> {
                        scrollView = activity.findViewById<View>(R.id.mai001_scrollview)
                    }
                    R.id.scheduled_tab -> {
                        scrollView = activity.findViewById<View>(R.id.mai002_scrollview)
                    }
                    R.id.favorite_tab -> {
                        scrollView = activity.findViewById<View>(R.id.mai003_scrollview)
                    }
                    R.id.free_program_tab -> {
                        scrollView = activity.findViewById<View>(R.id.mai011_scrollview)
                    }
                }
            }
            if (scrollView != null) {
                // Any earlier listener on the overlay is replaced. The view found here must be a
                // NestedScrollView for the cast to work.
                scrollViewLayout.setOnClickListener {
                    (scrollView as NestedScrollView).fullScroll(NestedScrollView.FOCUS_UP)
                    scrollViewLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Carries the deep-link intent extras from startFirebaseDynamicLinks through getCategoryData
     * to goDisplay. Every field may be null, including fragmentName.
     */
    data class LinkData(val fragmentName: String?, val programCode: String?, val title: String?, val categoryName: String?, val categoryCode: String?, val programGroupName: String?, val programGroupCode: String?, val deepLinkUrl: String?)

}
