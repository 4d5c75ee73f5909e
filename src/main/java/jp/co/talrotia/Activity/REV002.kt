/*
 * Shows a review input form and saves its text as a document in the Firestore "inquiries"
 * collection. Text changes set mSendValue and mSendMessage, and the send button reads both.
 * mClickFlag blocks repeat taps from the moment a write starts until the write fails or the
 * completion button is tapped. A successful write hides the loading layer and shows the exit
 * layout, whose button closes the screen. The screen orientation is chosen from the screen size
 * class.
 */
package jp.co.talrotia.Activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import jp.co.talrotia.R

/**
 * レビュー入力画面
 */

class REV002 : AppCompatActivity() {
    private lateinit var mReviewCloseButton: ImageView
    private lateinit var mEditText: EditText
    /**
     * True only while the field holds 1 to 199 characters; the send button acts only while this is
     * set.
     */
    private var mSendValue = false
    /**
     * Holds the last non-empty text seen by onTextChanged; emptying the field does not clear it.
     */
    private var mSendMessage = ""
    private lateinit var mReviewSendButton: ImageView
    internal lateinit var mProgressLayout: FrameLayout
    internal lateinit var mReviewExitLayout: ConstraintLayout
    internal lateinit var mReviewExitButton: TextView
    private lateinit var mLimitErrorView: View
    private val mFireStore: FirebaseFirestore = FirebaseFirestore.getInstance()

    // 連続クリック防止のための Boolean (デフォルト:false)
    var mClickFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.review_main)

        // 画面のscreen_orientationを設定
        setScreenOrientation()

        init()
    }

    /**
     * 画面初期化
     */
    private fun init() {
        // 新規レビュー申請閉じるボタン
        mReviewCloseButton = findViewById(R.id.review_form_close)
        mEditText = findViewById(R.id.review_form_edit_text)

        // 新規レビュー申請送信ボタン
        mReviewSendButton = findViewById(R.id.review_request_send_button)

        // ローディング
        mProgressLayout = findViewById(R.id.review_progressbar_layout)

        // 終了用画面
        mReviewExitLayout = findViewById(R.id.review_exit_layout)
        mReviewExitButton = findViewById(R.id.review_exit_button)

        // 文字数上限エラー表示
        mLimitErrorView = findViewById(R.id.review_from_text_limit_error)

        // 画面終了
        mReviewCloseButton.setOnClickListener {
            finish()
        }

        // 200文字以上でエラーを表示
        mEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Here s is the text before the edit, so a field already at 200 or more
                    // characters shows the error view before the change is applied; onTextChanged
                    // then decides whether it stays.
                    if (s == null || s.isEmpty()) return

                    if ((s.length >= 200) && s != null) {
                        mLimitErrorView.visibility = View.VISIBLE
                    }
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // An emptied field disables sending and hides the error view; returning here
                    // leaves mSendMessage unchanged.
                    if (s == null || s.isEmpty()) {
                        mReviewSendButton.setImageResource(R.drawable.review_request_button_send_disabled)
                        mSendValue = false
                        mLimitErrorView.visibility = View.GONE
                        return
                    }

                    // 送信メッセージを一時的に保持する
                    mSendMessage = s.toString()
                    // mSendValueをtrueにする
                    mReviewSendButton.setImageResource(R.drawable.review_request_button_send_active)
                    mSendValue = true

                    // At 200 or more the error view is shown and sending is disabled; it is
                    // hidden only when the text is back under 200.
                    if (s.length <= 199) {
                        mLimitErrorView.visibility = View.GONE
                    } else {
                        mLimitErrorView.visibility = View.VISIBLE
                        mReviewSendButton.setImageResource(R.drawable.review_request_button_send_disabled)
                        mSendValue = false
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        )

        // Enterキー押下時の処理
        mEditText.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                /***
                 * Enterキーの無効化
                 * imm.hide=ソフトキーボードの非表示
                 */
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                // Returning true consumes the event, so Enter never reaches the EditText; any
                // other key returns false and is handled normally.
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }

        // ユーザーが送信ボタンをタップした場合
        mReviewSendButton.setOnClickListener {
            // mClickFlag が true の場合は処理を実行しない
            if (mClickFlag) return@setOnClickListener

            // Both checks are needed because mSendMessage can still hold old text after the field
            // is emptied, while mSendValue reflects the current length.
            if (mSendMessage.isNotEmpty()) {
                if (mSendValue) {
                    // The flag is set before the write starts, so taps made during the upload are
                    // ignored.
                    mClickFlag = true
                    mProgressLayout.visibility = View.VISIBLE

                    // uniqueIDを作成
                    val uniqueID = UUID.randomUUID().toString()

                    // The document stores the text, a client-side creation Timestamp and the same
                    // UUID that ends the document id; the id's time prefix comes from nowDate, and
                    // the UUID keeps two sends made in the same second apart.
                    val map = hashMapOf(
                        "body" to mSendMessage,
                        "created" to Timestamp(Date()),
                        "id" to uniqueID,
                    )

                    // firestore
                    val setTask =
                        mFireStore
                            .collection("inquiries")
                            .document(nowDate() + "_" + uniqueID).set(map)

                    // 送信後の処理
                    setTask
                        .addOnSuccessListener {
                            // The exit button gets its click listener only after a successful
                            // write, so it does nothing before then.
                            mProgressLayout.visibility = View.GONE
                            // 完了画面を出す
                            mReviewExitLayout.visibility = View.VISIBLE
                            mReviewExitButton.setOnClickListener {
                                finish()
                                mClickFlag = false
                            }
                        }
                        .addOnFailureListener {
                            // ローディングを閉じて再送信できるようにする
                            mProgressLayout.visibility = View.GONE
                            // Clearing the flag lets the user tap send again; the text stays in
                            // the field for a retry.
                            mClickFlag = false
                        }
                }
            }
        }
    }

    /*
     * 日付フォーマット
     */
    private fun nowDate(): String {
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it as the current
        // instant, to the second, with a numeric zone offset.
        val mDate = java.sql.Date(System.currentTimeMillis())
        // 出力形式
        val format = "yyyy-MM-dd'T'HH:mm:ssZ"
        val locale = Locale.JAPAN
        val dateFormat = SimpleDateFormat(format, locale)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        dateFormat.calendar = GregorianCalendar()
        val nowDate = dateFormat.format(mDate)
        return nowDate
    }

    /**
     * screen_orientationを設定するメソッド
     */
    private fun setScreenOrientation() {
        // Masking screenLayout keeps only its size class bits; LARGE and XLARGE count as tablets,
        // and every other class, including undefined, falls to sensor portrait.
        val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

        when (screenSize) {
            Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE -> {
                // タブレットの場合はユーザー設定に従って全方向に回転させる
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }
            else -> {
                // スマートフォンの場合は縦向きに設定する
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
    }
}
