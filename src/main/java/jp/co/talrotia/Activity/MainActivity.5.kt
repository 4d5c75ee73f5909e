package jp.co.talrotia.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.util.FragmentUtility

open class MainActivity : AppCompatActivity(), FavoriteDialogFragment.Listener {

    private lateinit var mNavigation: BottomNavigationView

    private lateinit var mCategoryTab: TabLayout
    private var mNewCategoryList: MutableList<CategoryList>? = mutableListOf()

    private var mDeepLinkResult = false



    /**
     * 検索画面を表示.
     */
    private fun moveSearchView() {
        // ボトムナビ、カテゴリを非表示
        mCategoryTab.visibility = View.GONE
        mNavigation.visibility = View.GONE

        val stack = FragmentUtility.getStackFragment(mNavigation.selectedItemId)

        // This is a substring test, so any stack entry containing "SearchResult" is dropped from
        // both the map and the stack before search is shown.
        if (stack?.contains("SearchResult") == true)
        {
            // 検索結果のフラグメントがスタックにあればマップから削除
            FragmentUtility.removeFragmentMap(stack, this)

            // 検索結果のフラグメントがスタックからも削除
            FragmentUtility.removeStackFragment(mNavigation.selectedItemId, stack)
        }

        val fragId = "Search_" + mNavigation.selectedItemId

        // Removing the per-tab entry first makes show() start from a fresh search fragment rather
        // than a kept one.
        FragmentUtility.removeFragmentMap(fragId, this)
        FragmentUtility.addStackFragment(mNavigation.selectedItemId, fragId)

        // フラグメント表示処理.
        FragmentUtility.show(fragId, this, Bundle())
    }

    /*
     * Firebase Dynamic Links.
     */
    private fun startFirebaseDynamicLinks() {
        val intent: Intent = intent
        val fragmentName = intent.getStringExtra("fragmentName")

        // intentのパラメータを取得
        if (fragmentName != null) {
            // 処理を分岐させる為にフラグを変更
            mDeepLinkResult = true
            mNavigation.visibility = View.VISIBLE

            // Extras missing from the intent become null fields.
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
            mCategoryTab.visibility = View.VISIBLE
            mNavigation.visibility = View.VISIBLE

            getCategoryData()
        }
    }

    /*
     * Firebase Dynamic Links 表示.
     */
    private fun goDisplay(data: LinkData) {
        // カテゴリーを非表示
        mCategoryTab.visibility = View.GONE
        val app = application as TalrotiaApplication
        val bundle = Bundle()

        when (data.fragmentName) {
            "Resume" -> {
                // Resume画面
                moveFragment(data.fragmentName, bundle)
            }
            "schedule_" -> {
                // 放送予定画面
                mNavigation.selectedItemId = R.id.scheduled_tab
                FragmentUtility.show("schedule_", this, bundle)
            }
            "detail_" -> {
                // 番組詳細画面
                mCategoryTab.visibility =LinearLayout.VISIBLE

                // 番組コード取得
                val programCode = data.programCode;
                bundle.putString("program_code", programCode)
                bundle.putString("deeplink_url", data.deepLinkUrl)

                // 指定の番組コードの番組情報を取得
                if (!programCode.isNullOrEmpty()) {
                    // With no program code, the bundle is filled but nothing is launched.
                    prg003Launcher.launch(PRG003.ResultContract.Arguments(programCode, data.deepLinkUrl))
                }
            }
            "SearchResult_" -> {
                // 検索結果一覧画面
                val title = data.title

                // With no title, the search result screen is not shown at all.
                if (!title.isNullOrEmpty()) {
                    bundle.putString("title", title)

                    val fragId = data.fragmentName + app.navigationId

                    // スタック済みかチェック
                    val stack = FragmentUtility.getStackFragment(app.navigationId)
                    // The map entry is removed only when the stacked value equals the bare
                    // fragment name, not fragId.
                    if (stack == data.fragmentName) {
                        FragmentUtility.removeFragmentMap(fragId, this)
                    }

                    FragmentUtility.addStackFragment(app.navigationId, fragId)

                    // フラグメント表示処理.
                    FragmentUtility.show(fragId, this, bundle)
                }
            }
            "subGenre_" -> {
                // 番組グループトップ画面を表示
                val fragId = "programGroupTop_" + mNavigation.selectedItemId

                bundle.putString("category_name", data.categoryName)
                bundle.putString("category_code", data.categoryCode)
                bundle.putString("program_group_name", data.programGroupName)
                bundle.putString("program_group_code", data.programGroupCode)
                bundle.putString("deeplink_url", data.deepLinkUrl)
                FragmentUtility.removeFragmentMap(fragId, this)
                FragmentUtility.addStackFragment(app.navigationId, fragId)
                FragmentUtility.show(fragId, this, bundle)
            }
            // カテゴリーの表示
            "topGenre_" -> {
                var selectedId = false
                var tabPos = 0
                // tabPos ends as the index of the first category whose code matches, or as the
                // list size when none matches. For example, with codes [A, B, C], code B gives 1
                // and code Z gives 3. The !! throws if mNewCategoryList has been set to null.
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
                // Index 0 is the first tab, so it shows home just like a missing or unknown
                // category does. Only a match at index 1 or later scrolls the tabs.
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

        // Mode 0 is MODE_PRIVATE.
        val navi = getSharedPreferences("pref", 0)

        // The lambda keeps this call's bundle, so later navigation selections receive the same
        // instance, with any deep link keys already put into it.
        mNavigation.setOnItemSelectedListener { goDisplayLambda(app, this, navi, bundle, it) }

    }
}
