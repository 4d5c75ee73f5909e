/*
 * Keeps one cached fragment per fragment name, switches which one is visible in the main content
 * container, and records a screen view for each switch. show() hides every cached fragment and
 * picks a receiver from the first "_"-separated part of the name. It then calls the private set()
 * extension, which adds or re-shows the fragment for that name, toggles the bottom navigation,
 * closes the keyboard, and builds the analytics screen name from the bundle, SharedPreferences and
 * values remembered from earlier calls. Separately, four tab lists record, per bottom-navigation
 * item id, the fragment names opened under that tab, so callers can read the newest one back or
 * remove those fragments later. All of this state lives in the companion object, so every caller
 * in the process shares it.
 */
package jp.co.talrotia.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.google.android.material.bottomnavigation.BottomNavigationView

import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.fragments.BaseFragment
import jp.co.talrotia.fragments.MAI001
import jp.co.talrotia.fragments.MAI001Category
import jp.co.talrotia.fragments.MAI002
import jp.co.talrotia.fragments.MAI003
import jp.co.talrotia.fragments.MAI004
import jp.co.talrotia.fragments.MAI005
import jp.co.talrotia.fragments.MAI006
import jp.co.talrotia.fragments.MAI007
import jp.co.talrotia.fragments.MAI008
import jp.co.talrotia.fragments.MAI009
import jp.co.talrotia.fragments.MAI010
import jp.co.talrotia.fragments.MAI011
import jp.co.talrotia.fragments.MAI012
import jp.co.talrotia.fragments.MAI013
import jp.co.talrotia.fragments.MAI014
import jp.co.talrotia.fragments.MAI015
import jp.co.talrotia.fragments.MAI016
import jp.co.talrotia.fragments.MAI017
import jp.co.talrotia.fragments.MAI018
import jp.co.talrotia.fragments.PRG001

/**
 * Has no instance members; every function is called on the class through its companion object.
 */
class FragmentUtility {
    companion object {
        /**
         * Maps the full fragment name, including any "_" suffix, to the instance added for it.
         * set() fills it, removeFragmentMap() and allClear() empty it, and show() and hide() hide
         * every entry in it.
         */
        private val fragmentMap = HashMap<String, Fragment>()
        /**
         * Maps a bottom-navigation item id to the same list object as the matching tab field
         * below, so the two always agree. While it is empty, meaning no tab has been pushed or
         * cleared since start or since the last allClear(), the stack getters report nothing.
         */
        private var stackList = SparseArray<ArrayList<String>>()
        /**
         * Per-tab history of fragment names in the order opened; the last element is the newest,
         * and addStackFragment() caps each list at six entries.
         */
        private val homeStack = ArrayList<String>()
        private val scheduleStack = ArrayList<String>()
        private val wantStack = ArrayList<String>()
        private val freeProgramStack = ArrayList<String>()

        /**
         * Category and program group codes remembered from the latest topGenre and subGenre
         * bundles that carried them, so a later call without them builds the same screen name.
         * They start as "" and nothing in this file resets them.
         */
        private var mCategoryCode: Any? = ""
        private var mProgramGroupCode: Any? = ""
        /**
         * Last tab_menu values seen for topGenre and subGenre. Once they are non-empty they stay
         * so, and later screen names then use the overlooked label even when the bundle omits
         * tab_menu.
         */
        private var mGenreTabMenu: String = ""
        private var mSubGenreTabMenu: String = ""
        /**
         * Alternates between 0 and 1 to decide whether a home view without a category is recorded;
         * see the end of set().
         */
        private var homeStartCount: Int = 0

        /**
         * コンテンツエリアにフラグメントを表示する
         * @param fragmentName 表示するフラグメント名
         * @param activity : 親Activity
         * @param bundle : フラグメントに遷移時に渡すデータ
         */
        fun show(fragmentName: String, activity: FragmentActivity?, bundle: Bundle) {
            // The activity must be non-null, because the cast throws otherwise. Once the cast
            // succeeds, Kotlin treats activity as non-null for the rest of the method, which is
            // why later calls use it without "?.".
            val jodApplication: TalrotiaApplication =
                activity?.application as TalrotiaApplication
            MainActivity.initializationScroll(jodApplication.navigationId, activity)
            // アクティブなフラグメントをすべて非表示に
            if (fragmentMap.size > 0) {
                // Each cached fragment gets its own hide transaction. set() shows the chosen
                // fragment again, so only that one ends up visible.
                for ((_, value) in fragmentMap) {
                    activity.supportFragmentManager.beginTransaction().hide(value).commit()
                }
            }

            // Only the first part picks the screen, while the full name stays the cache key.
            // Example: "Search_top" dispatches to MAI018, but fragmentMap stores it under
            // "Search_top", so "Search_a" and "Search_b" become two separate instances. split
            // always returns at least one element, so nameArray[0] exists; an empty name gives "".
            val nameArray = fragmentName.split("_")

            // 引数から各タブの呼び出しメソッド
            if (nameArray[0].isNotEmpty()) {
                // Matching is exact and case-sensitive. A first part with no branch here leaves
                // every fragment hidden and shows nothing.
                when (nameArray[0]) {
                    "home" -> MAI001.set(fragmentName, activity, bundle)
                    "topGenre" -> MAI005.set(fragmentName, activity, bundle)
                    "subGenre" -> MAI006.set(fragmentName, activity, bundle)
                    "newProgram" -> MAI009.set(fragmentName, activity, bundle)
                    "license" -> MAI007.set(fragmentName, activity, bundle)
                    "schedule" -> MAI002.set(fragmentName, activity, bundle)
                    "detail" -> PRG001.set(fragmentName, activity, bundle)
                    "Search" -> MAI018.set(fragmentName, activity, bundle)
                    "SearchResult" -> MAI010.set(fragmentName, activity, bundle)
                    "setting" -> MAI004.set(fragmentName, activity, bundle)
                    "want" -> MAI003.set(fragmentName, activity, bundle)
                    "Resume" -> MAI008.set(fragmentName, activity, bundle)
                    "freeProgram" -> MAI011.set(fragmentName, activity, bundle)
                    "freeNewProgram" -> MAI012.set(fragmentName, activity, bundle)
                    "freeSchedule" -> MAI013.set(fragmentName, activity, bundle)
                    "homeProgramDetail" -> MAI014.set(fragmentName, activity, bundle)
                    "programGroupTop" -> MAI015.set(fragmentName, activity, bundle)
                    "programGroupDetail" -> MAI016.set(fragmentName, activity, bundle)
                    "freeProgramDetail" -> MAI017.set(fragmentName, activity, bundle)
                    "homeCategory" -> MAI001Category.set(fragmentName, activity, bundle)
                }
            }
        }

        /**
         * コンテンツエリアのフラグメントを非表示にする
         */
        fun hide(activity: FragmentActivity) {
            // Uses the same hiding loop as show() but selects no new fragment, so the content area
            // ends up empty. The cache is kept, so later show() calls re-show the fragments
            // instead of creating them again.
            if (fragmentMap.size > 0) {
                for ((_, value) in fragmentMap) {
                    activity.supportFragmentManager.beginTransaction().hide(value).commit()
                }
            }
        }

        /**
         * 不要なfragmentをフラグメントマネージャーから削除する
         */
        fun removeFragmentMap(fragmentName: String, activity: FragmentActivity) {
            // Does nothing when the name was never cached or was already removed. Because the
            // fragment leaves both the manager and the map, the next set() for this name creates a
            // fresh instance with the new bundle.
            if (fragmentMap.size != 0 && fragmentMap[fragmentName] != null) {
                activity.supportFragmentManager.beginTransaction().remove(fragmentMap[fragmentName]!!)
                    .commit()
                fragmentMap.remove(fragmentName)
            }
        }

        /**
         * 保持しているフラグメントとバックスタックをすべてクリアする
         */
        fun allClear() {
            // Resets only the bookkeeping. Fragments already added to the FragmentManager are
            // neither removed nor hidden here, and the remembered codes, tab labels and
            // homeStartCount keep their values.
            fragmentMap.clear()
            stackList.clear()
            homeStack.clear()
            scheduleStack.clear()
            wantStack.clear()
            freeProgramStack.clear()
        }

        /**
         * 各ナビゲーションタブに、選択されたフラグメントのバックスタックを積む
         * @param id : 選択された navigation item id
         * @param fragmentName ： 選択されたフラグメント名
         */
        fun addStackFragment(id: Int, fragmentName: String) {
            // Each tab runs the same three steps: drop an existing copy of the name, append the
            // name if there is room, and register the list under the id. Ids other than the four
            // tab items are ignored.
            try {
                when (id) {
                    R.id.home_tab -> {
                        // Each removal inside the for loop is followed at once by break, so the
                        // iterator never advances after the list changes and no
                        // ConcurrentModificationException is raised. Only the first match is
                        // removed.
                        for (home in homeStack) {
                            if (home == fragmentName) {
                                homeStack.remove(home)
                                break
                            }
                        }
                        // The check runs after the duplicate is removed, so a list can grow to six
                        // names. Example: [a,b,c,d,e,f] plus "c" becomes [a,b,d,e,f,c], but
                        // [a,b,c,d,e,f] plus "g" stays unchanged.
                        if (homeStack.size <= 5) {
                            homeStack.add(fragmentName)
                            // Storing the list reference is what makes stackList non-empty, which
                            // getStackListSize() and getStackFragment() check first.
                            stackList[id] = homeStack
                        }
                    }
                    R.id.scheduled_tab -> {
                        for (schedule in scheduleStack) {
                            if (schedule == fragmentName) {
                                scheduleStack.remove(schedule)
                                break
                            }
                        }
                        if (scheduleStack.size <= 5) {
                            scheduleStack.add(fragmentName)
                            stackList[id] = scheduleStack
                        }
                    }
                    R.id.favorite_tab -> {
                        for (want in wantStack) {
                            if (want == fragmentName) {
                                wantStack.remove(want)
                                break
                            }
                        }
                        if (wantStack.size <= 5) {
                            wantStack.add(fragmentName)
                            stackList[id] = wantStack
                        }
                    }
                    R.id.free_program_tab -> {
                        for (freeProgram in freeProgramStack) {
                            if (freeProgram == fragmentName) {
                                freeProgramStack.remove(freeProgram)
                                break
                            }
                        }
                        if (freeProgramStack.size <= 5) {
                            freeProgramStack.add(fragmentName)
                            stackList[id] = freeProgramStack
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the steps above is caught here, so this method never throws
                // to its caller.
                e.stackTrace
            }
        }

        /**
         * 各ナビゲーションに積まれたバックスタックをクリア
         */
        fun clearStackFragment(id: Int, activity: FragmentActivity) {
            // For the given tab, every fragment named in its list is removed from the manager and
            // the cache, and then the list is emptied. Unknown ids and empty lists change nothing.
            when (id) {
                R.id.home_tab -> {
                    if (homeStack.size > 0) {
                        for (index in 0 until homeStack.size) {
                            val fragmentName: String = homeStack[index]
                            removeFragmentMap(fragmentName, activity)
                            // Clearing waits until the last index has been read, because clearing
                            // earlier would make homeStack[index] throw on the next pass.
                            if (index == homeStack.size - 1) {
                                homeStack.clear()
                                stackList[id] = homeStack
                            }
                        }
                    }
                }
                // Same loop as for the home tab, run over the schedule list.
                R.id.scheduled_tab -> {
                    if (scheduleStack.size > 0) {
                        for (index in 0 until scheduleStack.size) {
                            val fragmentName: String = scheduleStack[index]
                            removeFragmentMap(fragmentName, activity)
                            if (index == scheduleStack.size - 1) {
                                scheduleStack.clear()
                                stackList[id] = scheduleStack
                            }
                        }
                    }
                }
                R.id.favorite_tab -> {
                    if (wantStack.size > 0) {
                        for (index in 0 until wantStack.size) {
                            val fragmentName: String = wantStack[index]
                            removeFragmentMap(fragmentName, activity)
                            if (index == wantStack.size - 1) {
                                wantStack.clear()
                                stackList[id] = wantStack
                            }
                        }
                    }
                }
                R.id.free_program_tab -> {
                    if (freeProgramStack.size > 0) {
                        for (index in 0 until freeProgramStack.size) {
                            val fragmentName: String = freeProgramStack[index]
                            removeFragmentMap(fragmentName, activity)
                            if (index == freeProgramStack.size - 1) {
                                freeProgramStack.clear()
                                stackList[id] = freeProgramStack
                            }
                        }
                    }
                }
            }
        }

        /**
         * 各ナビゲーションに積まれたバックスタックから指定のフラグメント名を1つ除去
         * @param id : タブ選択時の id
         * @param fragmentName ： 削除するfragmentタグの名前（タブ選択時の）
         */
        fun removeStackFragment(id: Int, fragmentName: String) {
            // Removes only the first equal name from the tab's list and leaves the fragment itself
            // cached. Absent names and unknown ids change nothing.
            when (id) {
                R.id.home_tab -> {
                    homeStack.remove(fragmentName)
                    stackList[id] = homeStack
                }
                R.id.scheduled_tab -> {
                    scheduleStack.remove(fragmentName)
                    stackList[id] = scheduleStack
                }
                R.id.favorite_tab -> {
                    wantStack.remove(fragmentName)
                    stackList[id] = wantStack
                }
                R.id.free_program_tab -> {
                    freeProgramStack.remove(fragmentName)
                    stackList[id] = freeProgramStack
                }
            }
        }

        /**
         *  ナビゲーションのバックスタックサイズを取得
         *  @return バックスタックサイズ
         */
        fun getStackListSize(id: Int): Int {
            // While no list is registered in stackList, every id yields 0. Otherwise the id picks
            // the tab list, and an id outside the four tabs also yields 0.
            var size = 0
            if (stackList.size() != 0) {
                when (id) {
                    R.id.home_tab -> size = homeStack.size
                    R.id.scheduled_tab -> size = scheduleStack.size
                    R.id.favorite_tab -> size = wantStack.size
                    R.id.free_program_tab -> size = freeProgramStack.size
                }
            }
            return size
        }

        /**
         * 各ナビゲーションのバックスタックの最新のフラグメント名を取得
         *
         * @return フラグメント名（無い場合はnull）
         */
        fun getStackFragment(id: Int): String? {
            var fragmentName: String? = null
            // Returns the last element, the most recently added name. The result is null when
            // stackList is empty, when the tab's list is empty, or when the id is not one of the
            // four tabs.
            if (stackList.size() != 0) {
                when (id) {
                    R.id.favorite_tab -> {
                        if (wantStack.isEmpty()) return fragmentName
                        // Indexing with the field's size matches because stackList[id] holds that
                        // same list object.
                        fragmentName = stackList[id][wantStack.size - 1]
                    }
                    R.id.home_tab -> {
                        if (homeStack.isEmpty()) return fragmentName
                        fragmentName = stackList[id][homeStack.size - 1]
                    }
                    R.id.free_program_tab -> {
                        if (freeProgramStack.isEmpty()) return fragmentName
                        fragmentName = stackList[id][freeProgramStack.size - 1]
                    }
                    R.id.scheduled_tab -> {
                        if (scheduleStack.isEmpty()) return fragmentName
                        fragmentName = stackList[id][scheduleStack.size - 1]
                    }
                }
            }
            return fragmentName
        }

        /**
         * フラグメントをコンテンツエリアに設置する
         * レシーバー : フラグメントのインスタンス生成元
         * @param fragmentName : フラグメント名
         * @param activity ： 親activity
         */
        private fun BaseFragment.set(
            fragmentName: String,
            activity: FragmentActivity,
            bundle: Bundle
        ) {
            val bottomNavigationView: BottomNavigationView =
                activity.findViewById(R.id.bottom_navigation)
            // Any name containing "Search_", such as "Search_top", hides the bottom navigation.
            // "SearchResult_1" does not contain it, so the bar stays visible.
            if (fragmentName.contains("Search_")) {
                bottomNavigationView.setVisibility(View.GONE)
            } else {
                bottomNavigationView.setVisibility(View.VISIBLE)
            }
            // The bundle is attached only when the instance is first created. For a name that is
            // already cached, the fragment is only shown and the new bundle never reaches it;
            // removeFragmentMap() must run first for new data to be used.
            if (fragmentMap[fragmentName] == null) {
                // newInstance() is called on the receiver chosen in show()'s when, and a null
                // result throws here.
                fragmentMap[fragmentName] = newInstance()!!
                fragmentMap[fragmentName]!!.arguments = bundle
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragmentMap[fragmentName]!!).commit()
            } else {
                activity.supportFragmentManager.beginTransaction().show(fragmentMap[fragmentName]!!)
                    .commit()
            }
            // キーボードが開いている場合に閉じる
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view the token is null. The keyboard is closed for every screen,
            // before any analytics work.
            imm.hideSoftInputFromWindow(
                activity.currentFocus?.windowToken,
                0
            )

            var categoryCode: String? = null
            // 選択中のタブカテゴリーの取得
            val sharePref: SharedPreferences =
                activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
            // Stored tab category, "" when it was never saved. It decides the schedule screen name
            // and whether home views are recorded.
            categoryCode = sharePref.getString("tab_category", "")
            val nameArray = fragmentName.split("_")


            // Always true for names that reach this method through show(), since every branch
            // there has a non-empty first part.
            if (nameArray[0].isNotEmpty()) {
                /**
                 * fragmentNameの先頭要素に応じて画面名を決め、Firebase Analyticsとトラッカーに記録する
                 */
                var screenName = ""
                // Stays "" except in the detail branch.
                var pCode: String? = ""
                // FireBase analytics用のデータ
                var gCategoryCode: Any? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and above, only a String stored under the key is returned.
                        // Below that, get() may return any type, which is why the variable is
                        // declared Any?.
                        bundle.getString("category_code")
                    } else {
                        bundle.get("category_code")
                    }
                // Names without a branch here (SearchResult, homeProgramDetail, programGroupTop,
                // programGroupDetail, freeProgramDetail) keep screenName as "" and still reach the
                // recording step below.
                when (nameArray[0]) {
                    "home" -> {
                        // 画面の名前を指定
                        screenName = JODParam.JODAPP_SCREEN_NAME_HOME_ALL
                        // Nothing is recorded below unless mOnCreateFlag is true. Here, only home,
                        // and homeCategory with a code, set it.
                        MainActivity.mOnCreateFlag = true
                    }
                    "homeCategory" -> {
                        // With a null or empty code, the screen name stays "" and the flag keeps
                        // its value.
                        if (gCategoryCode != null && gCategoryCode != "") {
                            screenName = JODParam.JODAPP_SCREEN_NAME_HOME + "_" + gCategoryCode
                            MainActivity.mOnCreateFlag = true
                        }
                    }
                    "topGenre" -> {
                        if (gCategoryCode != null) {
                            // Remembered so that later topGenre and subGenre names can include it;
                            // the subGenre branch never updates this value itself.
                            mCategoryCode = gCategoryCode
                        }
                        val genreLabel =
                            if (Build.VERSION.SDK_INT >= 33) bundle.getString("tab_menu") else bundle.get(
                                "tab_menu"
                            )
                        // The label is coming_soon unless tab_menu arrives now or arrived on any
                        // earlier topGenre call. Example: category_code "10" with tab_menu gives
                        // TOP_GENRE + "_10_" + the overlooked text. If no category has ever been
                        // seen, mCategoryCode is "" and the name contains "__".
                        var tabLabel = activity.resources.getString(R.string.coming_soon)
                        if (genreLabel != null) {
                            mGenreTabMenu = genreLabel.toString()
                            tabLabel = activity.resources.getString(R.string.overlooked)
                        } else if (mGenreTabMenu?.isNotEmpty() == true) {
                            tabLabel = activity.resources.getString(R.string.overlooked)
                        }
                        screenName = JODParam.JODAPP_SCREEN_NAME_TOP_GENRE + "_" + mCategoryCode.toString() + "_" + tabLabel
                    }
                    "subGenre" -> {
                        val genreLabel =
                            if (Build.VERSION.SDK_INT >= 33) bundle.getString("tab_menu") else bundle.get(
                                "tab_menu"
                            )
                        // Same label rule as topGenre, but it uses its own remembered tab_menu.
                        var label = activity.resources.getString(R.string.coming_soon)
                        if (genreLabel != null) {
                            mSubGenreTabMenu = genreLabel.toString()
                            label = activity.resources.getString(R.string.overlooked)
                        } else if (mSubGenreTabMenu?.isNotEmpty() == true) {
                            label = activity.resources.getString(R.string.overlooked)
                        }
                        val groupCode = if (Build.VERSION.SDK_INT >= 33) {
                            bundle.getString("program_group_code")
                        } else {
                            bundle.get("program_group_code")
                        }
                        // A missing program_group_code keeps the previous code. The category part
                        // comes from the last topGenre call that carried one.
                        if (groupCode != null) {
                            mProgramGroupCode = groupCode
                        }
                        screenName = JODParam.JODAPP_SCREEN_NAME_SUB_GENRE + "_" + mCategoryCode.toString() + "_" + mProgramGroupCode.toString() + "_" + label
                    }
                    "newProgram" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_NEW_PROGRAM
                    }
                    "license" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_SHOW_LICENSE
                    }
                    "schedule" -> {
                        // Uses the stored tab category, not the bundle. Example: "5" gives
                        // SCHEDULED + "_5_comingsoon", while an empty value gives SCHEDULED +
                        // "_all_comingsoon".
                        screenName = if (!categoryCode.isNullOrEmpty()) {
                            JODParam.JODAPP_SCREEN_NAME_SCHEDULED + "_" + categoryCode + "_comingsoon"
                        } else {
                            JODParam.JODAPP_SCREEN_NAME_SCHEDULED + "_all_comingsoon"
                        }
                    }
                    "detail" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_DETAIL
                        pCode = if (Build.VERSION.SDK_INT >= 33) {
                            bundle.getString("program_code")
                        } else {
                            // Below API 33, a missing program_code becomes the text "null" through
                            // toString(), whereas on 33 and above it stays null. The "null" check
                            // further down handles the first case.
                            bundle.get("program_code").toString()
                        }
                    }
                    "Resume" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_HISTORY
                    }
                    "Search" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_SEARCH
                    }
                    "setting" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_SETTINGS
                    }
                    "want" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_FAVORITE
                    }
                    "freeProgram" -> {
                        val jodApplication: TalrotiaApplication =
                            activity.application as TalrotiaApplication
                        // A null or empty category on the application object maps to the "_all"
                        // suffix.
                        screenName = if (jodApplication.freeTabCategoryCode.isNullOrEmpty()) {
                            JODParam.JODAPP_SCREEN_NAME_FREE_PROGRAM + "_all"
                        } else {
                            JODParam.JODAPP_SCREEN_NAME_FREE_PROGRAM + "_" + jodApplication.freeTabCategoryCode
                        }
                    }
                    "freeNewProgram" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_FREE_NEW_PROGRAM
                    }
                    "freeSchedule" -> {
                        screenName = JODParam.JODAPP_SCREEN_NAME_FREE_SCHEDULE
                    }
                }

                // && binds tighter than ||, so this reads as (home with a stored category) or
                // (homeCategory whose category_code is exactly ""). Such views are not recorded,
                // and setting homeStartCount to 1 makes the next home view without a category be
                // skipped. A null category_code for homeCategory does not match here and falls
                // through to the else branch.
                if (nameArray[0] == "home" && !categoryCode.isNullOrEmpty()
                    || nameArray[0] == "homeCategory" && gCategoryCode == "")
                {
                    homeStartCount = 1
                } else {
                    // Nothing is sent to Firebase or the tracker while this flag is false.
                    if (MainActivity.mOnCreateFlag) {
                        if (nameArray[0] == "home" && categoryCode.isNullOrEmpty()) {
                            // Records when the count is 0 and moves it to 1; when it is 1, skips
                            // and resets it to 0. Example: after a categorized home (count 1), the
                            // next plain home sends nothing and resets to 0, and the one after
                            // that is recorded.
                            if (homeStartCount < 1) {
                                JODFirebaseAnalyticsUtil.setFirebaseScreenName(activity, screenName)
                                sendTracker(screenName, activity)
                                homeStartCount++
                            } else {
                                homeStartCount = 0
                            }
                            // Returning here skips the sendTracker() call at the end, so for plain
                            // home views the tracker is called only inside the count check.
                            return
                        }
                        if (nameArray[0] == "detail") {
                            val jodApplication: TalrotiaApplication =
                                activity.application as TalrotiaApplication
                            if (!pCode.isNullOrEmpty()) {
                                // pCode is "null" when the pre-33 branch found no program_code. In
                                // that case, the code saved by an earlier detail view is reported
                                // instead, or no parameter if that is also missing or "null".
                                if (pCode == "null") {
                                    if (jodApplication.detailProgramCode.isNullOrEmpty() || jodApplication.detailProgramCode == "null") {
                                        JODFirebaseAnalyticsUtil.setFirebaseScreenName(
                                            activity,
                                            screenName
                                        )
                                    } else {
                                        val parameters = mapOf(
                                            JODParam.PROGRAM_CODE to jodApplication.detailProgramCode
                                        )
                                        JODFirebaseAnalyticsUtil.setFirebaseScreenName(
                                            activity,
                                            screenName,
                                            parameters
                                        )
                                    }
                                } else {
                                    val parameters =
                                        mapOf(JODParam.PROGRAM_CODE to pCode)
                                    // Saved so that a later detail view without program_code can
                                    // still report this code.
                                    jodApplication.detailProgramCode = pCode
                                    JODFirebaseAnalyticsUtil.setFirebaseScreenName(
                                        activity,
                                        screenName,
                                        parameters
                                    )
                                }
                            } else {
                                // A null or empty pCode, from API 33 and above with no
                                // program_code, records the name without parameters.
                                JODFirebaseAnalyticsUtil.setFirebaseScreenName(activity, screenName)
                            }
                        } else {
                            JODFirebaseAnalyticsUtil.setFirebaseScreenName(activity, screenName)
                        }
                        // Every path that reaches this line calls the tracker after Firebase,
                        // including names whose screenName stayed "".
                        sendTracker(screenName, activity)
                    }
                }
            }
        }


        /**
         * トラッカーに画面表示データを送信する
         * */
        private fun sendTracker(
            screenName: String,
            mActivity: FragmentActivity
        ) {
            // Sends one screen view under the given name, tagged with the application's memberId
            // as the login user. The tracker is fetched with getInstance() on every call, and
            // sync() follows each send().
            val jodApplication = mActivity.application as TalrotiaApplication
            val tracker = Tracker.getInstance(mActivity)
            // 画面名を設定
            tracker.setScreenName(screenName)
            tracker.setLoginUser(jodApplication.memberId)
            tracker.send(ScreenViewBuilder().build())
            tracker.sync()
        }
    }
}
