package jp.co.talrotia.Activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mivezo.cast.lib.listener.CastListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.fragments.SnackBarDialogFragment
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), FavoriteDialogFragment.Listener {
    // tab
    private lateinit var mCategoryTab: TabLayout
    /**
     * Index into mNewCategoryList, not into mCategoryList.
     */
    private var mTabPosition = 0           // 選択時のタブ位置
    /**
     * Holds the server list with "すべて" prepended, so its size is one more than mCategoryList and
     * its indexes match tab positions.
     */
    private var mNewCategoryList: List<CategoryList> = mutableListOf()
    private var mCategoryList: List<CategoryList> = mutableListOf()
    private lateinit var mNavigation: BottomNavigationView

    private fun getCategoryData(data: LinkData?) {
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        val editor = pref.edit()

        try {
            val apiKey = getString(R.string.api_key)
            val app = application as TalrotiaApplication
            val apiToken = app.apiToken
            val service = ApiServiceImp.service_tab
            val call: Call<CategoryEntity> = service.getCategoryList(apiKey, apiToken)
            call.enqueue(object : Callback<CategoryEntity> {
                override fun onResponse(call: Call<CategoryEntity>, response: Response<CategoryEntity>) {
                    if (response.isSuccessful) {
                        // 通信成功
                        val categoryEntity = response.body()

                        val categoryList = categoryEntity!!.list
                        if (categoryList.isNotEmpty()) {
                            //取得したデータをリストに展開
                            mCategoryList = categoryList
                            // menuCategoryList is set only while app.categoryList is still null.
                            if (app.categoryList == null) {
                                app.menuCategoryList = categoryList
                            }

                            //カテゴリータブ一覧をTabLayoutに配置
                            if (mCategoryList.isNotEmpty()) {

                                if (mNewCategoryList.isNotEmpty()) {
                                    mNewCategoryList = mutableListOf()
                                }
                                // mNewCategoryList is assigned before any tab is added, so tab
                                // position i always indexes mNewCategoryList[i], including the
                                // selection fired while tabs are being added.
                                mNewCategoryList = addCategoryList(mCategoryList)

                                if (mNewCategoryList.isNotEmpty()) {
                                    mNewCategoryList.forEach { item ->
                                        // タイトルの変換
                                        val title = Jsoup.clean(item.category_name, "", Whitelist(), Document.OutputSettings().prettyPrint(false))
                                        val newTab = mCategoryTab.newTab().setText(title)
                                        mCategoryTab.addTab(newTab)
                                    }
                                    //画面を表示
                                    goDisplay(data)
                                }
                            } else {
                                mCategoryTab.visibility = View.GONE
                            }
                        }
                    } else {
                        // 通信失敗 (サーバエラーの場合も含まれる)
                        mCategoryTab.visibility = View.GONE
                        val gson = Gson()
                        // errorBody() may be null, and Gson returns null for a null or empty
                        // string, so the fallback below is used whenever the body cannot be read
                        // as ApiErrorEntity.
                        val apiErrorEntity = gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                        val errorData = if (apiErrorEntity != null) {
                            ApiErrorEntity(apiErrorEntity.status, apiErrorEntity.code, apiErrorEntity.message)
                        } else {
                            // Empty fields let the dialog be shown even when the server sent no
                            // usable error body.
                            ApiErrorEntity("", "", "")
                        }
                        val apiErrorDialog = ApiErrorDialog()
                        apiErrorDialog.showDialog(this@MainActivity, errorData)
                    }
                }

                override fun onFailure(call: Call<CategoryEntity>, t: Throwable) {
                    // 通信自体の失敗 (接続エラーなど)
                    mCategoryTab.visibility = View.GONE
                    val apiErrorDialog = ApiErrorDialog()
                    // Connection errors carry no status or code; a null message becomes an empty
                    // string.
                    val errorData = ApiErrorEntity("", "", t.message ?: "")
                    apiErrorDialog.showDialog(this@MainActivity, errorData)
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            mCategoryTab.visibility = View.GONE
            e.stackTrace
        }

        // This listener is attached right after enqueue, before the response arrives, so it is
        // already in place when the first tab is added; TabLayout selects the first tab added to
        // an empty layout, which fires onTabSelected for position 0.
        mCategoryTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                val bundle = Bundle()
                if (mNewCategoryList.isNotEmpty()) {
                    mTabPosition = tab.position
                    val selectedTab = mNewCategoryList[mTabPosition]
                    var targetClass = "homeCategory_"
                    when {
                        // An empty code means the "すべて" tab: it shows home, or reopens program
                        // detail when that is what the current bottom-nav stack holds.
                        selectedTab.category_code.isEmpty() -> {
                            editor.putString("tab_category", selectedTab.category_code)
                            editor.apply()
                            val fragment = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                            if(fragment==null || !fragment.contains("homeProgramDetail")){
                                FragmentUtility.clearStackFragment(mNavigation.selectedItemId,this@MainActivity)
                                targetClass = "home_"
                            }else{
                                FragmentUtility.removeFragmentMap("homeProgramDetail_",this@MainActivity)
                                targetClass = "homeProgramDetail_"
                            }
                            FragmentUtility.show(targetClass, this@MainActivity, bundle)
                        }

                        else -> {
                            editor.putString("tab_category", selectedTab.category_code)
                            editor.apply()
                            bundle.putString("category_code", selectedTab.category_code)
                            bundle.putString("category_name", selectedTab.category_name)
                            // For example, code "abc" under nav item id 5 gives
                            // "homeCategory_abc_5", so each category keeps a separate key per
                            // bottom-nav item.
                            targetClass = targetClass + selectedTab.category_code + "_" + mNavigation.selectedItemId
                            val fragment = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                            if(fragment!=null){
                                // A category or setting stack is cleared before the new category
                                // is pushed; any other stack is treated as program detail and
                                // reopened in place of the category.
                                when {
                                    fragment.contains("homeCategory") -> {
                                        FragmentUtility.clearStackFragment(mNavigation.selectedItemId,this@MainActivity)
                                    }
                                    fragment.contains("setting") -> {
                                        FragmentUtility.clearStackFragment(mNavigation.selectedItemId,this@MainActivity)
                                    }
                                    else -> {
                                        FragmentUtility.removeFragmentMap("homeProgramDetail_",this@MainActivity)
                                        targetClass = "homeProgramDetail_"
                                    }
                                }
                            }
                            // The key is pushed onto the nav item's stack before show, in the same
                            // order as in onTabReselected.
                            FragmentUtility.addStackFragment(mNavigation.selectedItemId, targetClass)
                            FragmentUtility.show(targetClass, this@MainActivity, bundle)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting only rebuilds the screen when the current nav item has no stacked
                // fragment; otherwise it does nothing.
                val fragment = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                if (fragment==null) {
                    if (mNewCategoryList.isNotEmpty()) {
                        val bundle = Bundle()
                        mTabPosition = tab.position
                        val selectedTab = mNewCategoryList[mTabPosition]
                        var targetClass = "homeCategory_"
                        when {
                            selectedTab.category_code.isEmpty() -> {
                                editor.putString("tab_category", selectedTab.category_code)
                                editor.apply()
                                val fragment = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                if(fragment==null || !fragment.contains("homeProgramDetail")){
                                    FragmentUtility.clearStackFragment(mNavigation.selectedItemId,this@MainActivity)
                                    targetClass = "home_"
                                }else{
                                    FragmentUtility.removeFragmentMap("homeProgramDetail_",this@MainActivity)
                                    targetClass = "homeProgramDetail_"
                                }
                                FragmentUtility.show(targetClass, this@MainActivity, bundle)
                            }

                            else -> {
                                editor.putString("tab_category", selectedTab.category_code)
                                editor.apply()
                                bundle.putString("category_code", selectedTab.category_code)
                                bundle.putString("category_name", selectedTab.category_name)
                                targetClass = targetClass + selectedTab.category_code + "_" + mNavigation.selectedItemId
                                val fragment = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                                if(fragment!=null){
                                    when {
                                        fragment.contains("homeCategory") -> {
                                            // Unlike onTabSelected, a category stack is not
                                            // cleared here; only the map entry under this tab's
                                            // own key is removed.
                                            FragmentUtility.removeFragmentMap(targetClass,this@MainActivity)
                                        }
                                        else -> {
                                            FragmentUtility.removeFragmentMap("homeProgramDetail_",this@MainActivity)
                                            targetClass = "homeProgramDetail_"
                                        }
                                    }
                                }
                                FragmentUtility.addStackFragment(mNavigation.selectedItemId, targetClass)
                                FragmentUtility.show(targetClass, this@MainActivity, bundle)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Tab Scroll to Category
     */
    private fun scrollTabPosition(position: Int) {

        // Runs on the main thread after 100 ms. Selecting fires the tab listener; getTabAt returns
        // null for a position outside the tab range, so nothing is selected then.
        Handler(Looper.getMainLooper()).postDelayed({
            mTabPosition = position
            mCategoryTab.getTabAt(mTabPosition)?.select()
        }, 100.toLong())// Interval : 0.1 sec
    }

    /**
     * Temporarily add "All" to TabLayout
     */
    private fun addCategoryList(original: List<CategoryList>): ArrayList<CategoryList> {
        val newCategoryList = arrayListOf<CategoryList>()
        // Position 0 is the "すべて" entry with an empty category_code; the tab listeners take the
        // empty-code branch for it, so it must stay first and keep an empty code.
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
        // The tag keeps a second snackbar dialog from opening while one is already attached.
        if (fm.findFragmentByTag("SnackBarDialog") == null) {
            commentDialog.show(fm, "SnackBarDialog")
        }
    }

    // スクリーンの向きを設定
    private fun setScreenOrientation() {
        // Keeps only the screen size bits of screenLayout.
        val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

        // Large and xlarge screens follow the user's rotation setting; all other sizes stay in
        // portrait, either way up.
        requestedOrientation =
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
    }

    /**
     * Each cast callback logs its name and sends one analytics event for that cast state; the
     * callback arguments are not forwarded.
     */
    inner class CastManagerListener : CastListener {

        val app = application as TalrotiaApplication

        override fun onCastStarted(sessionId: String) {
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

        override fun onCastResuming(sessionId: String) {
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
}
