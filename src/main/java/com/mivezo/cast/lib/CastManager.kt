/*
 * Controls Google Cast playback for a host Activity: it wires the cast button or menu item to a
 * custom route dialog, follows session lifecycle callbacks and forwards them to an optional
 * CastListener. Callers first store a CastInfo (what to play) and a CastReceiverConfig (receiver
 * skin). startCast then builds a MediaInfo plus custom JSON data and loads it on the receiver. The
 * skin map is also sent as a JSON message over a custom namespace whenever a session starts or
 * media loads. mCastSession is the shared state: it is set on start or resume, cleared on end or
 * failure, and every remote call returns early while it is null.
 */
package com.mivezo.cast.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.ArrayMap
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteButton
import com.mivezo.cast.lib.dialog.CustomMediaRouteDialogFactory
import com.mivezo.cast.lib.expandedcontrols.ExpandedControlsActivity
import com.mivezo.cast.lib.listener.CastListener
import com.mivezo.cast.lib.media.CastInfo
import com.mivezo.cast.lib.media.CastReceiverConfig
import com.mivezo.cast.lib.utils.Logger
import com.mivezo.cast.lib.utils.Utils
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.IntroductoryOverlay
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor takes a Context, but several methods cast mContext to Activity, so passing a
 * non-Activity context makes those calls throw ClassCastException.
 */
class CastManager(context: Context): SessionManagerListener<CastSession> {
    private var mContext: Context? = null
    private var mCastContext: CastContext? = null
    private var mIntroductoryOverlay: IntroductoryOverlay? = null
    private var mCastSession: CastSession? = null
    private var mediaRouteMenuItem: MenuItem? = null
    private var mMediaRouteButton: MediaRouteButton? = null
    private var castListener: CastListener? = null
    private var mCastInfo: CastInfo? = null
    private var mSelectedMedia: MediaInfo? = null;
    private var mCastReceiverConfig: CastReceiverConfig? = null

    init {
        mContext = context
        mCastContext = CastContext.getSharedInstance(context)
        // Picks up a session that was already connected before this object existed, so startCast
        // works without waiting for onSessionStarted.
        mCastSession = mCastContext?.sessionManager?.currentCastSession
    }

    fun addCastManagerListener(){
        val sessionManager = mCastContext?.sessionManager
        // Registers for CastSession events only; this overload leaves any existing castListener in
        // place.
        sessionManager?.addSessionManagerListener(this, (CastSession::class.java))
    }

    fun addCastManagerListener(listener: CastListener){
        val sessionManager = mCastContext?.sessionManager
        sessionManager?.addSessionManagerListener(this, (CastSession::class.java))
        castListener = listener
    }

    /**
     * Unregisters and drops the listener; call it when the Activity goes away, since the session
     * manager otherwise keeps a reference to this object.
     */
    fun removeCastManagerListener() {
        val sessionManager = mCastContext?.sessionManager
        sessionManager?.removeSessionManagerListener(this, (CastSession::class.java))
        castListener= null
    }

    fun setMediaRoutButton(id: Int) {
        // Looks the id up in the Activity's view tree; the view must be a MediaRouteButton or the
        // cast below throws.
        val layout = (mContext as Activity).findViewById<View>(id)
        mMediaRouteButton = layout.findViewById<View>(id) as MediaRouteButton
        mMediaRouteButton?.setDialogFactory(CustomMediaRouteDialogFactory())
        CastButtonFactory.setUpMediaRouteButton(mContext, mMediaRouteButton)

        // Runs after the button is set up, so the overlay attaches to a configured button.
        showIntroductoryOverlay(mMediaRouteButton!!)
    }

    /**
     * Must be called from onCreateOptionsMenu; the inflated menu has to contain
     * R.id.media_route_menu_item with a MediaRouteActionProvider, or the non-null assertion or
     * cast throws.
     */
    fun setOptionsMenu(menu: Menu){
        (mContext as Activity).menuInflater.inflate(R.menu.browse, menu);
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(mContext?.applicationContext,
            menu, R.id.media_route_menu_item);

        val mediaRouteActionProvider = MenuItemCompat.getActionProvider(mediaRouteMenuItem!!) as MediaRouteActionProvider
        mediaRouteActionProvider.setDialogFactory(CustomMediaRouteDialogFactory())

        showIntroductoryOverlay(mediaRouteMenuItem!!)
    }

    /**
     * Does nothing when no session exists; a non-null position first seeks the media already on
     * the receiver and is then passed as the play position of the new load.
     */
    fun startCast(position:Int?) {
        val castSession = mCastSession ?: return
        if ( position != null ) {
            val remoteMediaClient = castSession.remoteMediaClient;
            remoteMediaClient?.seek( position.toLong() )
        }
        loadRemoteMedia(position, true)
    }

    fun setCastInfo(title:String?, playlist_url:String?, thumbnail_url:String?,
                    stream_type:String?, media_protocol:String?,
                    beacon_url:String?,
                    ads:ArrayList<Map<String,Any?>>?) {
        // The beacon interval is fixed at 15000 for this overload; pass a full CastInfo to choose
        // another value.
        mCastInfo = CastInfo(title, playlist_url, thumbnail_url, stream_type, media_protocol,
                             beacon_url, 15000, ads)
    }

    fun setCastInfo(castInfo: CastInfo) {
        mCastInfo = castInfo
    }

    fun setReceiverConfig(first_screen:String, idle_screen:ArrayList<String>) {
        mCastReceiverConfig = CastReceiverConfig(first_screen, idle_screen)
    }

    fun setReceiverConfig(castReceiverConfig: CastReceiverConfig) {
        mCastReceiverConfig = castReceiverConfig
    }

    fun isDvrStream(): Boolean {
        // An exact, case-sensitive match, while loadRemoteMedia lowercases the type, so "DVR" is
        // not treated as dvr here.
        return mCastInfo?.stream_type == "dvr"
    }

    /**
     * rawValue is the integer handed to callers by getCastState.
     */
    enum class CastState(val rawValue: Int) {
        PLAYING(1), PAUSED(2), BUFFERING(3), IDLE(4);
    }

    /**
     * Checks in a fixed order (playing, then paused, then buffering), so the first true flag wins;
     * no session or no matching flag gives IDLE (4).
     */
    fun getCastState(): Int {
        var castState:Int = CastState.IDLE.rawValue
        if ( mCastSession != null ) {
            if ( mCastSession?.remoteMediaClient?.isPlaying == true ) {
                castState = CastState.PLAYING.rawValue
            }
            else if ( mCastSession?.remoteMediaClient?.isPaused == true ) {
                castState = CastState.PAUSED.rawValue
            }
            else if ( mCastSession?.remoteMediaClient?.isBuffering == true ) {
                castState = CastState.BUFFERING.rawValue
            }
        }
        return castState
    }

    /**
     * End and failure callbacks refresh the menu and clear mCastSession.
     */
    override fun onSessionEnded(session: CastSession, error: Int) {
        Logger.debug("onSessionEnded");
        onApplicationDisconnected()
        castListener?.onCastEnded(error)
    }
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        Logger.debug("onSessionResumed")
        onApplicationConnected(session)
        castListener?.onCastResumed(wasSuspended)
    }
    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        Logger.debug("onSessionResumeFailed");
        onApplicationDisconnected()
        castListener?.onCastResumeFailed(error)
    }
    override fun onSessionStarted(session: CastSession, sessionId: String) {
        Logger.debug("onSessionStarted")
        onApplicationConnected(session)
        // Only a fresh start pushes the skin config; a resumed session keeps whatever the receiver
        // already has until the next load.
        sendReceiverConfig()
        castListener?.onCastStarted(sessionId)
    }
    override fun onSessionStartFailed(session: CastSession, error: Int) {
        Logger.debug("onSessionStartFailed");
        onApplicationDisconnected()
        castListener?.onCastStartFailed(error)
    }
    override fun onSessionStarting(session: CastSession) {
        Logger.debug("onSessionStarting")
        castListener?.onCastStarting()
    }
    override fun onSessionEnding(session: CastSession) {
        Logger.debug("onSessionEnding")
        castListener?.onCastEnding();
    }
    override fun onSessionResuming(session: CastSession, sessionId: String) {
        Logger.debug("onSessionResuming")
        castListener?.onCastResuming(sessionId)
    }
    override fun onSessionSuspended(session: CastSession, reason: Int) {
        Logger.debug("onSessionSuspended")
        castListener?.onCastSuspended(reason)
    }

    private fun onApplicationConnected(castSession: CastSession) {
        // invalidateOptionsMenu makes the Activity rebuild its menu so the cast item reflects the
        // new connection state.
        mCastSession = castSession;
        (mContext as Activity).invalidateOptionsMenu()
    }

    private fun onApplicationDisconnected() {
        mCastSession = null
        (mContext as Activity).invalidateOptionsMenu()
    }

    private fun loadRemoteMedia(startPosition:Int?, autoPlay:Boolean) {
        Logger.debug("loadRemoteMedia")
        if (mCastSession == null) {
            return;
        }
        try {
            // Anything other than "vod" counts as live, including a null type; for example "VOD"
            // becomes false, while "dvr" and null become true. The value is stored in the shared
            // companion field that sendReceiverConfig reads.
            isLiveStream = "vod" != mCastInfo?.stream_type?.lowercase()
            val remoteMediaClient = mCastSession?.remoteMediaClient ?: return
            // Opens the expanded controls once the receiver reports its first status
            remoteMediaClient.registerCallback(object: RemoteMediaClient.Callback(){
                override fun onStatusUpdated() {
                    val intent = Intent(mContext, ExpandedControlsActivity::class.java)
                    (mContext as Activity).startActivity(intent)
                    remoteMediaClient.unregisterCallback(this)
                }
            });

            // Sent before load so the receiver has the skin, including the live variant chosen
            // from the type just stored, when the media starts.
            sendReceiverConfig()

            mSelectedMedia = createMediaInfo()

            // With a position the load starts there; without one no play position is set on the
            // options.
            startPosition?.let {
                remoteMediaClient.load(
                    mSelectedMedia,
                    MediaLoadOptions.Builder()
                    .setAutoplay(autoPlay)
                    .setPlayPosition(startPosition.toLong())
                    .setCustomData(createMediaInfoCustomData(mCastInfo))
                    .build()
                )
            } ?: run {
                remoteMediaClient.load(
                    mSelectedMedia,
                    MediaLoadOptions.Builder()
                    .setAutoplay(autoPlay)
                    .setCustomData(createMediaInfoCustomData(mCastInfo))
                    .build()
                )
            }
        }
        catch(e: Exception) {
            Logger.error(e.message ?: e.toString())
        }
    }

    private fun showIntroductoryOverlay(value: Any) {
        Logger.debug("showIntroductoryOverlay")
        // Removes any overlay still showing before a new one is built for the new anchor.
        mIntroductoryOverlay?.let {
            mIntroductoryOverlay?.remove();
        }
        try {
            // Safe casts let one method serve both anchors; when value is a MenuItem the menu item
            // branch is used, otherwise the button branch.
            val menuItem = value as? MenuItem
            val mediaRouteButton = value as? MediaRouteButton

            // Handler() binds to the calling thread's looper, so the overlay is built on a later
            // pass of that thread instead of during the current call.
            Handler().post {
                val builder =
                    menuItem?.let {
                        IntroductoryOverlay.Builder(
                            mContext as Activity,
                            menuItem
                        )
                    } ?: run {
                        IntroductoryOverlay.Builder(
                            mContext as Activity,
                            mediaRouteButton
                        )
                    }

                mIntroductoryOverlay = builder
                    .setTitleText(mContext?.getString(R.string.introducing_cast))
                    .setOverlayColor(R.color.transparent_black)
                    .setSingleTime()
                    .setOnOverlayDismissedListener(
                        IntroductoryOverlay.OnOverlayDismissedListener {
                            // Clears the reference so the next call does not try to remove an
                            // overlay that is already gone.
                            mIntroductoryOverlay = null
                        })
                    .build()
                mIntroductoryOverlay?.show()
            }
        }
        catch (e: Exception) {
            Logger.error(e.message ?: e.toString())
        }
    }

    private fun sendReceiverConfig() {
        Logger.debug("sendReceiverConfig")
        // Without a receiver config nothing is sent.
        val castReceiverConfig = mCastReceiverConfig ?: return
        try {
            // The message has the shape {"setSkin": {...}}, with the idle screens and the
            // receiver_config.* properties inside.
            val arrayMapConfig:ArrayMap<String, Any?> = ArrayMap<String, Any?>()

            val arrayMapRConfig = ArrayMap<String,Any?>()
            arrayMapRConfig["idleScreens"] = castReceiverConfig.idleScreens

            // Runs before the Utils[...] lookups below read the receiver_config values.
            Utils.ConfigPropUtil()
            arrayMapRConfig["idleScreenInterval"] = Utils["receiver_config.idleScreenInterval"]
            arrayMapRConfig["titleColor"] = Utils["receiver_config.titleColor"]
            arrayMapRConfig["titleSize"] = Utils["receiver_config.titleSize"]
            arrayMapRConfig["controlBarColor"] = Utils["receiver_config.controlBarColor"]
            arrayMapRConfig["progressBarColor"] = Utils["receiver_config.progressBarColor"]
            arrayMapRConfig["progressBarBackgroundColor"] = Utils["receiver_config.progressBarBackgroundColor"]
            arrayMapRConfig["bufferingIconColor"] = Utils["receiver_config.bufferingIconColor"]
            arrayMapRConfig["elaspedTimeColor"] = Utils["receiver_config.elaspedTimeColor"]
            arrayMapRConfig["durationColor"] = Utils["receiver_config.durationColor"]
            arrayMapRConfig["errorMessageLocale"] = Utils["receiver_config.errorMessageLocale"]

            // Live streams use their own skin colours for the progress bar and times
            if ( isLiveStream(mContext!!.applicationContext) ) {
                // Only these three keys are replaced; all other skin values are the same for live
                // and on-demand streams.
                arrayMapRConfig["progressBarBackgroundColor"] = Utils["receiver_config.progressBarBackgroundColor.live"]
                arrayMapRConfig["elaspedTimeColor"] = Utils["receiver_config.elaspedTimeColor.live"]
                arrayMapRConfig["durationColor"] = Utils["receiver_config.durationColor.live"]
            }
            arrayMapConfig["setSkin"] = arrayMapRConfig

            // Gson turns the ArrayMap into a JSON object keyed by the map's keys.
            val json = Gson().toJson(arrayMapConfig)
            val mainHandler = Handler(Looper.getMainLooper())
            // The send is posted to the main looper, and mCastSession is read when it runs, so a
            // session that ended in the meantime sends nothing.
            mainHandler.post(Runnable {
                mCastSession?.sendMessage("urn:x-cast:jp.uliza.cast.mediaplayer", json)
            })
        }
        catch (e: Exception) {
            Logger.error(e.message ?: e.toString())
        }
    }

    private fun createMediaInfo(): MediaInfo? {
        Logger.debug("createMediaInfo")
        // With no CastInfo there is nothing to describe, so null is returned.
        mCastInfo ?: return null
        try {
            // Missing URLs become empty strings; an empty thumbnail adds no image.
            val encoded_url = (mCastInfo?.playlist_url)?: ""
            val movieImg = (mCastInfo?.thumbnail_url)?: ""
            val movieBack = (mCastInfo?.thumbnail_url)?: ""

            val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            movieMetadata.putString(MediaMetadata.KEY_TITLE, mCastInfo?.title)
            if ( !TextUtils.isEmpty(movieImg) ) {
                // The thumbnail is added twice, as both the first and the second image of the
                // metadata.
                movieMetadata.addImage(WebImage(Uri.parse(movieImg)))
            }
            if ( !TextUtils.isEmpty(movieBack) ) {
                movieMetadata.addImage(WebImage(Uri.parse(movieBack)))
            }

            var streamType:Int = MediaInfo.STREAM_TYPE_BUFFERED
            // Only an exact "live" sets STREAM_TYPE_LIVE; "dvr", "vod" and null all stay buffered.
            if ( mCastInfo?.stream_type == "live" ) {
                streamType = MediaInfo.STREAM_TYPE_LIVE
            }

            // HLS is the default; only "smooth" and "dash" select other MIME types, and any other
            // protocol value keeps HLS.
            var mediaContentType:String = "application/vnd.apple.mpegurl"
            if ( mCastInfo?.media_protocol == "smooth" ) {
                mediaContentType = "application/vnd.ms-sstr+xml"
            }
            else if ( mCastInfo?.media_protocol == "dash" ) {
                mediaContentType = "application/dash+xml"
            }

            return MediaInfo.Builder( encoded_url )
                .setStreamType( streamType )
                .setMetadata( movieMetadata )
                .setContentType( mediaContentType )
                .build()
        }
        catch (e: Exception) {
            Logger.error(e.message ?: e.toString())
        }
        catch (e: Throwable) {
        }
        // Reached only after an exception, so callers get null rather than a thrown error.
        return null
    }

    /**
     * org.json's put removes a key whose value is null, so a missing beacon URL, interval or ads
     * list is left out of the custom data instead of being sent as null.
     */
    private fun createMediaInfoCustomData(castInfo: CastInfo?): JSONObject {
        val jsObj = JSONObject()
        jsObj.put("beaconUrl", castInfo?.beacon_url)
        jsObj.put("beaconInterval", castInfo?.beacon_interval)
        // JSONArray wraps each map in the ads list as a JSON object.
        jsObj.put("ads", castInfo?.ads?.let { JSONArray(it) })

        return jsObj
    }

    companion object {
        /**
         * Held in the companion, so the value is shared by every CastManager and outlives any
         * single instance until the next load overwrites it.
         */
        private var isLiveStream:Boolean? = null
        // Falls back to the receiver's media status until a stream type has been loaded
        fun isLiveStream(context: Context): Boolean {
            val castContext = CastContext.getSharedInstance(context)
            val castSession = castContext.sessionManager.currentCastSession
            // The stored flag wins whenever it is set; otherwise the receiver's isLiveStream is
            // used, and with no session or client the answer is false.
            return isLiveStream ?: castSession?.remoteMediaClient?.isLiveStream() ?: false
        }
    }
}
