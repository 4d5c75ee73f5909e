package jp.co.talrotia.Activity

import android.content.Context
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
 * Hosts the bottom navigation and the home category tabs. Each bottom tab keeps its own fragment
 * stack in FragmentUtility, keyed by the menu item id.
 */
class MainActivity : AppCompatActivity(), FavoriteDialogFragment.Listener {
    private lateinit var mNavigation: BottomNavigationView
    private lateinit var mMenuIcon: ImageView
    private lateinit var mBackIcon: ImageView
    private lateinit var mCategoryTab: TabLayout
    /**
     * Index into mNewCategoryList for the home category tab shown now. It is only moved when a
     * saved "tab_category" matches an entry, so a code with no match leaves it unchanged.
     */
    private var mTabPosition = 0

    private var mNewCategoryList: List<CategoryList> = arrayListOf()

    /**
     * The listener is attached before the initial selectedItemId is set at the end, so the first
     * selection also runs through it.
     */
    private fun initNavigationBar() {
        val appContext = application as TalrotiaApplication
        val sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
        mNavigation.setOnItemSelectedListener {
            val bundle = Bundle()
            // When the stored navigationId equals the tapped item, the user tapped the current tab
            // again. Each tab then goes back to its root screen instead of restoring its stack.
            if (appContext.navigationId == it.itemId) {
                when (it.itemId) {
                    R.id.home_tab -> {
                        mCategoryTab.visibility = View.VISIBLE
                        val stackListSize = FragmentUtility.getStackListSize(mNavigation.selectedItemId)
                        val stackFragment: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                        val tabCategory = sharedPreferences.getString("tab_category", "")
                        // With only one entry there is nothing to pop, so the else branch resets
                        // the home root instead.
                        if (stackListSize > 1) {
                            if (stackFragment != null) {
                                // Pop the home stack back to the nearest category screen
                                for (i in 1 until stackListSize) {
                                    // The top tag is read again on every pass because each removal
                                    // changes it. At most stackListSize - 1 entries go (for
                                    // example, 3 of 4), so at least one always stays.
                                    val fragmentTag = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                    if (fragmentTag != null) {
                                        FragmentUtility.removeFragmentMap(fragmentTag, this)
                                        FragmentUtility.removeStackFragment(mNavigation.selectedItemId, fragmentTag)
                                    }
                                    val stackFragments = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                    // Stop as soon as a category screen is on top, keeping it and
                                    // everything under it.
                                    if ((stackFragments != null) && stackFragments.contains("homeCategory")) {
                                        break
                                    }
                                }
                                val fragmentStack = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                if (fragmentStack != null) {
                                    if ((mNavigation.selectedItemId == R.id.home_tab) && fragmentStack.contains(
                                            "homeCategory"
                                        )
                                    ) {
                                        // If the saved category matches the selected tab, the
                                        // screen is shown as is. Otherwise the tab is moved to the
                                        // saved category's index.
                                        if (mNewCategoryList != null && !mNewCategoryList.isEmpty() && tabCategory == mNewCategoryList[mTabPosition].category_code) {
                                            mCategoryTab.setScrollPosition(mTabPosition, 0f, true)
                                            FragmentUtility.show(fragmentStack, this, bundle)
                                        } else {
                                            for (index in mNewCategoryList.indices) {
                                                if (tabCategory == mNewCategoryList[index].category_code) {
                                                    mTabPosition = index
                                                    break
                                                }
                                            }
                                            scrollTabPosition(mTabPosition)
                                        }
                                    } else {
                                        mCategoryTab.setScrollPosition(mTabPosition, 0f, true)
                                        FragmentUtility.show(fragmentStack, this, bundle)
                                    }
                                    mCategoryTab.visibility = View.VISIBLE
                                    showHeaderImage(mMenuIcon!!, mBackIcon!!, mNavigation.selectedItemId)
                                }
                            }
                        } else {
                            // A second tap on the home root goes back to the first category tab
                            // and clears the saved "tab_category", so later visits start there.
                            if (mNewCategoryList != null && !mNewCategoryList.isEmpty() && tabCategory == mNewCategoryList[mTabPosition].category_code) {
                                FragmentUtility.show("home_", this, bundle)
                                mTabPosition = 0
                                mCategoryTab.setScrollPosition(mTabPosition, 0f, true)
                                val editor = sharedPreferences.edit()
                                editor.putString("tab_category", "")
                                editor.apply()
                                FragmentUtility.clearStackFragment(it.itemId, this)
                            } else {
                                for (index in mNewCategoryList.indices) {
                                    if (tabCategory == mNewCategoryList[index].category_code) {
                                        mTabPosition = index
                                        break
                                    }
                                }
                                scrollTabPosition(mTabPosition)
                            }
                            showHeaderImage(mMenuIcon!!, mBackIcon!!, mNavigation.selectedItemId)
                        }
                    }

                    R.id.scheduled_tab -> {
                        mCategoryTab.visibility = View.GONE
                        FragmentUtility.show("schedule_", this, bundle)
                        FragmentUtility.clearStackFragment(it.itemId, this)
                    }

                    R.id.favorite_tab -> {
                        mCategoryTab.visibility = View.GONE
                        FragmentUtility.show("want_", this, bundle)
                        FragmentUtility.clearStackFragment(it.itemId, this)
                    }

                    R.id.free_program_tab -> {
                        // This runs only with nothing stacked and a free category code set. It
                        // drops the cached "freeProgram_" entry and clears the code before showing
                        // the tab.
                        if (FragmentUtility.getStackListSize(mNavigation!!.selectedItemId) == 0) {
                            if (!appContext.getFreeTabCategoryCode().isNullOrEmpty()) {
                                FragmentUtility.removeFragmentMap("freeProgram_", this)
                                appContext.setFreeTabCategoryCode(null)
                            }
                        }
                        mCategoryTab.visibility = View.GONE
                        FragmentUtility.show("freeProgram_", this, bundle)
                        FragmentUtility.clearStackFragment(it.itemId, this)
                    }

                }
                showHeaderImage(mMenuIcon!!, mBackIcon!!, it.itemId)
            } else {
                // The new tab is recorded first, so the next tap on it takes the same-tab branch
                // above.
                appContext.navigationId = it.itemId
                showHeaderImage(mMenuIcon!!, mBackIcon!!, it.itemId)
                when (it.itemId) {

                    R.id.home_tab -> {
                        val tabCategory = sharedPreferences.getString("tab_category", "")
                        val fragment: String? = FragmentUtility.getStackFragment(it.itemId)
                        if (fragment != null) {
                            // The category tab strip shows only while a category or program detail
                            // screen is on top of the home stack.
                            if (fragment.contains("homeCategory") || fragment.contains(
                                    "homeProgramDetail"
                                )
                            ) {
                                mCategoryTab.visibility = View.VISIBLE
                            } else {
                                mCategoryTab.visibility = View.GONE
                            }
                            if (fragment.contains("home") || fragment.contains("homeCategory")) {
                                if (mNewCategoryList != null && !mNewCategoryList.isEmpty() && tabCategory == mNewCategoryList[mTabPosition].category_code) {
                                    FragmentUtility.show(fragment, this, bundle)
                                } else {
                                    for (index in mNewCategoryList.indices) {
                                        if (tabCategory == mNewCategoryList[index].category_code) {
                                            mTabPosition = index
                                            break
                                        }
                                    }
                                    scrollTabPosition(mTabPosition)
                                }
                            } else {
                                FragmentUtility.show(fragment, this, bundle)
                            }
                        } else {
                            // With an empty home stack, home is rebuilt from "home_". The strip
                            // goes back to position 0 when the saved category matches the current
                            // tab.
                            if (mNewCategoryList != null && !mNewCategoryList.isEmpty() && tabCategory == mNewCategoryList[mTabPosition].category_code) {
                                FragmentUtility.show("home_", this, bundle)
                                mCategoryTab.visibility = View.VISIBLE
                                mTabPosition = 0
                                mCategoryTab.setScrollPosition(mTabPosition, 0f, true)
                            } else {
                                mCategoryTab.visibility = View.VISIBLE
                                for (index in mNewCategoryList.indices) {
                                    if (tabCategory == mNewCategoryList[index].category_code) {
                                        mTabPosition = index
                                        break
                                    }
                                }
                                scrollTabPosition(mTabPosition)
                            }
                        }
                    }

                    R.id.scheduled_tab -> {
                        val tabCategory = sharedPreferences.getString("tab_category", "")
                        val scheduledCategory = sharedPreferences.getString(
                            "schedule_category",
                            ""
                        )
                        mCategoryTab.visibility = View.GONE
                        val fragmentTag: String? = FragmentUtility.getStackFragment(it.itemId)
                        if (fragmentTag != null) {
                            FragmentUtility.show(fragmentTag, this, bundle)
                        } else {
                            // The cached schedule is dropped only when its saved category differs
                            // from "tab_category". Otherwise the existing one is shown again.
                            if ((scheduledCategory != tabCategory)) {
                                FragmentUtility.removeFragmentMap("schedule_", this)
                            }
                            FragmentUtility.show("schedule_", this, bundle)
                        }
                    }

                    R.id.favorite_tab -> {
                        mCategoryTab.visibility = View.GONE
                        val fragmentTag: String? = FragmentUtility.getStackFragment(it.itemId)
                        if (fragmentTag != null) {
                            FragmentUtility.show(fragmentTag, this, bundle)
                        } else {
                            // With nothing stacked, the cached "want_" entry is always discarded
                            // before it is shown.
                            FragmentUtility.removeFragmentMap("want_", this)
                            FragmentUtility.show("want_", this, bundle)
                        }
                    }

                    else -> {
                        mCategoryTab.visibility = View.GONE
                        val fragmentTag: String? = FragmentUtility.getStackFragment(it.itemId)
                        if (fragmentTag != null) {
                            FragmentUtility.show(fragmentTag, this, bundle)
                        } else {
                            FragmentUtility.show(
                                "freeProgram_",
                                this,
                                bundle
                            )
                        }
                    }

                }
            }
            // Returning true makes the view mark the tapped item as selected.
            return@setOnItemSelectedListener true
        }
        // A navigationId of 0 means no tab has been chosen yet. The value lives on the application
        // object, so it outlives this activity.
        if (appContext.navigationId == 0) {
            mNavigation.selectedItemId = R.id.home_tab
            appContext.navigationId = mNavigation.selectedItemId
        } else {
            // navigationId already equals this item, so the listener takes its same-tab branch and
            // resets that tab to its root.
            mNavigation.selectedItemId = appContext.navigationId
        }
    }
}
