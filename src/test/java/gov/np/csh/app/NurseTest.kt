/*
 * Checks the nurse queue screen against /app/nurse/queue. The tests cover filtering by room,
 * raising a routine patient to emergency, and recovering from a failed load. The screen's counts
 * and tokens are compared with the backend's list. Stopping the backend makes Refresh fail, and
 * Try again succeeds once the backend is started and csh.api points at it.
 */
package gov.np.csh.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class NurseTest {
    @Test
    fun queueFiltersByRoomSetsEmergencyAndRetriesAFailedLoad() = app {
        staffSignIn("nurse@csh.gov.np")
        val q = staffGet("/app/nurse/queue")
        val pts = q.list("patients")
        waitFor(pts[0].s("token"))
        val labels = arrayOf("Waiting", "Priority", "Waiting 1h+")
        // The first stat shown must equal the number of patients with status waiting.
        assertEquals("${pts.count { it.s("status") == "waiting" }}", stats(*labels)[0])

        val r = q.list("rooms")[0]
        // The room chip is labelled with the room and its waiting count, joined by " · ".
        ui.onNodeWithText("Room ${r.s("room")} · ${r.s("waiting")}").performClick()
        ui.waitForIdle()
        val mine = pts.filter { it.s("room") == r.s("room") }
        assertTrue(mine[0].s("token") in texts())
        // After filtering, no token from another room may be on screen.
        assertTrue(pts.none { it.s("room") != r.s("room") && it.s("token") in texts() })

        // A routine patient of that room is made an emergency from the button under its token.
        val p = mine.first { it.s("priority") == "routine" }.s("token")
        val before = stats(*labels)[1].toInt()
        val top = ui.onNodeWithText(p).fetchSemanticsNode().boundsInRoot.top
        val buttons = ui.onAllNodesWithText("Set priority")
        // Picks the first Set priority button whose top lies below the token's top, which is the
        // button under that token's row. This relies on the node list and its indexes keeping the
        // same order.
        buttons[buttons.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top > top }].performClick()
        ui.onNode(hasText("Emergency") and hasClickAction()).performClick()
        waitFor("Priority saved")
        // The priority count must rise by exactly one.
        ui.waitUntil(timeoutMillis = 5_000) { stats(*labels)[1] == "${before + 1}" }
        assertEquals("emergency", staffGet("/app/nurse/queue").list("patients").first { it.s("token") == p }.s("priority"))

        backend.stop()
        ui.onNodeWithContentDescription("Refresh").performClick()
        waitFor("No connection")
        backend.start()
        // The restarted backend's base is set again before Try again, so the next load reaches it.
        System.setProperty("csh.api", backend.base)
        ui.onNodeWithText("Try again").performClick()
        waitFor(p)
    }
}
