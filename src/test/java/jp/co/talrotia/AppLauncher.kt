package jp.co.talrotia

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/**
 * The start command (not a unit test: its name matches no surefire include): starts the replacement
 * server, then the app from its launcher PRE001 as a device would, signs in with the data's user on
 * PRE002's login page and prints each screen it reaches, ending on the home screen.
 *   mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        Journey(::println).toHome()
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
