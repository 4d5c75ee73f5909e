package jp.co.talrotia.Activity

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.util.FragmentUtility

/**
 * This hosts the bottom navigation and the home category tab bar, and keeps a fragment stack for
 * each navigation item through FragmentUtility.
 */
class MainActivity : AppCompatActivity(),FavoriteDialogFragment.Listener {

    /* Create variable global */
    private lateinit var mNavigation: BottomNavigationView

    /**
     * This starts empty, so the isNullOrEmpty checks send the first selections to the branches
     * that search by category code.
     */
    private var mNewCategoryList: List<CategoryList>? = ArrayList()
    private lateinit var mMenuIcon: ImageView
    private lateinit var mBackIcon: ImageView

    private lateinit var mCategoryTab: TabLayout
    /**
     * This is read directly as an index into mNewCategoryList whenever that list is non-empty.
     */
    private var mTabPosition: Int = 0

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

                when (item.itemId) {
                    R.id.home_tab -> {

                        mCategoryTab.visibility = View.VISIBLE

                        val stackListSize = FragmentUtility.getStackListSize(mNavigation.selectedItemId)
                        val lastStackFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                        // The category code last saved for the home tab decides whether the
                        // current tab is still the right one.
                        val lastCategoryCode = preferences.getString("tab_category", "")
                        // More than one entry means pages sit above the home category page, so the
                        // stack is popped back down to it.
                        if (stackListSize > 1) {
                            if (lastStackFragment != null) {
                                // pop the stack down to the home category page
                                for (i in 1 until stackListSize) {
                                    val stackFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                    if (stackFragment != null) {
                                        FragmentUtility.removeFragmentMap(
                                            stackFragment,
                                            this
                                        )
                                        FragmentUtility.removeStackFragment(mNavigation.selectedItemId, stackFragment)
                                    }
                                    // Stop at the first "homeCategory" entry so the category page
                                    // itself stays on the stack and only the pages above it are
                                    // popped.
                                    if (FragmentUtility.getStackFragment(mNavigation.selectedItemId)?.contains("homeCategory") == true) {
                                        break
                                    }
                                }

                                val currentStackFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                if (currentStackFragment != null) {
                                    // After popping, a home category page on top has its tab
                                    // re-synced. Any other page left on top is shown with the tab
                                    // bar at mTabPosition.
                                    if (mNavigation.selectedItemId == R.id.home_tab && currentStackFragment.contains(
                                            "homeCategory"
                                        )
                                    ) {
                                        // The saved category already matches the current tab, so
                                        // the top page is shown again in place. Otherwise the tab
                                        // bar is moved to the saved category.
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
                                            // Find the tab whose code matches the saved category.
                                            // If none matches, or the list is empty, mTabPosition
                                            // keeps its old value.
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
                                    mCategoryTab.visibility = View.VISIBLE
                                    showHeaderImage(mMenuIcon, mBackIcon, mNavigation.selectedItemId)
                                }
                            }
                        } else {
                            // With no pages above home, reselecting home on the saved category
                            // resets to the first tab and clears the saved category and the stack.
                            // For example, if tab 3 holds the saved code, reselecting home returns
                            // to tab 0.
                            if (!mNewCategoryList.isNullOrEmpty() && lastCategoryCode == mNewCategoryList!![mTabPosition].category_code) {
                                FragmentUtility.show("home_", this, bundle)
                                mTabPosition = 0
                                mCategoryTab.setScrollPosition(
                                    mTabPosition,
                                    0f,
                                    true
                                )
                                // The saved category is cleared so the next home selection does
                                // not restore the old tab.
                                val editor = preferences.edit()
                                editor.putString("tab_category", "")
                                editor.apply()
                                FragmentUtility.clearStackFragment(item.itemId, this)
                            } else {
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
                            // Clearing the code to null means this drop happens once, and later
                            // reselects keep the page.
                            FragmentUtility.removeFragmentMap("freeProgram_", this)
                            application.freeTabCategoryCode = null
                        }

                        mCategoryTab.visibility = View.GONE
                        FragmentUtility.show("freeProgram_", this, bundle)
                        // Reselecting this tab always shows its root page and clears its stack.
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
                // The header icons follow the reselected item once its page is shown.
                showHeaderImage(mMenuIcon, mBackIcon, item.itemId)
            } else {
                // Record the tab before handling it, so the next tap on the same item takes the
                // reselect branch above.
                application.navigationId = item.itemId

                //show home metadata
                showHeaderImage(mMenuIcon, mBackIcon, item.itemId)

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
                        if (stackFragment == null) {
                            // No stack for home, so the root home page is shown at the first tab
                            // when the saved category is current; otherwise the bar moves to the
                            // saved category.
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
                                mCategoryTab.visibility = View.VISIBLE

                            } else {
                                mCategoryTab.visibility = View.GONE
                            }

                            // check last fragment
                            if (!stackFragment.contains("home") && !stackFragment.contains("homeCategory")) {
                                FragmentUtility.show(stackFragment, this, bundle)
                            } else {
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
                        mCategoryTab.visibility = View.GONE
                        val stackFragment: String? = FragmentUtility.getStackFragment(item.itemId)
                        if (stackFragment != null) {
                            FragmentUtility.show(stackFragment, this, bundle)
                        } else {
                            // With nothing stacked, the favorites page is dropped from the map
                            // before being shown again.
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
                        val lastCategoryCode = preferences.getString("tab_category", "")
                        val scheduledCategoryCode = preferences.getString("schedule_category", "")
                        mCategoryTab.visibility = View.GONE
                        val stackFragment: String? = FragmentUtility.getStackFragment(item.itemId)
                        if (stackFragment != null) {
                            FragmentUtility.show(stackFragment, this, bundle)
                        } else {
                            // The cached schedule page is kept only while its saved category
                            // equals the home tab's saved category; otherwise it is dropped before
                            // being shown.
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
            // Returning true marks the tapped item as selected in the bar.
            return@OnNavigationItemSelectedListener true
        }

}
