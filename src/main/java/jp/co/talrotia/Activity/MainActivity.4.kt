package jp.co.talrotia.Activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.util.FragmentUtility

class MainActivity : AppCompatActivity(), FavoriteDialogFragment.Listener {
    private lateinit var mNavigation: BottomNavigationView
    private lateinit var mMenuIcon: ImageView
    private lateinit var mBackIcon: ImageView
    private lateinit var mSearchIcon: ImageView
    private lateinit var mCategoryTab: TabLayout
    private var mCategoryList: MutableList<CategoryList>? = mutableListOf()
    private var mNewCategoryList: MutableList<CategoryList>? = mutableListOf()
    private var mTabPosition = 0
    private var mHeaderResult = false


    /**
     * registerForActivityResult must run before this activity reaches STARTED, or AndroidX throws
     * IllegalStateException, so this setup belongs in early lifecycle code only.
     */
    private fun header () {
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ::resultStyle)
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
        // From API 34 overrideActivityTransition replaces the deprecated
        // overridePendingTransition. The close transition uses 0 for the background color.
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
            if (categoryCode == "setting") {
                bundle.putString("category_name", categoryName)
                bundle.putString("category_code", categoryCode)
                // The fragment name carries the selected navigation item id, so each tab keeps its
                // own instance and stack.
                mFragName = "setting_${mNavigation.selectedItemId}"
            } else {
                bundle.putString("category_name", categoryName)
                bundle.putString("category_code", categoryCode)
                bundle.putString("program_group_name", programGroupName)
                bundle.putString("program_group_code", programGroupCode)
                mFragName = "programGroupTop_${mNavigation.selectedItemId}"
            }
            // If this name is already on top of the tab's stack, its map entry is dropped before
            // the name is pushed and shown again with the new bundle.
            if (FragmentUtility.getStackFragment(mNavigation.selectedItemId) == mFragName) {
                FragmentUtility.removeFragmentMap(mFragName, this)
            }
            FragmentUtility.addStackFragment(mNavigation.selectedItemId, mFragName)
            FragmentUtility.show(mFragName, this, bundle)
            mPauseFlg = false
        }
    }
    /**
     * Back with nothing left to pop resets the stored navigation id and all fragment state, then
     * closes every activity in the task.
     */
    private fun goBack () {
        if (onBackKey()) {
            return
        }
        (application as TalrotiaApplication).navigationId = 0
        FragmentUtility.allClear()
        finishAffinity()
    }

    /**
     * Returns true when back was handled inside the selected tab's fragment stack. Returns false
     * when the stack is empty, or when it held only a homeCategory screen, so the caller can leave
     * the app.
     */
    private fun onBackKey () : Boolean {
        val bundle = Bundle()
        val stackListSize = FragmentUtility.getStackListSize(mNavigation.selectedItemId)
        val stackFragment = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
        val progressbar = findViewById<FrameLayout>(R.id.progressbar_layout)
        showProgressBar(false, progressbar, this)
        // "tab_category" defaults to "" when no tab code was ever saved. The empty case is handled
        // by showing "home_".
        val sp = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val categoryId = sp.getString("tab_category","")
        val name: String?
        mNavigation.visibility = View.VISIBLE

        // More than one entry means pop the top fragment and show the one beneath it.
        if (stackListSize > 1) {
            if (stackFragment != null) {
                FragmentUtility.removeFragmentMap(stackFragment, this)
                FragmentUtility.removeStackFragment(mNavigation.selectedItemId, stackFragment)
                val mFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                if (mFragment != null) {
                    if (mNavigation.selectedItemId == R.id.home_tab && mFragment.contains("homeCategory")) {
                        mCategoryTab.visibility = View.VISIBLE
                        // Fragment names follow "<kind>_<suffix>", so "homeCategory_X" yields "X"
                        // as the category code of the screen being returned to.
                        val mStrings = mFragment.split("_")
                        name = if (mStrings.isNotEmpty()) {
                            mStrings[1]
                        } else {
                            null
                        }

                        // Indexing with mTabPosition assumes it is still within mNewCategoryList.
                        // Matching the saved tab code means the selected tab is unchanged.
                        if (!mNewCategoryList.isNullOrEmpty() && categoryId == mNewCategoryList!![mTabPosition].category_code) {
                            if (categoryId?.isEmpty() == true) {
                                FragmentUtility.removeFragmentMap(mFragment, this)
                                FragmentUtility.show("home_", this, bundle)
                            } else {
                                if (name != categoryId) {
                                    FragmentUtility.removeFragmentMap(mFragment, this)
                                    bundle.putString("category_code", mNewCategoryList!![mTabPosition].category_code)
                                    bundle.putString("category_name", mNewCategoryList!![mTabPosition].category_name)
                                }
                                mCategoryTab.setScrollPosition(mTabPosition, 0f, true)
                                FragmentUtility.show(mFragment, this, bundle)
                            }
                        } else {
                            mCategoryTab.visibility = View.VISIBLE
                            // Finds the tab whose code equals the saved "tab_category". If none
                            // matches, mTabPosition keeps its previous value.
                            for (i in 0 until mNewCategoryList!!.size) {
                                if (categoryId == mNewCategoryList!![i].category_code) {
                                    mTabPosition = i
                                    break
                                }
                            }
                            scrollTabPosition(mTabPosition)
                        }
                    } else {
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
            if (stackFragment != null) {
                FragmentUtility.removeFragmentMap(stackFragment, this)
                FragmentUtility.removeStackFragment(mNavigation.selectedItemId, stackFragment)
                if (mNavigation.selectedItemId == R.id.home_tab && stackFragment.contains("homeCategory")) {
                    mCategoryTab.visibility = View.VISIBLE
                    // The last homeCategory screen is not replaced by the home root. Returning
                    // false lets goBack finish the app instead.
                    return false
                } else {
                    showHeaderImage(mMenuIcon, mBackIcon, mNavigation.selectedItemId)
                }
            }
            when (mNavigation.selectedItemId) {
                R.id.favorite_tab -> {
                    FragmentUtility.removeFragmentMap("want_", this)
                    FragmentUtility.show("want_", this, bundle)
                }
                R.id.home_tab -> {
                    mCategoryTab.visibility = View.VISIBLE
                    // The home root always restarts from the first category tab.
                    mTabPosition = 0
                    if (mCategoryList.isNullOrEmpty()) {
                        getCategoryData()
                    }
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
        return false
    }

    companion object {
        /**
         * Lives in the companion, so the flag is shared by every instance and outlives activity
         * recreation within the process.
         */
        private var mPauseFlg = false

        fun showHeaderImage(
            menuIcon: ImageView,
            backIcon: ImageView,
            itemId: Int
        ) {
            // Top-level tabs show the menu icon and any other item shows the back icon, so exactly
            // one of the two is visible.
            val homeTab = arrayOf(R.id.home_tab, R.id.want_tab, R.id.favorite_tab, R.id.scheduled_tab)
            val menuFlg: Boolean
            val backFlg: Boolean
            if (itemId in homeTab) {
                menuFlg = true
                backFlg = false
            } else {
                menuFlg = false
                backFlg = true
            }
            if (menuFlg) {
                menuIcon.visibility = View.VISIBLE
            } else {
                menuIcon.visibility = View.GONE
            }
            if (backFlg) {
                backIcon.visibility = View.VISIBLE
            } else {
                backIcon.visibility = View.GONE
            }
        }

        /**
         * FLAG_NOT_TOUCHABLE blocks input on the whole window. Every call with true needs a later
         * call with false, or the screen stays untouchable. onBackKey always clears it first.
         */
        internal fun showProgressBar(
            result: Boolean,
            progressbar: FrameLayout,
            context: Context
        ) {
            if (result) {
                progressbar.visibility = View.VISIBLE
                (context as Activity).window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                progressbar.setOnTouchListener { _, _ ->
                    // Progress表示中は画面を触れないようにするイベントを追加
                    true
                }
            } else {
                progressbar.visibility = View.GONE
                // イベントを削除し、画面タッチを有効に変更
                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }
}
