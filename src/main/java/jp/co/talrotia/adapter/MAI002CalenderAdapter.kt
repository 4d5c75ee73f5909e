/*
 * Shows a horizontal row of calendar cells, one per DateData, each with a weekday label and a date
 * number. The cell at mItemPosition is marked with a visible line and a month prefix. Weekday and
 * "today" labels are read from string resources in onCreateViewHolder and kept in fields for
 * onBindViewHolder, so cells are only labelled once a holder has been created. Taps pass the
 * cell's DateData and position to the listener set through setItemClickListener. setItemPosition
 * moves the mark, and clearData empties the check and schedule maps.
 */
package jp.co.talrotia.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.time.LocalDate

import jp.co.talrotia.R
import jp.co.talrotia.data.DateData
import jp.co.talrotia.data.ScheduleData

/**
 * MAI002CalenderAdapter
 */
class MAI002CalenderAdapter(private val dataSet: ArrayList<DateData>) :
    RecyclerView.Adapter<MAI002CalenderAdapter.ViewHolder>() {

    /**
     * Index of the highlighted cell. It starts at 0, so the first cell is marked until
     * setItemPosition is called.
     */
    private var mItemPosition = 0
    private var mScheduleMap: MutableMap<String, ScheduleData>? = null
    /**
     * A tap before setItemClickListener is called throws UninitializedPropertyAccessException,
     * because this lateinit field is still unset.
     */
    private lateinit var itemClickListener: OnItemClickListener
    /**
     * Weekday labels stay empty strings until the first onCreateViewHolder fills them from
     * resources.
     */
    private var mon = ""
    private var tue = ""
    private var wed = ""
    private var thu = ""
    private var fri = ""
    private var sat = ""
    private var sun = ""
    private var today = ""
    private var mApiKey : String = ""
    private var mApiToken : String = ""
    private var mCategoryCode : String = ""
    private var mCheckMap: MutableMap<String, Int> = HashMap()

    /**
     * アイテムクリックリスナー
     */
    interface OnItemClickListener {
        fun onClick(dateData: DateData, position: Int)
    }

    /**
     * ビューホルダー
     */
    class ViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        val dateTv: TextView = view.findViewById(R.id.mai002_calendar_date)
        val dayTv: TextView = view.findViewById(R.id.mai002_calendar_date_of_week)
        val line: View = view.findViewById(R.id.mai002_calendar_line)
    }

    /**
     * ビューホルダー作成
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemLayoutView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.mai002_calender_item, viewGroup, false)
        val viewHolder = MAI002CalenderAdapter.ViewHolder(itemLayoutView)
        mon = viewGroup.resources.getString(R.string.monday)
        tue = viewGroup.resources.getString(R.string.tuesday)
        wed = viewGroup.resources.getString(R.string.wednesday)
        thu = viewGroup.resources.getString(R.string.thursday)
        fri = viewGroup.resources.getString(R.string.friday)
        sat = viewGroup.resources.getString(R.string.saturday)
        sun = viewGroup.resources.getString(R.string.sunday)
        today = viewGroup.resources.getString(R.string.today)
        return viewHolder
    }

    /**
     * ビューホルダーにバインド
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = dataSet[position]
        val color : Int
        // Days with data get white text. Days with a dataCount of zero or less get grey #666666,
        // so they look dimmed.
        if (data.dataCount > 0) {
            color = Color.WHITE
            holder.dayTv.setTextColor(color)
            holder.dateTv.setTextColor(color)
        } else {
            color = Color.parseColor("#666666")
            holder.dayTv.setTextColor(color)
            holder.dateTv.setTextColor(color)
        }
        // Maps the three-letter English code to the label from resources. Any other code gives an
        // empty label.
        val systemDw = when(data.dayOfWeek) {
            "MON" -> mon
            "TUE" -> tue
            "WED" -> wed
            "THU" -> thu
            "FRI" -> fri
            "SAT" -> sat
            "SUN" -> sun
            else -> ""
        }
        // allDate must be ISO yyyy-MM-dd. Otherwise LocalDate.parse throws DateTimeParseException.
        val day = LocalDate.parse(data.allDate)
        val nowDate = LocalDate.now()

        // LocalDate.toString is also ISO, so a plain string match finds today's cell. The check
        // runs at bind time, so the label only changes when the cell is rebound.
        if (data.allDate == nowDate.toString()) {
            holder.dayTv.text = today
        } else {
            holder.dayTv.text = systemDw

        }
        // For example, allDate in month 5 with date "12" shows "5/12" on the marked cell and "12"
        // on any other.
        if (mItemPosition == position) {
            holder.line.visibility = View.VISIBLE
            holder.dateTv.text = day.monthValue.toString() + "/" + data.date
        } else {
            holder.line.visibility = View.GONE
            holder.dateTv.text = data.date

        }
        // The listener gets the position this cell had when it was last bound.
        holder.itemView.setOnClickListener {
            itemClickListener.onClick(data, position)
        }
    }

    /**
     * アイテム数を取得
     */
    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Only stores the values and does not call notify. The caller must refresh the adapter for the
     * line to move.
     */
    fun setItemPosition(pos: Int , schedule: MutableMap<String, ScheduleData>?, apikey : String, apiToken : String, category : String) {
        mItemPosition = pos
        mScheduleMap = schedule
        mApiKey = apikey
        mApiToken = apiToken
        mCategoryCode = category
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    /**
     * The schedule map is cleared in place, so the same map object the caller passed to
     * setItemPosition is emptied too.
     */
    fun clearData() {
        mCheckMap.clear()
        if (null != mScheduleMap) {
            mScheduleMap!!.clear()
        }
    }
}
