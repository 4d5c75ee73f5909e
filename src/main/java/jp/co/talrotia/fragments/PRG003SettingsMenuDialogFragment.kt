/*
 * Shows a bottom-sheet settings menu with a speed entry and cancel entries, and reports which one
 * the user picked. newInstance packs the current speed label and a screen name into the arguments,
 * and onViewCreated reads them back to fill the speed subtitle. The host is captured as Listener
 * in onAttach and cleared in onDetach; each click forwards a Menu value to it and then dismisses
 * the sheet. The binding exists only between onCreateView and onDestroyView, and orientation sets
 * both the sheet width and system bar visibility.
 */
package jp.co.talrotia.fragments

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.util.TypedValueCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.databinding.Prg003SettingsMenuLayoutBinding
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil

/**
 * 設定メニューを表示するダイアログ
 */
class PRG003SettingsMenuDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Bundle keys shared by newInstance and onViewCreated; both must use the same constants or
         * the values read back are absent.
         */
        private const val mSpeedText = "speed_text"
        private const val mScreenName = "screen_name"

        fun newInstance(currentSpeedText: String, screenName: String) =
                PRG003SettingsMenuDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(mSpeedText, currentSpeedText)
                        putString(mScreenName, screenName)
                    }
                }
    }

    /**
     * Must be implemented by the parent fragment, or by the activity when there is no parent.
     */
    interface Listener {
        fun onFinishWithMenu(menu: Menu)
    }

    /**
     * Speed is sent by one row; Cancel is sent by both the ellipsis cancel view and the cancel
     * row.
     */
    sealed interface Menu {
        data object Speed: Menu
        data object Cancel: Menu
    }

    private var mListener: Listener? = null
    private var _binding: Prg003SettingsMenuLayoutBinding? = null
    /**
     * Throws once onDestroyView has cleared the backing field, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = Prg003SettingsMenuLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs once the sheet container exists, so the lookup can find it.
        dialog.setOnShowListener {
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // The transparent container lets the layout's own background show through.
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            // Expanded state opens the sheet fully instead of stopping at a partial peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var speedText = ""
        var screenName = ""
        arguments?.let {
            speedText = it.getString(mSpeedText, null)
            screenName = it.getString(mScreenName, "")
        }

        /** 画面の向きに合わせてルートビューのレイアウトを更新 */
        updateRootViewLayout(resources.configuration)
        /** コードでの実装が必要な部分の対応 */
        binding.apply {
            ellipsisMenuView.setBackgroundColor(Color.parseColor("#1E1E1E"))
            ellipsisMenuCancel.setOnClickListener {
                mListener?.onFinishWithMenu(Menu.Cancel)
                dismiss()
            }
            menuAreaSpeed.setOnClickListener {
                mListener?.onFinishWithMenu(Menu.Speed)
                dismiss()
            }
            menuAreaCancel.setOnClickListener {
                mListener?.onFinishWithMenu(Menu.Cancel)
                dismiss()
            }
            menuSecondTitleSpeed.setText(speedText)
        }

        val window = dialog?.window
        window?.let {
            // Portrait keeps the status and navigation bars visible; landscape hides them.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // ステータスバーを表示する
                WindowCompat.setDecorFitsSystemWindows(window, true)
                WindowInsetsControllerCompat(window, binding.root).apply {
                    show(WindowInsetsCompat.Type.systemBars()) // ステータスバーとナビゲーションバーを表示
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                }
            } else {
                // ステータスバーを非表示にする
                WindowCompat.setDecorFitsSystemWindows(window, true)
                WindowInsetsControllerCompat(it, binding.root).apply {
                    hide(WindowInsetsCompat.Type.systemBars()) // 両方のシステムバーを非表示
                    // With this behaviour a swipe brings the hidden bars back only temporarily.
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes priority over the activity; whichever is chosen must implement
        // Listener or the cast throws ClassCastException.
        mListener = if (parentFragment != null) parentFragment as Listener else context as Listener
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the width when the orientation changes without the fragment being recreated.
        updateRootViewLayout(newConfig)
    }

    /**
     * 画面の向きに合わせてルートビューのレイアウトを更新
     */
    private fun updateRootViewLayout(config: Configuration) {
        binding.rootView.apply {
            val layoutParams = this.layoutParams
            // Portrait sets the width to 0, which the parent layout interprets; landscape fixes it
            // at 375dp, e.g. 1125 px at density 3.0.
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = 0
            } else {
                // 幅を375dpに固定
                layoutParams.width = TypedValueCompat.dpToPx(375f, resources.displayMetrics).toInt()
            }
            // Assigning layoutParams back asks the view to lay itself out again with the new
            // width.
            this.layoutParams = layoutParams
        }
    }

    private fun sendEvent(eventParam: Map<String, String?>, eventName: String) {
        // requireActivity throws if the fragment is not attached, so this works only while the
        // fragment is attached.
        val application = requireActivity().application as TalrotiaApplication
        val firebaseAnalyticsUtil = JODFirebaseAnalyticsUtil
        firebaseAnalyticsUtil.logEvent(
                requireActivity(),
                eventName,
                eventParam,
                application.memberId
        )
    }
}
