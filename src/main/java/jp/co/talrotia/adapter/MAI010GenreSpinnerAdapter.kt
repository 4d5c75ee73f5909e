/*
 * Backs a spinner of category names. The closed view shows the name at the position it is given.
 * Dropdown rows also mark the row at mItemPosition with a check and a selected background, and
 * show an up-pointing triangle on the first row only. The owner moves that mark through
 * setItemPosition, because the adapter does not follow spinner selection by itself.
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

class MAI010GenreSpinnerAdapter(private val context: Context, private var data: List<CategoryList>?) : BaseAdapter() {
    /**
     * The index of the row drawn as selected. It starts at 0, so the first row is marked until
     * setItemPosition is called.
     */
    private var mItemPosition = 0
        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        // A null data list gives an empty spinner.
        return data?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return data!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused when the spinner passes one in. Otherwise a new row is
        // inflated.
        val v = convertView ?: inflater.inflate(R.layout.mai010_spinner_item, parent, false)

        val title = v.findViewById<TextView>(R.id.common_title)
        title.text = data?.get(position)?.category_name ?: ""

        return v
    }

    /**
     * Only stores the index and does not redraw anything. The mark moves the next time dropdown
     * rows are built.
     */
    fun setItemPosition( pos : Int) {
        mItemPosition = pos
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = convertView ?: inflater.inflate(R.layout.mai010_spinner_dropdown_item, parent, false)

        val title = v.findViewById<TextView>(R.id.common_title)
        title.text = data?.get(position)?.category_name ?: ""

        val emptyLine = v.findViewById<View>(R.id.empty_line)
        // True only for the last row. For example, with 4 categories only position 3 qualifies.
        val emptyFlag = data?.run {
            position == size - 1
        } ?: false
        if(emptyFlag){ emptyLine.visibility = View.INVISIBLE }

        //当てはまる項目を選択状態にする
        val checkImage = v.findViewById<ImageView>(R.id.mai010_dropdown_check)
        val selectLayout = v.findViewById<View>(R.id.mai010_selected_layout)
        // This runs after the last-row check and keeps the last row's separator hidden.
        // The selected row hides the separator and every other row but the last shows it.
        if (mItemPosition == position) {
            checkImage.visibility = View.VISIBLE
            selectLayout.visibility = View.VISIBLE
            emptyLine.visibility = View.INVISIBLE
        } else {
            checkImage.visibility = View.GONE
            selectLayout.visibility = View.GONE
            emptyLine.visibility = if (emptyFlag) View.INVISIBLE else View.VISIBLE
        }

        //リスト先頭の要素のみ上向き三角形を表示
        val triangleImage = v.findViewById<ImageView>(R.id.mai010_triangle_up)
        // Every visibility is set on both branches, so a reused row never keeps the triangle from
        // an earlier position.
        if (position == 0) {
            triangleImage.visibility = View.VISIBLE
        } else {
            triangleImage.visibility = View.GONE
        }

        return v
    }
}
