package jp.co.talrotia.Activity

import android.content.Context
import android.os.Bundle
import android.util.Log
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
    private lateinit var mCastManagerListener: MainActivity.CastManagerListener

    private var mReviewButtonValue: Boolean = false
    private var mHeaderResult: Boolean = false

    private lateinit var mIconLayout: ConstraintLayout
    private lateinit var mMenuIcon: ImageView
    private lateinit var mBackIcon: ImageView
    private lateinit var mCategoryTab: TabLayout
    private lateinit var mNavigation: BottomNavigationView
    private var mCategoryList: List<CategoryList?> = ArrayList()
    private var mNewCategoryList: List<CategoryList?> = ArrayList()
    private var mTabPosition = 0
    private lateinit var mReviewRatingBar: RatingBar
    private lateinit var mTutorialLayout: View
    private var mBrowserAction: ActionViewEnum = ActionViewEnum.NONE
    private var mDeepLinkResult: Boolean = false

    /**
     * Handles every result PRG003 returns. Each branch matches one result type, and Close is left
     * with nothing to do.
     */
    private val launcherForPRG003 = registerForActivityResult(PRG003.ResultContract()) {
        Log.e("", "${it}")
        if (it is PRG003.ResultContract.Results.TransitionToProgramGroup) {
            mCategoryTab.visibility = View.GONE
            val app = application as TalrotiaApplication
            val bundle = Bundle()
            bundle.putString("category_code", it.categoryCode)
            bundle.putString("category_name", it.categoryName)
            bundle.putString("program_group_code", it.programGroupCode)
            bundle.putString("program_group_name", it.programGroupName)
            // The tag includes the selected bottom tab id, so each tab keeps its own program group
            // entry and stack.
            val tag = "programGroupTop_${mNavigation.selectedItemId}"
            FragmentUtility.addStackFragment(app.getNavigationId(), tag)
            FragmentUtility.show(tag, this, bundle)
        } else if (it is PRG003.ResultContract.Results.TransitionToPrg003) {
            if (!it.programCode.isNullOrEmpty()) {
                // A nested program reopens PRG003 through this same launcher. Nothing is launched
                // when the program code is null or empty.
                prg003Launcher.launch(PRG003.ResultContract.Arguments(programCode = it.programCode))
            }
        } else if (it is PRG003.ResultContract.Results.TransitionToHomeAndReset) {
            // Order matters here: hide the current fragment, drop the home_ entry, clear every
            // stack, then show home again from scratch.
            FragmentUtility.hide(target = this)
            FragmentUtility.removeFragmentMap("home_", this)
            FragmentUtility.allClear()
            val bundle = Bundle()
            // Home is shown directly only when it is already the selected tab. Otherwise the
            // selection change is relied on to bring it up.
            if (mNavigation.selectedItemId == R.id.home_tab) {
                FragmentUtility.show("home_", this, bundle)
            } else {
                mNavigation.selectedItemId = R.id.home_tab
            }
            findViewById<TabLayout>(R.id.category_tab).let { categoryTab ->
                categoryTab.visibility = View.VISIBLE
                categoryTab.setScrollPosition(0, 0f, true)
            }
            val menuIcon = findViewById<ImageView>(R.id.menu_icon)
            val backIcon = findViewById<ImageView>(R.id.back_icon)
            val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
            // The field is reassigned from a fresh lookup before the header is redrawn for the
            // selected tab.
            mNavigation = navigation
            showHeaderImage(menuIcon, backIcon, navigation.selectedItemId)
        } else if (it is PRG003.ResultContract.Results.TransitionToOther) {
            val app = application as TalrotiaApplication
            val bundle = Bundle()

            // The mapped entry for the target tag is removed only when a program code is passed
            // along in the bundle.
            if (it.programCode != null) {
                bundle.putString("program_code", it.programCode)
                val currentFragment = it.transitionTo
                FragmentUtility.removeFragmentMap(currentFragment, this)
            }
            if (!it.tabMenu.isNullOrEmpty()) {
                bundle.putString("tab_menu", it.tabMenu)
                // Targets with a tab menu open on the "all" category with the category tab shown.
                // All other targets hide the tab.
                bundle.putString("category_code", "all")
                mCategoryTab.visibility = View.VISIBLE
            } else {
                mCategoryTab.visibility = View.GONE
            }
            FragmentUtility.addStackFragment(app.getNavigationId(), it.transitionTo)
            FragmentUtility.show(it.transitionTo, this, bundle)
        } else if (it is PRG003.ResultContract.Results.Close) {
            // 閉じた時は何もしない
        }
    }
    /**
     * Exposes the launcher so PRG003 launches go through the single registered result handler.
     */
    val prg003Launcher: androidx.activity.result.ActivityResultLauncher<PRG003.ResultContract.Arguments>
        get() = launcherForPRG003

    /**
     * Pushes the current cast state through the listener once. The cast button and device flag
     * then match at start instead of waiting for the first change.
     */
    private fun forceCheckCastState() {
        mCastStateListener.onCastStateChanged(mCastContext.castState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The callback is enabled from the start, so every back press goes to goBack.
        this.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })

        // A non-null saved state means the activity is being recreated, so the fragment stacks are
        // cleared before the UI is rebuilt.
        savedInstanceState?.let {
            FragmentUtility.allClear()
        }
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
        // Navigation and category tab stay hidden until the tutorial is done or skipped.
        mNavigation.visibility = View.GONE
        mCategoryTab.visibility = View.GONE
        startFirebaseDynamicLinks()
        header()

        val castButton = findViewById<MediaRouteButton>(R.id.cast)

        val application = this.application as TalrotiaApplication
        mCastManager = CastManager(this)
        mCastContext = CastContext.getSharedInstance(this)
        mCastManagerListener = CastManagerListener()
        mCastStateListener = CastStateListener { newState ->
            if (newState != CastState.NO_DEVICES_AVAILABLE) {
                mCastManager.setMediaRoutButton(R.id.cast)
                castButton.visibility = View.VISIBLE
                application.setAvailableDeviceExists(true)
            } else {
                castButton.visibility = View.GONE
                application.setAvailableDeviceExists(false)
            }
        }

        // Both listeners are registered before the forced check so that it goes through them.
        // mCastStateListener must be assigned before forceCheckCastState runs.
        mCastContext.addCastStateListener(mCastStateListener)
        mCastManager.addCastManagerListener(mCastManagerListener)
        forceCheckCastState()
    }

    private fun showTutorial() {
        val prefs =
            this@MainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val getTabName = prefs.getString("tab_category", "")
        mTutorialLayout.isClickable = true
        val tutorialOne = findViewById<ConstraintLayout>(R.id.tutorial_tab_one)
        val tutorialTwo = findViewById<ConstraintLayout>(R.id.tutorial_tab_two)
        val tutorialThree = findViewById<ConstraintLayout>(R.id.tutorial_tab_three)
        val tutorialOneNextImg = findViewById<ImageView>(R.id.tutorial_tab_one_next)
        val tutorialTwoNextImg = findViewById<ImageView>(R.id.tutorial_tab_two_next)
        val tutorialThreeNextImg = findViewById<ImageView>(R.id.tutorial_tab_three_next)

        val tutorialGuideOne = prefs.getString("tutorial_guide_one", "")
        val tutorialGuideTwo = prefs.getString("tutorial_guide_two", "")
        val tutorialGuideThree = prefs.getString("tutorial_guide_three", "")
        //タブ未選択またはホームタブ表示中で、1枚目のガイドが未表示の時
        if ((getTabName.isNullOrEmpty() || mTabPosition == 0) && tutorialGuideOne.isNullOrEmpty()) {
            mTutorialLayout.visibility = View.VISIBLE
            sendTutorialEvent("jodapp_onboarding_home_tab")
        } else if (tutorialGuideTwo.isNullOrEmpty() || tutorialGuideThree.isNullOrEmpty()) {
            mTutorialLayout.visibility = View.VISIBLE
            sendTutorialEvent("jodapp_onboarding_home_tab")
        } else {
            //ガイドをすべて表示済みの時
            mTutorialLayout.visibility = View.GONE
            mCategoryTab.visibility = View.VISIBLE
            mNavigation.visibility = View.VISIBLE
            getCategoryData()
        }

        // Each "next" records only its own guide, so closing midway resumes from the flags saved
        // so far.
        tutorialOneNextImg.setOnClickListener {
            tutorialTwo.visibility = View.VISIBLE
            tutorialOne.visibility = View.GONE
            //1枚目のガイドを表示済みとして保存する
            editor.putString("tutorial_guide_one", "true")
            editor.apply()
        }

        tutorialTwoNextImg.setOnClickListener {
            tutorialThree.visibility = View.VISIBLE
            tutorialTwo.visibility = View.GONE
            //2枚目のガイドを表示済みとして保存する
            editor.putString("tutorial_guide_two", "ture")
            editor.apply()
        }

        tutorialThreeNextImg.setOnClickListener {
            mTutorialLayout.visibility = View.GONE
            tutorialThree.visibility = View.GONE
            mCategoryTab.visibility = View.VISIBLE
            mNavigation.visibility = View.VISIBLE
            //3枚目のガイドを表示済みとして保存する
            editor.putString("tutorial_guide_three", "ture")
            editor.apply()
            // Categories load only after the last guide, matching the all-seen branch above.
            getCategoryData()
        }
    }

    /**
     * These flags live in the companion, so they are shared by every instance of this activity.
     */
    companion object {
        private var mHideFlg = false
        private var mOnCreateFlag = false
        private var mPauseFlg = false
    }
}
