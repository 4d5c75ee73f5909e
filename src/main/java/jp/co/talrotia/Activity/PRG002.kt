/*
 * Plays one HLS stream in an embedded player view, draws its own portrait and landscape
 * controller, and reports playback progress both to a resume-registration API and to analytics.
 * onCreate reads the intent extras, registers the cast listeners, builds the player and its event
 * listeners, then wires the controls and starts playback if the device is online. Each player
 * event updates the buttons, time text or seek bar and calls sendResumeRegistration with an event
 * name and an error reference number; the API response may stop the player and finish the screen.
 * The listeners, the controls and the lifecycle methods share mCurrentTime, mDuration,
 * mLiveDuration, selectedValue and valsaFenView, and once valsaFenView is nulled by close, cast
 * pause or destroy, every ?.let block that reads it does nothing. A countdown of watched time
 * appends today's date to a list kept in shared preferences when it runs out.
 */
package jp.co.talrotia.Activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.MediaRouteButton

import com.mivezo.cast.lib.CastManager
import com.mivezo.cast.lib.listener.CastListener
import com.mivezo.cast.lib.media.CastInfo
import com.f_scratch.bdash.mobile.analytics.EventBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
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
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.SourceType
import com.valsafen.android.api.source.TypedSource

import java.text.SimpleDateFormat
import java.util.Locale

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ResumeRegistrationData
import jp.co.talrotia.data.ResumeRegistrationEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.fragments.ItemListDialogFragment
import jp.co.talrotia.util.CastInfoUtility
import jp.co.talrotia.util.NetWorkUtility

import kotlin.math.floor

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * プレイヤー
 */
class PRG002 : AppCompatActivity(), ItemListDialogFragment.Listener {
    private lateinit var mCastContext:CastContext  // CastContext
    /**
     * The lateinit cast fields are all assigned in onCreate before forceCheckCastState runs, and
     * onDestroy unregisters both listeners through them, so none of these may be read before
     * onCreate has reached that point.
     */
    private lateinit var mCastManager: CastManager
    private lateinit var mCastManagerListener: CastManagerListener
    private lateinit var mCastStateListener: CastStateListener
    /**
     * Created and enabled again on every onResume, then disabled and dropped on every onPause, so
     * at most one instance is active while the screen is in the foreground.
     */
    private var orientationEventListener: OrientationEventListener? = null
    private var valsaFenView: ValsaFenView? = null  //ValsaFenView
    /**
     * The single watch-time countdown; null means none is running. startTimer only creates one
     * while this is null, so repeated PLAYING events never stack timers.
     */
    private var mTimeTask: CountDownTimer? = null
    /**
     * Last playback position in seconds, written by every TIMEUPDATE event. playerEndProcessing
     * sends it as the stop position and startCast converts it to milliseconds for the receiver.
     */
    private var mCurrentTime: Double = 0.0
    /**
     * Last finite duration from DURATIONCHANGE, in seconds; stays 0.0 for live streams. TIMEUPDATE
     * uses it to fill the landscape duration text while that text still shows the initial time
     * string.
     */
    private var mDuration: Double = 0.0
    /**
     * End of the first seekable range, refreshed on every TIMEUPDATE. It scales the seek bar for
     * live streams and is the target of the live button; it stays 0.0 until a non-empty seekable
     * range has been seen.
     */
    private var mLiveDuration: Double = 0.0
    /**
     * Playback rate last chosen in the dialog, starting at normal speed. showController also uses
     * it to pick the rate button icon after a rotation.
     */
    private var selectedValue = 1.00
    /**
     * Last rate actually applied; onItemClicked restores selectedValue from it when the dialog
     * returns 999.9.
     */
    private var oldSelectedValue = 1.00
    /**
     * Set when a touch-down hides the controller, so that the following touch-up does not schedule
     * another auto-hide; every ACTION_UP resets it.
     */
    private var isUserHideController: Boolean = false
    /**
     * Wall-clock time in milliseconds of the last "playing" report let through; 0 means none yet.
     * sendResumeRegistration uses it to pass at most one "playing" report per 15 seconds.
     */
    private var mSendTime: Long = 0
    /**
     * True while an error dialog from showDialogMessage is on screen; while it is set,
     * sendResumeRegistration sends nothing.
     */
    private var isShowDialog: Boolean = false
    /**
     * Main-looper handler used only for the controller's auto-hide;
     * removeCallbacksAndMessages(null) on it cancels a pending hide. switchUiTouchDisplay replaces
     * it on every ACTION_UP.
     */
    private var handler: Handler = Handler(Looper.myLooper()!!)
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch has issued the seek.
     */
    private var isSeek: Boolean = false
    /**
     * Set by the play buttons before they toggle: true means the player was playing and the tap
     * pauses it. sendPlayButtonEvent reads it to name the action taken.
     */
    private var isPlaying: Boolean = false
    /**
     * Remaining watch time in milliseconds, starting at 900000 (15 minutes). onTick keeps storing
     * the remainder, so a paused countdown resumes where it stopped: after 600 s of play it holds
     * about 300000 and the next startTimer counts from there. Once it is 1000 or less, PLAYING no
     * longer starts a timer.
     */
    private var mTotalTime = 900000L
    /**
     * Set when the controller's PiP button enters picture-in-picture and cleared when the
     * presentation mode returns to inline.
     */
    private var mPipFlag = false
    //Cast Dongleの有無
    private var isAvailableDeviceExists: Boolean = false
    /**
     * Feeds the current cast state straight into the state listener, so the cast buttons match the
     * present state at once instead of waiting for the next state change.
     */
    private fun forceCheckCastState() {
        mCastStateListener.onCastStateChanged(mCastContext.castState)
    }
    /**
     * Builds the screen in a fixed order: window flags and back callback, intent extras, analytics
     * events, cast listeners, the wifi-only check, then the player view with its source and event
     * listeners, and lastly the controls and auto-play. A missing CONTENTS_SRC shows the offline
     * dialog but setup still runs to the end with an empty url, so the lateinit fields that
     * onDestroy uses are assigned either way.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.prg002)
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays;
        // KEEP_SCREEN_ON stops the screen from dimming while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed. The callback itself is the field near the end of the
        // class.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)


        // A var because a null or empty value is replaced by "", which is then handed to the
        // source builder.
        var url = intent.getStringExtra(CONTENTS_SRC)
        val position = intent.getStringExtra(START_TIME)
        val midRollUrl: String? = intent.getStringExtra(MIDROLL_URL)
        val preRollUrl: String? = intent.getStringExtra(PREROLL_URL)

        if (url.isNullOrEmpty()) {
            showOfflineErrorMessage()
            url = ""
        }

        // Only a starting value: forceCheckCastState runs the state listener a few lines later and
        // overwrites it from the live cast state.
        isAvailableDeviceExists = intent.getBooleanExtra(CAST_AVAILABLE_DEVICE_EXISTS, false)
        val app = this.application as TalrotiaApplication
        val programCode = intent.getStringExtra("programCode")
        // The tracker gets the notification registration id as relational key and the member id as
        // login user before the first event is sent.
        val tracker = Tracker.getInstance(this).apply {
            setRelationalKey(
                    "notificationId", BDashNotification
                    .getInstance(this@PRG002).registrationId
            )
            setLoginUser(app.memberId)
        }
        // A null programCode is sent as an empty string, in this event and in the push-related one
        // below.
        val map = HashMap<String, String>()
        var eventBuilder = EventBuilder().apply {
            setActionName("jodapp_bd_player_play")
            map[JODParam.PLAYER_PLAY] = programCode ?: ""
            setEventMaps(map)
        }
        tracker.send(eventBuilder.build())

        // The push-related event is sent only when app.pushURL is set.
        if (!app.pushURL.isNullOrEmpty()){
            val pushMap = HashMap<String, String>()
            eventBuilder = EventBuilder().apply {
                setActionName("jodapp_bd_player_play_pushrelated")
                pushMap[JODParam.PLAYER_PLAY] = programCode ?: ""
                setEventMaps(pushMap)
            }
            tracker.send(eventBuilder.build())
        }

        // Both route buttons are looked up once here and captured by the state listener below.
        val castBtn = this.findViewById<MediaRouteButton>(R.id.cast_btn)
        val portraitCastBtn = this.findViewById<MediaRouteButton>(R.id.portrait_cast_btn)

        //  CastManagerの初期化
        mCastManager = CastManager(this)
        mCastContext = CastContext.getSharedInstance(this)

        // CastManagerを使う場合
        mCastManagerListener = CastManagerListener()

        // Any state other than NO_DEVICES_AVAILABLE shows only the button for the current
        // orientation, through castButtonSwitchingDisplay; the other orientation's button keeps
        // whatever visibility it had.
        mCastStateListener = CastStateListener { newState ->
            if (newState == CastState.NO_DEVICES_AVAILABLE) {
                castBtn.setVisibility(View.GONE)
                portraitCastBtn.setVisibility(View.GONE)
                isAvailableDeviceExists = false
            } else {
                // CastStateがNO_DEVICES_AVAILABLE以外の時だけ表示する
                castButtonSwitchingDisplay()
                isAvailableDeviceExists = true
            }

        }

        // Both listeners stay registered until onDestroy removes them.
        mCastContext.addCastStateListener(mCastStateListener)
        mCastManager.addCastManagerListener(mCastManagerListener)

        forceCheckCastState()

        // The "wifi_state" preference defaults to false, so with no stored setting no network
        // check is made here.
        checkNetworkStatus(getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("wifi_state", false))

        //読み込み中のプログレスバー
        val progress = this.findViewById<ProgressBar>(R.id.progressBar)
        // ValsaFenConfig builder
        val pipConfiguration = PipConfiguration.Builder().build()

        // PiP is configured with the builder's defaults; the player view reads it when
        // picture-in-picture is entered.
        val config =
                ValsaFenConfig.Builder().pipConfiguration(pipConfiguration).build()

        // ValsaFenView
        //Playerインスタンス生成
        val playerView = ValsaFenView(this, config).also {
            // The field holds the same instance as the local. The listeners below read the field,
            // not the local, so they stop acting once the field is set to null.
            valsaFenView = it
        }

        // The player view is added as a child of the FrameLayout placeholder from the layout.
        this.findViewById<FrameLayout>(R.id.valsaFen).addView(playerView)

        // The source is always declared as HLS, whatever stream the url points to.
        val sourceBuilder = TypedSource.Builder(url).type(SourceType.HLS)
        // SourceDescription
        val sources = arrayOf(sourceBuilder.build())
        val sourceDescriptionBuilder = SourceDescription.Builder(sources)

        if (preRollUrl != null && preRollUrl.isNotEmpty()) {
            // 広告は設定しない
        }
        if (midRollUrl != null && midRollUrl.isNotEmpty()) {
            // 広告は設定しない
        }


        // Every player listener is registered in this block, before play() is called at the end of
        // onCreate, so the first PLAY and PLAYING events are caught.
        valsaFenView?.let { mPlayerView ->
            // Set the player source
            mPlayerView.player.source = sourceDescriptionBuilder.build()

            //	PiP終了時の処理
            mPlayerView.player.addEventListener(PlayerEventTypes.PRESENTATIONMODECHANGE, object : EventListener<PresentationModeChange> {
                // Acts only when the mode becomes "inline", i.e. when picture-in-picture ends: it
                // exits PiP on the manager, pauses the player if it is playing, and releases the
                // portrait lock that tryEnterPictureInPictureMode set. Any other mode is ignored.
                override fun handleEvent(event: PresentationModeChange) {
                    // pip終了
                    if (event.presentationMode.mode == "inline") {
                        valsaFenView?.piPManager?.let {
                            it.exitPiP()
                        }

                        valsaFenView?.let {
                            if (it.player.isPaused.not()) {
                                it.player.pause()
                            }
                        }

                        // UNSPECIFIED hands the choice of orientation back to the system.
                        requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
                        if (mPipFlag) {
                            mPipFlag = false
                        }
                    }

                }
            })

            //	再生状態
            //    再生　一時停止ボタン状態更新
            mPlayerView.player.addEventListener(PlayerEventTypes.PLAY, object : EventListener<PlayEvent> {
                // Swaps both play buttons to the pause icon and hides the spinner that onCreate
                // showed before auto-play.
                override fun handleEvent(event: PlayEvent) {
                    val portraitPlayBtn = this@PRG002.findViewById<ImageButton>(R.id.portrait_play_button)
                    val playBtn = this@PRG002.findViewById<ImageButton>(R.id.play_button)
                    portraitPlayBtn.setImageResource(R.drawable.pause)
                    playBtn.setImageResource(R.drawable.pause)
                    progress.visibility = View.GONE

                    // Error reference: -1 when the duration is NaN or 0.0, -2 when the position
                    // equals the duration, otherwise 0. For example, duration 1200.0 with
                    // currentTime 1200.0 gives -2. Only this listener checks for 0.0; the others
                    // do not.
                    var errorReference = 0
                    valsaFenView?.let {
                        errorReference = when {
                            it.player.duration.isNaN() -> -1
                            it.player.duration == 0.0 -> -1
                            it.player.duration == event.currentTime -> -2
                            else -> 0
                        }
                        sendResumeRegistration("play", errorReference)
                    }
                }
            })
            // 再生中
            mPlayerView.player.addEventListener(PlayerEventTypes.PLAYING, object : EventListener<PlayingEvent> {
                // Starts the watch timer only while more than one second remains; startTimer
                // ignores the call if a timer is already running.
                override fun handleEvent(event: PlayingEvent) {
                    // 再生時間を測る
                    if (mTotalTime > 1000L) {
                        startTimer()
                    }

                    var errorReference = 0
                    //エラーの発生ポイントを取得
                    valsaFenView?.let {
                        // Without the 0.0 check, a duration of 0.0 with currentTime 0.0 falls into
                        // the equality branch and gives -2 here, where PLAY would give -1.
                        errorReference = when {
                            it.player.duration.isNaN() -> -1
                            it.player.duration == event.currentTime -> -2
                            else -> 0
                        }
                        // "playing" reports are throttled in sendResumeRegistration to one per 15
                        // seconds, shared with the TIMEUPDATE reports.
                        sendResumeRegistration("playing", errorReference)
                    }
                }
            })
            // 一時停止
            mPlayerView.player.addEventListener(PlayerEventTypes.PAUSE, object : EventListener<PauseEvent> {
                // Stopping the timer keeps the remainder in mTotalTime, so the next PLAYING event
                // resumes the countdown from there.
                override fun handleEvent(event: PauseEvent) {
                    //再生時間タイマー停止
                    this@PRG002.stopTimer()
                    val portraitPlayBtn = this@PRG002.findViewById<ImageButton>(R.id.portrait_play_button)
                    val playBtn = this@PRG002.findViewById<ImageButton>(R.id.play_button)
                    portraitPlayBtn.setImageResource(R.drawable.play)
                    playBtn.setImageResource(R.drawable.play)

                    var errorReference = 0
                    //エラーの発生ポイントを取得
                    valsaFenView?.let {
                        errorReference = when {
                            it.player.duration.isNaN() -> -1
                            it.player.duration == event.currentTime -> -2
                            else -> 0
                        }
                        sendResumeRegistration("pause", errorReference)
                    }
                }
            })

            mPlayerView.player.addEventListener(
                    PlayerEventTypes.TIMEUPDATE,
                    object : EventListener<TimeUpdateEvent?> {
                        // On each update: store the position, refresh the live edge, write the
                        // current time into the views of the current orientation, fill in the
                        // landscape duration if it still shows the initial text, move the seek bar
                        // for VOD, and finally send a throttled "playing" report.
                        override fun handleEvent(event: TimeUpdateEvent?) {
                            if (event == null) return
                            mCurrentTime = event.currentTime
                            // The live button and the live seek bar go to or scale by the seekable end (the live edge).
                            mPlayerView.player.seekable.takeIf { it.length() != 0 }?.let { mLiveDuration = it.first().end }
                            val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

                            val forwardSkip10Button = this@PRG002.findViewById<ImageButton>(R.id.forward_skip_10_button)
                            val forwardSkip30Button = this@PRG002.findViewById<ImageButton>(R.id.forward_skip_30_button)
                            val forwardSkip60Button = this@PRG002.findViewById<ImageButton>(R.id.forward_skip_60_button)
                            val portraitForwardSkip10Button = this@PRG002.findViewById<ImageButton>(R.id.portrait_forward_skip_10_button)
                            val portraitForwardSkip60Button = this@PRG002.findViewById<ImageButton>(R.id.portrait_forward_skip_60_button)

                            // Both portrait and landscape views exist in the layout; only the set
                            // for the current orientation is updated, and the other keeps its last
                            // text until an update arrives after a rotation.
                            val currentTime: TextView
                            val durationTime: TextView
                            val seekbar: ProgressBar
                            val liveImage: ImageView

                            if (isPortrait) {
                                currentTime = this@PRG002.findViewById(R.id.portrait_currentTime)
                                durationTime = this@PRG002.findViewById(R.id.portrait_durationTime)
                                seekbar = this@PRG002.findViewById(R.id.portrait_play_seekbar)
                                liveImage = this@PRG002.findViewById(R.id.portrait_live_img)
                            } else {
                                currentTime = this@PRG002.findViewById(R.id.current_time)
                                durationTime = this@PRG002.findViewById(R.id.duration_time)
                                seekbar = this@PRG002.findViewById(R.id.play_seekbar)
                                liveImage = this@PRG002.findViewById(R.id.live_img)
                            }

                            //時間の表記 現在の時間
                            changeOfTimeDisplayFormat(
                                    event.currentTime,
                                    currentTime
                            )

                            // Only in landscape, and only while the duration text still contains
                            // R.string.initTime. If DURATIONCHANGE has not yet run, mDuration is
                            // 0.0 and the text becomes "00:00".
                            if (!isPortrait) {
                                //時間の表記 合計の時間
                                if (durationTime.text.contains(
                                                this@PRG002.getString(R.string.initTime)
                                        )
                                ) {
                                    valsaFenView?.let {
                                        changeOfTimeDisplayFormat(
                                                mDuration,
                                                durationTime
                                        )
                                    }
                                }
                            }
                            // The error reference depends on LIVE_FLAG read as an Int: live
                            // streams report -1, VOD streams report the position.
                            var errorReference = 0
                            // For live streams the seek bar and live image are left alone here;
                            // the handler returns early only when the player view has already been
                            // released.
                            if (this@PRG002.intent.getIntExtra(LIVE_FLAG, 0) == 1) {
                                // LIVEの場合スルー
                                valsaFenView ?: return
                                errorReference = -1
                            } else {
                                // Seek bar position is the percentage of the duration, truncated:
                                // currentTime 300.0 of 1200.0 gives 25. A NaN duration gives NaN,
                                // which toInt turns into 0. The error reference is the
                                // whole-second position, e.g. 300.7 gives 300, or -2 exactly at
                                // the end.
                                valsaFenView?.let {
                                    liveImage.visibility = View.GONE
                                    durationTime.visibility = View.VISIBLE
                                    //シークポイントの位置
                                    val seek =
                                            ((event.currentTime / it.player.duration) * 100).toInt()
                                    //シークポジションのセット
                                    seekbar.setProgress(seek)

                                    //エラーの発生ポイントを取得
                                    errorReference =
                                            if (it.player.duration == event.currentTime) -2 else event.currentTime.toInt()
                                } ?: return
                            }

                            //エラーの発生ポイントを取得
                            sendResumeRegistration("playing", errorReference)

                        }
                    })
            // SEEKED reports "seek" with the same -1 / -2 / 0 mapping as PAUSE.
            mPlayerView.player.addEventListener(PlayerEventTypes.SEEKED, object : EventListener<SeekedEvent> {
                override fun handleEvent(event: SeekedEvent) {
                    var errorReference = 0
                    //エラーの発生ポイントを取得
                    valsaFenView?.let {
                        errorReference = when {
                            it.player.duration.isNaN() -> -1
                            it.player.duration == event.currentTime -> -2
                            else -> 0
                        }
                        sendResumeRegistration("seek", errorReference)
                    }
                }
            })
            mPlayerView.player.addEventListener(PlayerEventTypes.DURATIONCHANGE,
                    object : EventListener<DurationChangeEvent> {
                        // A finite duration is stored in mDuration and printed; a NaN duration
                        // hides the text as INVISIBLE, keeping its space, and shows the live_on
                        // image. The test reads the player's duration, while the stored and
                        // printed value comes from the event.
                        override fun handleEvent(event: DurationChangeEvent) {
                            val durationTextView: TextView
                            val liveImage: ImageView
                            val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                            if (isPortrait) {
                                durationTextView = this@PRG002.findViewById(R.id.portrait_durationTime)
                                liveImage = this@PRG002.findViewById(R.id.portrait_live_img)
                            } else {
                                durationTextView = this@PRG002.findViewById(R.id.duration_time)
                                liveImage = this@PRG002.findViewById(R.id.live_img)

                            }

                            // durationがNaNの場合はLIVE表記にする
                            valsaFenView?.let {
                                if (!it.player.duration.isNaN()) {
                                    mDuration = event.duration
                                    //動画再生時間
                                    changeOfTimeDisplayFormat(
                                            event.duration,
                                            durationTextView
                                    )
                                } else {
                                    //duration領域のVOD表記をLIVEオン画像に変える
                                    durationTextView.visibility = View.INVISIBLE
                                    liveImage.visibility = View.VISIBLE
                                    liveImage.setImageResource(R.drawable.live_on)
                                }
                            }
                        }
                    })
            mPlayerView.player.addEventListener(PlayerEventTypes.ENDED,
                    object : EventListener<EndedEvent> {
                        // Reports "end", leaves PiP if it is active, then finishes the activity;
                        // onDestroy then releases the player view.
                        override fun handleEvent(event: EndedEvent) {
                            var errorReference = 0
                            //終了のポイントを取得
                            //再生終了を報告
                            valsaFenView?.let {
                                errorReference = when {
                                    it.player.duration.isNaN() -> -1
                                    it.player.duration == event.currentTime -> -2
                                    else -> 0
                                }
                                sendResumeRegistration("end", errorReference)
                            }

                            valsaFenView?.let {
                                it.piPManager?.let { pm ->
                                    if (pm.isInPiP) {
                                        pm.exitPiP()
                                    }
                                }
                            }

                            this@PRG002.finish()
                        }
                    })

            mPlayerView.player.addEventListener(PlayerEventTypes.ERROR,
                    object : EventListener<ErrorEvent> {
                        // Reports "error" with -1 for a NaN duration and 0 otherwise. This handler
                        // neither stops nor closes anything; any stop or close comes from the API
                        // response handling in sendResumeRegistration.
                        override fun handleEvent(event: ErrorEvent) {
                            var errorReference = 0
                            //再生エラーを報告
                            valsaFenView?.let {
                                errorReference = if (it.player.duration.isNaN()) {
                                    -1
                                } else {
                                    0
                                }
                                sendResumeRegistration("error", errorReference)
                            }
                        }
                    })
        }

        /** 	コントロールのクリックイベント処理 **/
        this@PRG002.findViewById<FrameLayout>(R.id.playerClickableOverlay).setOnTouchListener { _, event ->
            switchUiTouchDisplay(event.action)
            // Returning true consumes every touch, so the overlay rather than the player view
            // handles taps, and both ACTION_DOWN and ACTION_UP reach switchUiTouchDisplay.
            true
        }


        // Controls are wired only when connected at start-up. Playback starts on its own, at the
        // START_TIME extra when one was passed. The spinner stays until the PLAY event hides it.
        if (NetWorkUtility().isConnected(this)) {
            valsaFenView?.let {
                prepareController(it)

                // The seek is issued before play so playback begins at the offset: a START_TIME of
                // "90" seeks to 90.0 seconds, while "abc" or a missing extra skips the seek.
                position?.toDoubleOrNull()?.let { time -> seekPlay(time, it) }
                it.player.play() // 自動再生
                progress.visibility = View.VISIBLE
            }
        } else {
            showOfflineErrorMessage()
        }
    }

    /**
     * Toggles picture-in-picture and does nothing when the view has no PiP manager. Entering locks
     * the screen to portrait and sets mPipFlag; the PRESENTATIONMODECHANGE listener undoes both
     * when the mode returns to inline.
     */
    private fun tryEnterPictureInPictureMode() {
        //	コントローラーのPiPボタン
        valsaFenView?.let {
            it.piPManager?.let { pm ->
                if (pm.isInPiP) {
                    it.piPManager?.exitPiP()
                } else {
                    //パイピング後のレイアウト処理
                    mPipFlag = true
                    //縦画面に設定します | portrate
                    this@PRG002.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                    it.piPManager?.enterPiP(PiPType.ACTIVITY);
                }
            }
        }
    }

    /**
     * Points the cast manager at the route button of the current orientation and shows it; the
     * other orientation's button is left as it is.
     */
    private fun castButtonSwitchingDisplay(){
        val mOrientation = resources.configuration.orientation
        val castBtn = this@PRG002.findViewById<MediaRouteButton>(R.id.cast_btn)
        val portraitCastBtn =  this@PRG002.findViewById<MediaRouteButton>(R.id.portrait_cast_btn)

        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mCastManager.setMediaRoutButton(R.id.portrait_cast_btn)
            portraitCastBtn.visibility = View.VISIBLE
        } else {
            mCastManager.setMediaRoutButton(R.id.cast_btn)
            castBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up both controller sets and wires each control once. The listeners capture the
     * instance passed in, not the field, so nulling valsaFenView does not detach them; the play
     * buttons check isDestroyed before using it. The portrait set has only the 10 and 60 second
     * skip buttons, the landscape set also has 30.
     */
    private fun prepareController(valsaFenView: ValsaFenView) {
        val playBtn = this@PRG002.findViewById<ImageButton>(R.id.play_button)    //再生ボタン
        val closeBtn = this@PRG002.findViewById<ImageButton>(R.id.close_button)  //停止ボタン
        val fullBtn = this@PRG002.findViewById<ImageButton>(R.id.full_button)    //拡大縮小ボタン
        val playSpeedBtn = this@PRG002.findViewById<ImageButton>(R.id.play_speed_setting) //再生速度設定
        val liveImage = this@PRG002.findViewById<ImageView>(R.id.live_img)

        //縦画面のボタン
        val portraitPlayBtn = this@PRG002.findViewById<ImageButton>(R.id.portrait_play_button)    //再生ボタン
        val portraitCloseBtn = this@PRG002.findViewById<ImageButton>(R.id.portrait_close_button)  //停止ボタン
        val portraitFullBtn = this@PRG002.findViewById<ImageButton>(R.id.portrait_full_button)    //拡大縮小ボタン
        val portraitPlaySpeedBtn = this@PRG002.findViewById<ImageButton>(R.id.portrait_play_speed_setting) //再生速度設定

        val portraitLiveImage = this@PRG002.findViewById<ImageView>(R.id.portrait_live_img)

        val playSeekbar = this@PRG002.findViewById<SeekBar>(R.id.play_seekbar)   //再生シークバー
        val portraitPlaySeekbar = this@PRG002.findViewById<SeekBar>(R.id.portrait_play_seekbar)   //再生シークバー


        val forwardSkip10Button = this@PRG002.findViewById<ImageButton>(R.id.forward_skip_10_button)
        val forwardSkip30Button = this@PRG002.findViewById<ImageButton>(R.id.forward_skip_30_button)
        val forwardSkip60Button = this@PRG002.findViewById<ImageButton>(R.id.forward_skip_60_button)
        val backSkip10Button = this@PRG002.findViewById<ImageButton>(R.id.back_skip_10_button)
        val backSkip30Button = this@PRG002.findViewById<ImageButton>(R.id.back_skip_30_button)
        val backSkip60Button = this@PRG002.findViewById<ImageButton>(R.id.back_skip_60_button)

        val portraitForwardSkip10Button = this@PRG002.findViewById<ImageButton>(R.id.portrait_forward_skip_10_button)
        val portraitForwardSkip60Button = this@PRG002.findViewById<ImageButton>(R.id.portrait_forward_skip_60_button)
        val portraitBackSkip10Button = this@PRG002.findViewById<ImageButton>(R.id.portrait_back_skip_10_button)
        val portraitBackSkip60Button = this@PRG002.findViewById<ImageButton>(R.id.portrait_back_skip_60_button)


        // The controller starts visible, and displayBtn schedules its auto-hide after
        // SHOW_CONTROLLER_INTERVAL (3000 ms).
        showController()
        displayBtn()

        //再生・一時停止
        playBtn.setOnClickListener {
            if (!valsaFenView.isDestroyed) {
                // Captured before toggling, so true means the tap pauses. Pausing also stops the
                // watch timer here; playing restarts it through the PLAYING event.
                isPlaying = !valsaFenView.player.isPaused
                if (valsaFenView.player.isPaused) {
                    valsaFenView.player.play()
                } else {
                    valsaFenView.player.pause()
                    stopTimer()
                }
                // displayBtn after every control use restarts the 3 s countdown, so the controller
                // stays up while the user keeps tapping.
                displayBtn()
                sendPlayButtonEvent()
            }
        }

        portraitPlayBtn.setOnClickListener {
            if (!valsaFenView.isDestroyed) {
                isPlaying = !valsaFenView.player.isPaused
                if (valsaFenView.player.isPaused) {
                    valsaFenView.player.play()
                } else {
                    valsaFenView.player.pause()
                    stopTimer()
                }
                displayBtn()
                sendPlayButtonEvent()
            }
        }

        //skip
        backSkip10Button.setOnClickListener {
            // subSkip subtracts seconds from the current position without clamping: at 5 s a 10
            // second back skip asks the player for -5.
            subSkip(SKIP10, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("-10", "jodapp_player_skip_backward10")
        }

        portraitBackSkip10Button.setOnClickListener {
            subSkip(SKIP10, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("-10", "jodapp_player_skip_backward10")
        }

        backSkip30Button.setOnClickListener {
            subSkip(SKIP30, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("-30", "jodapp_player_skip_backward30")
        }

        backSkip60Button.setOnClickListener {
            subSkip(SKIP60, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("-60", "jodapp_player_skip_backward60")
        }
        portraitBackSkip60Button.setOnClickListener {
            subSkip(SKIP60, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("-60", "jodapp_player_skip_backward60")
        }

        forwardSkip10Button.setOnClickListener {
            addSkip(SKIP10, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("10", "jodapp_player_skip_forward10")
        }
        portraitForwardSkip10Button.setOnClickListener {
            addSkip(SKIP10, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("10", "jodapp_player_skip_forward10")
        }
        forwardSkip30Button.setOnClickListener {
            addSkip(SKIP30, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("30", "jodapp_player_skip_forward30")
        }
        forwardSkip60Button.setOnClickListener {
            addSkip(SKIP60, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("60", "jodapp_player_skip_forward60")
        }
        portraitForwardSkip60Button.setOnClickListener {
            addSkip(SKIP60, valsaFenView)
            displayBtn()
            sendSkipButtonEvent("60", "jodapp_player_skip_forward60")
        }

//        プレイヤーを閉じる
        closeBtn.setOnClickListener {
            playerEndProcessing()
        }
        portraitCloseBtn.setOnClickListener {
            playerEndProcessing()
        }
//        画面を縮小
        fullBtn.setOnClickListener {
            // The landscape full button requests portrait; the portrait one requests landscape
            // with degree 0, which switchingAspect maps to normal landscape.
            switchingAspect(false, 0)
            sendButtonEvent(
                "jodapp_player_change_player_area",
                mapOf(
                    Pair(JODParam.PLAYBACK_AREA, JODParam.PLAYBACK_AREA_DECREASE),
                    Pair(JODParam.ORIENTATION, getOrientation())
                )
            )
        }
//        画面を拡大
        portraitFullBtn.setOnClickListener {
            switchingAspect(true, 0)
            sendButtonEvent(
                "jodapp_player_change_player_area",
                mapOf(
                    Pair(JODParam.PLAYBACK_AREA, JODParam.PLAYBACK_AREA_INCREASE),
                    Pair(JODParam.ORIENTATION, getOrientation())
                )
            )
        }

        // Both PiP buttons share the one toggle handler.
        val pipButtons = listOf<ImageButton>(
                findViewById(R.id.pip_button),
                findViewById(R.id.portrait_pip_button)
        )

        // コントローラーのピクチャー in ピクチャーボタン 共通処理
        pipButtons.forEach {
            it.setOnClickListener {
                // PiP モードの切り替え
                tryEnterPictureInPictureMode()
            }
        }

//        再生速度を設定
        playSpeedBtn.setOnClickListener {
            showPlaySpeedDialog()
        }
        portraitPlaySpeedBtn.setOnClickListener {
            showPlaySpeedDialog()
        }
//        liveを表示
        liveImage.setOnClickListener{
            // Seeks to the last known seekable end, which is 0.0 if no TIMEUPDATE has supplied a
            // non-empty seekable range yet.
            seekPlay(mLiveDuration, valsaFenView)
            sendButtonEvent("jodapp_player_live_button_push", null)
        }

        portraitLiveImage.setOnClickListener{
            seekPlay(mLiveDuration, valsaFenView)
            sendButtonEvent("jodapp_player_live_button_push", null)
        }
        // Each seek bar gets its own listener object, so each keeps its own seekInt.
        playSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener(valsaFenView))
        portraitPlaySeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener(valsaFenView))
    }

    /**
     * Shared by the close buttons, the back key and the back callback. The stop report is built
     * before onDestroy because it reads the player's duration. Afterwards valsaFenView is null,
     * so listeners and ?.let blocks that use it do nothing. The screen itself is finished by
     * sendResumeRegistration, once the stop report succeeds or its request throws.
     */
    private fun playerEndProcessing(){
        // closeでPiP状態を終了する
        valsaFenView?.piPManager?.let { pm ->
            if (pm.isInPiP) {
                // PiP is left before the player view is released below.
                pm.exitPiP()
            }
        }
        var errorReference = 0

        valsaFenView?.let {
            //再生終了を報告
            // Stop and release the player.
            errorReference = if (it.player.duration.isNaN()) {
                -1
            } else {
                // VOD reports the last position from TIMEUPDATE in whole seconds, e.g. 754.6 gives
                // 754; a NaN duration, as for live, gives -1.
                mCurrentTime.toInt()
            }
            sendResumeRegistration("stop", errorReference)

            // The report above is only enqueued; its callbacks use valsaFenView?. and so do
            // nothing to the player once the field is null.
            it.onDestroy()
            valsaFenView = null
        }
        // The close event is logged on every call, including when the player view had already been
        // released.
        sendButtonEvent("jodapp_player_close", null)
    }

    /**
     * Any orientation other than portrait, including an undefined one, is reported as "landscape".
     */
    private fun getOrientation(): String {
        var mOrientation = resources.configuration.orientation
        return if (mOrientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"
    }

    /**
     * The rate is sent as Double.toString, so 1.25 becomes "1.25" and 1.0 becomes "1.0".
     */
    private fun sendChangePlayBackRateEvent(playbackRate: Double){
        sendButtonEvent(
                "jodapp_player_change_playback_rate",
                mapOf(Pair(JODParam.PLAYBACK_RATE, playbackRate.toString()))
        )
        Log.d("sendChangePlayBackRateEvent", "sendChangePlayBackRateEvent == $playbackRate");
    }
    private fun sendSkipButtonEvent(skipSeconds: String, eventName: String){
        sendButtonEvent(
                eventName,
                mapOf(Pair(JODParam.SKIP_SECONDS, skipSeconds))
        )
    }
    /**
     * Missing extras are sent as "". The state is the action just taken: isPlaying true means the
     * player was playing and is now paused, so PAUSE is sent.
     */
    private fun sendPlayButtonEvent(){
        val programCode = intent.getStringExtra("programCode") ?: ""
        val genreCode = intent.getStringExtra("categoryCode") ?: ""
        val genreName = intent.getStringExtra("categoryName") ?: ""
        val subGenreCode = intent.getStringExtra("programGroupCode") ?: ""
        val playBackState = if (isPlaying) JODParam.PLAYBACK_STATE_PAUSE else JODParam.PLAYBACK_STATE_PLAY
        sendButtonEvent("jodapp_player_play_pause",
                mapOf<String, String>(
                        Pair(JODParam.PLAYBACK_STATE, playBackState),
                        Pair(JODParam.PROGRAM_CODE, programCode),
                        Pair(JODParam.GENRE_CODE, genreCode),
                        Pair(JODParam.GENRE_NAME, genreName),
                        Pair(JODParam.SUBGENRE_CODE, subGenreCode),
                )
        )
    }
    /**
     * All controller analytics go through here and carry the member id.
     */
    private fun sendButtonEvent(eventName: String, eventParam: Map<String, String>?){
        val app = this.application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(this, eventName, eventParam, app.memberId)
    }

    //OnSeekBarChangeListener
    private fun onSeekBarChangeListener(valsaFenView: ValsaFenView): SeekBar.OnSeekBarChangeListener{
        // The bar runs 0 to 100 as a percentage of the duration (VOD) or of mLiveDuration (live).
        // While dragging only the time text changes; the seek happens once, in
        // onStopTrackingTouch. For example, duration 1800 and progress 40 show 720 s as "12:00".
        return object: SeekBar.OnSeekBarChangeListener {
            var seekInt = 0
            override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int, fromUser: Boolean
            ) {
                // only retrieve the seek value when it is NOT initiated by the system
                if (fromUser) {
                    val currentTime: TextView
                    val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                    if (isPortrait) {
                        currentTime = this@PRG002.findViewById(R.id.portrait_currentTime)
                    } else {
                        currentTime = this@PRG002.findViewById(R.id.current_time)

                    }
                    // A released player view gives 0.0, so the text shows "00:00".
                    val seekVideoTime = if (!valsaFenView.isDestroyed) {
                        val seekTime  = if(this@PRG002.intent.getIntExtra(LIVE_FLAG, 0) == 1) {
                            mLiveDuration
                        } else {
                            valsaFenView.player.duration
                        }
                        seekTime * (progress.toFloat() / 100.toFloat())
                    } else 0.0

                    changeOfTimeDisplayFormat(
                            seekVideoTime,
                            currentTime
                    )
                    // seekInt keeps the last value set by the user. It starts at the thumb's
                    // position when the touch begins.
                    seekInt = progress
                    displayBtn()
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Recording the thumb position at touch start means a release with no user
                // progress change seeks to where the thumb already was.
                seekInt = seekBar.progress
                isSeek = true
                displayBtn()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Live streams scale by the live edge: mLiveDuration 3600 and seekInt 50 seek to
                // 1800.0. VOD scales by the player's duration at release time.
                val seekTime = if(this@PRG002.intent.getIntExtra(LIVE_FLAG, 0) == 1) {
                    mLiveDuration * (seekInt.toFloat() / 100.0)
                } else {
                    valsaFenView.player.duration * (seekInt.toFloat() / 100.toFloat())
                }
                seekPlay(seekTime, valsaFenView)
                displayBtn()
                sendButtonEvent("jodapp_player_seek", null)
                isSeek = false
            }
        }
    }
    // 再生速度変更ダイアログ表示用
    private fun showPlaySpeedDialog() {
        // The dialog is given the current rate; the tag check stops a second copy from opening on
        // a double tap. The choice comes back through onItemClicked.
        val playSpeedDialog = ItemListDialogFragment.newInstance(selectedValue)
        if(supportFragmentManager.findFragmentByTag("PlaySpeedDialog") == null) {
            playSpeedDialog.show(supportFragmentManager, "PlaySpeedDialog")
        }
    }

    /**
     * Rounds degree to the nearest multiple of 90 and only 90 picks reverse landscape; the shown
     * callers pass 0, which gives normal landscape. Portrait ignores degree.
     */
    fun switchingAspect(isLandscape: Boolean, degree: Int) {
        fun mapToSpecifiedDegree(degree: Int): Int {
            // Integer rounding: 80 gives 125 / 90 * 90 = 90; 30 gives 75 / 90 * 90 = 0; 330 gives
            // 360, which is folded to 0.
            val roughDegree = (degree + 45) / 90 * 90
            return if (roughDegree == 360) 0 else roughDegree.toInt()
        }

        val currentOrientation = mapToSpecifiedDegree(degree)

        val specifiedOrientation = if (isLandscape) {
            // Landscape
            if (currentOrientation == 90) {
                SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            // Portrait
            SCREEN_ORIENTATION_PORTRAIT
        }

        this@PRG002.requestedOrientation = specifiedOrientation
    }

    /**
     * Acts only when the wifi-only preference is on. On wifi it returns silently; otherwise it
     * shows a non-cancelable dialog whose button finishes the screen and reveals error_view.
     * onCreate carries on building the player after this call either way.
     */
    private fun checkNetworkStatus(isWiFiOnly: Boolean) {
        // WiFi接続時のみ再生する設定の場合、WiFi未接続ならエラーを表示する
        if (isWiFiOnly) {
            if (SDK_INT >= Build.VERSION_CODES.S) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // On API 31 and later, wifi means the active network's capabilities include the
                // WIFI transport; no active network gives null capabilities and counts as not on
                // wifi.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return
                }
            } else {
                // Before API 31 the supplicant state string must equal "COMPLETED" for the device
                // to count as connected to wifi.
                val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                @Suppress("DEPRECATION")
                if (wifiManager.connectionInfo.supplicantState.toString() == "COMPLETED") {
                    return
                }
            }
            AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.player_wifi_only_error_message))
                    .setCancelable(false)
                    .setPositiveButton("閉じる") { dialog, which ->
                        finish()
                    }
                    .show()
            this@PRG002.findViewById<View>(R.id.error_view).visibility = View.VISIBLE
        }
    }

    /**
     * Resumes the player view, names the analytics screen, and pushes the receiver config to the
     * cast manager. When CAST_FLAG is on it also builds the CastInfo for this video. It then
     * repeats the offline check, refreshes the cast buttons and starts a fresh orientation
     * listener.
     */
    public override fun onResume() {
        super.onResume()
        valsaFenView?.onResume()
        val programCode = intent.getStringExtra("programCode")
        val paramMap = mapOf(
            Pair(JODParam.PROGRAM_CODE, programCode)
        )
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(this, JODParam.JODAPP_SCREEN_NAME_HTML5_PLAYER, paramMap)

        // キャストのレシーバー設定
        val app = this.application as TalrotiaApplication
        val castFirstScreen = app.castFirstScreen
        val castUtil = CastInfoUtility()
        val idleScreenList = castUtil.idleScreenListGenerate(this.application)

        // Receiver settings are set again on every resume, before any CastInfo is set below.
        mCastManager.setReceiverConfig(castFirstScreen, idleScreenList)

        // キャスト時の動画情報をセット
        if (CAST_FLAG_ON == intent.getStringExtra(CAST_FLAG)) {
            // CAST_FLAG must equal the string "1"; a missing extra never matches.
            val programName = intent.getStringExtra(PROGRAM_NAME)
            val playlistUrl = intent.getStringExtra(CAST_INFO_PLAYLIST_URL)
            val thumbnailUrl = intent.getStringExtra(THUMBNAIL_URL)
            val streamType = intent.getStringExtra(CAST_INFO_STREAM_TYPE)
            val mediaProtocol = intent.getStringExtra(CAST_INFO_MEDIA_PROTOCOL)
            val beaconUrl = intent.getStringExtra(BEACON_URL)


            // Stays null when neither ad url is present. With both it becomes [preroll, midroll],
            // with only a midroll it becomes [midroll].
            var vastTagList: ArrayList<Map<String, Any?>>? = null

            //preroll
            val preRollUrl = intent.getStringExtra(PREROLL_URL)
            if(preRollUrl.isNullOrEmpty().not()) {
                vastTagList = ArrayList<Map<String, Any?>>()
                // The preroll entry carries a timeOffset of 0; the midroll entry below carries
                // only its sources.
                val ad = mapOf("sources" to preRollUrl,"timeOffset" to 0 )
                vastTagList.add(ad)
            }

            //midroll広告 Mapを追加
            val midRollUrl = intent.getStringExtra(MIDROLL_URL)
            if(midRollUrl.isNullOrEmpty().not()) {
                // A new list is needed only when no preroll entry was added, since an added
                // preroll leaves the list non-empty.
                if (vastTagList.isNullOrEmpty()) {
                    vastTagList = ArrayList<Map<String, Any?>>()
                }

                vastTagList.add(mapOf("sources" to midRollUrl))
            }

            val castInfo = CastInfo(
                    programName,playlistUrl,thumbnailUrl,streamType,mediaProtocol,beaconUrl,15000,vastTagList)
            mCastManager.setCastInfo(castInfo)
        }

        // Checked on every resume, so coming back while offline shows the offline dialog again.
        if (!NetWorkUtility().isConnected(this)) {
            showOfflineErrorMessage()
        }

        setInitializeCastBtn()
        // A new listener object is created on each resume because onPause disables and drops the
        // previous one.
        createOrientationEventListener()
        orientationEventListener?.enable()
    }

    private fun createOrientationEventListener() {
        orientationEventListener = OrientationListener(this@PRG002)
    }

    /**
     * True only when the system's ACCELEROMETER_ROTATION setting reads "1"; an unset value gives
     * null and therefore false.
     */
    val isAutoRotate: Boolean
        get() = Settings.System.getString(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == "1"

    override fun onPause() {
        super.onPause()

        // The player view is paused before the cast check, which may then release it entirely.
        valsaFenView?.onPause()
        // キャスト接続中はプレイヤーを破棄する
        if (CAST_FLAG_ON == intent.getStringExtra(CAST_FLAG)) {
            // While a cast session is connected, the local player is destroyed on pause.
            // valsaFenView becomes null, and later lifecycle calls skip it.
            val castUtil = CastInfoUtility()
            val isCastConnected = castUtil.isCastConnected(this.application)
            if (isCastConnected) {
                Log.d("onDestroy", "fun onPause")
                valsaFenView?.let {
                    it.onDestroy()
                    valsaFenView = null
                }
            }
        }

        // Disabling stops orientation callbacks while the screen is not in the foreground;
        // onResume makes a new listener.
        orientationEventListener?.disable()
        orientationEventListener = null
    }
    /**
     * Unregisters both cast listeners, leaves PiP if a manager exists, releases the player view
     * and stops the watch timer. When playerEndProcessing or onPause has already released the
     * view, only the listener and timer cleanup remain.
     */
    public override fun onDestroy() {
        super.onDestroy()
        mCastManager.removeCastManagerListener()
        mCastContext.removeCastStateListener(mCastStateListener)
        valsaFenView?.let {
            it.piPManager?.let { pm ->
                pm.exitPiP()
            }
            it.onDestroy()
            valsaFenView = null
        }
        // Cancelling here keeps the countdown from firing reviewRequestSaveDate after the screen
        // is gone; the remainder is not saved anywhere.
        stopTimer()
    }
    /**
     * Re-applies the controller set for the new orientation, restarts the auto-hide countdown and
     * re-points the cast button.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showController()
        displayBtn()
        setInitializeCastBtn()

    }

    private fun hideSystemUI() {
        // API 30 and later use the insets controller: both bars are hidden and reappear only
        // briefly on a swipe. Older versions use the immersive-sticky flags.
        if (SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            // Configure the behavior of the hidden system bars.
            window.insetsController?.apply {
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    /**
     * Runs each time the window regains focus, for example after a dialog closes, so the bars are
     * hidden again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }
    /**
     * Shows the base and the controller set of the current orientation and hides the other set,
     * sizes the background to that controller after layout, and for live content swaps the
     * duration text for the live image. It finally sets the rate icon, because each orientation
     * has its own rate button.
     */
    private fun showController() {
        val mOrientation = resources.configuration.orientation
        val controllerBase = this@PRG002.findViewById<FrameLayout>(R.id.controller_base)
        val portraitControllerUi = this@PRG002.findViewById<LinearLayout>(R.id.portrait_controller_ui)
        val controllerUi = this@PRG002.findViewById<LinearLayout>(R.id.controller_ui)
        val portraitControllerLayout = this@PRG002.findViewById<ConstraintLayout>(R.id.portrait_controller_layout)
        val controllerLayout = this@PRG002.findViewById<ConstraintLayout>(R.id.controller_layout)
        val playSpeedBtn = this@PRG002.findViewById<ImageButton>(R.id.play_speed_setting) //再生速度設定
        val portraitPlaySpeedBtn = this@PRG002.findViewById<ImageButton>(R.id.portrait_play_speed_setting) //再生速度設定
        val backgroundColor = this@PRG002.findViewById<View>(R.id.button_back_ground)

        //時間表示の初期化
        val durationTime = this@PRG002.findViewById<TextView>(R.id.duration_time)
        val portraitDurationTime = this@PRG002.findViewById<TextView>(R.id.portrait_durationTime)

        //LIVE表示
        val liveImg = this@PRG002.findViewById<ImageView>(R.id.live_img)
        val portraitLiveImg = this@PRG002.findViewById<ImageView>(R.id.portrait_live_img)

        // Shown without animation; hideController fades it out later.
        controllerBase.visibility = View.VISIBLE

        //ライブがある場合はlive表記に切り替える
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitControllerUi.visibility = View.GONE
            controllerUi.visibility = View.VISIBLE
            portraitControllerLayout.visibility = View.GONE
            controllerLayout.visibility = View.VISIBLE
            playSpeedBtn.visibility = View.VISIBLE
            portraitPlaySpeedBtn.visibility = View.GONE

            // The width and height are copied only after the next layout pass, once the controller
            // has been measured.
            setControllerBgWidth(controllerUi, backgroundColor)


            // A NaN duration marks live content. A finite duration leaves these views as they are.
            valsaFenView?.let {
                if (it.player.duration.isNaN()) {
                    durationTime.visibility = View.GONE
                    portraitDurationTime.visibility = View.GONE
                    liveImg.visibility = View.VISIBLE
                    portraitLiveImg.visibility = View.GONE
                }
            } ?: let {
                // Runs only when valsaFenView is null, i.e. the player view has been released, so
                // the intent's LIVE_FLAG decides instead.
                if (intent.getIntExtra(LIVE_FLAG, 0) == 1) {
                    durationTime.visibility = View.GONE
                    portraitDurationTime.visibility = View.GONE
                    liveImg.visibility = View.VISIBLE
                    portraitLiveImg.visibility = View.GONE
                }
            }


        }

        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitControllerUi.visibility = View.VISIBLE
            controllerUi.visibility = View.GONE
            portraitControllerLayout.visibility = View.VISIBLE
            controllerLayout.visibility = View.GONE
            playSpeedBtn.visibility = View.GONE
            portraitPlaySpeedBtn.visibility = View.VISIBLE

            setControllerBgWidth(portraitControllerUi, backgroundColor)

            valsaFenView?.let {
                if (it.player.duration.isNaN()) {
                    durationTime.visibility = View.GONE
                    portraitDurationTime.visibility = View.GONE
                    liveImg.visibility = View.GONE
                    portraitLiveImg.visibility = View.VISIBLE
                }
            } ?: let {
                if (intent.getIntExtra(LIVE_FLAG, 0) == 1) {
                    durationTime.visibility = View.GONE
                    portraitDurationTime.visibility = View.GONE
                    liveImg.visibility = View.GONE
                    portraitLiveImg.visibility = View.VISIBLE
                }
            }
        }
        // Uses selectedValue, not oldSelectedValue, so the icon follows the last choice from the
        // dialog.
        playbackRateDisplayCorrection(selectedValue)
    }

    // 別スレッドからメインスレッドへpostしてキャストボタンの表示を切り替える
    private fun setInitializeCastBtn() {
        // The handler is tied to the calling thread's looper, which is the main thread here; the
        // worker thread only posts, so every view access below still runs on the main thread.
        val handler = Handler(Looper.myLooper()!!)
        val thread = Thread(Runnable {
            handler.post {
                val castBtn = this@PRG002.findViewById<MediaRouteButton>(R.id.cast_btn)
                val portraitCastBtn =
                    this@PRG002.findViewById<MediaRouteButton>(R.id.portrait_cast_btn)
                val mOrientation = resources.configuration.orientation
                // isAvailableDeviceExists is read when the posted block runs, so it reflects the
                // cast state at that moment. A visible button of the other orientation is not
                // hidden here.
                if (isAvailableDeviceExists && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    mCastManager.setMediaRoutButton(R.id.portrait_cast_btn)
                    portraitCastBtn.visibility = View.VISIBLE
                    portraitCastBtn.postInvalidate()
                }

                if (isAvailableDeviceExists && mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mCastManager.setMediaRoutButton(R.id.cast_btn)
                    castBtn.visibility = View.VISIBLE
                    castBtn.postInvalidate()
                }
                // With no device, both buttons are hidden whatever the orientation.
                if (!isAvailableDeviceExists) {
                    castBtn.visibility = View.GONE
                    portraitCastBtn.visibility = View.GONE
                }
            }
        })

        thread.start()

    }

    /**
     * Starts a fade from opaque to transparent, 1000 ms or 0 ms when fadeout is false, and sets
     * the views INVISIBLE straight away; they stay invisible after the animation. Only the current
     * orientation's controller set is hidden.
     */
    private fun hideController(fadeout: Boolean = true){
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        val controllerBase = this@PRG002.findViewById<View>(R.id.controller_base)
        val portraitController = this@PRG002.findViewById<View>(R.id.portrait_controller_layout)
        val controller = this@PRG002.findViewById<View>(R.id.controller_layout)
        val backgroundColor = this@PRG002.findViewById<View>(R.id.controller_back_ground)
        //フェードアウトのアニメーション
        val animation = AlphaAnimation(1.0f, 0.0f)
        //フェードアウトのアニメーション時間(ミリ秒)
        animation.duration = if (fadeout) 1000L else 0L
        // One animation object is started on each of the views, so they fade together.
        controllerBase.startAnimation(animation)
        controllerBase.visibility = View.INVISIBLE

        if (isPortrait) {
            portraitController.startAnimation(animation)
            portraitController.visibility = View.INVISIBLE
        } else {
            controller.startAnimation(animation)
            controller.visibility = View.INVISIBLE
        }

        backgroundColor.startAnimation(animation)
        backgroundColor.visibility = View.INVISIBLE
    }

    /**
     * Copies ll's width and height to v after the next layout pass of ll.
     */
    private fun setControllerBgWidth(ll: LinearLayout, v: View) {
        ll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so each call to this method
                // copies the size exactly once.
                ll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                v.layoutParams.width = ll.width
                v.layoutParams.height = ll.height
                v.requestLayout()
            }
        })
    }


    /**
     * Receives the dialog's result. Any value other than 999.9 is applied to the player, logged,
     * and becomes the value to restore later. For example, after choosing 1.5, a later 999.9 puts
     * selectedValue back to 1.5.
     */
    override fun onItemClicked(position: Int, value: Double?) {

        selectedValue = value!!
        //キャンセルボタンが押された場合は設定値を保持
        if (value != 999.9) {
            // With no player view the rate is not applied or logged, but the value is still kept
            // as the one to restore.
            valsaFenView?.let {
                setPlaySpeed(it, selectedValue)
                sendChangePlayBackRateEvent(value)
            }
            oldSelectedValue = selectedValue
        } else {
            selectedValue = oldSelectedValue
        }
        // Called with the raw value: 999.9 matches no branch, so the icon stays as it was.
        playbackRateDisplayCorrection(value)
    }

    /**
     * Updates only the rate button of the current orientation; showController updates the other
     * after a rotation. A value outside the eight listed rates leaves the icon unchanged.
     */
    private fun playbackRateDisplayCorrection(value: Double){
        val playSpeedBtn: ImageButton
        //再生速度によってボタンイメージを変更する
        val mOrientation = resources.configuration.orientation
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            playSpeedBtn = this@PRG002.findViewById(R.id.portrait_play_speed_setting)
        } else {
            playSpeedBtn = this@PRG002.findViewById(R.id.play_speed_setting)
        }

        if (value == 0.25) {
            playSpeedBtn.setImageResource(R.drawable.x025_im)
        } else if (value == 0.5) {
            playSpeedBtn.setImageResource(R.drawable.x005_im)
        } else if (value == 0.75) {
            playSpeedBtn.setImageResource(R.drawable.x075_im)
        } else if (value == 1.0) {
            playSpeedBtn.setImageResource(R.drawable.normal_im)
        } else if (value == 1.25) {
            playSpeedBtn.setImageResource(R.drawable.x125_im)
        } else if (value == 1.5) {
            playSpeedBtn.setImageResource(R.drawable.x150_im)
        } else if (value == 1.75) {
            playSpeedBtn.setImageResource(R.drawable.x175_im)
        } else if (value == 2.0) {
            playSpeedBtn.setImageResource(R.drawable.x200_im)
        }
    }

    /**
     * Every touch first cancels any pending auto-hide. ACTION_DOWN toggles the controller
     * instantly; hiding it by a tap sets isUserHideController so the matching ACTION_UP schedules
     * nothing. Otherwise ACTION_UP schedules a hide after 3000 ms. Any other action, such as MOVE,
     * only cancels the pending hide.
     */
    private fun switchUiTouchDisplay(state: Int) {
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        val controllerBase = this@PRG002.findViewById<View>(R.id.controller_base)
        val controller =
            if (isPortrait) this.findViewById<View>(R.id.portrait_controller_layout) else this.findViewById<View>(
                R.id.controller_layout
            )

        val backgroundColor = this@PRG002.findViewById<View>(R.id.controller_back_ground)

        //Hiddenを止めるため、
        handler.removeCallbacksAndMessages(null)
        when (state) {
            // Tap on a hidden controller: DOWN shows it and UP schedules the hide. Tap on a shown
            // controller: DOWN hides it, UP schedules nothing and resets the flag.
            MotionEvent.ACTION_DOWN -> {
                if (controllerBase.visibility != View.VISIBLE) {
                    controllerBase.visibility = View.VISIBLE
                    controller.visibility = View.VISIBLE
                    backgroundColor.visibility = View.VISIBLE
                } else {
                    controllerBase.visibility = View.INVISIBLE
                    controller.visibility = View.INVISIBLE
                    backgroundColor.visibility = View.INVISIBLE

                    handler.removeCallbacksAndMessages(null)
                    isUserHideController = true
                }
            }
            MotionEvent.ACTION_UP -> {
                // A new main-looper handler replaces the field; any messages on the old one were
                // already removed at the top of this method.
                handler = Handler(Looper.myLooper()!!)
                if (!isUserHideController) {
                    handler.postDelayed(
                            { // 処理
                                hideController()
                            },
                            SHOW_CONTROLLER_INTERVAL
                    )
                }
                isUserHideController = false
            }
        }
    }
    //コントローラーを表示させる
    fun displayBtn() {
        //一定時間後にコントローラーを隠す
        //Hiddenを止めるため、
        handler.removeCallbacksAndMessages(null)
        // Only reschedules: cancels any pending hide, then hides after SHOW_CONTROLLER_INTERVAL.
        // It does not make anything visible itself, so prepareController and
        // onConfigurationChanged call showController first.
        handler.postDelayed(
                { // 処理
                    hideController()
                },
                SHOW_CONTROLLER_INTERVAL
        )
    }
    /**
     * Sets isShowDialog so resume reports are held back while the message is up. The dialog cannot
     * be cancelled; its button finishes the screen and then clears the flag.
     */
    private fun showDialogMessage(errorMessage: String) {
        isShowDialog = true
        AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton("閉じる") { dialog, which ->
                    finish()
                    isShowDialog = false
                }

                .show()
    }

    /**
     * Unlike showDialogMessage this does not set isShowDialog, so resume reports keep being sent
     * while it is shown.
     */
    private fun showOfflineErrorMessage() {
        AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.plyaer_offline_error_message))
                .setCancelable(false)
                .setPositiveButton("閉じる") { dialog, which ->
                    finish()
                }
                .show()
    }
    /**
     * The back key is consumed (returns true) and runs end processing; every other key gets the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                playerEndProcessing()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Left empty: leaving the app does not enter picture-in-picture here; PiP starts only from the
     * controller's PiP buttons.
     */
    override fun onUserLeaveHint() {
        // do nothing
    }

    /**
     * Each callback logs and sends a cast-state analytics event. Started and resumed sessions also
     * call startCast, which hands playback over and closes this screen only when CAST_FLAG is on.
     */
    inner class CastManagerListener: CastListener {
        val app = this@PRG002.application as TalrotiaApplication

        override fun onCastResuming(sessionId: String?) {
            Log.d("TEST", "onCastResuming")
            sendCastEvent(JODParam.CAST_RESUMING)
        }

        override fun onCastResumed(wasSuspended: Boolean) {
            Log.d("TEST", "onCastResumed")
            sendCastEvent(JODParam.CAST_RESUMED)
            startCast()
        }


        override fun onCastResumeFailed(error: Int) {
            Log.d("TEST", "onCastResumeFailed")
            sendCastEvent(JODParam.CAST_RESUMEFAILED)
        }

        override fun onCastSuspended(reason: Int) {
            Log.d("TEST", "onCastSuspended")
            sendCastEvent(JODParam.CAST_SUSPENDED)
        }

        override fun onCastStarting() {
            Log.d("TEST", "onCastStarting")
            sendCastEvent(JODParam.CAST_STARTING)
        }

        override fun onCastStarted(sessionId: String?) {
            Log.d("TEST", "onCastStarted")
            sendCastEvent(JODParam.CAST_STARTED)
            startCast()
        }

        override fun onCastStartFailed(error: Int) {
            Log.d("TEST", "onCastStartFailed")
            sendCastEvent(JODParam.CAST_START_FAILED)
        }

        override fun onCastEnding() {
            Log.d("TEST", "onCastEnding")
            sendCastEvent(JODParam.CAST_ENDING)
        }

        override fun onCastEnded(error: Int) {
            Log.d("TEST", "onCastEnded")
            sendCastEvent(JODParam.CAST_ENDED)
        }

    }

    /**
     * Cast-state events carry only the state value and the member id.
     */
    private fun sendCastEvent(castState: String){
        val app = this@PRG002.application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_cast_state",
            mapOf(Pair(JODParam.CAST_STATE, castState)),
            app.memberId
        )
    }

    /**
     * Hands the position to the cast manager in milliseconds, truncated to whole seconds first:
     * 754.6 s becomes 754000. The local screen then closes so only the receiver plays.
     */
    private fun startCast() {
        if (CAST_FLAG_ON == intent.getStringExtra(CAST_FLAG)) {
            mCastManager.startCast(mCurrentTime.toInt() * 1000) //second to msec
            this.finish()
        }
    }

    /**
     * Reports a playback event to the resume-registration API. Order: read ids, throttle
     * "playing", skip when there is no token or an error dialog is up, build the request data,
     * enqueue. An HTTP error or network failure stops the player and shows a dialog; a successful
     * "stop" finishes the screen; a body status of "ERROR" stops the player and finishes.
     * Exceptions thrown before enqueue are logged, and "stop" still finishes.
     */
    private fun sendResumeRegistration(eventName: String, errorNo: Int) {
        try {
            // A null VIDEO_CODE or SESSION_KEY extra throws at the !! below; the catch at the end
            // logs it, so no request is sent for that event.
            val apiKey = this.getString(R.string.api_key)
            val app = this@PRG002.application as TalrotiaApplication
            val sessionToken = app.apiToken ?: ""
            val programId = intent.getIntExtra(PROGRAM_ID, 0)
            val videoId = intent.getIntExtra(VIDEO_ID, 0)
            val videoCode = intent.getStringExtra(VIDEO_CODE)
            val sessionKey = intent.getStringExtra(SESSION_KEY)

            // Throttle for "playing" only: the first call stores the time and sends; a call 10 s
            // later (diff 10000, not above 15000) is dropped; one 16 s after the stored time sends
            // and stores the new time. Other event names are never throttled and never update
            // mSendTime.
            if (eventName == "playing") {
                if (mSendTime == 0L) {
                    mSendTime = System.currentTimeMillis()
                } else {
                    val now = System.currentTimeMillis()
                    val diff = now - mSendTime
                    if (diff > 15 * 1000) {
                        mSendTime = now
                    } else {
                        return
                    }
                }
            }
            // トークンが存在しない or ダイアログ表示中は処理を行わない
            if (sessionToken.isEmpty() || isShowDialog) { if (eventName == "stop") finish(); return }
            // Missing PROGRAM_ID and VIDEO_ID extras are sent as 0.
            val playData = ResumeRegistrationData(
                    sessionToken,
                    programId,
                    videoId,
                    videoCode!!,
                    errorNo,
                    eventName,
                    sessionKey!!
            )

            // Asynchronous: the callbacks below run after this method has returned, possibly after
            // valsaFenView has been released, which is why they reach the player only through ?..
            ApiServiceImp.service_tab.sendResumeRegistration(apiKey, sessionToken, playData)
                    .enqueue(object : Callback<ResumeRegistrationEntity?> {
                        override fun onResponse(
                                call: Call<ResumeRegistrationEntity?>,
                                response: Response<ResumeRegistrationEntity?>
                        ) {
                            //失敗時の処理
                            if (!response.isSuccessful) {
                                // Any non-2xx response stops playback before the error dialog
                                // opens.
                                valsaFenView?.player?.stop()
                                val gson = Gson()
                                val errorBody: ResponseBody? = response.errorBody()

                                //APIエラー情報格納EntityからMessageを取得
                                val apiErrorEntity = try { gson.fromJson(
                                        errorBody?.string(),
                                        ApiErrorEntity::class.java
                                ) } catch (e: JsonParseException) { null }

                                // An error body that is missing, empty or not valid JSON leaves
                                // the empty entity, and the dialog then shows the generic
                                // no_error_code_message text.
                                var errorEntity = ApiErrorEntity("", "", "")
                                apiErrorEntity?.let {
                                    errorEntity = ApiErrorEntity(it.status, it.code, it.message)
                                }
                                if (errorEntity.message.isNullOrEmpty().not()) {
                                    showDialogMessage(errorEntity.message.toString())
                                } else {
                                    val errorMessage = getString(R.string.no_error_code_message)
                                    showDialogMessage(errorMessage)
                                }
                            } else {
                                // 再生終了時に画面を戻す
                                if (eventName == "stop") finish()

                                // A successful HTTP response can still carry status "ERROR" in its
                                // body; that stops the player and closes the screen for any event
                                // name.
                                if (response.body()?.status.isNullOrEmpty()
                                                .not() && response.body()?.status == "ERROR"
                                ) {
                                    //プレイヤー停止
                                    valsaFenView?.player?.stop()
                                    this@PRG002.finish()
                                }
                            }
                        }

                        // Network failure or a failed conversion: the player stops and the
                        // server-error dialog appears, whose button finishes the screen.
                        override fun onFailure(
                                call: Call<ResumeRegistrationEntity?>,
                                t: Throwable
                        ) {
                            valsaFenView?.player?.stop()
                            val errorMessage =
                                    resources.getString(R.string.webview_server_error_message)
                            showDialogMessage(errorMessage)
                            t.stackTrace
                        }
                    })
        } catch (e: Exception) {
            // Logged only, with no dialog; for "stop" the screen is still finished so closing
            // works even when the report cannot be built.
            Log.e("PRG002", "sendResumeRegistration failed", e)

            // 再生終了時に画面を戻す
            if (eventName == "stop") finish()
        }
    }
    /**
     * Created with the activity object and enabled from the start; onCreate registers it with the
     * dispatcher.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            onBackPress()
    }
    }
    /**
     * Disables itself first, so the dispatcher's onBackPressed runs the activity's default back
     * handling instead of calling back into this callback. End processing then runs after that
     * default handling.
     */
    private fun onBackPress(){
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        playerEndProcessing()
    }

    //再生時間を計測し、規定時間経過後に再生日を保存する
    private fun startTimer() {
        // Counts down from the remaining mTotalTime in one-second ticks. onFinish clears the
        // field, and only when the stored remainder is 1000 ms or less saves today's date.
        if (mTimeTask == null) {
            mTimeTask = object : CountDownTimer(mTotalTime, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Storing each remainder is what lets a paused countdown resume from where it
                    // stopped.
                    mTotalTime = millisUntilFinished
                }
                override fun onFinish() {
                    mTimeTask?.cancel()
                    mTimeTask = null
                    if (mTotalTime <= 1000L) {
                        reviewRequestSaveDate()
                    }
                }
            }.start()
        }
    }

    /**
     * Cancels and clears any running countdown; mTotalTime keeps the remainder for the next
     * startTimer. A failing cancel still clears the field.
     */
    private fun stopTimer() {
        try {
            if (mTimeTask != null) {
                mTimeTask!!.cancel()
                mTimeTask = null
            }
        } catch (e: Exception) {
            mTimeTask = null
        }
    }

    //番組再生日時の最大１００件まで保持、それ以上は古いもを削除し再書き込み
    private fun reviewRequestSaveDate() {
        // Each completed countdown appends one entry, so the same date can appear several times.
        var dateStringArray = getReviewRequestDateArray()
        if (dateStringArray.isNullOrEmpty()) {
            dateStringArray = arrayListOf<String>()
        }
        // Dates are formatted as yyyy-MM-dd; java.sql.Date is used here only as a Date holding the
        // current time.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
        val date = java.sql.Date(System.currentTimeMillis())
        val dateString = dateFormat.format(date)
        dateStringArray.add(dateString)
        // At most one entry is removed because the list grows by one per call: a list of 100
        // becomes 101 here and drops its oldest entry back to 100.
        if (dateStringArray.size >= 100 + 1) {
            dateStringArray.removeAt(0)
        }
        setReviewRequestDateArray(dateStringArray)
    }

    /**
     * Stored as a JSON array string under "realPlayDate" in the "pref" preferences; apply writes
     * in the background.
     */
    private fun setReviewRequestDateArray(data:ArrayList<String>){
        val json = Gson().toJson(data)
        val sharedPreferences = this.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("realPlayDate", json)
        editor.apply()
    }

    private fun getReviewRequestDateArray() : ArrayList<String>? {
        val sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val json = sharedPreferences.getString("realPlayDate", null)
        val type = object : TypeToken<ArrayList<String?>?>() {}.type
        // Returns null when the key has never been written; reviewRequestSaveDate replaces null
        // with an empty list.
        return Gson().fromJson<ArrayList<String>>(json, type)
    }

    /**
     * Intent extra keys and fixed values used by this activity, plus skip lengths and the
     * auto-hide interval.
     */
    companion object {
        const val CONTENTS_SRC = "CONTENTS_SRC"
        const val START_TIME = "START_TIME"
        const val MOVIE_URL = "MOVIE_URL"
        const val BEACON_URL = "BEACON_URL"
        const val STREAM_TYPE = "STREAM_TYPE"
        const val PREROLL_URL = "PREROLL_URL"
        const val MIDROLL_URL = "MIDROLL_URL"
        const val STREAM_TYPE_VOD = "vod"
        const val CAST_FLAG = "CAST_FLAG"
        /**
         * CAST_FLAG is read as a String and compared with "1", while LIVE_FLAG is read as an Int
         * and compared with 1.
         */
        const val CAST_FLAG_ON = "1"
        const val CAST_AVAILABLE_DEVICE_EXISTS = "CAST_AVAILABLE_DEVICE_EXISTS"
        const val PROGRAM_NAME = "PROGRAM_NAME"
        const val CAST_INFO_PLAYLIST_URL = "CAST_INFO_PLAYLIST_URL"
        const val THUMBNAIL_URL = "THUMBNAIL_URL"
        const val CAST_INFO_STREAM_TYPE = "CAST_INFO_STREAM_TYPE"
        const val CAST_INFO_CAST_APP_ID = "CAST_INFO_CAST_APP_ID"
        const val CAST_INFO_MEDIA_PROTOCOL = "CAST_INFO_MEDIA_PROTOCOL"
        const val LIVE_FLAG = "LIVE_FLAG"
        //再生情報として送信する動画の情報
        const val PROGRAM_ID = "PROGRAM_ID"
        const val VIDEO_ID = "VIDEO_ID"
        const val VIDEO_CODE = "VIDEO_CODE"
        const val SESSION_KEY = "SESSION_KEY"

        //スキップ秒数
        private const val SKIP10 = 10
        /**
         * Skip lengths in seconds, added to or subtracted from the player's current position.
         */
        private const val SKIP30 = 30
        private const val SKIP60 = 60
        // controller hidden interval(ms)
        private const val SHOW_CONTROLLER_INTERVAL: Long = 3000
        private const val ALLOWABLE_ERROR_REFERENCE = 30
        private const val RESET_PLAY_SPEED_RANGE = 10

        /**
         * The rate is written straight to the player; onItemClicked calls this only when the
         * player view exists.
         */
        private fun setPlaySpeed(valsaFenView: ValsaFenView, selectedValue: Double) {
            valsaFenView.player.playbackRate = selectedValue
        }

        // 2桁のゼロ埋め
        private fun zeroPadding(num: Int): String {
            // Pads to at least two digits: 5 gives "05", 123 stays "123".
            return "%02d".format(num)
        }


        //動画の時間表示を整形する
        //1時間以上の場合はhh:mm:ss、それ以外はmm:ssの形式にする
        //数値が10未満のものは2桁表記に
        private fun changeOfTimeDisplayFormat(time: Double, printText: TextView){
            // Splits seconds into hours, minutes and seconds, truncating fractions: 3725.4 gives
            // "01:02:05", 754.6 gives "12:34". A NaN time fails the hour test and every toInt
            // gives 0, so it shows "00:00".
            val hour = floor(time / 3600)
            val remainder = time % 3600
            val min = floor(remainder / 60)
            val sec = remainder % 60
            printText.text = if (hour >= 1) {
                "${zeroPadding(hour.toInt())}:${zeroPadding(min.toInt())}:${zeroPadding(sec.toInt())}"
            } else {
                "${zeroPadding(min.toInt())}:${zeroPadding(sec.toInt())}"
            }
        }

        private fun addSkip(seek: Int, valsaFenView: ValsaFenView){
            // Adds the skip to the current position with no upper bound checked here.
            valsaFenView.player.currentTime += seek
        }

        private fun subSkip(seek: Int, valsaFenView: ValsaFenView){
            valsaFenView.player.currentTime -= seek
        }

        private fun seekPlay(seekTime: Double, valsaFenView: ValsaFenView){
            // Sets the position directly; used for the start offset, the live button and seek bar
            // releases.
            valsaFenView.player.currentTime = seekTime
        }
    }
}
