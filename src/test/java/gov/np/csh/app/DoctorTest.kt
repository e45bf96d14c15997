/*
 * Tests the doctor's queue screen and the queue rules behind it. doctorAt signs in as staff and
 * picks a doctor. The tests then compare what the screen shows with the queue read back through
 * queueOf. actOn posts queue actions straight to Api with the staff token saved in shared
 * preferences, so ticketStateRules can check which transitions the server accepts.
 */
package gov.np.csh.app

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.i
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Signs the doctor in and picks [name] (found by typing [part]) on the picker the first tab shows. */
@OptIn(ExperimentalTestApi::class)
internal fun AppHost.doctorAt(part: String, name: String) {
    staffSignIn("doctor@csh.gov.np")
    waitFor("Search your name")
    ui.onNodeWithText("Search your name").performTextInput(part)
    ui.waitForIdle()
    // Exactly the row: the welcome toast also names the doctor.
    ui.waitUntil(timeoutMillis = 10_000) { ui.onAllNodes(hasText(name)).fetchSemanticsNodes().isNotEmpty() }
    ui.onNodeWithText(name).performClick()
    // "With you" shows only once the chosen doctor's queue screen has loaded.
    waitFor("With you")
}

internal fun queueOf(doc: Int) = staffGet("/app/doctor/$doc/queue")
/**
 * token defaults to empty for actions that name no ticket, such as next. The JWT comes from the
 * "csh" preferences under staff_jwt, and runBlocking makes the call return its answer directly.
 */
internal fun actOn(doc: Int, action: String, token: String = "") = runBlocking {
    Api.post("/app/doctor/$doc/act", jo("action" to action, "token" to token),
        RuntimeEnvironment.getApplication().getSharedPreferences("csh", Context.MODE_PRIVATE).getString("staff_jwt", null))
}
@OptIn(ExperimentalTestApi::class)
internal fun AppHost.tapButton(text: String) = ui.onNode(hasText(text) and hasClickAction()).performClick()

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class DoctorTest {
    @Test
    fun pickerFindsThePickedDoctorAndKeepsIt() = app {
        staffSignIn("doctor@csh.gov.np")
        waitFor("Search your name")
        ui.onNodeWithText("Search your name").performTextInput("sunita")
        ui.waitForIdle()
        waitFor("Dr. Sunita Koirala")
        assertFalse("Dr. Anil Shrestha" in texts())
        ui.onNodeWithText("Dr. Sunita Koirala").performClick()
        waitFor("Room 102")
        // After the activity is rebuilt, the Today tab must show the same room again, so the pick
        // must be kept outside the activity.
        recreate(); ui.onNodeWithText("Today").performClick()
        waitFor("Room 102")
    }

    @Test
    fun startTurnsCalledTicketIntoConsultation() = app {
        doctorAt("sunita", "Dr. Sunita Koirala")
        // The token is read from the backend, and it must show with status Called before Start is
        // pressed.
        waitFor(queueOf(2).o("current").s("token")); waitFor("Called")
        tapButton("Start")
        waitFor("In consultation")
        assertEquals("serving", queueOf(2).o("current").s("status"))
    }

    @Test
    fun doneMovesTicketToSeenTodayAndCountsFollow() = app {
        doctorAt("anil", "Dr. Anil Shrestha")
        // The queue is read before Done, so the expected counts come from the state before the
        // action. For example, waiting 4 and served 2 expect "4", "0", "3".
        val q = queueOf(1)
        waitFor("In consultation")
        tapButton("Done")
        waitFor("No patient with the doctor now")
        assertEquals(listOf("${q.o("counts").i("waiting")}", "0", "${q.o("counts").i("served") + 1}"),
            stats("Waiting", "With you", "Done"))
        // The Seen today header counts one more than the done list held before.
        scrollTo("Seen today (${q.list("done").size + 1})")
        scrollTo(q.o("current").s("token"))
    }

    @Test
    fun noShowDropsTheTicket() = app {
        doctorAt("anil", "Dr. Anil Shrestha")
        val tok = queueOf(1).o("current").s("token")
        waitFor("In consultation")
        tapButton("No-show")
        waitFor("No patient with the doctor now")
        val q = queueOf(1)
        // The dropped ticket stays in done with status no_show and leaves waiting.
        assertEquals("no_show", q.list("done").first { it.s("token") == tok }.s("status"))
        assertFalse(q.list("waiting").any { it.s("token") == tok })
    }

    @Test
    fun callNextOnAnEmptyQueueShowsTheRefusal() = app {
        doctorAt("rajan", "Dr. Rajan Poudel")
        // Call next calls the only waiting ticket, and No-show drops it, so the queue is empty for
        // the second Call next.
        tapButton("Call next")
        waitFor("Called")
        tapButton("No-show")
        waitFor("Call next")
        tapButton("Call next")
        waitFor("No one is waiting.")
        assertEquals(0, queueOf(8).o("counts").i("called"))
    }

    @Test
    fun changeDoctorIconReturnsToThePicker() = app {
        doctorAt("anil", "Dr. Anil Shrestha")
        ui.onNodeWithContentDescription("Change doctor").performClick()
        waitFor("Search your name")
    }

    @Test
    fun appointmentsTabShowsTheBookedCountsPerDay() = app {
        doctorAt("anil", "Dr. Anil Shrestha")
        ui.onNodeWithText("Appointments").performClick()
        val days = staffGet("/app/doctor/1/upcoming").list("days")
        // The upcoming list holds exactly seven days.
        assertEquals(7, days.size)
        days.forEach { d ->
            val day = LocalDate.parse(d.s("date"))
            // Builds the app's day label from the date, e.g. a date of Monday 5 January gives
            // "Mon, 5 Jan"; scrollTo matches it by substring.
            val label = day.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + ", " + day.dayOfMonth + " " +
                day.month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
            waitFor("booked"); scrollTo(label)
            val t = texts(); val at = t.indexOf(label)
            // The two texts right after the label must be the civil servant count and the total
            // booked count, in that order.
            assertEquals(listOf("${d.i("nijamati")} civil servants", "${d.i("count")}"), t.subList(at + 1, at + 3))
        }
    }

    /** The state rules as the app's Api receives them: only the listed moves pass; others are refused and change nothing. */
    @Test
    fun ticketStateRules() = app {
        doctorAt("anil", "Dr. Anil Shrestha")
        val cur = queueOf(1).o("current").s("token")
        assertFalse(actOn(1, "next").ok())                          // someone is still with the doctor
        assertFalse(actOn(1, "serve", cur).ok())                    // serving is not called
        assertFalse(actOn(1, "recall", cur).ok())
        // Read before done is applied, so the waiting list still has the order the server used for
        // next.
        val waiting = queueOf(1).list("waiting")
        assertFalse(actOn(1, "done", waiting[0].s("token")).ok())   // a waiting ticket cannot be done
        assertTrue(actOn(1, "done", cur).ok())
        assertFalse(actOn(1, "no_show", cur).ok())                  // served is final
        // next takes a priority ticket before a routine one that came earlier
        val first = waiting.first { it.s("priority") != "routine" }.s("token")
        assertEquals(first, actOn(1, "next").s("token"))
        assertTrue(actOn(1, "recall", first).ok())
        val q = queueOf(1)
        // After recall the same ticket is still current and still called.
        assertEquals(listOf(first, "called"), listOf(q.o("current").s("token"), q.o("current").s("status")))
    }
}
