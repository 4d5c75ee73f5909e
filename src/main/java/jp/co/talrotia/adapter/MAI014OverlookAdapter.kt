/*
 * Lists program entries in a RecyclerView, with one common_list_item card per entry and no footer.
 * setList replaces the data. onBindViewHolder fills the image, the live and free labels, the name
 * and a broadcast date. For that date, times from midnight to before 5:00 count as the previous
 * day. Taps on the card background go to the required item listener, and taps on the favorite area
 * go to the optional favorite listener.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList

class MAI014OverlookAdapter (
        private val context: Context
): RecyclerView.Adapter<MAI014OverlookAdapter.ItemViewHolder>() {

    /**
     * Filled only by setList; no refresh is triggered there, so the caller must notify the list
     * after setting data.
     */
    private val mList = ArrayList<ProgramLiveList>()
    /**
     * Must be set through setItemClickListener before a card is tapped, or reading this lateinit
     * property throws.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var favoriteClickListener: OnFavoriteClickListener? = null

    // データーセット用メソッド
    fun setList(list: List<ProgramLiveList>) {
        mList.clear()
        mList.addAll(list)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val list = mList[position]

        // Cancels any load still pending for this recycled image and clears the old picture.
        Picasso.get().cancelRequest(holder.image)
        holder.image.setImageDrawable(null)
        if (!list.imageUrls.isNullOrEmpty()) {
            // Loads only the first non-empty URL; with none, the image stays empty.
            for (i in list.imageUrls.indices) {
                if (list.imageUrls[i].isNotEmpty()) {
                    Picasso.get().load(list.imageUrls[i]).into(holder.image)
                    break
                }
            }
        }

        // ライブアイコンを配置
        if (list.op_live == 1) {
            holder.labelLive.visibility = View.VISIBLE
        } else {
            holder.labelLive.visibility = View.GONE
        }

        // 無料アイコンを配置
        if (list.op_free == 1) {
            // The free label takes priority; the member-free label is considered only when op_free
            // is not 1.
            holder.labelFree.visibility = View.VISIBLE
            holder.labelMemberFree.visibility = View.GONE
        } else {
            holder.labelFree.visibility = View.GONE
            if (list.op_member_free == 1) {
                holder.labelMemberFree.visibility = View.VISIBLE
            } else {
                holder.labelMemberFree.visibility = View.GONE
            }
        }

        // タイトル
        holder.title.text = list.name

        // 放送日
        val time: String?
        time = if (!list.live_start_datetime.isNullOrEmpty()) {
            // The live start time comes first, and the display start time is used if it is empty;
            // with neither, the date row is hidden.
            list.live_start_datetime
        } else {
            if (!list.display_start_datetime.isNullOrEmpty()) {
                list.display_start_datetime
            } else {
                null
            }
        }

        if (!time.isNullOrEmpty()) {
            // ※放送日はX月XX日(曜日)
            // 0:00以降からAM5:00前までは放送日を前日にする
            val formatter = SimpleDateFormat("yyyy-MM-dd KK:mm:ss", Locale.JAPAN)
            // Renders month, day and the short Japanese weekday in parentheses.
            val newFormatter = SimpleDateFormat("M月d日(EE)", Locale.JAPAN)
            // Calendar.getInstance and SimpleDateFormat both use the default time zone, so the
            // hour read back matches the parsed text.
            val calendar = Calendar.getInstance()
            // parse throws ParseException when the start of the text does not fit the pattern, and
            // nothing here catches it.
            val newDate = formatter.parse(time)
            val newTime = if (newDate != null) {
                calendar.time = newDate
                val h = calendar.get(Calendar.HOUR_OF_DAY)
                // Hours 0 to 4 cover 00:00 to 04:59. An entry at 02:30 on the 10th shows as the
                // 9th, while one at 05:00 on the 10th shows as the 10th.
                if (h in 0..4) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    newFormatter.format(calendar.time)
                } else {
                    newFormatter.format(newDate)
                }
            } else {
                null
            }
            if (newTime != null) {
                holder.date.visibility = View.VISIBLE
                // Shown with the "配信日：" prefix before the formatted date.
                holder.date.text = "配信日：$newTime"
            } else {
                holder.date.visibility = View.GONE
            }
        } else {
            holder.date.visibility = View.GONE
        }

        // クリックイベント
        holder.background.setOnClickListener {
            // The lambda captures this bind's entry, so the listener receives the entry shown on
            // the card.
            itemClickListener.onClick(list)
        }

        // お気に入り登録
        holder.favorite.setOnClickListener { v ->
            favoriteClickListener?.onClick(v, list)
        }
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Until this is called, favorite taps are ignored.
     */
    fun setFavoriteClickListener(listener: OnFavoriteClickListener) {
        favoriteClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MAI014OverlookAdapter.ItemViewHolder {
        // There is only one view type, so viewType is not checked.
        val view = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * A nested class, so it holds no reference to the adapter.
     */
    class ItemViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
        val title: TextView = v.findViewById(R.id.common_title)
        val date: TextView = v.findViewById(R.id.common_date)
        val favorite: ConstraintLayout = v.findViewById(R.id.common_favorite)
        val background: ConstraintLayout = v.findViewById(R.id.mai002_background)
    }

    /**
     * Receives only the tapped entry, not the view.
     */
    interface OnItemClickListener {
        fun onClick(item: ProgramLiveList)
    }

    /**
     * Receives the tapped favorite view together with its entry.
     */
    interface OnFavoriteClickListener {
        fun onClick(v: View, item: ProgramLiveList)
    }
}
