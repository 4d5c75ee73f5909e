/*
 * Callbacks for each stage of a cast session (start, end, resume, suspend), with integer codes for
 * errors and reasons.
 */
package com.mivezo.cast.lib.listener

interface CastListener {
    fun onCastStarting()
    /**
     * sessionId is nullable, so implementations must handle a missing id.
     */
    fun onCastStarted(sessionId: String?)
    fun onCastStartFailed(error: Int)

    fun onCastEnding()
    fun onCastEnded(error: Int)

    fun onCastResuming(sessionId: String?)
    fun onCastResumed(wasSuspended: Boolean)
    fun onCastResumeFailed(error: Int)

    fun onCastSuspended(reason: Int)
}
