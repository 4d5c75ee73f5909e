/*
 * Reads the advertising ID through Google Play services and never returns Err. It returns the ID
 * when limit-ad-tracking is off and an empty string otherwise, including when Play services is
 * missing or repairable, or an IOException occurs.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

fun PRG003.loadAdvertiseIdResult(): Result<String, Nothing> =
    try {
        // getAdvertisingIdInfo blocks, so this must not run on the main thread.
        val info = AdvertisingIdClient.getAdvertisingIdInfo(this)
        if (!info.isLimitAdTrackingEnabled) {
            Ok(info.id.toString())
        } else {
            Ok("")
        }
    } catch (e: GooglePlayServicesNotAvailableException) {
        Ok("")
    } catch (e: GooglePlayServicesRepairableException) {
        Ok("")
    } catch (e: IOException) {
        Ok("")
    }
