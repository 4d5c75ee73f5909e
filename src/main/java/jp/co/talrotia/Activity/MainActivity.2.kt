package jp.co.talrotia.Activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.mivezo.cast.lib.CastManager
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.util.ActionViewEnum
import jp.co.talrotia.util.CastInfoUtility
import jp.co.talrotia.util.FragmentUtility

class MainActivity : AppCompatActivity(), FavoriteDialogFragment.Listener {

    // Flag
    private var mHeaderResult = false
    private var mDeepLinkResult = false
    // Review Dialog
    private lateinit var mReviewLayout: ConstraintLayout
    private lateinit var mReviewCloseButton: ImageView
    private lateinit var mReviewBackgroundImg: ImageView
    private lateinit var mReviewMessageImg: ImageView
    private lateinit var mReviewRatingBar: RatingBar
    private lateinit var mReviewNoButton: ImageView
    private lateinit var mReviewYesButton: ImageView
    private var mReviewButtonValue = false
    // Cast
    private lateinit var mCastContext: CastContext
    private lateinit var mCastManager: CastManager
    private lateinit var mCastStateListener: CastStateListener
    // Browser
    private lateinit var mBrowserAction: ActionViewEnum

    init {
        mBrowserAction = ActionViewEnum.NONE
    }

    /**
     * チュートリアル結果を送信
     * @param   param   Button ID
     * @return  void
     */
    private fun sendTutorialEvent(param: String) {
        val app = application as TalrotiaApplication
        // memberId is whatever onResume last copied from preferences. It may be unset if nothing
        // was stored.
        JODFirebaseAnalyticsUtil.logEvent(this, param, null, app.memberId)
    }

    private fun sendCastEvent(castState: String) {
        val app = application as TalrotiaApplication
        val param = mapOf(
            JODParam.CAST_STATE to castState
        )
        JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_cast_state", param, app.memberId)
    }

    /**
     * Activity再表示時呼び出し
     * @param       void
     * @return      void
     */
    override fun onResume() {
        super.onResume()
        // プリファレンスデータから保持データを取り出し、application配下の対応する変数に保持させる
        val nsPref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val token = nsPref.getString("api_token", "")
        val memberId = nsPref.getString("memberId", null)
        val app = application as TalrotiaApplication
        // An empty or missing stored value never overwrites what the application already holds.
        if (!token.isNullOrEmpty()) {
            app.apiToken = token
        }
        if (!memberId.isNullOrEmpty()) {
            app.memberId = memberId
        }
        if (checkReviewRequestDialog()) {
            reviewRequestView()
        }
        // castFirstScreenのURLを取得
        var idleScreenUrl = app.getCastFirstScreen()
        // An empty value from the application falls back to the bundled cast_first_screen string.
        if (idleScreenUrl == "") {
            idleScreenUrl = getResources().getString(R.string.cast_first_screen)
        }
        val idleScreenGenerateClass = CastInfoUtility()
        var idleScreenList = idleScreenGenerateClass.idleScreenListGenerate(getApplication())
        // ゼロ件なら固定値で対応
        if (idleScreenList.size == 0) {
            val defIdleUrl = getResources().getStringArray(R.array.cast_idle_screen_list)
            for (idlePageUrl in defIdleUrl) {
                idleScreenList.add(idlePageUrl)
            }
        }
        // The receiver config is re-sent on every resume, after both fallbacks have been applied.
        mCastManager.setReceiverConfig(idleScreenUrl, idleScreenList)
        // Intentの値を取得
        val browserUrl = getIntent().getStringExtra("page_url")
        // The "page_url" extra stays on the intent across resumes, so mBrowserAction keeps the
        // browser from reopening on every resume. It becomes VIEW only after startActivity
        // succeeds, so if no browser is found it stays NONE and the next resume tries again.
        if (!browserUrl.isNullOrEmpty() && mBrowserAction === ActionViewEnum.NONE) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl))
            // Firebase Analytics send
            val param = mapOf(
                JODParam.BROWSER_URL to browserUrl
            )
            JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_open_sysbrowser", param, app.memberId)
            try {
                startActivity(intent)
                mBrowserAction = ActionViewEnum.VIEW
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Activity停止時呼び出し
     * @param       void
     * @return      void
     */
    override fun onPause() {
        // mPauseFlg and mHideFlg live in the companion object, so every MainActivity instance
        // shares them and they are not reset when a new activity is created.
        if (!mPauseFlg) {
            FragmentUtility.hide(this)
            mHideFlg = true
        }
        super.onPause()
    }

    /**
     * Activity終了時呼び出し
     * @param       void
     * @return      void
     */
    override fun onDestroy() {
        mHeaderResult = false
        mDeepLinkResult = false
        // イベントレシーバを削除する
        mCastContext.getSessionManager().endCurrentSession(true)
        mCastContext.removeCastStateListener(mCastStateListener)
        mCastManager.removeCastManagerListener()
        super.onDestroy()
    }

    /**
     * レビューリクエストダイアログの表示
     */
    private fun reviewRequestView() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
        val timestamp: Long = System.currentTimeMillis()
        val data1 = Date(timestamp)
        val date1 = sdf.format(data1)
        val nsPref: SharedPreferences =
            getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = nsPref.edit()
        // The date is saved as soon as the dialog is shown, before any answer, so closing it or
        // pressing No still counts as a shown request. The "yyyy-MM-dd" format keeps only the day.
        editor.putString("ReviewRequestDialogDate", date1).apply()
        // dialogのView制御
        mReviewLayout.setVisibility(View.VISIBLE)
        mReviewLayout.setClickable(true)
        mReviewBackgroundImg = findViewById(R.id.review_request_message_img)
        mReviewMessageImg = findViewById(R.id.review_request_modal_message)

        // 評価の初期化
        var changedRatingValue = 0.0f
        mReviewRatingBar.setRating(changedRatingValue)

        // Onclick listener close button
        mReviewCloseButton.setOnClickListener {
            mReviewLayout.setVisibility(View.GONE)
        }

        // Onclick listener no button
        mReviewNoButton.setOnClickListener {
            mReviewLayout.setVisibility(View.GONE)
        }

        // レーティングの取得
        mReviewRatingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            changedRatingValue = rating
            // Only whole-star values match a branch. Any other value leaves the buttons and images
            // as they were.
            when (rating) {
                0.0f -> {
                    // no view
                    mReviewNoButton.setVisibility(View.GONE)
                    mReviewYesButton.setVisibility(View.GONE)
                    mReviewBackgroundImg.setImageResource(R.drawable.review_request_message_nostar)
                    mReviewMessageImg.setImageResource(R.drawable.review_request_modal_message_nostar)
                }
                1.0f, 2.0f, 3.0f -> {
                    // bad view
                    mReviewNoButton.setVisibility(View.VISIBLE)
                    mReviewYesButton.setVisibility(View.VISIBLE)
                    mReviewBackgroundImg.setImageResource(R.drawable.review_request_message_low)
                    mReviewMessageImg.setImageResource(R.drawable.review_request_modal_message_low)
                }
                4.0f, 5.0f -> {
                    // good view
                    mReviewNoButton.setVisibility(View.VISIBLE)
                    mReviewYesButton.setVisibility(View.VISIBLE)
                    mReviewBackgroundImg.setImageResource(R.drawable.review_request_message_high)
                    mReviewMessageImg.setImageResource(R.drawable.review_request_modal_message_high)
                }
            }
        }

        // Onclick listener yes button
        mReviewYesButton.setOnClickListener {
            // mReviewButtonValue blocks re-entry from repeated taps. Each rating branch clears it
            // once the dialog is hidden.
            if (mReviewButtonValue == false) {
                mReviewButtonValue = true
                // 3つ星以下
                if (changedRatingValue == 1.0f || changedRatingValue == 2.0f || changedRatingValue == 3.0f) {
                    val doRev002Intent = Intent(this, REV002::class.java)
                    startActivity(doRev002Intent)
                    // REVの画面遷移時の遷移アニメーションを指定する
                    overridePendingTransition()
                    mReviewLayout.setVisibility(View.GONE)
                    mReviewButtonValue = false
                    // 4つ星以上
                } else if (changedRatingValue == 4.0f || changedRatingValue == 5.0f) {
                    mReviewLayout.setVisibility(View.GONE)
                    mReviewButtonValue = false
                    // ReviewInfoオブジェクトを作成するAPIの呼び出し
                    val manager = ReviewManagerFactory.create(
                        applicationContext
                    )
                    // requestReviewFlow is asynchronous. launchReviewFlow needs the ReviewInfo
                    // from a successful request.
                    val request = manager.requestReviewFlow()
                    // Listenerの登録
                    request.addOnCompleteListener { task ->
                        // 成功時(オブジェクト取得時)
                        if (task.isSuccessful) {
                            // ReviewInfoオブジェクトの取得
                            val reviewInfo = task.result
                            val flow = manager.launchReviewFlow(this@MainActivity, reviewInfo)
                            // レビュー完了後の処理
                            flow.addOnCompleteListener {
                                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
                                val timestamp: Long = System.currentTimeMillis()
                                val data1 = Date(timestamp)
                                val date1 = sdf.format(data1)
                                // This is the editor captured when the dialog was shown. apply
                                // writes in the background.
                                editor.putString("GoogleReviewRequest", date1).apply()
                            }
                            // 失敗時(オブジェクト取得エラー等)
                        } else {
                            // エラーのReviewErrorCodeを取得
                            val reviewErrorCode =
                                (task.exception as ReviewException?)!!.errorCode
                            Log.d("ReviewRequestError", "ReviewRequestErrorCode == $reviewErrorCode")
                        }
                    }
                }
            }
        }
    }

    companion object {
        private var mHideFlg = false
        private var mPauseFlg = false

        /**
         * 初回起動時のチュートリアル（動画一覧画面）１
         */
        private fun onTutorialOneClick(tutorialOne: ConstraintLayout, tutorialTwo: ConstraintLayout, editor: SharedPreferences.Editor, activity: MainActivity, v: View?) {
            // Each tutorial step hides its own layout, shows the next one, and saves the step to
            // preferences before logging the analytics event.
            tutorialOne.visibility = View.GONE
            tutorialTwo.visibility = View.VISIBLE
            editor.putString("tutorial_guide_one", "ture")
            editor.apply()
            activity.sendTutorialEvent("jodapp_onboarding_home_ellipsis_button")
        }

        /**
         * 初回起動時のチュートリアル（動画一覧画面）２
         */
        private fun onTutorialTwoClick(tutorialTwo: ConstraintLayout, tutorialThree: ConstraintLayout, editor: SharedPreferences.Editor, activity: MainActivity, v: View?) {
            tutorialTwo.visibility = View.GONE
            tutorialThree.visibility = View.VISIBLE
            editor.putString("tutorial_guide_two", "ture")
            editor.apply()
            activity.sendTutorialEvent("jodapp_onboarding_home_mitai_button")
        }
    }
}
