/*
 * Shows a bottom sheet that lists playback speeds plus a cancel row, marks the speed passed to
 * newInstance with a check icon, and reports the tapped value to a Listener before dismissing
 * itself. The Listener is taken in onAttach from the parent fragment or, failing that, from the
 * host context, and is cleared in onDetach, so taps reach it only while the fragment is attached.
 * Each row's tag stores its numeric value, which the click handler parses back into a Double. The
 * sheet opens fully expanded and shows or hides the system bars according to orientation.
 */
package jp.co.talrotia.fragments

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jp.co.talrotia.R
import jp.co.talrotia.databinding.FragmentItemListDialogBinding

/**
 * 再生速度指定用モーダルビュー
 */
class ItemListDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentItemListDialogBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private var mListener: Listener? = null

    companion object {
        // 引数とSerializeKey
        private const val ARG_SELECTED_VALUE = "arg_selected_value"

        /**
         * Value reported for the cancel row so the receiver can tell it apart from a real speed;
         * it sits last in items.
         */
        const val CANSEL_VALUE = 999.9
        fun newInstance(selectedValue: Double): ItemListDialogFragment =
            ItemListDialogFragment().apply {
                arguments = Bundle().apply {
                    putDouble(ARG_SELECTED_VALUE, selectedValue)
                }
            }

        /**
         * Order matters: the adapter labels the last position as Cancel, so CANSEL_VALUE must stay
         * at the end.
         */
        private val items = listOf(0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2.0, CANSEL_VALUE)

    }

    /**
     * ダイアログの画面表示
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentItemListDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * ダイアログの生成
     * 表示時にボトムシートを展開状態にする
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setOnShowListener {
            // Assumes the dialog from super is a BottomSheetDialog; expanding on show keeps the
            // sheet from stopping at its peek height.
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * Viewの生成
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as RecyclerView).layoutManager = LinearLayoutManager(context)
        // The selected speed travels through the fragment arguments so it survives recreation;
        // requireArguments throws if the fragment was built without newInstance.
        view.adapter = ItemAdapter(requireArguments().getDouble(ARG_SELECTED_VALUE))

        // 横持ち時にシステムステータスバーを非表示する
        dialog?.window?.let { window ->
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 縦：システムステータスバーの表示
                WindowCompat.setDecorFitsSystemWindows(window, true)
                WindowInsetsControllerCompat(window, binding.root).let { controller ->
                    controller.show(WindowInsetsCompat.Type.systemBars())
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
                }
            } else {
                // 横：システムステータスバーの非表示
                WindowCompat.setDecorFitsSystemWindows(window, true)
                WindowInsetsControllerCompat(window, binding.root).let { controller ->
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
    }

    /**
     * 他フラグメントから呼び出された際の処理
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the chosen parent fragment or context does not
        // implement Listener.
        mListener = if (parentFragment != null) {
            parentFragment as Listener?
        } else {
            context as Listener?
        }
    }

    /**
     * フラグメントを離れる際の処理
     */
    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    /**
     * 生成時のイベント
     */
    fun onCreated(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.dialog?.window
        window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    /**
     * ビューホルダの生成クラス
     */
    private inner class ViewHolder internal constructor(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false)) {
        val text: TextView = itemView.findViewById(R.id.text)

        init {
            text.setOnClickListener {
                if (mListener != null) {
                    val position = absoluteAdapterPosition
                    // The tag was set in onBindViewHolder to the row's Double, so it round-trips,
                    // e.g. 1.25 becomes "1.25" and then 1.25 again, and the cancel row yields
                    // 999.9.
                    mListener!!.onItemClicked(position, text.tag.toString().toDouble())
                    this@ItemListDialogFragment.dismiss()
                }
            }
        }
    }

    private inner class ItemAdapter internal constructor(private val selectedValue:Double) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val value = items[position]
            // The 1.0 check runs before the last-position check. Other speeds get the PlaySpeed
            // string appended, e.g. 0.5 becomes "0.5" followed by that suffix.
            if (value == 1.0) {
                // 等倍値は特別にNormalと表記
                holder.text.text = resources.getString(R.string.Normal)
            } else if (position == (items.size - 1)) {
                holder.text.text = resources.getString(R.string.Cancel)
            } else {
                holder.text.text = ("$value${resources.getString(R.string.PlaySpeed)}")

            }
            holder.text.tag = value

            // 選択状態をDrawable（チェックマーク）で表現
            if(value == selectedValue) {
                holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check, 0, 0, 0)
            } else {
                holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_emp, 0, 0, 0)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * 再生速度選択時のイベントリスナ
     */
    interface Listener {
        /**
         * The click handler in this class always passes a non-null value, including CANSEL_VALUE
         * for cancel.
         */
        fun onItemClicked(position: Int, value: Double?)
    }
}
