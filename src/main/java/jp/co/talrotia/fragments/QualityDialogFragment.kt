/*
 * Shows a bottom sheet with four quality choices, keyed "auto", "low", "standard" and "high", and
 * marks the one passed to newInstance as selected. The starting key travels through the fragment
 * arguments. onViewCreated reads it, binds the twelve views, marks the selection, and then wires
 * the click handlers. A row tap logs an analytics event, moves the mark, tells the listener given
 * to setCallback, and dismisses the sheet. The listener is a plain field that is not kept in the
 * arguments, so a recreated fragment has none until setCallback is called again, and onDetach
 * clears it.
 */
package jp.co.talrotia.fragments

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam

class QualityDialogFragment : BottomSheetDialogFragment() {

    private lateinit var mAuto: TextView
    private lateinit var mLow: TextView
    private lateinit var mStandard: TextView
    private lateinit var mHigh: TextView
    private lateinit var mAutoSelected: ImageView
    private lateinit var mLowSelected: ImageView
    private lateinit var mStandardSelected: ImageView
    private lateinit var mHighSelected: ImageView
    private lateinit var mAutoLayout: ConstraintLayout
    private lateinit var mLowLayout: ConstraintLayout
    private lateinit var mStandardLayout: ConstraintLayout
    private lateinit var mHighLayout: ConstraintLayout

    /**
     * Receives the chosen key, one of "auto", "low", "standard" or "high", after the event is
     * logged and before the sheet is dismissed.
     */
    interface ClickListener {
        fun onQualityClick(qualityValue: String)
    }

    /**
     * Nullable, so taps before setCallback or after onDetach are dropped by the safe calls without
     * error.
     */
    private var mListener: ClickListener? = null

    companion object {
        /**
         * Bundle key for the starting selection; only newInstance writes it and only onViewCreated
         * reads it.
         */
        private const val mQualityValue = "quality_value"
        /**
         * Puts the value in arguments rather than a field, so it is still there when the framework
         * recreates the fragment through its no-argument constructor.
         */
        fun newInstance(qualityValue: String): QualityDialogFragment {
            val fragment = QualityDialogFragment()
            val bundle = Bundle()
            bundle.putString(mQualityValue, qualityValue)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.quality_layout, container, false)
    }

    /**
     * The show listener runs once the sheet is on screen. It finds the Material bottom sheet
     * container by id, makes its background transparent so the inflated layout's own background
     * shows, and sets the expanded state so the sheet opens at full height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(jp.co.talrotia.R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to "auto" both when there are no arguments and when the key is missing, so in
        // either case the auto row starts marked.
        var qualityValue = "auto"
        arguments?.let {
            qualityValue = it.getString(mQualityValue, "auto")
        }
        val cancel = view.findViewById<ImageView>(R.id.quality_cancel)
        val quality = view.findViewById<NestedScrollView>(R.id.quality_layout)
        quality.setBackgroundColor(Color.parseColor("#1E1E1E"))
        mAutoSelected = view.findViewById(R.id.prg001_quality_auto_selected)
        mLowSelected = view.findViewById(R.id.prg001_quality_low_selected)
        mStandardSelected = view.findViewById(R.id.prg001_quality_standard_selected)
        mHighSelected = view.findViewById(R.id.prg001_quality_high_selected)
        mAutoLayout = view.findViewById(R.id.prg001_quality_auto_layout)
        mLowLayout = view.findViewById(R.id.prg001_quality_low_layout)
        mStandardLayout = view.findViewById(R.id.prg001_quality_standard_layout)
        mHighLayout = view.findViewById(R.id.prg001_quality_high_layout)
        mAuto = view.findViewById(R.id.prg001_quality_auto)
        mLow = view.findViewById(R.id.prg001_quality_low)
        mStandard = view.findViewById(R.id.prg001_quality_standard)
        mHigh = view.findViewById(R.id.prg001_quality_high)

        // Must come after all twelve lateinit views are bound, because reading an unbound one
        // throws UninitializedPropertyAccessException.
        setQualitySelectedBackground(qualityValue)

        // Closing through this icon skips both the event and the listener, so the caller keeps its
        // current quality.
        cancel.setOnClickListener {
            dismiss()
        }

        // All four row handlers run in the same order: log, update the marks, notify, dismiss. The
        // logged value differs from the reported key; for example, tapping low logs
        // QUALITY_LOW_240 but reports "low".
        mAutoLayout.setOnClickListener {
            val eventParam = mapOf(
                JODParam.QUALITY_IMAGE to JODParam.QUALITY_AUTO
            )
            sendEvent(eventParam)
            setQualitySelectedBackground("auto")
            mListener?.onQualityClick("auto")
            dismiss()
        }

        mLowLayout.setOnClickListener {
            val eventParam = mapOf(
                JODParam.QUALITY_IMAGE to JODParam.QUALITY_LOW_240
            )
            sendEvent(eventParam)
            setQualitySelectedBackground("low")
            mListener?.onQualityClick("low")
            dismiss()
        }

        mStandardLayout.setOnClickListener {
            val eventParam = mapOf(
                JODParam.QUALITY_IMAGE to JODParam.QUALITY_MIDDLE_480
            )
            sendEvent(eventParam)
            setQualitySelectedBackground("standard")
            mListener?.onQualityClick("standard")
            dismiss()
        }

        mHighLayout.setOnClickListener {
            val eventParam = mapOf(
                JODParam.QUALITY_IMAGE to JODParam.QUALITY_HIGH_720
            )
            sendEvent(eventParam)
            setQualitySelectedBackground("high")
            mListener?.onQualityClick("high")
            dismiss()
        }
    }

    /**
     * Gives exactly one text view the selected color and shows its check icon. The other three get
     * the second color and INVISIBLE, which keeps their space so the rows do not shift. A string
     * that matches no branch leaves every view as it was; for example, an argument of "medium"
     * marks nothing.
     */
    private fun setQualitySelectedBackground(where: String) {

        when (where) {
            "auto" -> {
                mAuto.setTextColor(Color.parseColor("#FFFFFF"))
                mLow.setTextColor(Color.parseColor("#676666"))
                mStandard.setTextColor(Color.parseColor("#676666"))
                mHigh.setTextColor(Color.parseColor("#676666"))
                mAutoSelected.visibility = View.VISIBLE
                mLowSelected.visibility = View.INVISIBLE
                mStandardSelected.visibility = View.INVISIBLE
                mHighSelected.visibility = View.INVISIBLE
            }
            "low" -> {
                mAuto.setTextColor(Color.parseColor("#676666"))
                mLow.setTextColor(Color.parseColor("#FFFFFF"))
                mStandard.setTextColor(Color.parseColor("#676666"))
                mHigh.setTextColor(Color.parseColor("#676666"))
                mAutoSelected.visibility = View.INVISIBLE
                mLowSelected.visibility = View.VISIBLE
                mStandardSelected.visibility = View.INVISIBLE
                mHighSelected.visibility = View.INVISIBLE
            }
            "standard" -> {
                mAuto.setTextColor(Color.parseColor("#676666"))
                mLow.setTextColor(Color.parseColor("#676666"))
                mStandard.setTextColor(Color.parseColor("#FFFFFF"))
                mHigh.setTextColor(Color.parseColor("#676666"))
                mAutoSelected.visibility = View.INVISIBLE
                mLowSelected.visibility = View.INVISIBLE
                mStandardSelected.visibility = View.VISIBLE
                mHighSelected.visibility = View.INVISIBLE
            }
            "high" -> {
                mAuto.setTextColor(Color.parseColor("#676666"))
                mLow.setTextColor(Color.parseColor("#676666"))
                mStandard.setTextColor(Color.parseColor("#676666"))
                mHigh.setTextColor(Color.parseColor("#FFFFFF"))
                mAutoSelected.visibility = View.INVISIBLE
                mLowSelected.visibility = View.INVISIBLE
                mStandardSelected.visibility = View.INVISIBLE
                mHighSelected.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The cast throws ClassCastException if the application is not a TalrotiaApplication.
     * requireActivity throws IllegalStateException if the fragment is no longer attached.
     */
    private fun sendEvent(eventParam: Map<String, String>) {
        val jsApplication = (requireActivity().application as TalrotiaApplication)
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_image_quality_button",
            eventParam,
            jsApplication.memberId
        )
    }

    /**
     * Drops the reference to the host's listener, so the fragment does not hold it after
     * detaching.
     */
    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    fun onCreated(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    /**
     * The host must call this after creating the fragment; without it, taps still log an event and
     * close the sheet, but nothing is notified.
     */
    fun setCallback(listener: ClickListener) {
        mListener = listener
    }

}
