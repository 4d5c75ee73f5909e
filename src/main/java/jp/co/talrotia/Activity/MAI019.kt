/*
 * Lets the user pick one favourite sport from a two-column grid of categories fetched from the
 * server, then records the choice and moves on. onCreate connects the adapter's click callback to
 * saveFavorite and starts getCategoryData, whose response either fills the adapter or opens an
 * error dialog. saveFavorite writes the choice to the "pref" SharedPreferences file and logs an
 * analytics event. It then closes back to the caller when preScreen is "mai004", or otherwise
 * restarts the task at MainActivity.
 */
package jp.co.talrotia.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI019GridAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.databinding.Mai019Binding
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.RecyclerViewItemDecoration

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 好きなスポーツ選択
 * 選んだカテゴリを pref "favorite_name" に保存し "favorite_screen_flag" を立てる。
 * ログイン後(初回)は MainActivity へ、設定画面から (extra preScreen = "mai004") は設定画面へ戻る。
 */
class MAI019 : AppCompatActivity() {
    private lateinit var mBinding: Mai019Binding
    private lateinit var mAdapter: MAI019GridAdapter
    /** 遷移元画面 */
    private var mPreScreen: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = Mai019Binding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mPreScreen = intent.getStringExtra("preScreen")

        mAdapter = MAI019GridAdapter(this)
        mAdapter.setItemClickListener(object : MAI019GridAdapter.OnItemClickListener {
            override fun onClick(item: CategoryList) {
                saveFavorite(item)
            }
        })
        // The grid has two columns, and the decoration spaces the cells.
        mBinding.favoriteSportsList.layoutManager = GridLayoutManager(this, 2)
        mBinding.favoriteSportsList.addItemDecoration(RecyclerViewItemDecoration(5))
        mBinding.favoriteSportsList.adapter = mAdapter

        // The request runs once per onCreate, and the grid stays empty until onResponse delivers
        // the list.
        getCategoryData()
    }

    override fun onResume() {
        super.onResume()
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(this, JODParam.JODAPP_SCREEN_NAME_FAVORITE_SPORTS)
    }

    private fun getCategoryData() {
        val app = application as TalrotiaApplication
        // Both callbacks hide the overlay again, so every outcome clears it.
        mBinding.progressbarLayout.visibility = View.VISIBLE
        ApiServiceImp.service_tab.getCategoryList(getString(R.string.api_key), app.apiToken)
            .enqueue(object : Callback<CategoryEntity> {
                override fun onResponse(call: Call<CategoryEntity>, response: Response<CategoryEntity>) {
                    mBinding.progressbarLayout.visibility = View.GONE
                    val body = response.body()
                    // A successful status with a null body is handled the same way as an error
                    // response.
                    if (response.isSuccessful && body != null) {
                        mAdapter.setList(body.list)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        //APIエラーダイアログの表示 (エラー内容がなければ空のダイアログ)
                        val errorEntity: ApiErrorEntity? = try {
                            // A missing error body gives a null string, which Gson turns into null
                            // rather than throwing, so the fallback entity below is used.
                            Gson().fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                        } catch (e: JsonSyntaxException) {
                            null
                        }
                        // Malformed error JSON and a missing body both end in a dialog built from
                        // three empty strings.
                        ApiErrorDialog().showDialog(this@MAI019, errorEntity ?: ApiErrorEntity("", "", ""))
                    }
                }

                override fun onFailure(call: Call<CategoryEntity>, t: Throwable) {
                    mBinding.progressbarLayout.visibility = View.GONE
                    // For network or conversion failures, only the throwable's message (or an
                    // empty string) goes into the third field of the error entity.
                    ApiErrorDialog().showDialog(this@MAI019, ApiErrorEntity("", "", t.message ?: ""))
                }
            })
    }

    /**
     * 好きなスポーツを保存して次の画面へ
     */
    private fun saveFavorite(item: CategoryList) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // screen opened right after sees the new flag and name.
        val editor = getSharedPreferences("pref", MODE_PRIVATE).edit()
        editor.putString("favorite_name", item.category_name)
        editor.putBoolean("favorite_screen_flag", true)
        editor.apply()

        // Only the exact value "mai004" counts as coming from settings. Any other or missing value
        // takes the first-run branch and logs the first-selection event name.
        val isSetting = mPreScreen == "mai004"
        val app = application as TalrotiaApplication
        val eventParam = mapOf(JODParam.GENRE_CODE to item.category_code, JODParam.GENRE_NAME to item.category_name)
        JODFirebaseAnalyticsUtil.logEvent(
            this, if (isSetting) "jodapp_select_sports" else "jodapp_first_select_sports", eventParam, app.memberId
        )

        if (isSetting) {
            // 設定画面へ戻る
            finish()
        } else {
            // PRE001 puts its deep-link extras on this activity's intent when it routes here, so
            // copying them lets MainActivity act on the original link.
            val intent = Intent(this, MainActivity::class.java)
            // 起動時のディープリンク等の extra を引き継ぐ
            getIntent().extras?.let { intent.putExtras(it) }
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing back in
            // MainActivity cannot return to this picker.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }
}
