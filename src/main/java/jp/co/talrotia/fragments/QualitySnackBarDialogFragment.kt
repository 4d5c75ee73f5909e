/*
 * Shows a bottom sheet holding a fixed success image and closes it when a short Snackbar goes
 * away. onViewCreated makes the Snackbar, anchors it above the activity's bottom_navigation view,
 * and hooks its dismissal to the sheet's own dismissal. show is overridden to add the fragment in
 * a plain transaction and to swallow the IllegalStateException that commit can throw.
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

class QualitySnackBarDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): QualitySnackBarDialogFragment {
            return QualitySnackBarDialogFragment()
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
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setOnShowListener { di: DialogInterface ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(jp.co.talrotia.R.id.design_bottom_sheet) as FrameLayout

            // Unlike the quality picker, the container gets this color instead of a transparent
            // background.
            bottomSheet.setBackgroundColor(Color.parseColor("#0D000000"))
            val behavior = BottomSheetBehavior.from(
                bottomSheet
            )
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The text is empty. Snackbar treats a duration of 1000 as milliseconds, so the sheet
        // closes about one second after the Snackbar appears.
        val snackbar = Snackbar.make(view, "", 1000)
        // findViewById returns null if the activity has no bottom_navigation view, and then the
        // Snackbar is not anchored.
        snackbar.anchorView = requireActivity().findViewById(R.id.bottom_navigation)

        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                // Uses the state-loss variant so that closing does not throw if the host has
                // already saved its state by the time the Snackbar times out.
                this@QualitySnackBarDialogFragment.dismissAllowingStateLoss()
            }
        })

        // The image goes into the sheet's own layout, not into the Snackbar, which only serves as
        // a timer.
        val snackBarMessage = view.findViewById<View>(R.id.snack_bar_message) as ImageView
        snackBarMessage.setImageResource(R.drawable.quality_setting_success)

        snackbar.show()
    }

    fun onCreated(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    /**
     * commit throws IllegalStateException once the manager has saved its state. Catching it means
     * the sheet is simply not shown in that case, instead of the app crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

}
