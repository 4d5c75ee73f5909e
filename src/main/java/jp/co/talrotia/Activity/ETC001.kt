/*
 * Shows a side menu of categories, and lets the user pick either the settings entry or a program
 * group within a category, returning the choice to the caller. On first use the category list is
 * fetched through Retrofit and stored on the application object, so later openings reuse it
 * without a network call. A settings row is appended after the categories. Tapping a row either
 * finishes at once (settings) or fetches that category's program groups into a nested list
 * supplied by the row. Tapping one of those groups finishes with RESULT_OK and the chosen codes
 * and names as extras on this activity's intent.
 */
package jp.co.talrotia.Activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.google.gson.Gson
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.ETC001CategoryAdapter
import jp.co.talrotia.adapter.ETC001ProgramAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.ProgramList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * サイドメニュー用
 */
class ETC001: AppCompatActivity() {

    /**
     * Hold the last tapped non-settings category; written in the category click handler.
     */
    private var mCategoryCode: String? = null
    private var mCategoryName: String? = null
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Full-screen loading overlay toggled by showProgressBar, which also blocks or restores touch
     * input.
     */
    private lateinit var mProgressBar: FrameLayout

    private lateinit var mAdapter: ETC001CategoryAdapter

    /**
     * 画面起動時
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.etc001)

        // The callback is created enabled and bound to this activity's lifecycle, so back presses
        // always end in onBackPress and use the custom exit transition.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPress()
            }
        })

        // init must run before any showProgressBar call because it assigns the lateinit views that
        // method reads.
        init()
    }

    override fun onResume() {
        super.onResume()
        // Firebase Analytics用設定
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(this, JODParam.JODAPP_SCREEN_NAME_SIDE_MENU)
        // Brand Analytics用設定
        sendTracker()
    }

    /* 計測タグ送信メソッド */
    private fun sendTracker() {
        // The application object supplies the member id sent as the logged-in user with each
        // screen view.
        val application = application as TalrotiaApplication
        //トラッカーを取得する
        val tracker = Tracker.getInstance(this)
        //スクリーン表示ヒット送信
        tracker.screenName = JODParam.JODAPP_SCREEN_NAME_SIDE_MENU
        tracker.loginUser = application.memberId
        // The hit is sent first and then sync is called; sendTracker runs on every onResume, so
        // each return to this screen records a new view.
        tracker.send(ScreenViewBuilder().build())
        tracker.sync()
    }

    /**
     * 初期化処理
     */
    private fun init() {
        mRecyclerView = findViewById(R.id.menu_list)
        mProgressBar = findViewById(R.id.progressbar_layout)
        mAdapter = ETC001CategoryAdapter(this)
        mRecyclerView.adapter = mAdapter
        // The divider takes its orientation from a throwaway LinearLayoutManager, which defaults
        // to vertical and matches the manager set on the next lines.
        val dividerItemDecoration =
            DividerItemDecoration(this, LinearLayoutManager(this).orientation)
        mRecyclerView.addItemDecoration(dividerItemDecoration)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.setHasFixedSize(true)

        // The exit row finishes without setResult, so the caller receives the default
        // RESULT_CANCELED and no extras.
        findViewById<ConstraintLayout>(R.id.etc001_exit_layout).setOnClickListener {
            MainActivity.mPauseFlg = false
            finish()
            overridePendingTransition()
        }

        val jModApplication = application as TalrotiaApplication

        // 既にカテゴリ一覧情報取得済みの場合、再通信はしない
        if (jModApplication.categoryList != null){
            showProgressBar(false)
            // The `!!` relies on the null check just above; the cached list itself is left
            // unchanged because addSettingMenu builds a new list.
            val mCategoryList = addSettingMenu(jModApplication.categoryList!!)
            mAdapter.setCategoryList(mCategoryList)
            mAdapter.notifyDataSetChanged()
            // リスナーの設定等
            setRecyclerView(jModApplication.categoryList!!)
        } else {
            // Blocks touches until getCategoryList's callback hides the overlay again.
            showProgressBar(true)
            // カテゴリ一覧の取得
            getCategoryList()
        }
    }

    /**
     * カテゴリ一覧リストに設定を追加してリストを取得する
     *
     * @param categoryList カテゴリ一覧リスト
     * @return ArrayList<CategoryList> 設定を追加したカテゴリ一覧リスト
     */
    private fun addSettingMenu(categoryList: List<CategoryList>): ArrayList<CategoryList> {
        // Copies into a new list so the input, which may be the cached application list, never
        // gains the settings row. Example: three categories in gives four rows out, with settings
        // last.
        val addCategoryList = ArrayList<CategoryList>()
        for(category in categoryList){
            addCategoryList.add(category)
        }
        addCategoryList.add(
                CategoryList(
                    category_code = "setting",
                    category_name = getString(R.string.navi_setting),
                    display_start_datetime = "",
                    display_end_datetime = "",
                    image_url = ""
                )
            )
        return addCategoryList
    }

    /**
     * カテゴリ情報の取得
     */
    private fun getCategoryList() {
        try {
            val apiKey = getString(R.string.api_key)
            val mApplication = application as TalrotiaApplication
            val service = ApiServiceImp.service_tab
            service.getCategoryList(apiKey, mApplication.apiToken)
                .enqueue(object : Callback<CategoryEntity> {
                    override fun onResponse(
                        call: Call<CategoryEntity>,
                        response: Response<CategoryEntity>
                    ) {
                        // Hidden first in every response branch so the screen becomes touchable
                        // again whatever the outcome.
                        showProgressBar(false)

                        if (response.isSuccessful) {
                            // An empty list leaves the adapter, listener and cache untouched, so
                            // the menu stays blank and the next opening fetches again.
                            val categoryList = response.body()!!.list
                            if (categoryList.isNotEmpty()) {
                                val addCategoryList = addSettingMenu(categoryList)
                                mAdapter.setCategoryList(addCategoryList)
                                mAdapter.notifyDataSetChanged()
                                // リスナーの設定等
                                setRecyclerView(categoryList)
                            }
                        } else {
                            // runCatching turns a malformed error body into null instead of an
                            // exception inside the callback.
                            val errorEntity = runCatching {
                                Gson().fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                )
                            }.getOrNull()
                            // A missing or unparsable error body still produces a dialog, built
                            // from empty strings.
                            val errorEntityNotNull = if (errorEntity != null) {
                                ApiErrorEntity(
                                    errorEntity.status,
                                    errorEntity.code,
                                    errorEntity.message
                                )
                            } else {
                                ApiErrorEntity("", "", "")
                            }
                            ApiErrorDialog().showDialog(
                                this@ETC001,
                                errorEntityNotNull
                            )
                        }
                    }

                    // Network or conversion failures report only the throwable's message, or an
                    // empty string if it has none.
                    override fun onFailure(call: Call<CategoryEntity>, t: Throwable) {
                        showProgressBar(false)

                        ApiErrorDialog().showDialog(
                            this@ETC001, ApiErrorEntity(
                                "", "", t.message ?: ""
                            )
                        )
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * 番組情報の取得
     */
    private fun getProgramGroupList(categoryData: CategoryList, progressBar: ProgressBar, recyclerView: RecyclerView) {
        try {
            val apiKey = getString(R.string.api_key)
            val mApplication = application as TalrotiaApplication
            val service = ApiServiceImp.service_tab
            service.getProgramList(
                apiKey,
                mApplication.apiToken,
                categoryData.category_code
            ).enqueue(object : Callback<ProgramEntity> {
                override fun onResponse(
                    call: Call<ProgramEntity>,
                    response: Response<ProgramEntity>
                ) {
                    if (response.isSuccessful) {
                        // The row spinner is hidden on success, on an HTTP error and in onFailure
                        // alike.
                        progressBar.visibility = View.GONE
                        val programList = response.body()?.list
                        // A null or empty program list leaves the row's nested list as it was.
                        if (!programList.isNullOrEmpty()) {
                            setGroupRecyclerView(categoryData, programList, recyclerView)
                        }
                    } else {
                        progressBar.visibility = View.GONE
                        val errorEntity = runCatching { Gson().fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        ) }.getOrNull()
                        // Same fallback as the category request: an unreadable error body becomes
                        // an entity of empty strings.
                        val errorEntityNotNull = if (errorEntity != null) {
                            ApiErrorEntity(
                                errorEntity.status,
                                errorEntity.code,
                                errorEntity.message
                            )
                        } else {
                            ApiErrorEntity("", "", "")
                        }
                        ApiErrorDialog().showDialog(
                            this@ETC001,
                            errorEntityNotNull
                        )
                    }
                }

                override fun onFailure(call: Call<ProgramEntity>, t: Throwable) {
                    progressBar.visibility = View.GONE

                    ApiErrorDialog().showDialog(
                        this@ETC001, ApiErrorEntity(
                            "", "", t.message ?: ""
                        )
                    )
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }


    /**
     * 表示するCategory情報をAdapterにセットする
     *
     * @param categoryList 表示するCategory情報リスト
     */
    private fun setRecyclerView(categoryList: List<CategoryList>) {
        // 既にカテゴリ一覧情報取得済みの場合、上書きしない。
        val jmodApplication = application as TalrotiaApplication
        // Saves the fetched list into categoryList only when the application's categoryList is
        // still null. The cached path in init passes that cached list, so nothing is overwritten
        // there.
        if(jmodApplication.categoryList == null){
            jmodApplication.categoryList = categoryList
        }

        mAdapter.setItemClickListener(object :
            ETC001CategoryAdapter.OnItemClickListener {
            override fun onClick(
                recyclerView: RecyclerView,
                categoryData: CategoryList,
                progressBar: ProgressBar
            ) {
                // The settings row finishes immediately, passing its name and code back on this
                // activity's own intent with RESULT_OK.
                if(categoryData.category_code == "setting"){
                    intent.putExtra("category_name", categoryData.category_name)
                    intent.putExtra("category_code", categoryData.category_code)
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition()
                } else {
                    mCategoryName = categoryData.category_name
                    mCategoryCode = categoryData.category_code
                    // Shown before the request; getProgramGroupList hides it again in every
                    // callback path.
                    progressBar.visibility = View.VISIBLE
                    getProgramGroupList(categoryData, progressBar, recyclerView)
                }
            }
        })
    }

    /**
     * 表示するProgramGroup情報をAdapterにセットする
     *
     * @param categoryData 選択されたカテゴリ情報
     * @param programList 表示するProgramGroup情報リスト
     * @param recyclerView カテゴリ情報ごとのプログラムグループリスト
     */
    fun setGroupRecyclerView(categoryData: CategoryList, programList: List<ProgramList>, recyclerView: RecyclerView) {
        val mAdapter = ETC001ProgramAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter
        mAdapter.setProgramList(programList as ArrayList<ProgramList>)
        mAdapter.notifyDataSetChanged()

        mAdapter.setItemClickListener(object : ETC001ProgramAdapter.OnItemClickListener {
            override fun onClick(v: View, programData: ProgramList, position: Int) {
                // The result carries four extras: the category that was tapped plus the chosen
                // program group's name and code.
                intent.putExtra("category_name", categoryData.category_name)
                intent.putExtra("category_code", categoryData.category_code)
                intent.putExtra("program_group_name", programData.program_group_name)
                intent.putExtra("program_group_code", programData.program_group_code)
                setResult(RESULT_OK, intent)
                finish()
                overridePendingTransition()
            }
        })
    }

    /**
     * ProgressBarの表示制御をする
     *
     * @param show 表示 / 非表示
     */
    private fun showProgressBar(show: Boolean) {
        // FLAG_NOT_TOUCHABLE makes the window ignore touch events while loading; it stays set
        // until a later call passes false.
        if (show) {
            mProgressBar.visibility = View.VISIBLE
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            mProgressBar.visibility = View.GONE
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun onBackPress() {
        // Finishes without setResult, so back behaves like the exit row and returns
        // RESULT_CANCELED.
        finish()
        overridePendingTransition()
    }

    /**
     * Activity終了時のTransition(画面を右へ)
     */
    private fun overridePendingTransition() {
        // API 34 and above use overrideActivityTransition for the close transition, with 0 as the
        // background color argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.pull_in_right,
                R.anim.push_out_left,
                0
            )
        } else {
            // Older versions call the platform's two-argument method, which has a different
            // signature from this overload and so does not recurse.
            @Suppress("DEPRECATION")
            overridePendingTransition(
                R.anim.pull_in_right,
                R.anim.push_out_left
            )
        }
    }
}
