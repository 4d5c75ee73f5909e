/*
 * Shows a list of WantProgramList programs as cards with an image, title and delivery date.
 * setList copies items into the adapter's own list, which getItemCount and onBindViewHolder read.
 * Card taps go to a lateinit listener, so it must be set before any tap. Favorite taps go to a
 * nullable listener and are ignored until it is set. The date comes from the live start time, or
 * else the display start time. It is printed in Japanese, and times from hour 0 to 4 count as the
 * previous day.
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
import jp.co.talrotia.data.WantProgramList

/**
 * MAI003OverlookAdapter
 */
class MAI003OverlookAdapter(private val context: Context) : RecyclerView.Adapter<MAI003OverlookAdapter.ItemViewHolder>() {

    /** リスト */
    private var mList : ArrayList<WantProgramList> = arrayListOf()
    /** 件数 */
    private var mTotalCount : Int = 0
    /** クリックイベント */
    private lateinit var itemClickListener: OnItemClickListener
    /** お気に入りクリックイベント */
    private var favoriteClickListener: OnFavoriteClickListener? = null

    /**
     * セットリスト
     */
    fun setList(list: List<WantProgramList>) {
        // The items are copied, so later changes to the passed list are not seen. No notify is
        // called, so the caller must refresh the view.
        mList.clear()
        mList.addAll(list)
    }

    /**
     * セットトータルカウント
     */
    fun setTotalCount(count : Int) {
        // Only stored. The row count comes from mList.size, not this value.
        mTotalCount = count
    }

    /**
     * アイテム数を取得
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * ビューホルダーにバインド
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val list = mList[position]
        // An entry is used only if it is a non-empty string. Once one is loaded the loop stops, so
        // later URLs are ignored.
        val values = list.programImageUrls
        // Only the first non-empty URL is loaded. Any earlier load for this row is cancelled and
        // the image is cleared first, so the row shows no picture if no URL is usable.
        Picasso.get().cancelRequest(holder.image)
        holder.image.setImageDrawable(null)
        if (values.isNullOrEmpty() == false) {
            for (i in 0 until values.size) {
                if (values[i].isEmpty().not()) {
                    Picasso.get().load(values[i]).into(holder.image)
                    break
                }
            }
        }
        // All three labels are hidden on every bind, whatever the item data holds.
        holder.labelLive.visibility = View.GONE
        holder.labelFree.visibility = View.GONE
        holder.labelMemberFree.visibility = View.GONE
        holder.title.text = list.programName
        // Live start wins over display start. For example, an empty live start with a display
        // start set uses the display start, and if both are empty the date is hidden.
        val endDateTime =
            if (list.liveStartDatetime.isNullOrEmpty().not()) {
                list.liveStartDatetime
            } else if (list.displayStartDatetime.isNullOrEmpty().not()){
                list.displayStartDatetime
            } else {
                null
            }

        if (endDateTime.isNullOrEmpty().not()) {

            // The input must be a date, a space and a colon-separated time. SimpleDateFormat.parse
            // throws ParseException for text it cannot read.
            val sdf = SimpleDateFormat("yyyy-MM-dd KK:mm:ss", Locale.JAPAN)
            // Gives month, day and a short Japanese weekday, for example "5月12日(日)".
            val produceDateSdf = SimpleDateFormat("M月d日(EE)", Locale.JAPAN)
            val cal = Calendar.getInstance()
            val date =  sdf.parse(endDateTime!!)
            // 0時〜4時台は前日の配信日として表示する
            val produceDateString : String? =
                if (date != null) {
                    cal.time = date
                    val hour = cal.get(Calendar.HOUR_OF_DAY)
                    // For example, a start at hour 2 on the 13th shows the 12th, while hour 5
                    // stays on the 13th. Calendar.add also moves back across a month boundary, so
                    // the 1st becomes the last day of the month before.
                    if (hour in 0..4) {
                        cal.add(Calendar.DATE, -1)
                        produceDateSdf.format(cal.time)
                    } else {
                        produceDateSdf.format(date)
                    }
                } else {
                    null
                }
            if (produceDateString != null) {
                holder.date.visibility = View.VISIBLE
                holder.date.text = "配信日：" + produceDateString
            } else {
                holder.date.visibility = View.GONE
            }
        } else {
            holder.date.visibility = View.GONE
        }
        // Both listeners are set again on every bind, so a tap always reports the item this row
        // now shows.
        holder.background.setOnClickListener {
            itemClickListener.onClick(list)
        }
        // With no favorite listener set, the safe call makes a tap do nothing. The tapped view is
        // passed along with the item.
        holder.favorite.setOnClickListener { view ->
            favoriteClickListener?.onClick(view, list)
        }
    }

    /**
     * 選択アイテムセット
     */
    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    /**
     * お気に入り選択アイテムセット
     */
    fun setFavoriteClickListener(onClickListener : OnFavoriteClickListener) {
        favoriteClickListener = onClickListener
    }

    /**
     * ビューホルダー作成
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout params of the row are applied.
        val rootView = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false)
        return ItemViewHolder(rootView)
    }

    /**
     * The image field is a var, unlike the other fields, so it can be replaced after the holder is
     * built.
     */
    open class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        // 一覧画像
        var image : ImageView = v.findViewById(R.id.image_url)
        // LIVEラベル
        val labelLive : ImageView = v.findViewById(R.id.label_live)
        // 無料ラベル
        val labelFree : ImageView = v.findViewById(R.id.label_free)
        // 会員無料ラベル
        val labelMemberFree : ImageView = v.findViewById(R.id.label_member_free)
        // 番組名
        val title : TextView = v.findViewById(R.id.common_title)
        // 番組配信日時
        val date : TextView = v.findViewById(R.id.common_date)
        // お気に入り
        val favorite : ConstraintLayout = v.findViewById(R.id.common_favorite)
        // 背景
        val background : ConstraintLayout = v.findViewById(R.id.mai002_background)
    }

    /**
     * 選択イベント
     */
    interface OnItemClickListener {
        fun onClick(item: WantProgramList)
    }
    /**
     * お気に入り選択イベント
     */
    interface OnFavoriteClickListener {
        fun onClick(v: View, item: WantProgramList)
    }
}
