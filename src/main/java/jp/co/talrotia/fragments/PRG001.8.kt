package jp.co.talrotia.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.Activity.PRG002
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.PRG001BookmarkAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.CastInfoUtility
import jp.co.talrotia.util.NetWorkUtility

class PRG001 : Fragment() {

    companion object: BaseFragment {
        override fun newInstance(): PRG001 {
            return PRG001()
        }
    }

    private lateinit var mBookmarkLayout : ConstraintLayout
    private lateinit var mBookmarkTitleLayout : ConstraintLayout
    private lateinit var mBookmarkTitle : TextView
    private lateinit var mBookmarkTitleLine : View
    private lateinit var mBookmarkDropdown : ImageView
    private lateinit var mBookmarkRecyclerView : RecyclerView
    /**
     * This tracks whether the chapter list is expanded. It starts false to match the collapsed
     * layout.
     */
    private var mBookmarkDropdownFlag : Boolean = false
    private var mPlayData: PlayerListEntity? = null
    private var mDetailData: DetailData? = null

    private fun setBookmark(detailData: DetailData) {
        val bookMarks = detailData.bookMarks
        val bookmarksHeader = detailData.bookmarksHeader
        // This checks the field mDetailData, not the detailData parameter. When mDetailData is
        // null the comparison is not false, so the chapter list is still shown.
        if (bookMarks.isNullOrEmpty() ||
            mDetailData?.licenseEnabled == false) {
            mBookmarkLayout.visibility = View.GONE
        } else {
            if (bookmarksHeader.isNullOrEmpty()) {
                // When no header is supplied, the default chapter title is used.
                mBookmarkTitle.text = getString(R.string.chapter_title)
            } else {
                mBookmarkTitle.text = bookmarksHeader
            }

            /* チャプター表示 */
            val adapter = PRG001BookmarkAdapter(requireActivity())
            mBookmarkRecyclerView.adapter = adapter//アダプターをレシクラビューに適用
            //データをリストで設定
            adapter.setList(bookMarks)
            adapter.notifyDataSetChanged()
            /* チャプタークリック*/
            adapter.setItemClickListener(object : PRG001BookmarkAdapter.OnItemClickListener {
                override fun onClick(startTime: Int) {
                    //スタートポジションを変える
                    if (mDetailData!!.licenseEnabled) {
                        if (mDetailData!!.videoCode.isNullOrEmpty()) {
                            ApiErrorDialog().showDialog(
                                requireActivity(),
                                ApiErrorEntity(
                                    getString(R.string.error),
                                    "",
                                    getString(R.string.prg001_thumbnail_no_video_code)
                                )
                            )
                        } else {
                            startPlay(startTime.toString())
                        }
                    } else {
                        startPlay(startTime.toString())
                    }
                    /* チャプタースキップログ送信 */
                    val chapter = changeOfTimeDisplayFormat(startTime.toDouble())
                    // Missing fields become empty strings so every event parameter has a non-null
                    // value.
                    val programCode = mDetailData?.programCode ?: ""
                    val genreCode = mDetailData?.categoryCode ?: ""
                    val genreName = mDetailData?.categoryName ?: ""
                    val subGenreCode = mDetailData?.programGroupCode ?: ""
                    val eventParam = mapOf(
                        JODParam.CHAPTER_TEXT to chapter,
                        JODParam.PROGRAM_CODE to programCode,
                        JODParam.GENRE_CODE to genreCode,
                        JODParam.GENRE_NAME to genreName,
                        JODParam.SUBGENRE_CODE to subGenreCode,
                    )
                    sendEvent("jodapp_chapter_skip_tap", eventParam)
                }
            })
            mBookmarkTitleLayout.setOnClickListener {
                // The tap event is logged only when the list expands, not when it collapses.
                if (!mBookmarkDropdownFlag) {
                    mBookmarkRecyclerView.visibility = View.VISIBLE
                    mBookmarkDropdown.setImageResource(R.drawable.triangle_up_arrow)
                    mBookmarkTitleLine.visibility = View.VISIBLE
                    mBookmarkDropdownFlag = true

                    /* チャプタータップログ送信 */
                    val programCode = mDetailData?.programCode ?: ""
                    val genreCode = mDetailData?.categoryCode ?: ""
                    val genreName = mDetailData?.categoryName ?: ""
                    val subGenreCode = mDetailData?.programGroupCode ?: ""
                    val eventParam = mapOf(
                        JODParam.PROGRAM_CODE to programCode,
                        JODParam.GENRE_CODE to genreCode,
                        JODParam.GENRE_NAME to genreName,
                        JODParam.SUBGENRE_CODE to subGenreCode,
                    )
                    sendEvent("jodapp_chapter_tap", eventParam)
                } else {
                    mBookmarkRecyclerView.visibility= View.GONE
                    mBookmarkDropdown.setImageResource(R.drawable.triangle_bottom_arrow2)
                    mBookmarkTitleLine.visibility = View.GONE
                    mBookmarkDropdownFlag = false
                }
            }
        }
    }

    private fun startPlay(bookMarkStartTime : String) {
        val sharedPref = requireActivity().getSharedPreferences("pref", 0)
        // When the key is unset this defaults to false, so the Wi-Fi-only dialog never appears.
        val wifiState : Boolean = sharedPref.getBoolean("wifi_state", false)
        val netWorkUtility = NetWorkUtility()

        if (netWorkUtility.isConnected(requireActivity())) {
            // In effect the no-Wi-Fi dialog shows only when wifi_state is on and the device is not
            // on Wi-Fi, because the second isWifiConnected check cannot be true once the first has
            // failed. With wifi_state off, playback starts on any connection.
            if (!netWorkUtility.isWifiConnected(requireActivity()) && (wifiState||netWorkUtility.isWifiConnected(requireActivity()))) {
                // WiFiスマートセレクトの設定がONの場合(wifi_state=true)
                val builder = AlertDialog.Builder(getActivity())
                builder.setMessage(getString(R.string.prg001_no_wifi_message))
                builder.setPositiveButton("OK", { dialog, which -> dialog.dismiss() })
                builder.setOnCancelListener { dialog ->
                    dialog.dismiss()
                }
                builder.show()
            } else {
                // 画面遷移
                val intent = Intent(getActivity(), PRG002::class.java)
                // PRG002に値を引数として渡す
                val app = getActivity()?.application as TalrotiaApplication

                // The intent is filled in before the cast check but is only started when cast
                // playback is not chosen.
                mPlayData?.let { setPlayerInfo(intent, it, app, bookMarkStartTime) }

                val castInfoUtility = CastInfoUtility()
                // Cast playback needs a connected cast session and a castFlag whose text is
                // exactly "1". Otherwise the player screen opens.
                if (mPlayData != null && castInfoUtility.isCastConnected(app) && mPlayData!!.castFlag.toString() == "1") {
                    setStartCastPlay(
                        mPlayData!!,
                        castInfoUtility,
                        bookMarkStartTime
                    )
                } else {
                    // With SINGLE_TOP, a PRG002 already on top of the stack is reused instead of a
                    // second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                    //画面遷移アニメーションの設定
                    overridePendingTransition()
                }
            }
        } else {
            val builder = AlertDialog.Builder(getActivity())
            builder.setMessage(getString(R.string.prg001_no_network_message))
            builder.setPositiveButton("OK", { dialog, which -> dialog.dismiss() })
            builder.setOnCancelListener { dialog ->
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /* 表示用にフォーマットを変更する */
    private fun changeOfTimeDisplayFormat(time: Double) : String{
        // Hours are not wrapped at 24, so 90000 seconds gives "25:00:00". Fractional seconds are
        // truncated.
        val hour = Math.floor(time / 3600).toInt()
        val decHour = time % 3600
        val minute = Math.floor(decHour / 60).toInt()
        val second = (decHour % 60).toInt()
        return "${zeroPadding(hour)}:${zeroPadding(minute)}:${zeroPadding(second)}"
    }

    /* 0埋めする */
    private fun zeroPadding(num: Int): String {
        // This pads to at least two digits. A value of 100 or more keeps all its digits.
        return String.format("%02d", num)
    }

    /**
     * 画面遷移アニメーションを適切なOverride Activity Transition APIでセットします
     */
    private fun overridePendingTransition() {
        // overrideActivityTransition exists only from API 34. Older releases use the deprecated
        // call in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().overrideActivityTransition(
                1,
                R.anim.pull_in_right,
                R.anim.push_out_left,
                0
            )
        } else {
            @Suppress("DEPRECATION")
            requireActivity().overridePendingTransition(
                R.anim.pull_in_right,
                R.anim.push_out_left
            )
        }
    }
}
