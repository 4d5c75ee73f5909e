/*
 * Checks the review request on the main screen and the feedback form REV002, all run under
 * Robolectric. Before each test, Remote Config is set so that review requests are switched on.
 * Each test then writes play dates into SharedPreferences through playedOn before Journey opens
 * the main screen, and those dates decide whether the rating dialog shows. A high rating is
 * followed to the store review flow, which is seen through a log tag. A low rating is followed
 * into REV002, and anything it sends is seen as new Firestore paths compared with a snapshot taken
 * beforehand.
 */
package jp.co.talrotia.main

import android.content.SharedPreferences
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import jp.co.talrotia.Activity.REV002
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The review request (J15) and the feedback form REV002 (J16). */
@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    /**
     * The yyyy-MM-dd pattern is the form in which playedOn writes each play date. SimpleDateFormat
     * formats in the JVM's default time zone.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
    /**
     * Subtracts n whole days in milliseconds from the current clock, so the dates move with the
     * real day. For example, daysAgo(3) subtracts 259,200,000 ms. The Int n is multiplied by a
     * Long, so the product is a Long.
     */
    private fun daysAgo(n: Int) = day.format(Date(System.currentTimeMillis() - n * 86_400_000L))

    /** Play dates as the player saves them (one per 15 minutes of play). */
    private fun playedOn(vararg ago: Int): SharedPreferences.Editor.() -> Unit =
        { putString("realPlayDate", Gson().toJson(ago.map(::daysAgo))) }

    /** Review requests switched on in Remote Config, as its defaults hold them. */
    @Before
    fun reviewRequestsOn() = remoteConfigFetched(mapOf("aos_app_reviewrequest_info" to """{"review_request_enable":true}"""))

    /**
     * High stars lead to the store review. This needs play on two distinct days, today and three
     * days ago.
     */
    @Test
    fun afterPlayOnTwoDaysTheRatingDialogShowsAndHighStarsAskTheStore() { // J15
        // The setUp runs on the preferences editor before the main screen starts, so the rating
        // check already sees the two dates.
        val main = Journey().openMain(setUp = playedOn(0, 3))
        val dialog = main.findViewById<View>(R.id.review_request_model_layout)
        val bar = main.findViewById<RatingBar>(R.id.review_request_ratingbar)
        val yes = main.findViewById<View>(R.id.review_request_yes_button)
        assertTrue(dialog.isShown)
        assertFalse(yes.isShown) // opens at 0 stars: no answer buttons
        // Going up to 5 stars and back to 0 checks that the answer buttons hide again, not only
        // that they start hidden.
        bar.rating = 5f
        bar.rating = 0f
        assertFalse(yes.isShown) // no stars: no answer buttons
        bar.rating = 5f
        // With 5 stars, the yes button closes the dialog rather than leading to REV002, as the
        // 2-star test does.
        yes.performClick()
        assertFalse(dialog.isShown)
        // the store's review flow is asked; this device has no store, so the flow answers with its error, which is logged
        assertTrue(Host.idleUntil { ShadowLog.getLogsForTag("ReviewRequestError").isNotEmpty() })
    }

    /**
     * The pair of opens sets the edge of the 30-day window. With dates 0 and 31 days ago, the
     * dialog does not show. With dates 0 and 30 days ago, it does.
     */
    @Test
    fun ratingDialogWantsTwoPlayDaysWithin30DaysAndWaitsAfterItShowed() {
        val journey = Journey()
        val first = journey.openMain(setUp = playedOn(0, 31))
        assertFalse(first.findViewById<View>(R.id.review_request_model_layout).isShown)
        // Closes the first main screen so the same Journey can open a fresh one with new play
        // dates.
        first.onBackPressedDispatcher.onBackPressed()
        val second = journey.openMain(setUp = playedOn(0, 30))
        val dialog = second.findViewById<View>(R.id.review_request_model_layout)
        assertTrue(dialog.isShown)
        // The close button hides the dialog. The third open, with no new dates, then checks that a
        // request shown today is not repeated.
        second.findViewById<View>(R.id.review_request_button_close_model).performClick()
        assertFalse(dialog.isShown)
        second.onBackPressedDispatcher.onBackPressed()
        // shown today: not again on the next start
        assertFalse(journey.openMain().findViewById<View>(R.id.review_request_model_layout).isShown)
    }

    /**
     * Two stars lead to REV002 instead of the store. The form rejects empty text and stores
     * exactly one inquiry document.
     */
    @Test
    fun lowStarsOpenTheFeedbackFormWhichStoresTheTextThenShowsDone() { // J16
        val journey = Journey()
        val main = journey.openMain(setUp = playedOn(0, 3))
        main.findViewById<RatingBar>(R.id.review_request_ratingbar).rating = 2f
        main.findViewById<View>(R.id.review_request_yes_button).performClick()
        // follow() picks up the activity that the yes button started and casts it to the form.
        val form = journey.follow() as REV002
        val store = FirebaseFirestore.getInstance()
        // A snapshot of the Firestore paths, so that any later write shows up as a difference.
        val before = store.paths
        val send = form.findViewById<View>(R.id.review_request_send_button)
        send.performClick() // empty text: nothing is sent
        // Gives any asynchronous write time to land before the paths are compared.
        Host.idle(300)
        assertEquals(before, store.paths)
        form.findViewById<EditText>(R.id.review_form_edit_text).setText("文字を大きくしてほしい")
        send.performClick()
        Host.idleUntil { form.findViewById<View>(R.id.review_exit_layout).isShown }
        // single() fails unless exactly one new path appeared after the non-empty send.
        val sent = (store.paths - before).single()
        assertTrue(sent, sent.startsWith("inquiries/"))
        assertEquals("文字を大きくしてほしい", store.getDocument(sent)!!["body"])
        form.findViewById<View>(R.id.review_exit_button).performClick()
        assertTrue(form.isFinishing)
    }

    /**
     * Starts REV002 directly, without the main screen, to test its length check on its own.
     */
    @Test
    fun feedbackPastTheLimitShowsTheErrorAndClearedTextSendsNothing() {
        val form = Robolectric.buildActivity(REV002::class.java).setup().get()
        val text = form.findViewById<EditText>(R.id.review_form_edit_text)
        val error = form.findViewById<View>(R.id.review_from_text_limit_error)
        val send = form.findViewById<View>(R.id.review_request_send_button)
        val before = FirebaseFirestore.getInstance().paths
        text.setText("あ".repeat(200))
        // 200 characters followed by one appended character makes 201, which shows the error. The
        // setText of 199 characters after it hides the error again.
        text.append("あ")
        assertEquals(View.VISIBLE, error.visibility)
        text.setText("あ".repeat(199))
        assertEquals(View.GONE, error.visibility)
        text.setText("")
        send.performClick()
        Host.idle(300)
        assertEquals(before, FirebaseFirestore.getInstance().paths)
        // pasted past the limit at once: the error shows and the text is not sent
        text.setText("あ".repeat(201))
        assertEquals(View.VISIBLE, error.visibility)
        send.performClick()
        Host.idle(300)
        assertEquals(before, FirebaseFirestore.getInstance().paths)
    }
}
