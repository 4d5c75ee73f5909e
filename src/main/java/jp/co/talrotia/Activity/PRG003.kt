/*
 * Shows one program's detail page and plays its video inline, switching between the two through
 * flags held in PRG003ViewModel. loadDetail fetches the detail, then the playlist, the related
 * programs and the program groups, and stores each in the ViewModel. Screen updates follow from
 * those writes. Player, cast and sensor callbacks update the same ViewModel and report viewing
 * progress to the server through sendResumeRegistration. Callers open the screen through
 * ResultContract. It closes by returning a Results value, after any pending stop report has
 * finished.
 */
package jp.co.talrotia.Activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import com.f_scratch.bdash.mobile.analytics.EventBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getError
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.gson.Gson
import com.mivezo.cast.lib.CastManager
import com.mivezo.cast.lib.listener.CastListener
import com.mivezo.cast.lib.media.CastInfo
import com.squareup.picasso.Picasso
import com.valsafen.android.api.ValsaFenConfig
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.DurationChangeEvent
import com.valsafen.android.api.event.player.EndedEvent
import com.valsafen.android.api.event.player.ErrorEvent
import com.valsafen.android.api.event.player.PauseEvent
import com.valsafen.android.api.event.player.PlayEvent
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.event.player.PlayingEvent
import com.valsafen.android.api.event.player.PresentationModeChange
import com.valsafen.android.api.event.player.SeekedEvent
import com.valsafen.android.api.event.player.TimeUpdateEvent
import com.valsafen.android.api.pip.PiPType
import com.valsafen.android.api.pip.PipConfiguration
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.adapter.PRG003BookmarkAdapter
import jp.co.talrotia.adapter.PRG003FloatingChapterSkipAdapter
import jp.co.talrotia.adapter.PRG003LiveProgramsAdapter
import jp.co.talrotia.adapter.PRG003ProgramGroupsAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.PRG003ChapterSkipHistories
import jp.co.talrotia.data.ProgramGroupDetailEntity
import jp.co.talrotia.data.ProgramGroupDetailList
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ResumeRegistrationData
import jp.co.talrotia.databinding.Prg003Binding
import jp.co.talrotia.firebaseanalytics.JODEvent
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.fragments.EllipsisMenuDialogFragment
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.fragments.ItemListDialogFragment
import jp.co.talrotia.fragments.PRG003SettingsMenuDialogFragment
import jp.co.talrotia.fragments.QualityDialogFragment
import jp.co.talrotia.fragments.QualitySnackBarDialogFragment
import jp.co.talrotia.fragments.SnackBarDialogFragment
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.CastInfoUtility
import jp.co.talrotia.util.NetWorkUtility
import jp.co.talrotia.util.OrientationHelper
import jp.co.talrotia.util.RecyclerViewItemDecoration
import jp.co.talrotia.view.PRG003ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * 番組詳細 + プレイヤー
 * 詳細表示(Information)とインライン再生(Player)をPRG003ViewModelのUiModeで切り替える。
 * 画面の描画はLaunchViewModelFlowsが起動する各Collectorから applyUI〜By が呼ばれて行う。
 */
class PRG003 : AppCompatActivity(), PRG003SettingsMenuDialogFragment.Listener,
    EllipsisMenuDialogFragment.Listener, FavoriteDialogFragment.Listener,
    ItemListDialogFragment.Listener, OrientationHelper.OnOrientationChangeListener {

    lateinit var binding: Prg003Binding
    lateinit var valsaFen: ValsaFenView
    lateinit var mCastManager: CastManager
    private lateinit var castContext: CastContext

    // SavedStateHandle付きのViewModelはPRG003FactoryInitializerで生成する
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer(PRG003FactoryInitializer) }

    /**
     * Resolved lazily on first access through the custom store, factory and extras producers. A
     * ViewModel outlives configuration recreation, so its flags survive rotation.
     */
    val viewModel: PRG003ViewModel by ViewModelLazy(
        PRG003ViewModel::class,
        PRG003ViewModelStoreProducer(this),
        PRG003ViewModelFactoryProducer(this),
        PRG003ViewModelExtrasProducer(null, this)
    )

    /**
     * loadDetail replaces this when the server asks for a retry with another code, so the later
     * web reception key and events use the new value.
     */
    private var programCode = ""
    private var deepLinkUrl: String? = null
    private val app get() = application as TalrotiaApplication
    private val apiKey get() = getString(R.string.api_key)

    private val bookmarkAdapter = PRG003BookmarkAdapter()
    private val floatingChapterSkipAdapter = PRG003FloatingChapterSkipAdapter()
    private val modalFloatingChapterSkipAdapter = PRG003FloatingChapterSkipAdapter()
    private val liveProgramsAdapter = PRG003LiveProgramsAdapter()
    private val programGroupsAdapter = PRG003ProgramGroupsAdapter()

    /**
     * Created on first use in onResume. It delivers sensor angles to onOrientationChanged only
     * between enable in onResume and disable in onPause.
     */
    private val orientationHelper by lazy { OrientationHelper(this).apply { setListener(this@PRG003) } }
    /**
     * Holds the last orientation bucket applied from the sensor. A new request is made only when
     * the bucket changes.
     */
    private var sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /**
     * Quality of the source currently loaded. It is compared with the ViewModel's selection to
     * decide whether to reload.
     */
    private var playingQuality: String? = null
    /**
     * Time in ms of the last "playing" report, used to limit those reports to one per 15 s.
     */
    private var lastPlayingSentAt = 0L
    /**
     * True while a resume-registration error dialog is open. Every report is suppressed meanwhile.
     */
    private var isShowDialog = false
    /**
     * View key last passed to the web reception. An equal key is not shown again.
     */
    private var shownReceptionView: String? = null
    // 再生時間が15分に達したら再生日を保存する(レビュー依頼用)
    private var reviewTimer: CountDownTimer? = null
    /**
     * Each tick stores the time still left, so after a pause the next start continues from that
     * value instead of from 900000.
     */
    private var reviewRemaining = 900000L

    /**
     * Posted on the root view with a 3000 ms delay. Removing the callback cancels a pending hide.
     */
    private val hideControlsRunnable = Runnable {
        viewModel.isInvisiblePlayerControls = PRG003ViewModel.PlayerControlsState.Invisible()
    }

    /**
     * The cast button shows in every state except when no devices are available.
     */
    private val castStateListener = CastStateListener { state ->
        viewModel.isVisibleCastButton = state != CastState.NO_DEVICES_AVAILABLE
    }

    /**
     * Every cast session change is logged, but only a completed start or resume also moves current
     * playback to the receiver.
     */
    private val castListener = object : CastListener {
        override fun onCastStarting() = sendCastEvent(JODParam.CAST_STARTING)
        override fun onCastStarted(sessionId: String?) { sendCastEvent(JODParam.CAST_STARTED); handOverToCast() }
        override fun onCastStartFailed(error: Int) = sendCastEvent(JODParam.CAST_START_FAILED)
        override fun onCastEnding() = sendCastEvent(JODParam.CAST_ENDING)
        override fun onCastEnded(error: Int) = sendCastEvent(JODParam.CAST_ENDED)
        override fun onCastResuming(sessionId: String?) = sendCastEvent(JODParam.CAST_RESUMING)
        override fun onCastResumed(wasSuspended: Boolean) { sendCastEvent(JODParam.CAST_RESUMED); handOverToCast() }
        override fun onCastResumeFailed(error: Int) = sendCastEvent(JODParam.CAST_RESUMEFAILED)
        override fun onCastSuspended(reason: Int) = sendCastEvent(JODParam.CAST_SUSPENDED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Prg003Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays, and
        // KEEP_SCREEN_ON prevents sleep while the window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        programCode = intent.getStringExtra(PROGRAM_CODE) ?: ""
        deepLinkUrl = intent.getStringExtra(DEEPLINK_URL)
        // スマホは詳細表示中は縦固定、タブレットは回転可
        requestedOrientation = if (viewModel.isTablet) ActivityInfo.SCREEN_ORIENTATION_FULL_USER else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The player view is built in code with a default picture-in-picture configuration, placed
        // in the layout's container, and given its event listeners at once.
        valsaFen = ValsaFenView(this, ValsaFenConfig.Builder().pipConfiguration(PipConfiguration.Builder().build()).build())
        binding.valsaFen.addView(valsaFen)
        addPlayerEventListeners()

        mCastManager = CastManager(this)
        mCastManager.addCastManagerListener(castListener)
        castContext = CastContext.getSharedInstance(this)
        castContext.addCastStateListener(castStateListener)
        // Calling the listener once with the current state sets the cast button before any change
        // arrives.
        castStateListener.onCastStateChanged(castContext.castState)

        setUpViews()
        // Applies the layout for the starting orientation, so the controllers and system bars
        // match before any data arrives.
        applyOrientation(resources.configuration.orientation)
        // Starts the collectors that redraw the screen from ViewModel changes. They are bound to
        // this activity's lifecycle scope.
        lifecycleScope.launchViewModelFlows(this)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack()
        })

        // The detail is fetched only when a code was passed and the ViewModel has not loaded yet,
        // so a recreated activity reuses the retained data.
        if (programCode.isNotEmpty() && viewModel.isNeverLoaded) {
            loadDetail(programCode)
        }
    }

    override fun onResume() {
        super.onResume()
        valsaFen.onResume()
        orientationHelper.enable()
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(this, JODParam.JODAPP_SCREEN_NAME_DETAIL_AND_PLAYER, mapOf(JODParam.PROGRAM_CODE to programCode))
    }

    override fun onPause() {
        super.onPause()
        // Sensor tracking stops while paused, so an activity in the background does not change its
        // requested orientation.
        valsaFen.onPause()
        orientationHelper.disable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed and picture-in-picture is exited before the player view is
        // destroyed. The review timer and any pending hide are cancelled so neither fires
        // afterwards.
        mCastManager.removeCastManagerListener()
        castContext.removeCastStateListener(castStateListener)
        valsaFen.piPManager?.exitPiP()
        valsaFen.onDestroy()
        stopReviewTimer()
        cancelPlayerControlsHidingTimer()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation)
        // The purchase guide variant depends on orientation, so the thumbnail area is redrawn once
        // data exists.
        if (!viewModel.isNeverLoaded) applyUIThumbnailAreaBy(viewModel)
    }

    /** 端末の向き(センサー)に合わせてプレイヤーを回転する。ボタンで選んだ向きは端末が回るまで保つ */
    override fun onOrientationChanged(orientation: Int) {
        // ORIENTATION_UNKNOWN is negative. The sensor rotates the screen only on phones with the
        // player open.
        if (orientation < 0 || !viewModel.isEnablePlayer || viewModel.isTablet) return
        // Adding 45 rounds the angle to the nearest quarter turn. For example, 80 gives 125 / 90 =
        // 1 (reverse landscape), 270 gives 3 (landscape), 350 gives 4 % 4 = 0 and 180 gives 2, and
        // both of the last two mean portrait.
        val requested = when ((orientation + 45) / 90 % 4) {
            1 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            3 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The comparison is with the last sensor bucket, not the current orientation, so a choice
        // made by a button stands until the bucket changes.
        if (requested != sensorOrientation) {
            sensorOrientation = requested
            requestedOrientation = requested
        }
    }

    /** 向きに合わせてコントローラーを切り替え、再生中の横画面は全画面にする */
    private fun applyOrientation(orientation: Int) {
        val landscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        // Full screen needs both landscape and an open player, so a landscape tablet showing
        // details keeps its header and list.
        val fullScreen = landscape && viewModel.isEnablePlayer
        binding.portraitControllerUi.visibleIf(!landscape)
        binding.controllerUi.visibleIf(landscape)
        binding.headerAreaLayout.visibleIf(!fullScreen)
        binding.refreshLayout.visibleIf(!fullScreen)
        WindowCompat.getInsetsController(window, window.decorView).run {
            // With the bars hidden, a swipe shows them briefly.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (fullScreen) hide(WindowInsetsCompat.Type.systemBars()) else show(WindowInsetsCompat.Type.systemBars())
        }
        // Stored for onBack and the player-area event, which read this value instead of the
        // configuration.
        viewModel.currentOrientation = orientation
    }

    private fun setUpViews() {
        binding.bookmarkRecyclerview.layoutManager = LinearLayoutManager(this)
        // Each chapter list has its own adapter and click listener, each built with the ViewModel
        // and this activity.
        binding.bookmarkRecyclerview.adapter = bookmarkAdapter.apply { setItemClickListener(PRG003ApplyUIBookmarksByListener(viewModel, this@PRG003)) }
        binding.floatingChapterSkipBookmarks.layoutManager = LinearLayoutManager(this)
        binding.floatingChapterSkipBookmarks.adapter = floatingChapterSkipAdapter.apply { setItemClickListener(PRG003ApplyUIFloatingChapterSkipByListener(viewModel, this@PRG003)) }
        binding.modalFloatingChapterSkipBookmarks.layoutManager = LinearLayoutManager(this)
        binding.modalFloatingChapterSkipBookmarks.adapter = modalFloatingChapterSkipAdapter.apply { setItemClickListener(PRG003ApplyUIModalFloatingChapterSkipByListener(viewModel, this@PRG003)) }
        binding.liveProgramsRecyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.liveProgramsRecyclerview.addItemDecoration(RecyclerViewItemDecoration(20))
        binding.liveProgramsRecyclerview.adapter = liveProgramsAdapter.apply {
            setItemClickListener(object : PRG003LiveProgramsAdapter.OnItemClickListener {
                override fun onClick(v: View, item: ProgramLiveList?) {
                    // フッターはnullで通知される
                    if (item == null) {
                        moveToProgramList()
                    } else {
                        sendEvent(
                            if (viewModel.isLive) JODEvent.CLICK_LIVE_CONTENTS_TAP_PRG001 else "jodapp_rloverlooked_contents_tap_prg001",
                            mapOf(JODParam.PROGRAM_CODE to item.code, JODParam.GENRE_CODE to item.category_code, JODParam.GENRE_NAME to item.category_name, JODParam.SUBGENRE_CODE to item.program_group_code)
                        )
                        // Picking another program closes this screen and asks the caller to open
                        // PRG003 for that code.
                        finishWith(ResultContract.Results.TransitionToPrg003(item.code))
                    }
                }
            })
            setOnClickListener(object : PRG003LiveProgramsAdapter.OnClickListener {
                // This second click type refetches that program's detail before showing the
                // favourite dialog.
                override fun onClick(v: View, item: ProgramLiveList) = showFavoriteDialog(item.code)
            })
        }
        binding.programgroupsRecyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.programgroupsRecyclerview.addItemDecoration(RecyclerViewItemDecoration(20))
        binding.programgroupsRecyclerview.adapter = programGroupsAdapter

        binding.header.backIcon.setOnClickListener { closeScreen() }
        binding.refreshLayout.setOnRefreshListener { reload() }
        binding.undeliveredRefresh.setOnClickListener {
            sendEvent(JODEvent.CLICK_REFRESH_TAP_PRG001, eventParameters1)
            reload()
        }
        // VOD starts at once from the default position. Live first opens the menu, whose two items
        // below call enterPlayerMode.
        binding.infoPlayBtn.setOnClickListener {
            // ライブは開始位置(ライブ/最初から)を選ばせる
            if (viewModel.isLive) viewModel.isVisibleStartPositionMenu = true else enterPlayerMode(StartPosition.Default)
        }
        binding.startPositionMenuLive.setOnClickListener {
            sendEvent(JODEvent.CLICK_WATCH_LIVE_TAP_PRG001, eventParameters1)
            enterPlayerMode(StartPosition.Live)
        }
        binding.startPositionMenuZero.setOnClickListener {
            sendEvent(JODEvent.CLICK_WATCH_BEGINING_TAP_PRG001, eventParameters1)
            enterPlayerMode(StartPosition.Beginning)
        }
        binding.contentExpend.setOnClickListener {
            viewModel.isContentExpanded = true
            sendEvent(JODEvent.CLICK_CONTINUE_READ, eventParameters1)
        }
        binding.bookmarkTitleLayout.setOnClickListener {
            viewModel.isBookmarkDropdown = !viewModel.isBookmarkDropdown
            if (viewModel.isBookmarkDropdown) sendEvent("jodapp_chapter_tap", eventParameters1)
        }
        // The portrait and landscape purchase guides open the same external page.
        listOf(binding.noLicenseLayout, binding.noLicenseLandscapeLayout).forEach { it.setOnClickListener { openPurchaseGuide() } }
        binding.liveProgramsRightButton.setOnClickListener { moveToProgramList() }
        binding.floatingChapterSkipBg.setOnClickListener { viewModel.isVisibleFloatingChapterSkip = false }
        binding.modalFloatingChapterSkipBg.setOnClickListener { viewModel.isVisibleModalFloatingChapterSkip = false }

        // プレイヤーコントロール
        binding.playerClickableOverlay.setOnClickListener {
            // Tapping visible controls hides them immediately and cancels the pending hide.
            // Otherwise the tap shows them and restarts the 3000 ms countdown.
            if (viewModel.isInvisiblePlayerControls is PRG003ViewModel.PlayerControlsState.Visible) {
                cancelPlayerControlsHidingTimer()
                viewModel.isInvisiblePlayerControls = PRG003ViewModel.PlayerControlsState.Invisible(false)
            } else {
                showPlayerControls()
            }
        }
        listOf(binding.playButton, binding.portraitPlayButton).forEach { it.setOnClickListener { togglePlay() } }
        // Portrait buttons offer only 10 and 60 seconds, while the landscape controller also has
        // 30.
        mapOf(
            binding.backSkip10Button to -10, binding.backSkip30Button to -30, binding.backSkip60Button to -60,
            binding.portraitBackSkip10Button to -10, binding.portraitBackSkip60Button to -60,
            binding.forwardSkip10Button to 10, binding.forwardSkip30Button to 30, binding.forwardSkip60Button to 60,
            binding.portraitForwardSkip10Button to 10, binding.portraitForwardSkip60Button to 60,
        ).forEach { (button, seconds) ->
            button.setOnClickListener {
                // The target is the current time plus the offset, truncated to a whole second. For
                // example, at 42.9 s the -10 button seeks to 32.
                seekPlay((valsaFen.player.currentTime + seconds).toInt(), valsaFen)
                showPlayerControls()
                // Event names carry the magnitude: -30 gives jodapp_player_skip_backward30 and 60
                // gives jodapp_player_skip_forward60.
                val name = if (seconds < 0) "jodapp_player_skip_backward${-seconds}" else "jodapp_player_skip_forward$seconds"
                sendEvent(name, mapOf(JODParam.SKIP_SECONDS to seconds.toString()))
            }
        }
        val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            // Dragging cancels the auto-hide, so the controls stay while the thumb is held.
            override fun onStartTrackingTouch(seekBar: SeekBar) = cancelPlayerControlsHidingTimer()
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // ライブはシーク可能範囲の終端、VODは動画の長さに対する割合
                val end = if (viewModel.isLive) liveEdge() ?: 0.0 else valsaFen.player.duration
                // Progress is treated as a percentage. With a 600 s duration, 25 seeks to 150 s.
                // For live with no seekable range the end is 0, so every position seeks to 0.
                seekPlay((end * seekBar.progress / 100).toInt(), valsaFen)
                sendEvent("jodapp_player_seek", mapOf())
                reStartPlayerControlsHidingTimer()
            }
        }
        binding.playSeekbar.setOnSeekBarChangeListener(seekBarListener)
        binding.portraitPlaySeekbar.setOnSeekBarChangeListener(seekBarListener)
        listOf(binding.liveImg, binding.portraitLiveImg).forEach {
            it.setOnClickListener {
                // Jumps to the end of the first seekable range, and does nothing when there is
                // none.
                liveEdge()?.let { edge -> seekPlay(edge.toInt(), valsaFen) }
                sendEvent("jodapp_player_live_button_push", mapOf())
            }
        }
        listOf(binding.pipButton, binding.portraitPipButton).forEach {
            // Toggles picture-in-picture, and does nothing when the view has no PiP manager.
            it.setOnClickListener { valsaFen.piPManager?.let { pm -> if (pm.isInPiP) pm.exitPiP() else pm.enterPiP(PiPType.ACTIVITY) } }
        }
        listOf(binding.settingsButton, binding.portraitSettingsButton).forEach {
            it.setOnClickListener {
                // The tag lookup keeps repeated taps from stacking a second menu. The other
                // dialogs here use the same check.
                if (supportFragmentManager.findFragmentByTag("SettingsMenuDialog") == null) {
                    PRG003SettingsMenuDialogFragment.newInstance(viewModel.currentSpeedText, "prg003").show(supportFragmentManager, "SettingsMenuDialog")
                }
            }
        }
        binding.playerChapterButton.setOnClickListener { viewModel.isVisibleModalFloatingChapterSkip = true }
        // These buttons only request landscape or portrait. The layout follows from the resulting
        // orientation change.
        binding.portraitExpandButton.setOnClickListener { changePlayerArea(true) }
        binding.collapseButton.setOnClickListener { changePlayerArea(false) }
        binding.landscapeCloseButton.setOnClickListener {
            // Stops playback and sends the stop report before the close event is logged.
            exitPlayerMode()
            sendEvent("jodapp_player_close", mapOf())
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no space.
     */
    private fun View.visibleIf(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    // ---- 読み込み ----

    private fun reload() {
        // Shows the pull-to-refresh spinner. loadDetail clears it on both its missing-data path
        // and its success path.
        viewModel.isVisibleRefreshLayout = true
        loadDetail(programCode)
    }

    /** 番組詳細を取得し、続けてプレイリスト・関連番組・番組グループを読み込む */
    private fun loadDetail(code: String) {
        // Runs in the lifecycle scope, so it is cancelled with the activity. Steps run in
        // sequence, except the program-group fetches at the end.
        lifecycleScope.launch {
            viewModel.isVisibleProgressBar = true
            val result = loadDetailData(getString(R.string.origin), code, apiKey, app.apiToken)
            val error = result.getError()
            // E0145: 差し替え後のプログラムコードで取り直す
            if (error != null && error.status == "APP_NEEDS_RETRY" && !error.code.isNullOrEmpty()) {
                // The retry recurses with the replacement code and stores it in programCode first.
                // The progress flag stays set until the nested call clears it.
                programCode = error.code
                loadDetail(error.code)
                return@launch
            }
            val detail = result.get()?.body()
            val data = detail?.list
            // A failed call, a null body or a null list all end up here.
            if (data == null) {
                viewModel.isVisibleProgressBar = false
                viewModel.isVisibleRefreshLayout = false
                // ディープリンクで開いた番組が取得できない場合はホームへ戻す
                if (!deepLinkUrl.isNullOrEmpty()) {
                    // A deep-linked program that cannot be loaded sends the caller home instead of
                    // showing a dialog.
                    finishWith(ResultContract.Results.TransitionToHomeAndReset)
                } else {
                    // Prefers the parsed error. Otherwise it builds one from the response's
                    // status, code and message, any of which may be null.
                    ApiErrorDialog().showDialog(this@PRG003, error ?: ApiErrorEntity(detail?.status, detail?.code, detail?.message))
                }
                return@launch
            }
            viewModel.detailEntity = detail

            // 契約が有効で動画がある場合のみプレイリストを取得する(未加入は購入案内のみ)
            if (data.licenseEnabled && !data.videoCode.isNullOrEmpty()) {
                // The advertising id lookup runs on the IO dispatcher, and a failed lookup sends
                // an empty id.
                val xuid = withContext(Dispatchers.IO) { loadAdvertiseIdResult() }.get() ?: ""
                val playlist = LoadPlaylistBlock(apiKey, app.apiToken, data.videoCode, xuid).run()
                // A playlist error is shown but loading continues. playerListEntity then becomes
                // null, which keeps the play button hidden.
                playlist.getError()?.let { ApiErrorDialog().showDialog(this@PRG003, it) }
                viewModel.playerListEntity = playlist.get()?.body()
            }
            // The spinners are cleared before the related lists load, so the page is usable while
            // they arrive.
            viewModel.isVisibleProgressBar = false
            viewModel.isVisibleRefreshLayout = false

            // ライブ番組は他のライブ、それ以外は同じカテゴリの見逃し配信を表示する
            viewModel.livePrograms = if (viewModel.isLive) {
                // Errors from these follow-up calls are not shown, and a failed call leaves null.
                LoadLiveProgramsBlock(apiKey, app.apiToken).run().get()?.body()
            } else {
                PRG003LoadRelatedProgramsBlock(apiKey, data.categoryCode, app.apiToken).execute().get()?.body()
            }
            viewModel.tmpProgramList = PRG003LoadProgramListBlock(apiKey, app.apiToken, data.categoryCode).execute().get()?.body()
            // One async request per program in the category runs in parallel. awaitAll keeps the
            // input order and flatten joins all groups into one list, with a failed call adding an
            // empty list.
            viewModel.programGroupsByCategory = viewModel.tmpProgramList?.list.orEmpty()
                .map { async { loadProgramGroupsResult(this@PRG003, it).get()?.body()?.list.orEmpty() } }
                .awaitAll().flatten()
        }
    }

    /**
     * Suspends until the request completes and returns either the response or an ApiErrorEntity.
     */
    suspend fun loadProgramGroup(programGroupCode: String): Result<Response<ProgramGroupDetailEntity>, ApiErrorEntity> =
        LoadProgramGroupBlock(programGroupCode, apiKey, app.apiToken).run()

    private fun showFavoriteDialog(code: String) {
        lifecycleScope.launch {
            viewModel.isVisibleProgressBar = true
            // Uses the same detail call as loadDetail, but for the tapped program. The result
            // feeds only the dialog and does not touch the ViewModel.
            val result = loadDetailData(getString(R.string.origin), code, apiKey, app.apiToken)
            viewModel.isVisibleProgressBar = false
            result.getError()?.let { ApiErrorDialog().showDialog(this@PRG003, it) }
            // After an error dialog, this returns here because the result holds no body.
            val detail = result.get()?.body()?.list ?: return@launch
            if (supportFragmentManager.findFragmentByTag("FavoriteDialog") == null) {
                FavoriteDialogFragment.newInstance(detail, "prg003_rel_live").show(supportFragmentManager, "FavoriteDialog")
            }
            sendEvent("jodapp_ellipsis_button", mapOf(JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_DETAIL_AND_PLAYER))
        }
    }

    // ---- 画面への反映(ApiResultStateCollector等から呼ばれる) ----

    fun applyUIThumbnailAreaBy(vm: PRG003ViewModel) {
        // 未加入の番組は購入案内を表示し、再生ボタンは出さない
        val landscapeGuide = vm.isTablet || !vm.isPortraitByResourceConfig()
        // At most one purchase guide shows. The landscape variant appears on tablets or when
        // resources are not portrait, the other one otherwise, and both hide when the program is
        // licensed.
        binding.noLicenseLayout.visibleIf(!vm.isLicenseEnabled && !landscapeGuide)
        binding.noLicenseLandscapeLayout.visibleIf(!vm.isLicenseEnabled && landscapeGuide)
        // 契約有効で動画がない場合は未配信エリア(更新ボタン付き)
        binding.undeliveredArea.visibleIf(vm.isLicenseEnabled && !vm.isVideoAvailable)
        // Play needs a licence, a video and a loaded playlist. Without the playlist there is no
        // way to start playback.
        binding.infoPlayBtn.visibleIf(vm.isLicenseEnabled && vm.isVideoAvailable && vm.playerListEntity != null)
    }

    fun applyUITitleAndThumbnailBy(vm: PRG003ViewModel) {
        binding.title.text = vm.title
        // The first non-empty image URL is loaded. With none, the thumbnail keeps whatever it
        // showed before.
        vm.detailEntity?.list?.imageUrls?.firstOrNull { it.isNotEmpty() }?.let { Picasso.get().load(it).into(binding.playerThumbnail) }
    }

    fun applyUIContentBy(vm: PRG003ViewModel) {
        // HTML markup becomes trimmed plain text. An empty result also hides the read-more link.
        val text = HtmlCompat.fromHtml(vm.content.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        binding.contentText.text = text
        // 「続きを読む」までは2行で省略する
        binding.contentText.maxLines = if (vm.isContentExpanded) Int.MAX_VALUE else 2
        binding.contentText.ellipsize = if (vm.isContentExpanded) null else TextUtils.TruncateAt.END
        binding.contentExpend.visibleIf(!vm.isContentExpanded && text.isNotEmpty())
    }

    fun applyUILabelBy(vm: PRG003ViewModel) {
        listOf(binding.info1LabelLive, binding.info2LabelLive).forEach { it.visibleIf(vm.isOpLive) }
        listOf(binding.info1LabelFree, binding.info2LabelFree).forEach { it.visibleIf(vm.isOpFree) }
        listOf(binding.info1LabelMemberFree, binding.info2LabelMemberFree).forEach { it.visibleIf(vm.isOpMemberFree) }
    }

    fun applyUIDateBy(vm: PRG003ViewModel) {
        val date = vm.datePeriodString
        binding.dateTextArea.visibleIf(date != null)
        binding.dateText.text = date
    }

    /**
     * Re-registers the menu button listener on each call. The listener reads the detail at click
     * time and does nothing until a detail exists.
     */
    fun applyUIMitaiBy(vm: PRG003ViewModel) {
        // 見たい・シェア・画質は「…」メニューから操作する
        binding.leaderButton.setOnClickListener {
            val detail = vm.detailEntity?.list ?: return@setOnClickListener
            if (supportFragmentManager.findFragmentByTag("EllipsisMenuDialog") == null) {
                EllipsisMenuDialogFragment.newInstance(detail, "prg003").show(supportFragmentManager, "EllipsisMenuDialog")
            }
            sendEvent("jodapp_ellipsis_button", mapOf(JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_DETAIL_AND_PLAYER))
        }
    }

    /**
     * Reloads from the current whole second only while the player is open. startSource updates
     * playingQuality, so the same selection does not reload twice.
     */
    fun applyUIQualityBy(vm: PRG003ViewModel) {
        // 再生中に画質が変わったら同じ位置から新しいプレイリストで再生する
        if (vm.isEnablePlayer && playingQuality != vm.selectedQuality) {
            startSource(valsaFen.player.currentTime.toInt())
        }
    }

    fun applyUILinksBy(vm: PRG003ViewModel) {
        // Clearing first keeps repeated calls from adding duplicate links.
        binding.linkLayout.removeAllViews()
        vm.links.orEmpty().forEach { link ->
            binding.linkLayout.addView(TextView(this).apply {
                text = link.name
                textSize = 17f
                setTextColor(Color.WHITE)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setPadding(0, 20, 0, 0)
                setOnClickListener {
                    // The opened URL gets fixed utm parameters, while the analytics event records
                    // the bare link.
                    openBrowser(link.url + "?utm_source=App&utm_medium=programdetail&utm_campaign=js_App_programdetail", link.url)
                }
            })
        }
    }

    fun applyUIBookmarksBy(vm: PRG003ViewModel) {
        // Hidden when there are no bookmarks or no licence. The list and its divider also depend
        // on the dropdown flag.
        binding.bookmarkLayout.visibleIf(!vm.bookmarks.isNullOrEmpty() && vm.isLicenseEnabled)
        binding.bookmarkTitle.text = chapterTitle(vm)
        bookmarkAdapter.submitList(vm.bookmarks)
        binding.bookmarkRecyclerview.visibleIf(vm.isBookmarkDropdown)
        binding.bookmarkTitleLine.visibleIf(vm.isBookmarkDropdown)
        binding.bookmarkDropDownUp.setImageResource(if (vm.isBookmarkDropdown) R.drawable.triangle_up_arrow else R.drawable.triangle_bottom_arrow2)
    }

    fun applyUIShareBy(vm: PRG003ViewModel) {
        // シェアはEllipsisMenuDialogFragment(applyUIMitaiByで開く)が行うので、ここで描くものはない
    }

    fun applyUILiveProgramsBy(vm: PRG003ViewModel) {
        val list = vm.livePrograms?.list.orEmpty()
        binding.liveProgramsLayout.visibleIf(list.isNotEmpty())
        // For live programs the layout's title is kept. Otherwise it is replaced with the
        // new-program string.
        if (!vm.isLive) binding.liveProgramsTitle.text = getString(R.string.prg001_new_program)
        liveProgramsAdapter.submitList(list)
    }

    fun applyUIProgramGroupsBy(vm: PRG003ViewModel) {
        val groups = vm.programGroupsByCategory.orEmpty()
        binding.programgroupsLayout.visibleIf(groups.isNotEmpty())
        // The listener is rebuilt on each call, so clicks carry the current category code and
        // name.
        programGroupsAdapter.setItemClickListener(PRG003ApplyUIProgramGroupsByListener(vm.categoryCode, vm.categoryName, this))
        programGroupsAdapter.submitList(groups)
    }

    fun applyUIStartPositionMenuBy(vm: PRG003ViewModel) {
        binding.startPositionMenuArea.visibleIf(vm.isVisibleStartPositionMenu)
    }

    fun applyUIFloatingChapterSkipBy(vm: PRG003ViewModel) {
        // Only ever makes the area visible; this method never hides it.
        binding.floatingChapterSkipArea.visibility = View.VISIBLE
        binding.floatingChapterSkipTitle.text = chapterTitle(vm)
        floatingChapterSkipAdapter.submitList(vm.bookmarks)
    }

    fun applyUIModalFloatingChapterSkipBy(vm: PRG003ViewModel) {
        binding.modalFloatingChapterSkipArea.visibility = View.VISIBLE
        binding.modalFloatingChapterSkipTitle.text = chapterTitle(vm)
        modalFloatingChapterSkipAdapter.submitList(vm.bookmarks)
    }

    /**
     * A null or empty bookmark title falls back to the default chapter title string.
     */
    private fun chapterTitle(vm: PRG003ViewModel) = vm.bookmarkTitle.takeUnless { it.isNullOrEmpty() } ?: getString(R.string.chapter_title)

    /** B-Dash Web接客 */
    fun showWebReception(preView: String?) {
        // Does nothing unless the application holds a web reception instance.
        val reception = app.bDashWebReception ?: return
        val report = BDashReport()
        report.targets = arrayOf(getString(R.string.web_service_target))
        report.trigger = "default"
        // The key joins the screen name, category, program group and program code with
        // underscores. A null part appears as the text null.
        report.view = JODParam.JODAPP_SCREEN_NAME_DETAIL_AND_PLAYER + "_" + viewModel.categoryCode + "_" + viewModel.programGroupCode + "_" + programCode
        report.preView = preView
        // 表示の更新のたびに出さないよう、番組ごとに一度だけ表示する
        if (report.view == shownReceptionView) return
        shownReceptionView = report.view
        // Any message still showing is dismissed before the new one.
        if (reception.isShowing) reception.dismiss()
        reception.showMessage(report, this, supportFragmentManager)
    }

    // ---- プレイヤー ----

    /** プレイヤーモードに入り、指定位置から再生する(キャスト接続中はキャストで再生) */
    fun enterPlayerMode(start: StartPosition) {
        // Returns early when no playlist is loaded or canPlay rejects the network. In that case
        // the start menu stays open.
        val playerList = viewModel.playerListEntity ?: return
        if (!canPlay()) return
        viewModel.isVisibleStartPositionMenu = false
        sendEvent("jodapp_player_play_pause", eventParameters1 + (JODParam.PLAYBACK_STATE to JODParam.PLAYBACK_STATE_PLAY))
        // The standard quality is reported as the middle value, and any other selection is sent
        // unchanged.
        sendEvent("jodapp_player_select_playlist", mapOf(JODParam.QUALITY to if (viewModel.selectedQuality == "standard") JODParam.QUALITY_MIDDLE else viewModel.selectedQuality))
        // With a cast session and a cast-enabled playlist, the video goes to the receiver and the
        // inline player never opens.
        if (CastInfoUtility().isCastConnected(application) && playerList.castFlag == 1) {
            startCast(start.seconds())
            return
        }
        sendPlayerTrackerEvents()
        // Must be set before applyOrientation, which needs it for full screen. It must also
        // precede startSource, because player events are reported only while it is true.
        viewModel.isEnablePlayer = true
        applyOrientation(resources.configuration.orientation)
        startSource(start.seconds())
        // Runs after playback starts, so the one-time chapter prompt appears over the open player.
        showFloatingChapterSkipOnce()
        showPlayerControls()
    }

    /**
     * null means no seek. For VOD, Default uses play_start_time when it parses as an integer: "95"
     * seeks to 95 s, while a blank or non-numeric value gives null.
     */
    private fun StartPosition.seconds(): Int? = when (this) {
        is StartPosition.Specified -> time
        StartPosition.Beginning -> 0
        StartPosition.Live -> null
        StartPosition.Default -> if (viewModel.isLive) null else viewModel.playerListEntity?.playStartTime?.toIntOrNull()
    }

    private fun startSource(seconds: Int?) {
        playingQuality = viewModel.selectedQuality
        // The source is set and the start position sought before play() is called.
        valsaFen.player.source = viewModel.playerSource
        seconds?.let { seekPlay(it, valsaFen) }
        valsaFen.player.play()
    }

    private fun exitPlayerMode(): Job? {
        // Returns null when the player is already closed, so callers can always use ?.join().
        if (!viewModel.isEnablePlayer) return null
        viewModel.isEnablePlayer = false
        // The stop report is sent after isEnablePlayer is cleared, because sendResumeRegistration
        // exempts stop from that check.
        val job = sendResumeRegistration("stop")
        valsaFen.player.stop()
        viewModel.isVisibleFloatingChapterSkip = false
        viewModel.isVisibleModalFloatingChapterSkip = false
        // Phones return to portrait, while tablets keep free rotation.
        if (!viewModel.isTablet) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        applyOrientation(resources.configuration.orientation)
        return job
    }

    private fun addPlayerEventListeners() {
        val player = valsaFen.player
        player.addEventListener(PlayerEventTypes.PRESENTATIONMODECHANGE, PRG003PlayerEventListener<PresentationModeChange>(valsaFen, this))
        player.addEventListener(PlayerEventTypes.PLAY, EventListener<PlayEvent> {
            // The button shows Pause while playing and Play after a pause.
            viewModel.playerPlayPauseButton = PRG003ViewModel.PlayPauseButton.Pause
            sendResumeRegistration("play")
        })
        player.addEventListener(PlayerEventTypes.PLAYING, EventListener<PlayingEvent> {
            startReviewTimer()
            sendResumeRegistration("playing")
        })
        player.addEventListener(PlayerEventTypes.PAUSE, EventListener<PauseEvent> {
            viewModel.playerPlayPauseButton = PRG003ViewModel.PlayPauseButton.Play
            stopReviewTimer()
            sendResumeRegistration("pause")
        })
        player.addEventListener(PlayerEventTypes.TIMEUPDATE, EventListener<TimeUpdateEvent> {
            // Each time update passes the position and seekable ranges to the ViewModel and tries
            // a playing report, which the 15 s limit usually drops.
            viewModel.onCurrentTimeUpdate(player, it.currentTime, player.seekable)
            sendResumeRegistration("playing")
        })
        player.addEventListener(PlayerEventTypes.DURATIONCHANGE, EventListener<DurationChangeEvent> { viewModel.onDurationChange(it.duration) })
        player.addEventListener(PlayerEventTypes.SEEKED, EventListener<SeekedEvent> { sendResumeRegistration("seek") })
        player.addEventListener(PlayerEventTypes.ENDED, EventListener<EndedEvent> {
            sendResumeRegistration("end")
            valsaFen.piPManager?.let { pm -> if (pm.isInPiP) pm.exitPiP() }
            // At the end the player leaves PiP and closes inline mode. The end report is sent
            // before the stop report that exitPlayerMode sends.
            exitPlayerMode()
        })
        player.addEventListener(PlayerEventTypes.ERROR, EventListener<ErrorEvent> { sendResumeRegistration("error") })
    }

    private fun togglePlay() {
        val player = valsaFen.player
        // isPaused decides the direction, and the event logs the state just requested.
        val state = if (player.isPaused) {
            player.play()
            JODParam.PLAYBACK_STATE_PLAY
        } else {
            player.pause()
            JODParam.PLAYBACK_STATE_PAUSE
        }
        sendEvent("jodapp_player_play_pause", eventParameters1 + (JODParam.PLAYBACK_STATE to state))
        showPlayerControls()
    }

    /**
     * Returns the end, in seconds, of the first seekable range, or null when there are no ranges.
     */
    private fun liveEdge(): Double? = valsaFen.player.seekable.takeIf { it.length() != 0 }?.first()?.end

    private fun changePlayerArea(increase: Boolean) {
        requestedOrientation = if (increase) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        sendEvent(
            "jodapp_player_change_player_area",
            mapOf(
                JODParam.PLAYBACK_AREA to if (increase) JODParam.PLAYBACK_AREA_INCREASE else JODParam.PLAYBACK_AREA_DECREASE,
                JODParam.ORIENTATION to if (viewModel.currentOrientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"
            )
        )
    }

    private fun showPlayerControls() {
        viewModel.isInvisiblePlayerControls = PRG003ViewModel.PlayerControlsState.Visible
        reStartPlayerControlsHidingTimer()
    }

    fun cancelPlayerControlsHidingTimer() {
        binding.root.removeCallbacks(hideControlsRunnable)
    }

    fun reStartPlayerControlsHidingTimer() {
        cancelPlayerControlsHidingTimer()
        // Removing before posting keeps at most one pending hide.
        binding.root.postDelayed(hideControlsRunnable, SHOW_CONTROLLER_INTERVAL)
    }

    /** 番組ごとに初回の再生時だけフローティングのチャプタースキップを表示する */
    private fun showFloatingChapterSkipOnce() {
        // There is nothing to show without a program code or bookmarks.
        val code = viewModel.programCode ?: return
        if (viewModel.bookmarks.isNullOrEmpty()) return
        val pref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        // The stored JSON is absent on first use. Gson then returns null and an empty history is
        // used.
        val histories = Gson().fromJson<PRG003ChapterSkipHistories>(pref.getString("chapterSkipHistories", null), PRG003ChapterSkipHistoriesTypeToken().type)
            ?: PRG003ChapterSkipHistories(listOf())
        // A recorded code skips the prompt. Otherwise the prompt is shown and the code is written
        // back, so the next play of this program skips it.
        if (histories.hasPlayProgram(code)) return
        viewModel.isVisibleFloatingChapterSkip = true
        pref.edit().putString("chapterSkipHistories", Gson().toJson(histories.newListOf(code))).apply()
    }

    private fun canPlay(): Boolean {
        val network = NetWorkUtility()
        // The else branch returns true directly from canPlay, and only the two message cases reach
        // the dialog.
        val message = when {
            !network.isConnected(this) -> R.string.prg001_no_network_message
            // The Wi-Fi-only setting blocks playback while the device is connected through a
            // non-Wi-Fi network.
            getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("wifi_state", false) && !network.isWifiConnected(this) -> R.string.prg001_no_wifi_message
            else -> return true
        }
        AlertDialog.Builder(this).setMessage(getString(message)).setPositiveButton("OK", null).show()
        return false
    }

    /** 視聴状況の送信。playingは15秒に1回まで */
    private fun sendResumeRegistration(event: String): Job? {
        val playerList = viewModel.playerListEntity ?: return null
        if (event == "playing") {
            val now = System.currentTimeMillis()
            // A gap of 15000 ms or less drops the report. After a send at 0, a playing event at
            // 15000 is dropped and one at 15001 is sent.
            if (now - lastPlayingSentAt <= 15000L) return null
            // The timestamp moves even when the checks below then skip the send.
            lastPlayingSentAt = now
        }
        // トークンが存在しない or ダイアログ表示中 or プレイヤー外は送らない
        if (app.apiToken.isEmpty() || isShowDialog || (!viewModel.isEnablePlayer && event != "stop")) return null
        val data = ResumeRegistrationData(
            app.apiToken, playerList.programId, playerList.videoId, playerList.videoCode,
            resumePosition(event), event, playerList.sessionKey
        )
        // The returned job lets closeScreen wait for the stop report before finishing.
        return lifecycleScope.launch {
            val result = requestResumeRegistration(apiKey, app.apiToken, data)
            val error = result.getError()
            // Errors from a stop report are ignored. For other events, the dialog opens and the
            // player stops.
            if (error != null && event != "stop") {
                showDialogMessage(error.message.takeUnless { it.isNullOrEmpty() } ?: getString(R.string.no_error_code_message))
                valsaFen.player.stop()
            } else if (result.get()?.body()?.status == "ERROR") {
                // A response body with status ERROR closes the player without a dialog.
                exitPlayerMode()
            }
        }
    }

    /** 位置(秒)。ライブ・不明は-1、終端は-2、playing/stop以外は0 */
    private fun resumePosition(event: String): Int {
        val player = valsaFen.player
        return when {
            // NaN is checked first, so an unknown duration never reaches the other cases. For a
            // playing or stop report at 125.7 s, 125 is sent.
            player.duration.isNaN() -> -1
            player.duration == player.currentTime -> -2
            event == "playing" || event == "stop" -> player.currentTime.toInt()
            else -> 0
        }
    }

    private fun showDialogMessage(message: String) {
        // The dialog cannot be cancelled, so the flag stays set until its only button is pressed.
        isShowDialog = true
        AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("閉じる") { _, _ ->
                isShowDialog = false
                exitPlayerMode()
            }
            .show()
    }

    private fun startReviewTimer() {
        // A running timer is not duplicated. After it finishes the remaining time is 0, so it does
        // not start again in this activity instance.
        if (reviewTimer != null || reviewRemaining <= 1000L) return
        reviewTimer = object : CountDownTimer(reviewRemaining, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                reviewRemaining = millisUntilFinished
            }

            override fun onFinish() {
                reviewTimer = null
                reviewRemaining = 0L
                // Finishing saves today's date once per activity instance.
                reviewRequestSaveDate()
            }
        }.start()
    }

    private fun stopReviewTimer() {
        reviewTimer?.cancel()
        reviewTimer = null
    }

    // 番組再生日を最大100件まで保持する
    private fun reviewRequestSaveDate() {
        val pref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val dates = Gson().fromJson<ArrayList<String>>(pref.getString("realPlayDate", null), PRG003ReviewRequestDateArrayTypeToken().type)
            ?: arrayListOf()
        dates.add(SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(Date()))
        // Keeps at most 100 entries: adding the 101st removes the oldest at index 0.
        if (dates.size > 100) dates.removeAt(0)
        pref.edit().putString("realPlayDate", Gson().toJson(dates)).apply()
    }

    private fun sendPlayerTrackerEvents() {
        val tracker = Tracker.getInstance(this)
        tracker.setRelationalKey("notificationId", BDashNotification.getInstance(this).registrationId)
        tracker.setLoginUser(app.memberId)
        // START_PLAY is always sent. PUSH_START_PLAY is added only when a push URL was recorded at
        // launch.
        listOfNotNull(JODEvent.START_PLAY, JODEvent.PUSH_START_PLAY.takeIf { !app.pushURL.isNullOrEmpty() }).forEach { name ->
            val builder = EventBuilder()
            builder.setActionName(name)
            builder.setEventMaps(hashMapOf(JODParam.PLAYER_PLAY to programCode))
            tracker.send(builder.build())
        }
    }

    // ---- キャスト ----

    private fun startCast(seconds: Int?) {
        val playerList = viewModel.playerListEntity ?: return
        app.castFirstScreen = playerList.castInfo.firstScreen
        app.castIdleScreenArray = playerList.castInfo.idleScreen
        // The receiver screens are stored on the application before the idle-screen list is
        // generated from it.
        mCastManager.setReceiverConfig(app.castFirstScreen, CastInfoUtility().idleScreenListGenerate(app))
        // The preroll entry carries a zero time offset. Empty URLs are left out, and with no ads
        // the list passed on is null.
        val ads = listOfNotNull(
            playerList.prerollUrl?.takeIf { it.isNotEmpty() }?.let { mapOf("sources" to it, "timeOffset" to 0) },
            playerList.midrollUrl?.takeIf { it.isNotEmpty() }?.let { mapOf("sources" to it) }
        )
        // Requires at least one thumbnail URL, because the first one is used with the current time
        // in ms appended as a query.
        mCastManager.setCastInfo(
            CastInfo(
                playerList.programName, playerList.castInfo.playlistUrl, playerList.thumbnailUrls[0] + "?" + Date().time,
                playerList.castInfo.streamType, playerList.castInfo.mediaProtocol, viewModel.beaconUrl.toString(), 15000,
                if (ads.isEmpty()) null else ArrayList(ads)
            )
        )
        // The start is converted to milliseconds, so 90 s becomes 90000. null is passed through
        // unchanged.
        mCastManager.startCast(seconds?.times(1000))
    }

    // 再生中にキャストが始まったらキャストへ引き継ぐ
    private fun handOverToCast() {
        // Only an open inline player with a cast-enabled playlist is handed over. Live content
        // goes without a position.
        if (viewModel.isEnablePlayer && viewModel.playerListEntity?.castFlag == 1) {
            // exitPlayerMode runs after the cast starts, and its stop report takes the inline
            // position before the player is stopped.
            startCast(if (viewModel.isLive) null else valsaFen.player.currentTime.toInt())
            exitPlayerMode()
        }
    }

    private fun sendCastEvent(castState: String) = sendEvent("jodapp_cast_state", mapOf(JODParam.CAST_STATE to castState))

    // ---- 分析 ----

    val eventParameters1: Map<String, String?>
        get() = mapOf(
            JODParam.PROGRAM_CODE to viewModel.programCode,
            JODParam.GENRE_CODE to viewModel.categoryCode,
            JODParam.GENRE_NAME to viewModel.categoryName,
            JODParam.SUBGENRE_CODE to viewModel.programGroupCode
        )

    fun sendEvent(name: String, params: Map<String, String?>) {
        // Every analytics event carries the member id from the application.
        JODFirebaseAnalyticsUtil.logEvent(this, name, params, app.memberId)
    }

    fun sendChangePlayBackRateEvent(rate: Double) {
        sendEvent("jodapp_player_change_playback_rate", mapOf(JODParam.PLAYBACK_RATE to rate.toString()))
    }

    // ---- 画面遷移 ----

    fun moveFragment(categoryCode: String, categoryName: String, item: ProgramGroupDetailList) {
        finishWith(ResultContract.Results.TransitionToProgramGroup(categoryCode, categoryName, item.program_group_code, item.program_group_name))
    }

    private fun moveToProgramList() {
        // Passes schedule as the tab value for live programs and overlook otherwise.
        finishWith(ResultContract.Results.TransitionToOther("homeProgramDetail_", null, if (viewModel.isLive) "schedule" else "overlook"))
    }

    private fun openPurchaseGuide() {
        sendEvent("jodapp_click_purchase_guide", eventParameters1)
        openBrowser(getString(R.string.no_license) + "?utm_source=App&utm_medium=purchasebutton&utm_campaign=js_App_Android_purchasebutton")
    }

    private fun openBrowser(url: String, eventUrl: String = url) {
        sendEvent("jodapp_open_sysbrowser", mapOf(JODParam.BROWSER_URL to eventUrl))
        // When no app can open the URL, the failure is only printed.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun onBack() {
        // 再生中の横画面はまず縦に戻す
        if (viewModel.isEnablePlayer && viewModel.currentOrientation == Configuration.ORIENTATION_LANDSCAPE && !viewModel.isTablet) {
            // This press only rotates, and a later press with the screen in portrait closes the
            // screen.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            closeScreen()
        }
    }

    private fun finishWith(result: ResultContract.Results) {
        // The result is set before closing, because the coroutine in closeScreen calls finish
        // later.
        setResult(RESULT_OK, Intent().putExtra(RESULT, result))
        closeScreen()
    }

    // 再生中なら停止を送ってから閉じる
    private fun closeScreen() {
        lifecycleScope.launch {
            // Waits for any stop report, so it is not cancelled along with the lifecycle scope
            // when the activity finishes.
            exitPlayerMode()?.join()
            finish()
        }
    }

    // ---- ダイアログのリスナー ----

    override fun onFinishWithMenu(menu: PRG003SettingsMenuDialogFragment.Menu) {
        // Only the speed item opens a follow-up dialog, and the other menu items are ignored here.
        if (menu is PRG003SettingsMenuDialogFragment.Menu.Speed && supportFragmentManager.findFragmentByTag("PlaySpeedDialog") == null) {
            ItemListDialogFragment.newInstance(viewModel.currentSpeed.value).show(supportFragmentManager, "PlaySpeedDialog")
        }
    }

    override fun onItemClicked(position: Int, value: Double?) {
        // キャンセルは元の速度のまま
        if (value == null || value == ItemListDialogFragment.CANSEL_VALUE) return
        // A valid choice updates the ViewModel's speed and logs the new rate.
        viewModel.currentSpeed = PRG003ViewModel.PlaySpeed.from(value)
        sendChangePlayBackRateEvent(value)
    }

    override fun onFinishWithMitai(programFlag: Int) {
        showToastMessage(programFlag)
        // programFlag: 0 = 登録した, 1 = 解除した
        viewModel.detailEntity = viewModel.detailEntity?.let { it.copy(list = it.list.copy(reserveProgramFlag = if (programFlag == 0) 1 else 0)) }
    }

    override fun onFinishWithQuality() {
        (supportFragmentManager.findFragmentByTag("EllipsisMenuDialog") as? DialogFragment)?.dismiss()
        // Closes the ellipsis menu first. The quality dialog then opens only for a licensed
        // program with video and only when it is not already showing.
        if (!viewModel.isLicenseEnabled || !viewModel.isVideoAvailable || supportFragmentManager.findFragmentByTag("QualityDialog") != null) return
        val dialog = QualityDialogFragment.newInstance(viewModel.selectedQuality)
        dialog.setCallback(object : QualityDialogFragment.ClickListener {
            override fun onQualityClick(qualityValue: String) {
                // Only the ViewModel changes here. Reloading the source happens in
                // applyUIQualityBy.
                viewModel.selectedQuality = qualityValue
                QualitySnackBarDialogFragment.newInstance().show(supportFragmentManager, "QualitySnackBarDialog")
            }
        })
        dialog.show(supportFragmentManager, "QualityDialog")
    }

    override fun showToastMessage(programFlag: Int) {
        if (supportFragmentManager.findFragmentByTag("SnackBarDialog") == null) {
            SnackBarDialogFragment.newInstance(programFlag).show(supportFragmentManager, "SnackBarDialog")
        }
    }

    /** 再生開始位置 */
    sealed class StartPosition {
        /** VODは前回の続き(play_start_time)、ライブは最新 */
        data object Default : StartPosition()
        data object Live : StartPosition()
        data object Beginning : StartPosition()
        /**
         * Seeks to the given second.
         */
        data class Specified(val time: Int) : StartPosition()
    }

    /**
     * The input is a program code with an optional deep link, and the output is always one of
     * Results.
     */
    class ResultContract : ActivityResultContract<ResultContract.Arguments, ResultContract.Results>() {
        data class Arguments(val programCode: String, val deepLinkUrl: String? = null)

        /**
         * Serializable so that the result can travel as an Intent extra.
         */
        sealed class Results : Serializable {
            data class TransitionToProgramGroup(val categoryCode: String?, val categoryName: String?, val programGroupCode: String?, val programGroupName: String?) : Results()
            data class TransitionToPrg003(val programCode: String?) : Results()
            data object TransitionToHomeAndReset : Results()
            data class TransitionToOther(val transitionTo: String, val programCode: String?, val tabMenu: String?) : Results()
            data object Close : Results()
        }

        /**
         * Puts the two extras that onCreate reads back with the same keys.
         */
        override fun createIntent(context: Context, input: Arguments): Intent =
            Intent(context, PRG003::class.java)
                .putExtra(PROGRAM_CODE, input.programCode)
                .putExtra(DEEPLINK_URL, input.deepLinkUrl)

        // キャンセルや結果なしはClose
        override fun parseResult(resultCode: Int, intent: Intent?): Results =
            (if (resultCode == Activity.RESULT_OK) intent?.getSerializableExtra(RESULT) as? Results else null) ?: Results.Close
    }

    companion object {
        /**
         * Extra keys shared by createIntent, onCreate and the result intent.
         */
        private const val PROGRAM_CODE = "program_code"
        private const val DEEPLINK_URL = "deeplink_url"
        private const val RESULT = "prg003_result"
        // コントローラーを隠すまでの時間(ms)
        private const val SHOW_CONTROLLER_INTERVAL = 3000L

        /**
         * Times are in seconds and are written straight to the player's current time.
         */
        fun seekPlay(startTime: Int, valsaFen: ValsaFenView) {
            valsaFen.player.currentTime = startTime.toDouble()
        }

        /**
         * A rate multiplier: for example, 1.5 plays at one and a half times normal speed.
         */
        fun setPlaySpeed(valsaFen: ValsaFenView, speed: Double) {
            valsaFen.player.playbackRate = speed
        }
    }
}
