/*
 * Handles a tap on a bookmark by moving playback to the bookmark's start time and logging the
 * skip. When the view model reports an enabled licence but no available video, it only shows an
 * error dialog. Otherwise it seeks the running player or opens player mode at that time, then
 * sends the "jodapp_chapter_skip_tap" event.
 */
package jp.co.talrotia.Activity

import android.app.Activity

import jp.co.talrotia.R
import jp.co.talrotia.adapter.PRG003BookmarkAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.StringUtility
import jp.co.talrotia.view.PRG003ViewModel

// ブックマークのイベント設定
class PRG003ApplyUIBookmarksByListener(
    private val viewModel: PRG003ViewModel,
    private val prg: PRG003,
) : PRG003BookmarkAdapter.OnItemClickListener {
    override fun onClick(startTime: Int) {
        // ライセンスが有効で動画が存在しない場合はエラーのメッセージを表示する
        if (viewModel.isLicenseEnabled && !viewModel.isVideoAvailable) {
            // Inside apply, both getString and this refer to prg, which is cast to Activity for
            // the dialog.
            prg.apply {
                ApiErrorDialog().showDialog(
                    this as Activity,
                    ApiErrorEntity(getString(R.string.error), "", getString(R.string.prg001_thumbnail_no_video_code))
                )
            }
        } else {
            // プレイヤーがある場合のみシークする
            if (viewModel.isEnablePlayer) {
                PRG003.seekPlay(startTime, prg.valsaFen)
            }
            // プレイヤーがない場合には指定位置からプレイヤーモードに入る
            else {
                prg.enterPlayerMode(PRG003.StartPosition.Specified(startTime))
            }

            // The event is sent only after playback has moved, and never on the error path.
            val chapterText = StringUtility.changeOfTimeDisplayFormat(startTime.toDouble())
            val eventParam = prg.eventParameters1.plus(JODParam.CHAPTER_TEXT to chapterText)
            prg.sendEvent("jodapp_chapter_skip_tap", eventParam)
        }
    }
}
