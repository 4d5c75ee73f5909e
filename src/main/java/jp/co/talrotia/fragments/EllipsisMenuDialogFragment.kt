/*
 * Shows a bottom-sheet menu for one program, built from arguments that newInstance copies out of a
 * DetailData into the fragment's Bundle. onViewCreated reads those arguments back into locals that
 * the click handlers capture, so the share, favorite and quality actions all work from the values
 * passed at creation. The favorite button runs setRegistration, which logs analytics events,
 * blocks the activity's touches behind a progress bar and enqueues the registration call. The
 * callback unblocks touches, then either reports to the Listener and dismisses, or shows an error
 * dialog. The Listener is set in onAttach, taken from the parent fragment if there is one and
 * otherwise from the host context.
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
import jp.co.talrotia.databinding.EllipsisMenuLayoutBinding
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.ShareBroadReceiver
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser
import org.jsoup.safety.Whitelist
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * EllipsisMenuの表示を制御するFragment
 */
class EllipsisMenuDialogFragment : BottomSheetDialogFragment() {

    /**
     * Callbacks to the host: onFinishWithMitai receives a program flag after a successful
     * registration call, and onFinishWithQuality is called from the quality button without
     * dismissing the sheet.
     */
    public interface Listener {
        fun onFinishWithMitai(programFlag: Int)
        fun onFinishWithQuality()
    }

    /**
     * Set in onAttach and cleared in onDetach, so a network callback that arrives after detachment
     * reaches no listener.
     */
    private var mListener: Listener? = null

    /**
     * Holds the inflated layout from onCreateView until onDestroyView sets it back to null.
     */
    private var _binding: EllipsisMenuLayoutBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Bundle keys under which newInstance stores each DetailData field and the screen name, read
     * back in onViewCreated.
     */
    companion object {
        private const val mReserveProgramFlag = "reserve_program_flag"
        private const val mCategoryCode = "category_Code"
        private const val mCategoryName = "category_Name"
        private const val mProgramGroupCode = "program_group_code"
        private const val mProgramCode = "program_code"
        private const val mProgramName = "program_name"
        private const val mContents = "contents"
        private const val mScreenName = "screen_name"

        /**
         * Stores the values as arguments rather than constructor parameters, so they are restored
         * with the fragment when the system recreates it.
         */
        fun newInstance(detailData: DetailData, screenName: String): EllipsisMenuDialogFragment {
            return EllipsisMenuDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(mReserveProgramFlag, detailData.reserveProgramFlag)
                    putString(mCategoryCode, detailData.categoryCode)
                    putString(mCategoryName, detailData.categoryName)
                    putString(mProgramGroupCode, detailData.programGroupCode)
                    putString(mProgramCode, detailData.programCode)
                    putString(mProgramName, detailData.programName)
                    putString(mContents, detailData.contents)
                    putString(mScreenName, screenName)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EllipsisMenuLayoutBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the touch block that showProgressBar(true) puts on the activity window, so a
        // sheet closed mid-request does not leave the activity unresponsive.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        _binding = null
    }

    /**
     * Bottomsheetdialogを展開した状態で表示する
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet's container view exists only once the dialog is shown, so its background and
        // state are set in the show listener.
        dialog.setOnShowListener {
            val d: BottomSheetDialog = dialog as BottomSheetDialog
            // design_bottom_sheet is the Material library's container for the sheet content; it is
            // made transparent so the layout's own background shows through.
            val bottomSheet: FrameLayout =
                d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout

            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
            // Opening expanded skips the collapsed peek height, so the whole menu is visible at
            // once.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Defaults used when no arguments are set; the click handlers below capture these locals,
        // which fixes the values each handler uses.
        var reserveProgramFlag = 0
        var categoryCode = ""
        var categoryName = ""
        var programGroupCode = ""
        var programCode = ""
        var programName = ""
        var contents = ""
        var screenName = ""

        arguments?.let {
            reserveProgramFlag = it.getInt(mReserveProgramFlag)
            categoryCode = it.getString(mCategoryCode, null)
            categoryName = it.getString(mCategoryName, null)
            programGroupCode = it.getString(mProgramGroupCode, null)
            programCode = it.getString(mProgramCode, null)
            programName = it.getString(mProgramName, null)
            contents = it.getString(mContents, null)
            // Only the screen name falls back to an empty string when its key is absent.
            screenName = it.getString(mScreenName, "")
        }

        binding.ellipsisMenuView.setBackgroundColor(Color.parseColor("#1E1E1E"))

        binding.ellipsisMenuTitle.text = programName

        // Empty contents skip Jsoup; otherwise clean with an empty Whitelist keeps only text, so
        // "<p>A &amp; B</p>" becomes "A &amp; B", which is then unescaped to "A & B".
        if (contents.isNotEmpty()) {
            val parsedContents = Jsoup.clean(contents, "", Whitelist(), Document.OutputSettings().prettyPrint(false))

            // Contents made only of markup clean to an empty string, which is shown as an empty
            // subtitle.
            if (parsedContents!!.isEmpty()) {
                binding.ellipsisMenuSubTitle.text = ""
            } else {
                // The cleaned text is shown, with entities unescaped and each newline turned into a space.
                binding.ellipsisMenuSubTitle.text = Parser.unescapeEntities(parsedContents, false).replace("\n", " ")
            }
        } else {
            binding.ellipsisMenuSubTitle.text = ""
        }


        binding.ellipsisMenuCancel.setOnClickListener {
            dismiss()
        }


        binding.ellipsisMenuShare.setOnClickListener {
                // The sheet closes before the chooser starts.
                dismiss()

                // The URL is the detail_browser string followed by the category, program group and
                // program codes joined by slashes; codes "c1", "g2" and "p3" give the base
                // followed by "c1/g2/p3".
                val shareUrl =
                    getString(R.string.detail_browser) + categoryCode.toString() + "/" + programGroupCode.toString() + "/" + programCode.toString()

                // シェアの起動
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                sendIntent.flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION

                //シェアパネル内のシェアイベントの計測取得のためにPendingIntentを追加
                val application = requireActivity().application as TalrotiaApplication
                val myPendingIntent: PendingIntent
                // The chooser fires this broadcast to ShareBroadReceiver through the IntentSender
                // when the user picks a target, carrying the screen name and member ID.
                val shareIntent = Intent(requireActivity(), ShareBroadReceiver::class.java).apply {
                    putExtra("screen_name", screenName)
                    putExtra("memberId", application.memberId)
                }

                // Request code 0 with FLAG_UPDATE_CURRENT makes every share reuse one
                // PendingIntent and replace its extras with the current values; FLAG_MUTABLE lets
                // the system add the chosen component to the intent it broadcasts.
                myPendingIntent = PendingIntent.getBroadcast(
                    requireActivity(),
                    0,
                    shareIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )

                startActivity(
                    Intent.createChooser(
                        sendIntent,
                        "share",
                        myPendingIntent.intentSender
                    )
                )
            }


        // Only flag value 1 shows the selected icon; any other value shows the unselected one.
        if (reserveProgramFlag == 1) {
            binding.ellipsisMenuMitai.setImageResource(R.drawable.favorite_selected_button)
        } else {
            binding.ellipsisMenuMitai.setImageResource(R.drawable.favorite_unselected_button)
        }
        binding.ellipsisMenuMitai.setOnClickListener {
            // The opposite of the captured local flag is sent. The icon is not changed here; the
            // dialog is dismissed only on success.
            val newReserveProgramFlag = if (reserveProgramFlag == 1) {
                0
            } else {
                1
            }
            // A sheet opened with flag 1 sends 0 to unregister; one opened with 0, or with any
            // other value, sends 1.
            setRegistration(
                programCode,
                newReserveProgramFlag,
                categoryCode,
                categoryName,
                programGroupCode,
                screenName
            )
        }

        // The quality callback leaves the sheet open; the listener decides what follows.
        binding.ellipsisMenuQuality.setOnClickListener {
            mListener?.onFinishWithQuality()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement Listener, or the cast throws ClassCastException at attach time;
        // when the sheet is shown from a fragment, that parent fragment is used instead of the
        // activity.
        mListener = if (parentFragment != null) {
            parentFragment as Listener
        } else {
            context as Listener
        }
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    /**
     * お気に入りの登録・解除処理
     */
    private fun setRegistration(
        programCode: String, reserveProgramFlag: Int, categoryCode: String,
        categoryName: String, programGroupCode: String, screenName: String
    ) {
        // Analytics are sent before the request, so the event records the requested state whether
        // or not the call later succeeds.
        sendFavoriteEvent(
            reserveProgramFlag,
            programCode,
            categoryCode,
            categoryName,
            programGroupCode,
            screenName
        )
        showProgressBar(true)
        programRegistration(programCode, reserveProgramFlag)
    }

    // プログレスバー表示・非表示・キャンセル
    private fun showProgressBar(show: Boolean) {
        if (show) {
            binding.progressBar.visibility = View.VISIBLE
            // Touches are blocked on the activity window, not on the dialog's window, until a
            // response, a failure or the view's destruction clears the flag.
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // Safe calls let this run from a network callback after onDestroyView has cleared the
            // binding.
            _binding?.progressBar?.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * お気に入りボタン押下（登録・解除）イベントを送る
     * screen_nameからFierebaseAnalyticsイベント名決定
     */
    private fun sendFavoriteEvent(
        isSelected: Int,
        programCode: String,
        categoryCode: String,
        categoryName: String,
        programGroupCode: String,
        screenName: String
    ) {
        // Each listed screen name maps to its own event name; any other screen name, including the
        // empty default from onViewCreated, falls to the home event name.
        val eventName: String = when (screenName) {
            "prg001_relational" -> "jodapp_click_mitai_rloverlooked_prg001"
            "mai002" -> "jodapp_mai002_click_mitai"
            "mai003" -> "jodapp_click_mitai_mai003"
            "mai006" -> "jodapp_click_mitai_mai006"
            "mai008" -> "jodapp_mai008_click_mitai"
            "mai011" -> "jodapp_click_mitai_mai011"
            "mai014" -> "jodapp_click_mitai_mai014"
            "mai015" -> "jodapp_click_mitai_mai015"
            "mai017" -> "jodapp_click_mitai_mai017"
            "prg003" -> "jodapp_click_mitai"
            "prg003_rel_live" -> "jodapp_click_mitai_live_prg001"
            else -> "jodapp_home_click_mitai"
        }

        // The flag passed in is the newly requested state, so 1 records MITAI_ON and any other
        // value records MITAI_OFF.
        val mitaiState = if (isSelected == 1) JODParam.MITAI_ON else JODParam.MITAI_OFF
        // The same event name and state go to Firebase here and to the Tracker below.
        sendEvent(
            mapOf(
                JODParam.MITAI_STATE to mitaiState,
                JODParam.PROGRAM_CODE to programCode,
                JODParam.GENRE_CODE to categoryCode,
                JODParam.GENRE_NAME to categoryName,
                JODParam.SUBGENRE_CODE to programGroupCode
            ),
            eventName
        )

        //ExpansionSDKパラメータ追加-----------------------------------------------------
        val application = requireActivity().application as TalrotiaApplication

        // The tracker gets the notification registration ID as a relational key and the member ID
        // as the login user before the event is built and sent.
        val tracker = Tracker.getInstance(requireActivity())

        tracker.setRelationalKey(
            "notificationId",
            BDashNotification.getInstance(requireActivity()).registrationId
        )
        tracker.setLoginUser(application.memberId)
        //-------------------------------------------------------------------------
        val eventBuilder = EventBuilder()
        // The action is the event name, the value is the program code, the category is the on/off
        // state and the label is the state parameter's name.
        eventBuilder.setActionName(eventName)
        eventBuilder.setEventValue(programCode)
        eventBuilder.setCategoryName(mitaiState)
        eventBuilder.setLabel(JODParam.MITAI_STATE)
        tracker.send(eventBuilder.build())
    }

    /**
     * FirebaseEVent送信
     */
    private fun sendEvent(eventParam: Map<String, String>, eventName: String) {
        val application = requireActivity().application as TalrotiaApplication

        // Every Firebase event from this sheet goes through here with the application's member ID
        // attached.
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), eventName, eventParam, application.memberId)
    }

    /**
     * お気に入りのプログラム登録・解除
     */
    private fun programRegistration(programCode: String, reserveProgramFlag: Int) {
        // The try covers only building and enqueueing the request, including requireActivity
        // throwing when detached; exceptions thrown later inside the callbacks run outside this
        // block.
        try {
            val application = requireActivity().application as TalrotiaApplication
            val key: String = application.getString(R.string.api_key)
            val data = ProgramRegistrationData(
                application.apiToken,
                programCode,
                reserveProgramFlag
            )

            // The API token is sent both as a call argument and inside the request body.
            ApiServiceImp.service_tab.programRegistration(key, application.apiToken, data)
                .enqueue(object : Callback<RegistrationEntity> {
                /**
                 * お気に入りのプログラム登録・解除　成功
                 */
                override fun onResponse(
                    call: Call<RegistrationEntity>,
                    response: Response<RegistrationEntity>
                ) {
                    // The touch block is lifted before the result is examined, for both successful
                    // and error responses.
                    showProgressBar(false)

                    if (response.isSuccessful) {
                        // The listener receives the opposite of the flag just sent, which equals
                        // the flag the sheet opened with: opened with 1, sent 0, reported 1.
                        mListener?.onFinishWithMitai(if (reserveProgramFlag == 0) 1 else 0)
                        dismiss()
                    } else {
                        // 登録・解除失敗
                        // エラーメッセージ表示
                        val gson = Gson()
                        // A missing or unparsable error body yields null here instead of throwing.
                        val errorEntity = runCatching { gson.fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        ) }.getOrNull()

                        // Without a parsed body, the dialog gets an entity whose status, code and
                        // message are all empty strings.
                        var errorData = ApiErrorEntity("", "", "")
                        if (errorEntity != null) {
                            errorData = ApiErrorEntity(
                                errorEntity.status,
                                errorEntity.code,
                                errorEntity.message
                            )
                        }
                        val errorDialog = ApiErrorDialog()
                        // activity is null here once the fragment has detached.
                        errorDialog.showDialog(activity, errorData)
                    }
                }

                /**
                 * お気に入りのプログラム登録・解除　失敗
                 */
                override fun onFailure(call: Call<RegistrationEntity>, t: Throwable) {
                    showProgressBar(false)
                    // エラーメッセージ表示
                    val errorData = ApiErrorEntity("", "", t.message ?: "")
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(activity, errorData)
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}
