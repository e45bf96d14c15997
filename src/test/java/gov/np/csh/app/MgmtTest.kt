/*
 * Checks the management screens against backend data. The Overview totals must equal sums over the
 * queues of doctors 1 to 8, and the served count must rise after actOn serves a ticket and Refresh
 * is pressed. The Doctors list must be ordered by waiting count and filter by search. A doctor
 * opened from it must be read-only, and back must return to the list.
 */
package gov.np.csh.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MgmtTest {
    @Test
    fun overviewMatchesTheTicketsAndFollowsAServedTicket() = app {
        staffSignIn("mgmt@csh.gov.np")
        ui.onNodeWithText("Overview").performClick()
        // The day as every doctor's own queue adds it up.
        val qs = (1..8).map { queueOf(it) }
        val served = qs.sumOf { it.o("counts").i("served") }
        waitFor("Tokens today")
        assertEquals(listOf("${qs.sumOf { it.i("total") }}", "${qs.sumOf { it.o("counts").i("waiting") }}", "$served"),
            stats("Tokens today", "Waiting", "Served"))
        // Serves doctor 1's current ticket straight through Api. Refresh then has up to 5 seconds
        // to show served plus one.
        actOn(1, "done", qs[0].o("current").s("token"))
        ui.onNodeWithContentDescription("Refresh").performClick()
        ui.waitUntil(timeoutMillis = 5_000) { stats("Served") == listOf("${served + 1}") }
    }

    @Test
    fun doctorsBusiestFirstSearchableAndOpenReadOnly() = app {
        staffSignIn("mgmt@csh.gov.np")
        ui.onNodeWithText("Doctors").performClick()
        val docs = staffGet("/app/mgmt/doctors").list("doctors")
        waitFor("Dr. ")
        // sortedByDescending keeps equal waiting counts in backend order, and the screen's doctor
        // rows must match that order exactly.
        assertEquals(docs.sortedByDescending { it.i("waiting") }.map { it.s("doctor") }, texts().filter { it.startsWith("Dr. ") })
        ui.onNodeWithText("Search").performTextInput("sunita")
        ui.waitForIdle()
        assertEquals(listOf("Dr. Sunita Koirala"), texts().filter { it.startsWith("Dr. ") })
        ui.onNodeWithText("Dr. Sunita Koirala").performClick()
        waitFor("Called")
        // None of the queue actions may show as a clickable node in this view.
        listOf("Start", "Recall", "Done", "No-show", "Call next").forEach {
            ui.onAllNodes(hasText(it) and hasClickAction()).assertCountEquals(0)
        }
        ui.onNodeWithContentDescription("Change doctor").assertDoesNotExist()
        back()
        waitFor("Dr. Sunita Koirala")
        // Called belongs to the doctor view, so its absence shows that back left that view.
        assertFalse("Called" in texts())
    }
}
