/*
 * Supplies the rows of a sub-genre spinner from a nullable list of ProgramList, showing each
 * entry's program_group_name. getView builds the row of the closed spinner. getDropDownView builds
 * the rows of the open list and highlights the one at mItemPosition, which the owner sets through
 * setItemPosition. A null list counts as empty.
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
import jp.co.talrotia.data.ProgramList

class MAI010SubGenreSpinnerAdapter(private val context: Context, private val data: List<ProgramList>?) : BaseAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Index of the row marked as selected in the drop-down; it starts at the first row.
     */
    private var mItemPosition = 0

    /**
     * A null list gives a count of 0, so the spinner asks for no rows.
     */
    override fun getCount(): Int { return data?.size ?: 0 }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row: View
        // Reuses a recycled row when one is offered. The title is rewritten on every call, so
        // reuse cannot leak the previous row's text.
        if (convertView == null) {
            row = inflater.inflate(R.layout.mai010_spinner_item, parent, false)
        } else {
            row = convertView
        }

        val title = row.findViewById(R.id.common_title) as TextView
        title.text = data?.get(position)?.program_group_name ?: ""

        return row
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row: View
        if (convertView == null) {
            row = inflater.inflate(R.layout.mai010_spinner_dropdown_item, parent, false)
        } else {
            row = convertView
        }

        val title = row.findViewById(R.id.common_title) as TextView
        title.text = data?.get(position)?.program_group_name ?: ""

        val emptyLine = row.findViewById(R.id.empty_line) as View
        if (!data.isNullOrEmpty() && position == data.size - 1) {
            emptyLine.visibility = View.INVISIBLE
        }

        val dropdownCheck = row.findViewById(R.id.mai010_dropdown_check) as ImageView
        val selectedLayout = row.findViewById(R.id.mai010_selected_layout) as View
        // Every visibility is set in both branches because recycled rows keep their earlier state.
        // The selected row and the last row hide the separator; for example, with 4 items and row
        // 1 selected, rows 1 and 3 hide it.
        if (mItemPosition == position) {
            dropdownCheck.visibility = View.VISIBLE
            selectedLayout.visibility = View.VISIBLE
            emptyLine.visibility = View.INVISIBLE
        } else {
            dropdownCheck.visibility = View.GONE
            selectedLayout.visibility = View.GONE
            emptyLine.visibility = if (!data.isNullOrEmpty() && position == data.size - 1) View.INVISIBLE else View.VISIBLE
        }

        val triangleUp = row.findViewById(R.id.mai010_triangle_up) as ImageView
        // Only the first row shows the up triangle, whichever row is selected.
        if (position == 0) {
            triangleUp.visibility = View.VISIBLE
        } else {
            triangleUp.visibility = View.GONE
        }

        return row
    }

    override fun getItem(position: Int): Any { return data!![position] }

    fun setItemPosition(pos: Int) { mItemPosition = pos }

    /**
     * Ids are just positions, so they are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long { return position.toLong() }

}
