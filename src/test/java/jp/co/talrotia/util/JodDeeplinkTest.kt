/*
 * Feeds sample links on host x through JodDeeplink.from, under Robolectric so that Uri.parse works
 * on the JVM, and checks the resulting values or their screen properties.
 */
package jp.co.talrotia.util

import android.net.Uri
import jp.co.talrotia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** JodDeeplink: a link's path picks the screen (J53); a link missing its parameter lands on home. */
@RunWith(RobolectricTestRunner::class)
class JodDeeplinkTest {
    private fun from(link: String) = JodDeeplink.from(Uri.parse(link))

    @Test
    fun linkKindsGiveTheirScreens() {
        assertEquals(JodDeeplink.Program("P1007"), from("https://x/app/program/P1007"))
        assertEquals("detail_", from("https://x/app/program/P1007").fragmentName)
        // The SubGenre fields come in order from the first path segment, category_name, the second
        // segment and programgroup_name.
        assertEquals(JodDeeplink.SubGenre("football", "サッカー", "G01", "リーグ"),
            from("https://x/app/sub_genre/football/G01?category_name=サッカー&programgroup_name=リーグ"))
        assertEquals(R.id.scheduled_tab, from("https://x/app/schedule").navigationId)
        assertEquals("SearchResult_", from("https://x/app/search?query=goal").fragmentName)
        assertEquals(Uri.parse("http://localhost:18080/web/news/"),
            (from("https://x/app/system_browser?url=http://localhost:18080/web/news/") as JodDeeplink.SystemBrowser).uri)
    }

    @Test
    fun malformedLinksLandOnHome() {
        for (link in listOf("https://x/app/program", "https://x/app/sub_genre/football", "https://x/app/search", "https://x/app/nothing", "https://x/"))
            // The link is the assertion message, so a failure names its case: missing code,
            // missing second segment, missing query, unknown path, empty path.
            assertEquals(link, JodDeeplink.Unknown, from(link))
    }
}
