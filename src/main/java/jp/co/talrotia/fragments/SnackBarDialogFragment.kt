/*
 * Shows a bottom-sheet dialog that hosts a one-second Snackbar with an image message: registration
 * for type 0 and removal for any other value or missing arguments. When the dialog is shown, the
 * sheet is tinted and forced to expand, and closing the Snackbar for any reason also closes the
 * dialog. show is overridden to add the fragment in its own transaction and catch the
 * IllegalStateException from committing after the state is saved.
 */
package jp.co.talrotia.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import jp.co.talrotia.R

/**
 * 見たい登録/解除後のスナックバー
 * type 0 = 登録した、1 = 解除した。スナックバーが消えると自身も閉じる。
 */
class SnackBarDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val TYPE = "type"

        /**
         * The type goes into the fragment arguments so it is available again after the fragment is
         * recreated.
         */
        fun newInstance(type: Int): SnackBarDialogFragment {
            val fragment = SnackBarDialogFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.snackbar_layout, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is looked up by the material design_bottom_sheet id once the dialog
        // shows, then tinted and expanded so its content does not stop at the collapsed peek
        // height.
        dialog.setOnShowListener { di: DialogInterface ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(jp.co.talrotia.R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.setBackgroundColor(Color.parseColor("#0D000000"))
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The text is empty because the message is the image set below; 1000 is a custom duration
        // in milliseconds.
        val snackbar = Snackbar.make(view, "", 1000)
        // ボトムナビの上に表示
        snackbar.anchorView = requireActivity().findViewById(R.id.bottom_navigation)

        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            // Timeout, swipe or replacement all end here, so the sheet never outlives its
            // Snackbar.
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                this@SnackBarDialogFragment.dismiss()
            }
        })

        val snackBarMessage = view.findViewById<View>(R.id.snack_bar_message) as ImageView
        // With no arguments the safe call gives null, which is not 0, so the removal image is
        // shown.
        if (arguments?.getInt(TYPE) == 0) {
            snackBarMessage.setImageResource(R.drawable.favorite_registration_success)
        } else {
            snackBarMessage.setImageResource(R.drawable.favorite_release_success)
        }

        snackbar.show()
    }

    /**
     * 状態保存後のcommitで例外になる場合は表示しない
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Adds this fragment under the tag in a fresh transaction instead of calling the base
        // show.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
