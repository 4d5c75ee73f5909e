/*
 * Holds the state of a program detail screen with an embedded player. Each value lives in a
 * private MutableStateFlow, which is exposed read-only and mirrored by a plain property whose
 * getter and setter go straight to that flow. Derived getters read the loaded entities on every
 * access, so they always reflect the latest assignment and nothing is cached. onCurrentTimeUpdate
 * and onDurationChange turn raw player times into display states, a seek-bar percentage and
 * live-edge flags. playerSource and beaconUrl build playback input from the selected quality and
 * the player list, and uiTypeInformationFlow turns Success once a detail has been assigned.
 */
package jp.co.talrotia.view

import android.content.res.Configuration
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.SourceType
import com.valsafen.android.api.source.TypedSource
import com.valsafen.android.api.source.addescription.GoogleImaAdDescription
import com.valsafen.android.api.timerange.TimeRanges
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.ProgramGroupDetailList
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.util.StringUtility
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

class PRG003ViewModel(
    private val application: TalrotiaApplication,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    var tmpProgramList: ProgramEntity? = null

    sealed class UiMode {
        data class Information(val dummy: Int) : UiMode()
        data class Player(val dummy: Int) : UiMode()
    }

    private val _currentUIModeFlow = MutableStateFlow<UiMode>(UiMode.Information(0))
    val currentUIModeFlow: StateFlow<UiMode> get() = _currentUIModeFlow.asStateFlow()
    /**
     * Equality here is by data-class value, so the getter matches exactly the Player(0) value that
     * the setter writes; Information(0) reads as false.
     */
    var isEnablePlayer: Boolean
        get() = _currentUIModeFlow.value == UiMode.Player(0)
        set(newValue) {
            _currentUIModeFlow.value = if (newValue) {
                UiMode.Player(0)
            } else {
                UiMode.Information(0)
            }
        }

    /**
     * Stays ORIENTATION_UNDEFINED until something assigns currentOrientation.
     * isPortraitByResourceConfig instead reads the live resource configuration.
     */
    private val _currentOrientationFlow = MutableStateFlow<Int>(Configuration.ORIENTATION_UNDEFINED)
    val currentOrientationFlow: StateFlow<Int> get() = _currentOrientationFlow.asStateFlow()
    var currentOrientation: Int
        get() = _currentOrientationFlow.value
        set(value) {
            _currentOrientationFlow.value = value
        }

    fun isPortraitByResourceConfig(): Boolean {
        return application.resources.configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * True until detailEntity is first assigned. Assigning null again makes it true once more.
     */
    val isNeverLoaded get() = detailEntity == null

    /**
     * screenLayout packs several fields, so the mask isolates the size bits before they are
     * compared. Only LARGE and XLARGE count; NORMAL, SMALL and UNDEFINED return false.
     */
    val isTablet
        get(): Boolean {
            val screenSizeLayout =
                application.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

            return (screenSizeLayout == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                    screenSizeLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        }

    /**
     * These wrappers read and write the backing flows declared further down. That works because
     * accessors run at call time, after construction has finished.
     */
    var detailEntity: DetailEntity?
        get() = _detailEntityFlow.value
        set(value) {
            _detailEntityFlow.value = value
        }

    var playerListEntity: PlayerListEntity?
        get() = _playerListEntityFlow.value
        set(value) {
            _playerListEntityFlow.value = value
        }

    var livePrograms: ProgramLiveEntity?
        get() = _liveProgramsFlow.value
        set(value) {
            _liveProgramsFlow.value = value
        }

    var programGroupsByCategory: List<ProgramGroupDetailList>?
        get() = _programGroupsByCategoryFlow.value
        set(value) {
            _programGroupsByCategoryFlow.value = value
        }

    /**
     * Starts as "auto". The string chooses both the label in qualityText and the URL in
     * currentPlaylistUrl.
     */
    var selectedQuality: String
        get() = _selectedQualityFlow.value
        set(value) {
            _selectedQualityFlow.value = value
        }

    var isContentExpanded: Boolean
        get() = _isContentExpandedFlow.value
        set(value) {
            _isContentExpandedFlow.value = value
        }

    var isBookmarkDropdown: Boolean
        get() = _isBookmarkDropdownFlow.value
        set(value) {
            _isBookmarkDropdownFlow.value = value
        }

    private val _isVisibleProgressBarFlow = MutableStateFlow<Boolean>(false)
    val isVisibleProgressBarFlow: StateFlow<Boolean> get() = _isVisibleProgressBarFlow.asStateFlow()
    var isVisibleProgressBar: Boolean
        get() = (_isVisibleProgressBarFlow.value)
        set(value) {
            _isVisibleProgressBarFlow.value = value
        }

    private val _isVisibleRefreshLayoutFlow = MutableStateFlow<Boolean>(false)
    val isVisibleRefreshLayoutFlow: StateFlow<Boolean> get() = _isVisibleRefreshLayoutFlow.asStateFlow()
    var isVisibleRefreshLayout: Boolean
        get() = (_isVisibleRefreshLayoutFlow.value)
        set(value) {
            _isVisibleRefreshLayoutFlow.value = value
        }

    /**
     * These backing flows must be initialized before uiTypeInformationFlow, because its combine
     * call reads them during construction; declaring them after it would pass uninitialized
     * references.
     */
    private val _detailEntityFlow = MutableStateFlow<DetailEntity?>(null)

    private val _playerListEntityFlow = MutableStateFlow<PlayerListEntity?>(null)

    private val _liveProgramsFlow = MutableStateFlow<ProgramLiveEntity?>(null)

    private val _programGroupsByCategoryFlow =
        MutableStateFlow<List<ProgramGroupDetailList>?>(null)

    private val _selectedQualityFlow = MutableStateFlow<String>("auto")

    private val _isContentExpandedFlow = MutableStateFlow<Boolean>(false)

    private val _isBookmarkDropdownFlow = MutableStateFlow<Boolean>(false)

    // Success once the detail has been loaded, Prep until then
    val uiTypeInformationFlow: Flow<ApiResultState> = combine(
        _detailEntityFlow,
        _playerListEntityFlow,
        _liveProgramsFlow,
        _programGroupsByCategoryFlow,
        _selectedQualityFlow,
        _isContentExpandedFlow,
        _isBookmarkDropdownFlow,
    ) { flows ->
        val detail = flows[0] as DetailEntity?
        val playerList = flows[1] as PlayerListEntity?
        val livePrograms = flows[2] as ProgramLiveEntity?
        val programGroupsByCategory = flows[3] as List<ProgramGroupDetailList>?
        val selectedQuality = flows[4] as String
        // Only the detail decides the result. The other six values matter just because any change
        // to them re-emits, handing the collector the same view model again as Success.
        val isContentExpanded = flows[5] as Boolean
        val isBookmarkDropdown = flows[6] as Boolean

        if (detail == null) {
            ApiResultState.Prep(null)

        } else {
            // Wraps the view model itself, so collectors read current values through its
            // properties instead of through this snapshot.
            ApiResultState.Success(this)
        }
    }

    /**
     * The chapter-skip, start-position and play/pause flows below only store what callers set;
     * nothing in this class derives them.
     */
    private val _isVisibleFloatingChapterSkipFlow = MutableStateFlow<Boolean>(false)
    val isVisibleFloatingChapterSkipFlow: StateFlow<Boolean> get() = _isVisibleFloatingChapterSkipFlow.asStateFlow()
    var isVisibleFloatingChapterSkip: Boolean
        get() = _isVisibleFloatingChapterSkipFlow.value
        set(value) {
            _isVisibleFloatingChapterSkipFlow.value = value
        }

    private val _isVisibleModalFloatingChapterSkipFlow = MutableStateFlow<Boolean>(false)
    val isVisibleModalFloatingChapterSkipFlow: StateFlow<Boolean> get() = _isVisibleModalFloatingChapterSkipFlow.asStateFlow()
    var isVisibleModalFloatingChapterSkip: Boolean
        get() = _isVisibleModalFloatingChapterSkipFlow.value
        set(value) {
            _isVisibleModalFloatingChapterSkipFlow.value = value
        }

    private val _isVisibleStartPositionMenuFlow = MutableStateFlow<Boolean>(false)
    val isVisibleStartPositionMenuFlow: StateFlow<Boolean> get() = _isVisibleStartPositionMenuFlow.asStateFlow()
    var isVisibleStartPositionMenu: Boolean
        get() = _isVisibleStartPositionMenuFlow.value
        set(value) {
            _isVisibleStartPositionMenuFlow.value = value
        }

    sealed interface PlayPauseButton {
        data object Play : PlayPauseButton
        data object Pause : PlayPauseButton
    }

    private val _playerPlayPauseButtonFlow =
        MutableStateFlow<PlayPauseButton>(PlayPauseButton.Pause)
    val playerPlayPauseButtonFlow: StateFlow<PlayPauseButton> get() = _playerPlayPauseButtonFlow.asStateFlow()
    var playerPlayPauseButton: PlayPauseButton
        get() = _playerPlayPauseButtonFlow.value
        set(value) {
            _playerPlayPauseButtonFlow.value = value
        }

    /**
     * The text getter dispatches on the subtype. NaN shows a fixed zero time, while Normal and
     * Live are formatted the same way, so the subtype only records which kind of program produced
     * the time.
     */
    sealed interface PlayerCurrentTime {
        val text: String
            get() = when (this) {
                NaN -> {
                    "00:00"
                }

                is Normal -> {
                    StringUtility.changeOfTimeDisplayFormatForPlayer(time)
                }

                is Live -> {
                    StringUtility.changeOfTimeDisplayFormatForPlayer(time)
                }
            }

        data object NaN : PlayerCurrentTime
        data class Normal(val time: Double) : PlayerCurrentTime
        data class Live(val time: Double) : PlayerCurrentTime
    }

    private val _playerCurrentTimeFLow =
        MutableStateFlow<PlayerCurrentTime>(PlayerCurrentTime.NaN)
    val playerCurrentTimeFlow: StateFlow<PlayerCurrentTime> get() = _playerCurrentTimeFLow.asStateFlow()
    var playerCurrentTime: PlayerCurrentTime
        get() = _playerCurrentTimeFLow.value
        set(value) {
            _playerCurrentTimeFLow.value = value
        }

    /**
     * Unlike PlayerCurrentTime, a NaN duration shows as an empty string rather than a zero time.
     */
    sealed interface PlayerDuration {
        val text: String
            get() = when (this) {
                NaN -> {
                    ""
                }

                is Normal -> {
                    StringUtility.changeOfTimeDisplayFormatForPlayer(time)
                }

                is Live -> {
                    StringUtility.changeOfTimeDisplayFormatForPlayer(time)
                }
            }

        data object NaN : PlayerDuration
        data class Normal(val time: Double) : PlayerDuration
        data class Live(val time: Double) : PlayerDuration
    }

    private val _playerDurationFLow =
        MutableStateFlow<PlayerDuration>(PlayerDuration.NaN)
    val playerDurationFLow: StateFlow<PlayerDuration> get() = _playerDurationFLow.asStateFlow()
    var playerDuration: PlayerDuration
        get() = _playerDurationFLow.value
        set(value) {
            _playerDurationFLow.value = value
        }

    private val _isLivePositionFlow = MutableStateFlow<Boolean>(false)
    val isLivePositionFLow: StateFlow<Boolean> get() = _isLivePositionFlow.asStateFlow()
    var isLivePosition: Boolean
        get() = _isLivePositionFlow.value
        set(value) {
            _isLivePositionFlow.value = value
        }

    /**
     * Holds a 0–100 percentage computed by playerProgress, not a raw time.
     */
    private val _playerSeekbarFlow = MutableStateFlow<Int>(0)
    val playerSeekbarFlow: StateFlow<Int> get() = _playerSeekbarFlow.asStateFlow()
    var playerSeekbarProgress: Int
        get() = _playerSeekbarFlow.value
        set(value) {
            _playerSeekbarFlow.value = value
        }

    /**
     * Starts true; onCurrentTimeUpdate only changes it for live programs that have a seekable
     * range.
     */
    private val _canSkipForwardFlow = MutableStateFlow<Boolean>(true)
    val canSkipForwardFlow: StateFlow<Boolean> get() = _canSkipForwardFlow.asStateFlow()
    var canSkipForward: Boolean
        get() = _canSkipForwardFlow.value
        set(value) {
            _canSkipForwardFlow.value = value
        }

    /**
     * Each speed carries its multiplier, and values() lists them in ascending order for menus and
     * lookup.
     */
    sealed class PlaySpeed(val value: Double) {
        data object Sp025 : PlaySpeed(0.25)
        data object Sp050 : PlaySpeed(0.50)
        data object Sp075 : PlaySpeed(0.75)
        data object Standard : PlaySpeed(1.0)
        data object Sp125 : PlaySpeed(1.25)
        data object Sp150 : PlaySpeed(1.50)
        data object Sp175 : PlaySpeed(1.75)
        data object Sp200 : PlaySpeed(2.0)

        companion object {
            fun values() = listOf(
                Sp025, Sp050, Sp075, Standard, Sp125, Sp150, Sp175, Sp200
            )

            /**
             * Matching uses exact Double equality, so from(1.5) gives Sp150, while from(1.3) or
             * from(null) falls back to Standard.
             */
            fun from(rawValue: Double?): PlaySpeed {
                if (rawValue == null) {
                    return Standard
                }
                return values().firstOrNull {
                    it.value == rawValue
                } ?: Standard
            }
        }

    }

    private val _currentSpeedFlow = MutableStateFlow<PlaySpeed>(PlaySpeed.Standard)
    val currentSpeedFlow: StateFlow<PlaySpeed> get() = _currentSpeedFlow.asStateFlow()
    var currentSpeed: PlaySpeed
        get() = _currentSpeedFlow.value
        set(value) {
            _currentSpeedFlow.value = value
        }

    sealed interface PlayerControlsState {
        data object Visible : PlayerControlsState
        /**
         * shouldFadeout defaults to true, so Invisible() asks for a fade unless a caller passes
         * false.
         */
        data class Invisible(val shouldFadeout: Boolean = true) : PlayerControlsState
    }

    private val _isInvisiblePlayerControlsFlow =
        MutableStateFlow<PlayerControlsState>(PlayerControlsState.Visible)
    val isInvisiblePlayerControlsFlow: StateFlow<PlayerControlsState> get() = _isInvisiblePlayerControlsFlow.asStateFlow()
    var isInvisiblePlayerControls: PlayerControlsState
        get() = _isInvisiblePlayerControlsFlow.value
        set(value) {
            _isInvisiblePlayerControlsFlow.value = value
        }

    private val _isVisibleCastButtonFlow = MutableStateFlow<Boolean>(false)
    val isVisibleCastButtonFlow: StateFlow<Boolean> get() = _isVisibleCastButtonFlow.asStateFlow()
    var isVisibleCastButton: Boolean
        get() = _isVisibleCastButtonFlow.value
        set(value) {
            _isVisibleCastButtonFlow.value = value
        }

    /**
     * Counts as available only when a non-empty videoCode is present. A missing detail or a null
     * list also yields false.
     */
    val isVideoAvailable: Boolean
        get() {
            return !detailEntity?.list?.videoCode.isNullOrEmpty()
        }

    val isLicenseEnabled get() = detailEntity?.list?.licenseEnabled ?: false

    /**
     * Any value other than 1, including null while nothing is loaded, gives false. The op flags
     * below follow the same rule.
     */
    val isMitaiRegistered get() = detailEntity?.list?.reserveProgramFlag == 1

    val categoryCode get() = detailEntity?.list?.categoryCode

    val categoryName get() = detailEntity?.list?.categoryName

    val programGroupCode get() = detailEntity?.list?.programGroupCode

    val programCode get() = detailEntity?.list?.programCode

    val title get() = detailEntity?.list?.programName

    val playerThumbnailUrl get() = detailEntity?.list?.imageUrls?.first()

    val content get() = detailEntity?.list?.contents

    val isOpMemberFree get() = detailEntity?.list?.opMemberFree == 1

    val isOpFree get() = detailEntity?.list?.opFree == 1

    val isOpLive get() = detailEntity?.list?.opLive == 1

    val isOpFirstDelivery get() = detailEntity?.list?.opFirstDelivery == 1

    /**
     * Prefers the live start when it is non-empty and otherwise uses the display start, giving ""
     * when both are missing. actualEndDateString makes the same choice for the end.
     */
    val actualStartDateString: String
        get() {
            return if (!detailEntity?.list?.liveStartDatetime.isNullOrEmpty()) {
                detailEntity?.list?.liveStartDatetime ?: ""
            } else {
                detailEntity?.list?.displayStartDatetime ?: ""
            }
        }

    val actualEndDateString: String
        get() {
            return if (!detailEntity?.list?.liveEndDatetime.isNullOrEmpty()) {
                detailEntity?.list?.liveEndDatetime ?: ""
            } else {
                detailEntity?.list?.displayEndDatetime ?: ""
            }
        }

    /**
     * Built from the resolved start and end strings. The result is null when StringUtility returns
     * empty text; otherwise it is prefixed with the program-date label.
     */
    val datePeriodString: String?
        get() {
            // Live programs and licensed programs without video show only the start date
            val needOmitPeriod = (isLive || (isLicenseEnabled && !isVideoAvailable))
            // The omitted-period case passes null as the end and adds a trailing separator after
            // the start date.
            val text = if (needOmitPeriod) {
                StringUtility.jsportsDeliveryDateString(actualStartDateString, null) + " \uff5e"
            } else {
                StringUtility.jsportsDeliveryDateString(
                    actualStartDateString,
                    actualEndDateString
                )
            }
            return if (text.isNotEmpty()) {
                application.getString(R.string.prg003_program_date) + text
            } else {
                null
            }
        }

    /**
     * Unknown values fall back to the auto label. currentPlaylistUrl, by contrast, returns null
     * for them, so playerSource is null even though the label reads auto.
     */
    val qualityText
        get() = when (selectedQuality) {
            "low" -> application.getString(R.string.prg001_quality) + application.getString(
                R.string.prg001_quality_low
            )

            "auto" -> application.getString(R.string.prg001_quality) + application.getString(
                R.string.prg001_quality_auto
            )

            "high" -> application.getString(R.string.prg001_quality) + application.getString(
                R.string.prg001_quality_high
            )

            "standard" -> application.getString(R.string.prg001_quality) + application.getString(
                R.string.prg001_quality_standard
            )

            else -> application.getString(R.string.prg001_quality) + application.getString(
                R.string.prg001_quality_auto
            )
        }

    val links get() = detailEntity?.list?.links

    val bookmarkTitle get() = detailEntity?.list?.bookmarksHeader

    val bookmarks get() = detailEntity?.list?.bookMarks

    /**
     * Sets the displayed time, the live-position flag, the forward-skip flag and the seek-bar
     * percent from one time update. isLive is read from the current detail on each call.
     */
    fun onCurrentTimeUpdate(
        player: com.valsafen.android.api.player.Player,
        currentTime: Double,
        seekable: TimeRanges
    ) {
        // Infinite or NaN times only reset the displayed time. The seek bar and the flags keep
        // their previous values.
        if (currentTime.isInfinite() || currentTime.isNaN()) {
            playerCurrentTime = PlayerCurrentTime.NaN
            return
        }

        // ライブの場合
        if (isLive) {
            playerCurrentTime = PlayerCurrentTime.Live(currentTime)
            // With an empty seekable range, only the displayed time changes for live programs.
            if (seekable.length() != 0) {
                // Only the end of the first seekable range is used as the live edge.
                val lastTime = seekable.first().end

                // Worked example with an edge of 1000: at 985 the time is within 30, so
                // isLivePosition is true, and 990 > 985 still allows skipping forward. At 995
                // skipping is disabled. At 960 the time is outside the window, so isLivePosition
                // is false and skipping is allowed.
                if (lastTime - 30 <= currentTime) {
                    isLivePosition = true
                    canSkipForward = ((lastTime - 10) > currentTime)
                } else {
                    isLivePosition = false
                    canSkipForward = true
                }

                // For live programs, progress is measured against the live edge; 985 of 1000 gives
                // 98.
                playerSeekbarProgress = playerProgress(currentTime, lastTime)
            }

            // ライブではない場合
        } else {
            playerCurrentTime = PlayerCurrentTime.Normal(currentTime)
            isLivePosition = false
            // For on-demand programs, progress is measured against the player's own duration
            // instead of the seekable range.
            playerSeekbarProgress = playerProgress(currentTime, player.duration)
        }
    }

    /**
     * As with the current time, infinite or NaN values become NaN. Otherwise isLive at call time
     * decides between Live and Normal.
     */
    fun onDurationChange(duration: Double) {
        playerDuration = if (duration.isInfinite() || duration.isNaN()) {
            PlayerDuration.NaN
        } else if (isLive) {
            PlayerDuration.Live(duration)
        } else {
            PlayerDuration.Normal(duration)
        }
    }

    val isLive get() = detailEntity?.list?.liveFlag == 1

    /**
     * Maps the quality key to a playlist field, with "standard" reading the middle URL. Any other
     * key, or a missing player list, gives null.
     */
    private val currentPlaylistUrl: String?
        get() = when (selectedQuality) {
            "low" -> playerListEntity?.playlistUrl?.low
            "auto" -> playerListEntity?.playlistUrl?.auto
            "high" -> playerListEntity?.playlistUrl?.high
            "standard" -> playerListEntity?.playlistUrl?.middle
            else -> null
        }

    val prerollUrl get() = playerListEntity?.prerollUrl

    val midrollUrl get() = playerListEntity?.midrollUrl

    /**
     * Null until a player list is assigned. Otherwise the base URL comes from resources, and the
     * API key, token and player-list identifiers are appended as query parameters; programId and
     * videoId are written with toString.
     */
    val beaconUrl: Uri?
        get() {
            return playerListEntity?.let { entity ->
                Uri.parse(application.getString(R.string.beacon_url))
                    .buildUpon()
                    .appendQueryParameter(
                        "api_key",
                        application.getString(R.string.api_key)
                    )
                    .appendQueryParameter("api_token", application.apiToken)
                    .appendQueryParameter("program_id", entity.programId.toString())
                    .appendQueryParameter("video_id", entity.videoId.toString())
                    .appendQueryParameter("video_code", entity.videoCode)
                    .appendQueryParameter("session_key", entity.sessionKey)
                    .build()
            }
        }

    /**
     * Rebuilt on every access, so a change to selectedQuality, playerListEntity or detailEntity
     * produces a different source the next time it is read.
     */
    val playerSource: SourceDescription?
        get() {
            // Null when there is no playlist URL for the selected quality, or when it is empty.
            // The first program image, when present, serves as the poster.
            currentPlaylistUrl?.let { url ->
                if (url.isNotEmpty()) {
                    // The playlist is always declared as HLS whatever the URL looks like.
                    val sourceDescriptionBuilder = SourceDescription.Builder(
                        TypedSource.Builder(url)
                            .type(SourceType.HLS)
                            .build()
                    )
                    detailEntity?.list?.imageUrls?.firstOrNull()?.let { poster ->
                        sourceDescriptionBuilder.poster(poster)
                    }

                    // A non-empty preroll URL becomes an IMA ad at the "start" offset.
                    prerollUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                        sourceDescriptionBuilder.ads(
                            GoogleImaAdDescription.Builder(url)
                                .timeOffset("start")
                                .build()
                        )
                    }
                    // A non-empty midroll URL is passed to ads with no time offset.
                    midrollUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                        sourceDescriptionBuilder.ads(
                            GoogleImaAdDescription.Builder(url)
                                .build()
                        )
                    }

                    return sourceDescriptionBuilder.build()
                }
            }

            return null
        }

    /**
     * Standard uses its own label. Other speeds fill the format resource with their multiplier,
     * for example 1.25 for Sp125.
     */
    val currentSpeedText: String
        get() {
            return if (currentSpeed is PlaySpeed.Standard) {
                application.getString(R.string.prg003_player_speed_standard)
            } else {
                application.getString(R.string.prg003_player_speed_formatted)
                    .format(currentSpeed.value)
            }
        }

    sealed class ApiResultState {
        /**
         * Only Prep accepts a null view model; uiTypeInformationFlow emits Prep(null) while no
         * detail is loaded.
         */
        data class Prep(val viewModel: PRG003ViewModel?) : ApiResultState()
        data class Success(val viewModel: PRG003ViewModel) : ApiResultState()
        data class Error(val viewModel: PRG003ViewModel) : ApiResultState()
    }

    /**
     * Returns the percentage as an Int, truncated toward zero, so 985 over 1000 gives 98 rather
     * than 99.
     */
    private fun playerProgress(currentTime: Double, duration: Double): Int {
        return (currentTime / duration * 100).toInt()
    }
}
