/*
 * Feeds category names to a spinner. getView builds the closed spinner row and getDropDownView
 * builds each open-list row. A null list counts as empty for the count and shows empty text. The
 * dropdown row at mItemPosition gets a check mark and highlight. setItemPosition only stores that
 * index, so the mark shows the next time dropdown rows are built.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import jp.co.talrotia.R
import jp.co.talrotia.data.CategoryList

/**
 * MAI002SpinnerAdapter
 */
class MAI002SpinnerAdapter(private var context: Context, private var data: List<CategoryList>?) :
    BaseAdapter() {

    /**
     * Index of the category marked in the dropdown. It starts at 0, so the first row is marked by
     * default.
     */
    private var mItemPosition = 0

    // レイアウトインフレーター
    private var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * item数を返す
     */
    override fun getCount(): Int {
        return data?.size ?: 0
    }

    /**
     * 指定位置のitemを返す
     */
    override fun getItem(position: Int): Any {
        // Unlike getCount, this does not allow a null list and throws NullPointerException if data
        // is null.
        return data!![position]
    }

    /**
     * 指定位置のid
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * 該当する位置のViewにデータをセット
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // ①データ割り当て
        val view = convertView ?: inflater.inflate(
            R.layout.mai002_spinner_item,
            parent, false)
        // convertView may be a reused row, so the title is always reset.
        val titleTv = view.findViewById<TextView>(R.id.common_title)
        titleTv.text = data?.get(position)?.category_name ?: ""
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // ①データ割り当て
        val view = convertView ?: inflater.inflate(
            R.layout.mai002_spinner_dropdown_item,
            parent, false
        )

        val titleTv = view.findViewById<TextView>(R.id.common_title)
        titleTv.text = data?.get(position)?.category_name ?: ""
        val emptyLine = view.findViewById<View>(R.id.empty_line)
        if (null != data && data!!.isNotEmpty()) {
            if (position ==data!!.size -1) {
                emptyLine.visibility = View.INVISIBLE
            }
        }
        // Every reused view field is set again below, so no state is carried over from the row it
        // last showed.
        val checkIv = view.findViewById<ImageView>(R.id.mai002_dropdown_check)
        val selectedLayout = view.findViewById<View>(R.id.mai002_selected_layout)
        // The selected row shows the check and highlight and hides its separator. Every other row
        // shows the separator unless it is the last row.
        if (mItemPosition == position) {
            checkIv.visibility = View.VISIBLE
            selectedLayout.visibility = View.VISIBLE
            emptyLine.visibility = View.INVISIBLE
        } else {
            checkIv.visibility = View.GONE
            selectedLayout.visibility = View.GONE
            // For example, with 3 categories and mItemPosition 0, row 0 shows the check, row 1
            // shows its separator, and row 2 hides it as the last row.
            emptyLine.visibility = if (position == (data?.size ?: 0) - 1) View.INVISIBLE else View.VISIBLE
        }
        return view
    }

    /**
     * Does not trigger a redraw. Rows already built keep their old mark until they are built
     * again.
     */
    fun setItemPosition(pos: Int) {
        mItemPosition = pos
    }
}
