/*
 * Shows a bottom sheet for one program, filled from the arguments that newInstance stores, with a
 * title, a description, a share button and a toggle button. Share dismisses the sheet and opens a
 * chooser whose pick is reported to ShareBroadReceiver. Toggle sends analytics events, shows the
 * progress bar and blocks touches on the activity, then enqueues a registration request. A
 * successful response notifies the host through Listener and dismisses the sheet, while a failure
 * shows ApiErrorDialog. The host activity or parent fragment must implement Listener, or onAttach
 * throws.
 */
package jp.co.talrotia.fragments

import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.f_scratch.bdash.mobile.analytics.EventBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.ProgramRegistrationData
import jp.co.talrotia.data.RegistrationEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.ShareBroadReceiver

import okhttp3.ResponseBody

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onAttach and cleared in onDetach; the response callback reaches it with a null-safe
     * call, so a reply that arrives after detach shows no toast.
     */
    private var mListener: Listener? = null
    /**
     * Assigned in onViewCreated; calling showProgressBar before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProgressBar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog adds the view to its own container.
        return inflater.inflate(R.layout.favorite_layout, container, false)
    }

    /**
     * The listener runs once the dialog is shown, when the Material bottom-sheet container exists.
     * It clears that container's background so the layout's own background shows, and forces the
     * EXPANDED state so the sheet opens fully instead of at its peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)
        dlg.setOnShowListener {
            val d = dlg as BottomSheetDialog

            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout

            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dlg
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These defaults stay in effect when no arguments were set.
        var programCode = ""
        var categoryName = ""
        var contents = ""
        var reserveProgramFlag = 0
        var categoryCode = ""
        var screenName = ""
        var programGroupCode = ""
        var programName = ""
        val args = arguments
        if (args != null) {
            // getInt returns 0 for a missing key, which is treated as the unselected state below.
            reserveProgramFlag = args.getInt(mReserveProgramFlag)
            categoryCode = args.getString(mCategoryCode, null)
            categoryName = args.getString(mCategoryName, null)
            programGroupCode = args.getString(mProgramGroupCode, null)
            programCode = args.getString(mProgramCode, null)
            programName = args.getString(mProgramName, null)
            contents = args.getString(mContents, null)
            // Defaults to "", which sendFavoriteEvent maps to its fallback event name.
            screenName = args.getString(mScreenName, "")

        }
        val favoriteCancel = view.findViewById<ImageView>(R.id.favorite_cancel)
        val titleView = view.findViewById<TextView>(R.id.favorite_title)
        val detailView = view.findViewById<TextView>(R.id.favorite_sub_title)
        val favoriteButton = view.findViewById<ImageView>(R.id.favorite_button)
        val shareButton = view.findViewById<ImageView>(R.id.favorite_share)
        val contentsWrapLayout = view.findViewById<NestedScrollView>(R.id.favorite_view)

        contentsWrapLayout.setBackgroundColor(Color.parseColor("#1E1E1E"))
        mProgressBar = view.findViewById(R.id.progress_bar)
        titleView.text = programName
        // These vals are snapshots that the click listeners below capture.
        val programCodePosition = programCode
        val categoryCodePosition = categoryCode
        val subCat = programGroupCode
        val title = contents
        if (title.isNotEmpty()) {
            // Show the description only if it still has text once HTML is stripped
            val outputSettings = Document.OutputSettings().prettyPrint(false)
            // An empty Whitelist removes every tag and keeps only the text, and prettyPrint(false)
            // stops Jsoup from adding newlines or indentation.
            val html = Jsoup.clean(title, "", Whitelist(), outputSettings)

            if (html.isNotEmpty()) {
                // The stripped result only decides whether to show anything; the text that is set
                // is the raw contents with each newline replaced by a space. For example,
                // "<p></p>" strips to "" and leaves the view empty, and "a\nb" shows as "a b".
                detailView!!.text = title.replace("\n", " ")
            } else {
                detailView!!.text = ""
            }
        } else {
            detailView!!.text = ""
        }
        favoriteCancel.setOnClickListener{
            this@FavoriteDialogFragment.dismiss()
        }
        shareButton.setOnClickListener {
            this@FavoriteDialogFragment.dismiss()
            val programCode = programCodePosition
            val categoryCode = categoryCodePosition
            val programGroupCode = subCat
            // The URL is the detail_browser string followed by category/group/program, so the
            // codes c1, g2 and p3 give that prefix plus "c1/g2/p3".
            val shareUrl = this@FavoriteDialogFragment.getString(R.string.detail_browser) + categoryCode +"/"+ programGroupCode + "/" + programCode
            val sharingIntent =  Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareUrl)
                flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            }
            val app = this@FavoriteDialogFragment.requireActivity().application as TalrotiaApplication
            val intent = Intent(this@FavoriteDialogFragment.requireActivity(), ShareBroadReceiver::class.java)
            intent.putExtra(mScreenName, screenName)
            intent.putExtra("memberId", app.memberId)
            // The chooser fires this broadcast when the user picks a target, carrying the screen
            // name and member id. FLAG_MUTABLE lets the system add the chosen component to it.
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated shares reuse one
            // PendingIntent and replace its extras.
            val pendingInt = PendingIntent.getBroadcast(
                this@FavoriteDialogFragment.requireActivity(),
                0,
                intent,
                (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            )
            startActivity(
                Intent.createChooser(sharingIntent, "share", pendingInt.intentSender)
            )
        }

        // Only 1 shows the selected image; any other value shows the unselected one.
        if (reserveProgramFlag == 1) {
            favoriteButton.setImageResource(R.drawable.favorite_selected_button)
        } else {
            favoriteButton.setImageResource(R.drawable.favorite_unselected_button)
        }
        val favoriteCategoryCode = categoryCode
        val favoriteProgramGroupCode = programGroupCode
        val favoriteProgramCode = programCode
        val favoriteCategoryName = categoryName
        val favoriteScreenName = screenName
        favoriteButton.setOnClickListener {
            // The flag is a local captured by this listener and keeps the current state: each tap
            // sends the opposite of it, and a successful request dismisses the sheet.
            var requestFlag: Int
            if(reserveProgramFlag == 1) {
                requestFlag = 0
            } else {
                requestFlag = 1
            }
            this@FavoriteDialogFragment.setRegistration(favoriteProgramCode, requestFlag, favoriteCategoryCode, favoriteCategoryName, favoriteProgramGroupCode, favoriteScreenName)
        }
    }

    /**
     * A parent fragment takes priority over the activity as the listener. If the chosen host does
     * not implement Listener, the cast throws ClassCastException at attach time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragment = parentFragment
        mListener = if (fragment != null) {
            fragment as Listener
        } else {
            context as Listener
        }
    }

    /**
     * Clears the touch block that showProgressBar(true) set, so the activity is not left
     * untouchable if the sheet goes away while a request is still pending.
     */
    override fun onDetach() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        mListener = null
        super.onDetach()
    }

    /**
     * Applies the DialogAnimation style to the dialog window; the double-bang throws if the dialog
     * or its window is null at that point.
     */
    fun onCreated(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = dialog?.window!!
        window.attributes.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Here reserveProgramFlag is the value being requested, not the current one. The analytics
     * event goes out first, then touches are blocked, and only then is the network call enqueued.
     */
    private fun setRegistration(programCode:String, reserveProgramFlag:Int, categoryCode:String, categoryName: String, programGroupCode: String, screenName: String) {
        sendFavoriteEvent(reserveProgramFlag, programCode, categoryCode, categoryName, programGroupCode, screenName)
        this@FavoriteDialogFragment.showProgressBar(true)
        this@FavoriteDialogFragment.programRegistration(programCode, reserveProgramFlag)
    }

    // Blocks touches on the activity while the progress bar is shown
    private fun showProgressBar(flag: Boolean){
        if(flag){
            mProgressBar.visibility = View.VISIBLE
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            mProgressBar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * The screen name picks the event name, and any name not listed, including "", keeps the
     * default. The same event is sent both to Firebase through sendEvent and to the Tracker. In
     * both, isSelected 1 maps to MITAI_ON and any other value to MITAI_OFF.
     */
    private fun sendFavoriteEvent(isSelected: Int, programCode: String, categoryCode: String,categoryName: String, programGroupCode: String, screenName: String) {
        var eventName = "jodapp_home_click_mitai"
        when(screenName){
            "prg003" -> {eventName = "jodapp_click_mitai"}
            "prg001_relational" -> {eventName = "jodapp_click_mitai_rloverlooked_prg001"}
            "prg003_rel_live" -> {eventName = "jodapp_click_mitai_live_prg001"}
            "mai003" -> {eventName = "jodapp_click_mitai_mai003"}
            "mai002" -> {eventName = "jodapp_mai002_click_mitai"}
            "mai006" -> {eventName = "jodapp_click_mitai_mai006"}
            "mai008" -> {eventName = "jodapp_mai008_click_mitai"}
            "mai010" -> {eventName = "jodapp_click_mitai_mai010"}
            "mai011" -> {eventName = "jodapp_click_mitai_mai011"}
            "mai014" -> {eventName = "jodapp_click_mitai_mai014"}
            "mai015" -> {eventName = "jodapp_click_mitai_mai015"}
            "mai017" -> {eventName = "jodapp_click_mitai_mai017"}
        }
        val param = mapOf<String,String>(
            JODParam.MITAI_STATE to if(isSelected == 1 ){JODParam.MITAI_ON} else {JODParam.MITAI_OFF},
            JODParam.PROGRAM_CODE to programCode,
            JODParam.GENRE_CODE to categoryCode,
            JODParam.GENRE_NAME to categoryName,
            JODParam.SUBGENRE_CODE to programGroupCode
        )
        sendEvent(param, eventName)

        val application = this@FavoriteDialogFragment.requireActivity().application
        val app = application as TalrotiaApplication
        val tracker = Tracker.getInstance(this@FavoriteDialogFragment.requireActivity())
        // The tracker gets the notification registration id and the member id before the event is
        // built, so that the sent event carries them.
        tracker.setRelationalKey("notificationId", BDashNotification.getInstance(this@FavoriteDialogFragment.requireActivity()).registrationId)
        tracker.setLoginUser(app.memberId)
        val custom = EventBuilder()
        custom.setActionName(eventName)
        custom.setEventValue(programCode)
        custom.setCategoryName(if(isSelected == 1 ){JODParam.MITAI_ON} else {JODParam.MITAI_OFF})
        custom.setLabel(JODParam.MITAI_STATE)
        tracker.send(custom.build())
    }

    private fun sendEvent(eventParam: Map<String, String>, eventName: String) {
        val application = this@FavoriteDialogFragment.requireActivity().application
        val app = application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(this@FavoriteDialogFragment.requireActivity(), eventName, eventParam, app.memberId)
    }

    /**
     * The request body holds apiToken, the program code and the requested flag, and apiToken is
     * also passed as its own argument next to the api_key string. The call runs asynchronously,
     * and both callbacks first hide the progress bar and unblock touches.
     */
    private fun programRegistration(programCode: String, reserveProgramFlag: Int) {
        try {
            val application = this@FavoriteDialogFragment.requireActivity().application
            val app = application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val api = ApiServiceImp.service_tab
            val data = ProgramRegistrationData(app.apiToken, programCode, reserveProgramFlag)
            val call: Call<RegistrationEntity?> = api.programRegistration(apiKey, app.apiToken,data) as Call<RegistrationEntity?>
            call.enqueue(object:Callback<RegistrationEntity?> {
                override fun onResponse( call: Call<RegistrationEntity?>, response: Response<RegistrationEntity?> ) {
                    this@FavoriteDialogFragment.showProgressBar(false)
                    if(response.isSuccessful) {
                        // The toast code is the inverse of the flag that was sent: sending 0
                        // passes 1, and sending 1 passes 0.
                        this@FavoriteDialogFragment.mListener?.showToastMessage(if (reserveProgramFlag == 0) {1} else 0)
                        this@FavoriteDialogFragment.dismiss()

                    } else {
                        val gson = Gson()
                        val body: ResponseBody? = response.errorBody()
                        // runCatching turns unparseable JSON into null, and a null body also
                        // yields null; both cases fall back to an entity with empty strings.
                        val errorEntity = runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        val errorData = if (errorEntity != null) {
                            ApiErrorEntity(errorEntity.status, errorEntity.code, errorEntity.message)
                        } else {
                            ApiErrorEntity("", "", "")
                        }
                        ApiErrorDialog().showDialog(this@FavoriteDialogFragment.activity, errorData)
                    }
                }

                override fun onFailure( call: Call<RegistrationEntity?>, t: Throwable ) {
                    this@FavoriteDialogFragment.showProgressBar(false)
                    // A transport failure has no status or code, so only the throwable's message
                    // is passed, or "" when it has none.
                    ApiErrorDialog().showDialog(this@FavoriteDialogFragment.activity, ApiErrorEntity("", "", t.message?:""))
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Implemented by the host activity or parent fragment and resolved in onAttach.
     */
    interface Listener {
        fun showToastMessage(programFlag: Int)
    }

    companion object {
        /**
         * These keys join newInstance to onViewCreated; mScreenName is also the extra key for the
         * share broadcast intent.
         */
        private const val mReserveProgramFlag = "reserve_program_flag"
        private const val mCategoryCode = "category_Code"
        private const val mCategoryName = "category_Name"
        private const val mProgramGroupCode = "program_group_code"
        private const val mProgramCode = "program_code"
        private const val mProgramName = "program_name"
        private const val mContents = "contents"
        private const val mScreenName = "screen_name"

        /**
         * Copies the DetailData fields and screenName into the arguments Bundle, which keeps them
         * across fragment re-creation.
         */
        fun newInstance(
            detailData: DetailData,
            screenName: String
        ): FavoriteDialogFragment {
            val fragment = FavoriteDialogFragment()
            val args = Bundle()
            args.putInt(mReserveProgramFlag, detailData.reserveProgramFlag)
            args.putString(mCategoryCode, detailData.categoryCode)
            args.putString(mCategoryName, detailData.categoryName)
            args.putString(mProgramGroupCode, detailData.programGroupCode)
            args.putString(mProgramCode, detailData.programCode)
            args.putString(mProgramName, detailData.programName)
            args.putString(mContents, detailData.contents)
            args.putString(mScreenName, screenName)

            fragment.arguments = args

            return fragment
        }
    }
}
