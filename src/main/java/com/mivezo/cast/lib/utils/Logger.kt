/*
 * Forwards messages to android.util.Log at five levels, tagging each with the caller's source file
 * and line.
 */
package com.mivezo.cast.lib.utils

import android.util.Log

object Logger {

    fun debug(text: String) {
        this.log(text, Log.DEBUG)
    }

    fun verbose(text: String) {
        this.log(text, Log.VERBOSE)
    }

    fun info(text: String) {
        this.log(text, Log.INFO)
    }

    fun warn(text: String) {
        this.log(text, Log.WARN)
    }

    fun error(text: String) {
        this.log(text, Log.ERROR)
    }

    /**
     * Only the public level methods may call this directly; an extra call layer would shift stack
     * index 4 away from the real caller.
     */
    private fun log(text: String, type: Int) {

        // Index 4 is the caller of the public logging method
        val element = Thread.currentThread().stackTrace[4]
        // Produces tags such as Main.kt:42.
        val tag = element.fileName + ":" + element.lineNumber

        when (type) {
            Log.INFO -> Log.i(tag, text)
            Log.DEBUG -> Log.d(tag, text)
            Log.VERBOSE -> Log.v(tag, text)
            Log.WARN -> Log.w(tag, text)
            Log.ERROR -> Log.e(tag, text)
        }
    }


}
