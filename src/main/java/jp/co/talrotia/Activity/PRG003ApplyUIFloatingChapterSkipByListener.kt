/*
 * Handles a tap on a floating chapter-skip item. When the licence is enabled but the video is
 * unavailable, it shows the no-video error dialog. Otherwise it seeks the player or enters player
 * mode at the tapped start time, hides the floating chapter skip, and sends the
 * "jodapp_chapter_skip_tap" event with the time formatted as chapter text.
 */
package jp.co.talrotia.Activity

import android.app.Activity

import jp.co.talrotia.R
import jp.co.talrotia.adapter.PRG003FloatingChapterSkipAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.StringUtility
import jp.co.talrotia.view.PRG003ViewModel

// フローティングチャプタースキップのイベント設定
class PRG003ApplyUIFloatingChapterSkipByListener(
    private val viewModel: PRG003ViewModel,
    private val prg: PRG003,
) : PRG003FloatingChapterSkipAdapter.OnItemClickListener {
    override fun onClick(startTime: Int) {
        // ライセンスが有効で動画が存在しない場合はエラーのメッセージを表示する
        if (viewModel.isLicenseEnabled && !viewModel.isVideoAvailable) {
            prg.apply {
                ApiErrorDialog().showDialog(
                    this as Activity,
                    ApiErrorEntity(getString(R.string.error), "", getString(R.string.prg001_thumbnail_no_video_code))
                )
            }
        } else {
            if (viewModel.isEnablePlayer) {
                PRG003.seekPlay(startTime, prg.valsaFen)
            } else {
                prg.enterPlayerMode(PRG003.StartPosition.Specified(startTime))
            }

            // The flag is cleared only on the playback path, so the list stays visible while the
            // error dialog shows.
            viewModel.isVisibleFloatingChapterSkip = false

            val chapterText = StringUtility.changeOfTimeDisplayFormat(startTime.toDouble())
            val eventParam = prg.eventParameters1.plus(JODParam.CHAPTER_TEXT to chapterText)
            prg.sendEvent("jodapp_chapter_skip_tap", eventParam)
        }
    }
}
