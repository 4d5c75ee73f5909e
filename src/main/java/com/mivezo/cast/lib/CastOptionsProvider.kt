package com.mivezo.cast.lib

import android.content.Context
import com.mivezo.cast.lib.expandedcontrols.ExpandedControlsActivity
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

/**
 * The CastOptionsProvider class represents the options that configure and control the cast framework.
 * This class implements the OptionsProvider interface, which is used to obtain the cast options for the cast framework.
 */
class CastOptionsProvider : OptionsProvider {

    /**
     * Returns the cast options for the cast framework.
     * @param context The application context.
     * @return The CastOptions object.
     */
    override fun getCastOptions(context: Context): CastOptions {
        val buttonActions: List<String> = listOf(
            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
            MediaIntentReceiver.ACTION_STOP_CASTING
        )
        // Each index picks an entry of buttonActions for the compact notification view, so both
        // toggle playback and stop casting appear there; every index must stay below
        // buttonActions.size.
        val compatButtonActionsIndices = intArrayOf(0, 1)

        val notificationOptions: NotificationOptions = NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .setTargetActivityClassName(ExpandedControlsActivity::class.qualifiedName!!)
            .setPlayDrawableResId(R.drawable.ic_notification_play)
            .setPauseDrawableResId(R.drawable.ic_notification_pause)
            .build()

        val mediaOptions = CastMediaOptions.Builder()
            .setImagePicker(ImagePickerImpl())
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.qualifiedName!!)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId(context.getString(R.string.app_id))
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    /**
     * An implementation of the ImagePicker class that picks the appropriate WebImage for the given media metadata and image hints.
     */
    private class ImagePickerImpl : ImagePicker() {

        /**
         * Picks the appropriate WebImage based on the media metadata and image hints.
         *
         * @param mediaMetadata The media metadata.
         * @param hints The image hints.
         * @return The picked WebImage, or null if no suitable image is available.
         */
        override fun onPickImage(mediaMetadata: MediaMetadata?, hints: ImageHints): WebImage? {
            // With no metadata or no images, null is returned and no artwork is shown.
            if ((mediaMetadata == null) || !mediaMetadata.hasImages()) {
                return null
            }

            val images = mediaMetadata.images

            // A single image is used whatever the hint asks for.
            return if (images.size == 1) {
                images[0]
            } else {
                // Here hasImages() held and size is not 1, so there are at least two images and
                // images[1] is in range. Hint type 0 takes the first image; any other type takes
                // the second.
                if (hints.type == 0) {
                    images[0]
                } else {
                    images[1]
                }
            }
        }
    }

    /**
     * Returns a list of additional session providers for the cast framework.
     * @param appContext The application context.
     * @return A list of SessionProvider objects, or null if no additional session providers are needed.
     */
    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider>? {
        // Null means only the Cast session provider is used.
        return null
    }

}
