package jp.co.talrotia.Activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.ReviewRequestData
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class MainActivity : AppCompatActivity(),FavoriteDialogFragment.Listener {
    private lateinit var mNavigation : BottomNavigationView      // 下メニュー
    private lateinit var mCategoryTab : TabLayout
    /**
     * This is the index into mNewCategoryList for the most recently selected tab.
     */
    private var mTabPosition: Int = 0
    private var mCategoryList : List<CategoryList>? = ArrayList()
    private var mNewCategoryList: List<CategoryList>? = ArrayList()

    /**
     * moveFragment
     * @param String fragmentName
     * @param Bundle bundle
     *
     * Fragment遷移
     */
    private fun moveFragment(fragmentName:String,bundle:Bundle?){
        FragmentUtility.removeFragmentMap(fragmentName,this)
        // The stack is keyed by the selected bottom item, so mNavigation must be initialized
        // before this runs.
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
        val reviewRequestDate    = prefs.getString("realPlayDate", null)
        val reviewRequestDateType = object : TypeToken<ArrayList<String>>() {}.type
        // fromJson returns null when nothing is stored, so callers must handle a null list as well
        // as an empty one.
        return gson.fromJson(reviewRequestDate, reviewRequestDateType)
    }

    /**
     * checkReviewRequestDialog
     * @return Boolean
     *
     * レビューダイアログを出していいかチェック
     */
    private fun checkReviewRequestDialog() : Boolean{
        val appClass = application as TalrotiaApplication
        val prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE)
        val realPlayArray= getReviewRequestDateArray()           // realPlayDateの取得
        val review= prefs.getString("GoogleReviewRequest", null)       // レビュー送信済みかどうか
        val reviewRequestDateStr = prefs.getString("ReviewRequestDialogDate",null)
        var reviewRequestDate : Date? = null
        val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.JAPAN)
        // Formatting and re-parsing drops the time of day, so every day difference below counts
        // whole calendar days in the device's default time zone.
        val date= sdf.parse(sdf.format(java.sql.Date(System.currentTimeMillis())))
        if(reviewRequestDateStr != null)
            reviewRequestDate = sdf.parse(reviewRequestDateStr)
        val datesharedArray = ArrayList<Boolean>()  //30日以内の視聴記録

        if(!realPlayArray.isNullOrEmpty()) {
            var reviewRequestFlag = false
            for (i in realPlayArray) {
                // Each stored entry must be in yyyy-MM-dd form; parse throws ParseException
                // otherwise, and nothing here catches it.
                val mdata = sdf.parse(i)
                if (date != null && mdata != null) {
                    // Integer division by 86,400,000 ms per day; for example, a play date three
                    // days before today gives 259,200,000 / 86,400,000 = 3. A future date gives a
                    // negative value and still counts as within 30 days.
                    val rtMDate = (date.time - mdata.time) / (24 * 60 * 60 * 1000)
                    if (rtMDate <= 30)// 30日以内
                    {
                        datesharedArray.add(true)    //30日以内のデータ数カウント
                    }
                    // The check runs after each add, so the flag turns on once a second play
                    // within 30 days has been seen, and nothing later turns it off.
                    if (datesharedArray.size > 1)
                        reviewRequestFlag = true
                }
            }
            if(date != null && reviewRequestDate != null){
                val dateSharedRtDate = (date.time - reviewRequestDate.time) / (24 * 60 * 60 * 1000)   //前回ダイアログ表示からの日数
                // A value of 0 or 1 means the dialog was last shown today or yesterday, which
                // blocks it.
                if(dateSharedRtDate <= 1) //ダイアログ表示から1日以内
                    return false
            }
            // The checks run in this order: review already sent, then no review request info
            // loaded, then the request flag disabled. Any one of them suppresses the dialog.
            if(!review.isNullOrEmpty())    // レビュー送信済みの場合はリクエストなし
                return false
            else if(appClass.reviewRequestList.isEmpty())  //レビューリクエスト情報取得なし
                return false
            else if(!(appClass.reviewRequestList[0] as ReviewRequestData).review_request_enable)
                return false
            return reviewRequestFlag
        }
        return false
    }

    /**
     * getCategoryData
     *
     * カテゴリタブ取得
     */
    private fun getCategoryData(){
        val pref = getSharedPreferences("pref", Activity.MODE_PRIVATE)
        val edit = pref.edit()
        val tabCategory : String? = pref.getString("tab_category","")
        /*
         * 前回選択したカテゴリ
         */
        try {
            val apiKey = getString(R.string.api_key)
            val app = application as TalrotiaApplication
            val serviceC = ApiServiceImp.service_tab
            val callC = serviceC.getCategoryList(apiKey,app.getApiToken())
            callC.enqueue(object: Callback<CategoryEntity> {
                override fun onResponse(call: Call<CategoryEntity>, response: Response<CategoryEntity>) {
                    if(response.isSuccessful){
                        // A successful response with no body throws here.
                        val data = response.body()!!.list
                        if (data.isNotEmpty()) {
                            mCategoryList = data
                            // The menu category list is set only the first time, so a later
                            // response never replaces it.
                            if (app.getCategoryList() == null) {
                                app.setMenuCategoryList(data)
                            }
                            if (!mCategoryList.isNullOrEmpty()) {
                                if (!mNewCategoryList.isNullOrEmpty()) {
                                    mNewCategoryList = emptyList()
                                }
                                // This assignment comes before any tab is added because adding the
                                // first tab selects it, and onTabSelected then looks up
                                // mNewCategoryList by tab position.
                                mNewCategoryList = addCategoryList(mCategoryList!!)
                                initNavigationBar()
                                if (!mNewCategoryList.isNullOrEmpty()) {
                                    for (categoryList in mNewCategoryList!!) {
                                        // An empty Whitelist strips all HTML tags and keeps only
                                        // the text. prettyPrint(false) stops Jsoup from adding
                                        // line breaks or indentation to the tab label.
                                        val categoryName = Jsoup.clean(categoryList.category_name, "", Whitelist(),
                                                Document.OutputSettings().prettyPrint(false)
                                        )
                                        mCategoryTab.addTab(mCategoryTab.newTab().setText(categoryName))
                                    }
                                    if (!tabCategory.isNullOrEmpty()) {
                                        if (!mNewCategoryList.isNullOrEmpty()) {
                                            val category = tabCategory
                                            var pos = 0
                                            // pos moves past non-matching entries only, so at the
                                            // first matching code it equals that entry's tab
                                            // index. Matching uses contains, so a partial code
                                            // also matches.
                                            for (categoryList in mNewCategoryList!!) {
                                                if (categoryList.category_code.contains(category)) {
                                                    scrollTabPosition(pos)
                                                } else {
                                                    pos++
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                mCategoryTab.visibility = View.GONE
                            }
                        }
                    }
                    else{
                        mCategoryTab.visibility = View.GONE
                        initNavigationBar()
                        val gson = Gson()
                        val errObj = gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                        var errData                                 =   ApiErrorEntity("","","")
                        // If the error body is missing or can't be parsed, a dialog still appears
                        // with empty status, code and message.
                        errData                                     =   if(errObj!=null) ApiErrorEntity(errObj.status,errObj.code,errObj.message) else errData
                        ApiErrorDialog().showDialog(this@MainActivity,errData)
                    }

                }

                override fun onFailure(call: Call<CategoryEntity>, t: Throwable) {
                    mCategoryTab.visibility = View.GONE
                    initNavigationBar()

                    val errMessage  =   t.message
                    val err = ApiErrorEntity("","",errMessage.orEmpty())
                    ApiErrorDialog().showDialog(this@MainActivity,err)
                    t.stackTrace
                }
            })
        }catch (e:Exception){
            // If building or sending the request throws, the tabs are hidden but the bottom
            // navigation is still set up, so the screen stays usable.
            mCategoryTab.visibility = View.GONE
            initNavigationBar()
            e.stackTrace
        }

        // The listener is attached right away, before the category response arrives. The tabs
        // added later trigger it, so mNewCategoryList must be set before the first addTab.
        mCategoryTab.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val bundle = Bundle()
                var tag:String
                if(!mNewCategoryList.isNullOrEmpty()){
                    mTabPosition = tab.position
                    // tab.position maps straight to a list index, so the tabs must stay in the
                    // same order as mNewCategoryList.
                    val category = mNewCategoryList!![mTabPosition]
                    // An empty category_code marks the home tab. Saving "" makes the next launch
                    // skip the tab restore, because an empty saved value is ignored.
                    if(category.category_code.isEmpty()){
                        edit.putString("tab_category","")
                        edit.apply()
                        val backUpTag = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                        // If a program detail is on this bottom item's stack, the detail is shown
                        // again instead of clearing back to home.
                        if(backUpTag!=null && backUpTag.contains("homeProgramDetail")) {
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
                        // The tag holds both the category code and the bottom item id, so each
                        // category under each bottom item keeps its own fragment.
                        val categoryTag = "homeCategory_" + category.category_code + "_" + mNavigation.selectedItemId
                        val backUpTag: String? = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                        if(backUpTag!=null){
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
                        FragmentUtility.addStackFragment(mNavigation.selectedItemId, tag)
                        FragmentUtility.show(tag,this@MainActivity,bundle)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                var tag:String
                // A reselect only reloads the category when nothing is stacked for the current
                // bottom item.
                val null_tag = FragmentUtility.getStackFragment(mNavigation.selectedItemId)
                if(null_tag==null){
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

}
