/*
 * Builds the settings screen from values stored in the "pref" shared preferences and from two API
 * calls, and wires each row to an action. onViewCreated fills the static rows once. It starts the
 * purchase-pack request, and the response adds one text row per active pack. onResume refreshes
 * the favorite name and re-shows the BDash web reception message held in TalrotiaApplication.
 * Logout is confirmed in a dialog and then calls the logout API. On success it clears application
 * data and every preference, then restarts the app at PRE002 in a fresh task. Analytics events are
 * logged through JODFirebaseAnalyticsUtil tagged with the application's memberId.
 */
package jp.co.talrotia.fragments

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson

import jp.co.talrotia.Activity.MAI019
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRE002
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.LogoutData
import jp.co.talrotia.data.LogoutEntity
import jp.co.talrotia.data.PurchaseEntity
import jp.co.talrotia.data.PurchaseList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 設定画面
 */
class MAI004 : Fragment() {
    /**
     * Assigned in onViewCreated and used again in onResume by setFavoriteView, which the lifecycle
     * always runs after the view exists.
     */
    private lateinit var mFavoritesLayout: ConstraintLayout
    private lateinit var mFavoritesSportsName: TextView
    /**
     * Holds the application captured when logout starts, so goLogin can still finish if the
     * fragment has detached before the logout response arrives.
     */
    private var mLogoutApp: TalrotiaApplication? = null

    /**
     * Factory required by BaseFragment; it returns a new fragment with no arguments.
     */
    companion object: BaseFragment {
        override fun newInstance(): MAI004 {
            return MAI004()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mai004, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 復元時に残っているWeb受付画面を閉じる
        if (savedInstanceState != null) {
            // After a restore, the child fragment manager may still hold the web reception dialog
            // under this tag. It is stored back into the application and dismissed so a stale copy
            // does not stay on screen; onResume shows it again.
            val bDashWebReception: BDashWebReception? = childFragmentManager.findFragmentByTag("--bdash-webview-tag") as BDashWebReception?
            if (bDashWebReception != null && activity != null && isAdded) {
                val app = requireActivity().application as TalrotiaApplication
                app.bDashWebReception = bDashWebReception
                app.bDashWebReception!!.dismiss()
            }
        }

        // 初期化用レイアウトを非表示
        requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization).visibility = View.GONE

        val mBottomNavigationView = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val backIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        // The header icons live in the activity layout, not this fragment's layout, so they are
        // looked up through requireActivity and switched for the currently selected bottom tab.
        MainActivity.showHeaderImage(menuIcon, backIcon, mBottomNavigationView.selectedItemId)

        mFavoritesLayout = view.findViewById(R.id.mai004_favorites_layout)
        mFavoritesSportsName = view.findViewById(R.id.favorite_sports_name)

        // The order below only matters for setPurchasePack, which shows the progress overlay and
        // starts the network request; the other setters work synchronously on local data.
        setWifiState( view)                   // WIFI設定
        setMailIdView( view)                  // メールアドレス表示
        setPurchasePack(view)                 // ご購入パック表示
        setVersionInfo( view)                 // バージョン情報書き込み
        setMyPageView( view)                  // マイページ表示
        setLogoutView(view)                   // ログアウト
        setUserSupportView(view)              // 使い方ガイド
        setFirstUserView(view)                // はじめてガイド
        setPrivacyPolicyView(view)            // プライバシーポリシー
        setNoticeView(view)                    // お知らせ
        setLicenseView(view)                  // ソフトウェアライセンス情報
    }

    // 再表示
    override fun onResume() {
        // When MainActivity.mHideFlg is set and the back stack recorded for app.navigationId has
        // an entry containing "setting", the fragment registered as "setting_" is shown again.
        if (MainActivity.mHideFlg) {
            val args = Bundle()
            val app = activity?.application as TalrotiaApplication
            val setting = FragmentUtility.getStackFragment(app.navigationId)
            // スタックに設定画面がある場合は設定画面を表示
            if (setting != null && setting.contains("setting")) {
                FragmentUtility.show("setting_", activity, args)
            }
        }

        // Web Report用の画面表示
        if (activity != null && isAdded){
            // Builds a BDash report that names the settings screen as the current view and leaves
            // the page, previous view, previous page, event function and custom properties empty.
            // The report is only sent if a web reception instance was saved on the application.
            val app = requireActivity().application as TalrotiaApplication
            // WEB REPORT
            val report = BDashReport()
            report.targets = arrayOf(getString(R.string.web_service_target))
            report.trigger = "default"
            report.view = JODParam.JODAPP_SCREEN_NAME_SETTINGS
            report.page = null
            report.preView = null
            report.prePage = null
            report.eventFunc = null
            report.customProperty = null
            if (app.bDashWebReception != null) {
                // 表示中の場合は一度消してから再度表示する
                if (app.bDashWebReception!!.isShowing) app.bDashWebReception!!.dismiss()
                app.bDashWebReception!!.showMessage(report, activity, childFragmentManager)
            }
        }

        // Runs on every resume rather than once in onViewCreated, so a favorite chosen in MAI019
        // is shown when the user comes back.
        setFavoriteView()

        super.onResume()
    }

    /**
     * wifi
     *
     * @param view View
     */
    private fun setWifiState(view: View) {

        if (activity != null && isAdded) {
            val pref = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
            // Defaults to false when the key has never been written, so the switch starts off.
            val wifiState = pref.getBoolean("wifi_state", false)
            val wifiSwitch = view.findViewById<SwitchCompat>(R.id.mai004_wifi_switch)
            wifiSwitch.isChecked = wifiState
            // Each toggle is saved with apply, which writes to disk asynchronously, and the new
            // state is then logged to analytics.
            wifiSwitch.setOnCheckedChangeListener { _, isChecked ->
                val prefEditor = pref.edit()
                prefEditor.putBoolean("wifi_state", isChecked)
                prefEditor.apply()
                sendWifiEvent(isChecked)
            }
        }
    }

    // お気に入り表示
    private fun setFavoriteView() {
        if (activity != null && isAdded) {
            val pref = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
            var favoriteName = pref.getString("favorite_name", "")
            // A missing key and a stored empty string are both treated as no favorite and show the
            // "unselected" text.
            if (favoriteName.isNullOrEmpty()) {
                favoriteName = getString(R.string.mai004_unselected)
            }
            mFavoritesSportsName.text = favoriteName
        }

        // お気に入りをクリックした時に選択画面を表示
        mFavoritesLayout.setOnClickListener {
            if (activity != null && isAdded) {
                sendEvent("jodapp_setting_sports", null)
                val intent = Intent(requireActivity(), MAI019::class.java)
                // Tells MAI019 that it was opened from this screen.
                intent.putExtra("preScreen", "mai004")
                requireActivity().startActivity(intent)
            }
        }
    }

    /**
     * メールアドレス表示
     *
     * @param view View
     */
    private fun setMailIdView(view: View) {
        if (activity != null && isAdded) {
            val pref = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
            val mailId = pref.getString("mailID", "")
            val mailIdView = view.findViewById<TextView>(R.id.mail_id)
            val accountLayout = view.findViewById<ConstraintLayout>(R.id.account_layout)
            // The account row is shown only when a non-empty mail ID is stored; otherwise the
            // whole row is removed from layout with GONE.
            if (!mailId.isNullOrEmpty()) {
                accountLayout.visibility = View.VISIBLE
                mailIdView.text = mailId
            } else {
                accountLayout.visibility = View.GONE
            }
        }
    }

    /**
     * ご購入パック更新
     * @param view View
     */
    private fun setPurchasePack(view: View) {
        val buyPack: ConstraintLayout = view.findViewById(R.id.mai004_buy_pack)
        if (activity != null && isAdded) {
            val pref = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
            val externalSystemCode = pref.getString("external_system_code", "")
            // When external_system_code is exactly "JC", the pack section is hidden and no
            // purchase request is made. Any other value, including a missing one, triggers the
            // fetch.
            if (!externalSystemCode.isNullOrEmpty() && externalSystemCode == "JC") {
                // 外部システムコードがJCの場合は非表示
                buyPack.visibility = View.GONE
            } else {
                // The overlay shown here is hidden by both onFailure and onResponse in
                // getPurchaseData.
                showProgressBar(true)
                getPurchaseData(view)
            }
        }
    }

    /**
     * 現在のバージョンを書き込む
     *
     * @param view View
     */
    private fun setVersionInfo(view: View) {
        val versionName = view.findViewById<TextView>(R.id.version_information)

        // The text is a fixed literal and is not read from the installed package info.
        versionName.text = "31300（3.13.0）"
    }

    /**
     * 外部ブラウザでマイページを開く
     * @param view View
     */
    private fun setMyPageView(view: View) {

        if (activity != null && isAdded) {
            val pref = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
            val parent = view.findViewById<ConstraintLayout>(R.id.mai004_my_page_layout)
            val line = view.findViewById<View>(R.id.my_page_line)
            val externalSystemCode = pref.getString("external_system_code", "")
            // The same "JC" rule as setPurchasePack hides the my-page row and its divider line.
            if (!externalSystemCode.isNullOrEmpty() && externalSystemCode == "JC") {
                // 外部システムコードがJCの場合は非表示
                parent.visibility = View.GONE
                line.visibility = View.GONE
            } else {
                parent.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }

            // The click handler is attached even when the row is hidden, but a GONE view cannot be
            // tapped.
            parent.setOnClickListener {
                //utm
                val url = getString(R.string.my_page_url) + "?utm_source=App&utm_medium=setting&utm_campaign=js_App_setting"
                val uri = Uri.parse(url)
                goExternalBrowser(uri, getString(R.string.my_page_url))
            }
        }
    }

    /**
     * ログアウト処理をする
     */
    private fun setLogoutView(view: View) {
        val logout: ConstraintLayout = view.findViewById(R.id.mai004_logout_layout)

        // ボタンをクリックした時にログアウト確認ダイアログを表示する
        logout.setOnClickListener {
            // Both the cancel button and back-press cancellation only dismiss the dialog. Only OK
            // starts the logout request, after showing the progress overlay.
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(getString(R.string.mai004_logout_message))
                .setPositiveButton("OK") { _, _ ->
                    showProgressBar(true)
                    goLogout()
                }
                .setNegativeButton("キャンセル") { dialog, _ ->
                    // ダイアログを閉じる
                    dialog.dismiss()
                }
                .setOnCancelListener { dialog ->
                    // ダイアログを閉じる
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * 使い方ガイドをタップ
     */
    private fun setUserSupportView(view: View) {
        val user = view.findViewById<ConstraintLayout>(R.id.user_support_layout)
        //utm
        user.setOnClickListener {
            // Uses the same pattern as the my-page row: a tracking query for the browser and the
            // bare URL for analytics.
            val url = getString(R.string.user_support) + "?utm_source=App&utm_medium=setting&utm_campaign=js_App_setting"
            val uri = Uri.parse(url)
            goExternalBrowser(uri, getString(R.string.user_support))
        }
    }

    /**
     * はじめての方ガイドをタップ
     */
    private fun setFirstUserView(view: View) {
        val use = view.findViewById<ConstraintLayout>(R.id.first_user_layout)
        //utm
        use.setOnClickListener {
            val url = getString(R.string.first_use) + "?utm_source=App&utm_medium=setting&utm_campaign=js_App_setting"
            val uri = Uri.parse(url)
            goExternalBrowser(uri, getString(R.string.first_use))
        }
    }

    /**
     * プライバシーポリシーをタップ
     */
    private fun setPrivacyPolicyView(view: View) {
        val privacy = view.findViewById<ConstraintLayout>(R.id.privacy_policy_layout)
        //utm
        privacy.setOnClickListener {
            val url = getString(R.string.privacy_policy) + "?utm_source=App&utm_medium=setting&utm_campaign=js_App_setting"
            val uri = Uri.parse(url)
            goExternalBrowser(uri, getString(R.string.privacy_policy))
        }
    }

    /**
     * お知らせをタップ
     */
    private fun setNoticeView(view: View) {
        val notice = view.findViewById<ConstraintLayout>(R.id.notice_layout)
        //utm
        notice.setOnClickListener {
            val url = getString(R.string.news) + "?utm_source=App&utm_medium=setting&utm_campaign=js_App_setting"
            val uri = Uri.parse(url)
            goExternalBrowser(uri, getString(R.string.news))
        }
    }

    /**
     * ソフトウェアライセンス情報をタップ
     */
    private fun setLicenseView(view: View) {

        if (activity != null && isAdded) {
            val mBottomNavigationView = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
            val setting = view.findViewById<ConstraintLayout>(R.id.software_license_layout)
            setting.setOnClickListener {
                // The name includes the selected tab's item id, so each tab keeps its own license
                // entry; for example, an id of 5 gives "license_5". The name is recorded in that
                // tab's stack before it is shown.
                val fragmentName = "license_" + mBottomNavigationView.selectedItemId
                val args = Bundle()
                FragmentUtility.addStackFragment(
                    mBottomNavigationView.selectedItemId,
                    fragmentName
                )
                FragmentUtility.show(fragmentName, activity, args)
            }
        }
    }

    /**
     * 外部ブラウザ遷移
     */
    private fun goExternalBrowser(uri: Uri, urlParam: String) {
        val params = mapOf<String, String>(
            Pair(
                JODParam.BROWSER_URL,
                urlParam
            )
        )
        // The event is logged before the launch attempt, so it is recorded even when no app can
        // open the link.
        sendEvent("jodapp_open_sysbrowser", params)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Without a browser or other handler for ACTION_VIEW, startActivity throws
        // ActivityNotFoundException. That exception is caught so the tap does nothing instead of
        // crashing.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * ログアウト処理をする
     */
    private fun goLogout() {
        val app = requireActivity().application as TalrotiaApplication
        // Kept so goLogin can still reach the application if the fragment is no longer attached
        // when the response arrives.
        mLogoutApp = app
        val apiKey = app.getString(R.string.api_key)
        val token = app.apiToken
        // The token goes both in the call arguments and in the form body.
        val formData = LogoutData(token)
        try {
            ApiServiceImp.service_tab.goLogout(apiKey, token, formData).enqueue(object : Callback<LogoutEntity> {
                // A network or conversion failure hides the overlay and shows the throwable's
                // message; a null message is replaced with an empty string.
                override fun onFailure(call: Call<LogoutEntity>, t: Throwable) {
                    showProgressBar(false)
                    ApiErrorDialog().showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }

                override fun onResponse(call: Call<LogoutEntity>, response: Response<LogoutEntity>) {
                    showProgressBar(false)
                    // Only a 2xx response leads to the local logout. Any other status leaves all
                    // stored data in place and shows an error.
                    if (response.isSuccessful) {
                        //ログイン画面へ
                        goLogin()
                    } else {
                        val gson = Gson()
                        // The error body is parsed inside runCatching, so malformed JSON or a null
                        // body gives null. In that case the dialog receives an entity whose
                        // status, code and message are all empty.
                        val obj: ApiErrorEntity? = runCatching { gson.fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java) }.getOrNull()
                        var apiError = ApiErrorEntity("", "", "")
                        if (obj != null){
                            apiError = (ApiErrorEntity(
                                obj.status,
                                obj.code,
                                obj.message
                            ))
                        }
                        ApiErrorDialog().showDialog(activity, apiError)
                    }

                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * ログイン画面へ遷移させる
     */
    private fun goLogin() {
        // Prefers the live activity's application and falls back to the one saved in goLogout. If
        // neither is available, nothing is cleared and no screen change happens.
        val app = activity?.application as? TalrotiaApplication ?: mLogoutApp ?: return
        app.clearData()

        val pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val prefEditor = pref.edit()
        // Clears every key in "pref", including the Wi-Fi setting, favorite, mail ID and external
        // system code, not just the login data.
        prefEditor.clear()
        prefEditor.apply()

        FragmentUtility.allClear()
        // memberId is read after clearData has run, so the value passed is whatever clearData
        // leaves in it.
        JODFirebaseAnalyticsUtil.logEvent(app, "jodapp_click_logout", null, app.memberId)
        val intent = Intent(app, PRE002::class.java)
        // NEW_TASK is needed because the intent is started from the application context, not an
        // activity. CLEAR_TASK removes the existing back stack, so Back cannot return to the
        // logged-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        app.startActivity(intent)
        activity?.finish()
    }

    /**
     * WiFiフラグをFirebase Analyticsに送り込む
     */
    private fun sendWifiEvent(isChecked: Boolean) {
        val app = requireActivity().application as TalrotiaApplication
        // The flag is sent as the string "true" or "false" because the parameter map holds
        // strings.
        val wifiOnly = if (isChecked) "true" else "false"
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity().applicationContext,
            "jodapp_settings_play_only_wifi",
            mapOf(Pair(JODParam.WIFI_ONLY_STATE, wifiOnly)),
            app.memberId
        )
    }

    /**
     * タップイベントをFirebase Analyticsに送り込む
     */
    private fun sendEvent(
        eventName: String,
        eventParam: Map<String, String>?
    ) {
        val app = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            eventName,
            eventParam,
            app.memberId
        )
    }

    /**
     * プログレスバー呼び出し
     * @param show
     */
    fun showProgressBar(show: Boolean) {
        // Network callbacks may arrive after the fragment has detached. Without this check,
        // requireActivity would throw, so in that case the call does nothing.
        if (activity != null && isAdded) {
            val frameLayout: FrameLayout = requireActivity().findViewById(R.id.progressbar_layout)
            MainActivity.showProgressBar(show, frameLayout, requireActivity())
        }
    }

    /**
     * 有効なご購入パックがあるか判定
     * @param view View
     */
    private fun getPurchaseData(view: View) {

        if (activity != null && isAdded) {
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            try {
                // Results come back on Retrofit's callback thread. Both paths hide the overlay
                // before touching the UI.
                ApiServiceImp.service_tab.getPurchasePackData(apiKey, app.apiToken)
                    .enqueue(object : Callback<PurchaseEntity> {
                        override fun onFailure(call: Call<PurchaseEntity>, t: Throwable) {
                            showProgressBar(false)
                            ApiErrorDialog().showDialog(
                                activity,
                                ApiErrorEntity("", "", t.message ?: "")
                            )
                            t.stackTrace
                        }

                        override fun onResponse(
                            call: Call<PurchaseEntity>, response: Response<PurchaseEntity>
                        ) {
                            showProgressBar(false)
                            if (response.isSuccessful) {
                                val data: PurchaseEntity? = response.body()
                                // A successful response with an empty body passes null, which
                                // showPurchaseView treats the same as an empty list.
                                showPurchaseView(view, data?.list)
                            } else {
                                val gson = Gson()
                                val obj: ApiErrorEntity? =
                                    runCatching { gson.fromJson(
                                        response.errorBody()?.string(),
                                        ApiErrorEntity::class.java
                                    ) }.getOrNull()

                                // Falls back to an all-empty error entity when the error body
                                // cannot be parsed, the same as in goLogout.
                                var apiError = ApiErrorEntity("", "", "")
                                if (obj != null){
                                    apiError = (ApiErrorEntity(
                                        obj.status,
                                        obj.code,
                                        obj.message
                                    ))
                                }

                                ApiErrorDialog().showDialog(activity, apiError)
                            }
                        }
                    })
            } catch (e: Exception) {
                e.stackTrace
            }
        }
    }

    /**
     * パック名表示
     * @param view
     * @param list
     */
    private fun showPurchaseView(view: View, list: List<PurchaseList>?) {

        // Each pack whose cancellButtonFlag equals 1 gets a white 12sp text row, ellipsized after
        // two lines, wrapped in its own RelativeLayout and appended to purchaseLayout. The no-pack
        // message is shown only when no pack matched.
        if (activity != null && isAdded) {
            val purchaseLayout = view.findViewById<LinearLayout>(R.id.purchase_layout)
            val noBuyPack = view.findViewById<TextView>(R.id.no_buy_pack_text)

            // 有効なご購入パックあれば非表示
            var flag = false
            if (!list.isNullOrEmpty()) {
                list.size.let {
                    for (i in 0 until it) {
                        // Packs with any other flag value are skipped and add no row.
                        if (list[i].cancellButtonFlag == 1) {
                            flag = true
                            noBuyPack.visibility = View.GONE
                            // パック名の設定
                            val relativeLayout = RelativeLayout(activity)
                            val lcParams = RelativeLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            lcParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                            // マージンを設定
                            lcParams.setMargins(0, 0, 0, 10)
                            relativeLayout.layoutParams = lcParams
                            val packName = TextView(requireActivity())
                            packName.layoutParams = lcParams
                            packName.text = list[i].articleName
                            packName.ellipsize = TextUtils.TruncateAt.END
                            packName.maxLines = 2
                            packName.setTextColor(Color.WHITE)
                            packName.textSize = 12f
                            relativeLayout.addView(packName)
                            purchaseLayout.addView(relativeLayout)
                        }

                        // 全ての有効なご購入パックを走査しても一つもなければ表示する
                        if (i == list.size - 1 && !flag) {
                            noBuyPack.visibility = View.VISIBLE
                        } else {
                            noBuyPack.visibility = View.GONE
                        }
                    }
                }
            } else {
                // A null or empty list shows the no-pack message directly, without entering the
                // loop.
                noBuyPack.visibility = View.VISIBLE
            }
        }
    }
}
