/*
 * Drives the patient-facing screens under Robolectric, each test running inside app { } on its
 * AppHost receiver. Expected values are mostly read from the API's /qms/live answer rather than
 * fixed, so the screen is checked against the same data the app shows. Bottom-bar moves go through
 * tab(), which clicks the last node with a name because Home's tiles repeat some of those names
 * above the bar. Each step waits, with waitFor or until, before its assertions read texts().
 */
package gov.np.csh.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.nep
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The public side: Home, Doctors and a profile, the live queue, language and back. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PublicTest {
    /** The bottom bar's entry; Home's shortcut tiles carry some of the same names, above it. */
    private fun AppHost.tab(name: String) { ui.onAllNodesWithText(name).onLast().performClick(); ui.waitForIdle() }
    /**
     * Polls the screen's texts until ok holds; after 10 seconds waitUntil throws and the test
     * fails.
     */
    private fun AppHost.until(ok: (List<String>) -> Boolean) = ui.waitUntil(timeoutMillis = 10_000) { ok(texts()) }
    /**
     * Blocks the test thread on the API call, so the figures are those at the moment of the call,
     * before the screen is read.
     */
    private fun live() = runBlocking { Api.get("/qms/live") }

    @Test
    fun homeShowsHeaderShortcutsAndWhoIsServed() = app {
        val serving = live().list("serving").map { it.s("token") }
        // At least one token is needed so that waitFor has something to wait on.
        assertTrue(serving.isNotEmpty())
        // Waiting for the first token means Home has loaded the queue before the texts are
        // captured.
        waitFor(serving[0])
        val t = texts()
        listOf("Namaste", "Book now", "Symptom checker", "Doctors", "Live queue", "My records", "Now serving")
            .forEach { assertTrue(it, it in t) }
        // Every serving token must appear, not just the first one waited for.
        assertTrue(serving.all { it in t })
        shot("home")
    }

    @Test
    fun doctorsNarrowOnTextAndSpecialty() = app {
        tab("Doctors")
        waitFor("Dr. Anil Shrestha")
        assertTrue("Dr. Bikash Adhikari" in texts())
        // The field is found by its placeholder. The lowercase "koirala" must still find "Dr.
        // Sunita Koirala".
        ui.onNodeWithText("Search name or department").performTextInput("koirala")
        // Checks both that Koirala appears and that Shrestha is gone, so a list that has not yet
        // been filtered does not pass.
        until { "Dr. Sunita Koirala" in it && "Dr. Anil Shrestha" !in it }
        // The search is cleared so that the Paediatrics chip is tested on its own.
        ui.onNodeWithText("Search name or department").performTextClearance()
        ui.onNodeWithText("Paediatrics").performClick()
        until { "Dr. Bikash Adhikari" in it && "Dr. Rajan Poudel" in it && "Dr. Sunita Koirala" !in it }
        // This is typed while Paediatrics is still chosen. "nobody" matches no doctor, so the
        // empty state must show.
        ui.onNodeWithText("Search name or department").performTextInput("nobody")
        waitFor("No doctors found")
        shot("doctors-none")
    }

    @Test
    fun profileBooksWithThisDoctorAndBackReturnsToTheTab() = app {
        tab("Doctors")
        waitFor("Dr. Anil Shrestha")
        ui.onNodeWithText("Dr. Anil Shrestha").performClick()
        // "Weekly schedule" marks the profile screen.
        waitFor("Weekly schedule")
        assertTrue("Room 101" in texts())
        // The button lies below the visible part of the profile, so the screen is scrolled to it
        // first.
        scrollTo("Book with this doctor")
        // One schedule row must begin with "Today".
        assertTrue(texts().any { it.startsWith("Today") })
        shot("profile")
        ui.onNodeWithText("Book with this doctor").performClick()
        waitFor("Book a visit")
        // The first back returns to the profile and the second to the Doctors tab, not Home. The
        // bar's "Home" label is still present there.
        back()
        waitFor("Weekly schedule")
        back()
        waitFor("Search name or department")
        assertTrue("Home" in texts())
    }

    @Test
    fun liveQueueShowsServingTokensAndDepartmentWaiting() = app {
        // Fetched before the tab opens, so the screen is compared with this snapshot.
        val d = live()
        tab("Live queue")
        waitFor("By department")
        val t = texts()
        assertTrue(d.list("serving").all { it.s("token") in t })
        // first throws if the answer has no "General Medicine" department, which fails the test.
        val med = d.list("depts").first { it.s("name_en") == "General Medicine" }
        // A department's count is shown as "N waiting", while the total on the next line is a bare
        // number.
        assertTrue("${med.i("waiting")} waiting" in t)
        assertTrue(d.i("waiting").toString() in t)
        shot("live")
    }

    @Test
    fun languageSwitchesLabelsAndNumeralsAndSurvivesRecreation() = app(english = false) {
        // The total in Western digits, used both as what must be absent in Nepali and as what must
        // appear after the switch to English.
        val waiting = live().i("waiting").toString()
        tab("लाइभ कतार")
        // The Nepali screen shows the count as nep gives it, and the Western-digit form must not
        // match any text.
        waitFor(nep(waiting))
        assertFalse(waiting in texts())
        // The Me tab by its Nepali label, where the language choice is.
        tab("मेरो")
        ui.onNodeWithText("English").performClick()
        ui.waitForIdle()
        tab("Live queue")
        waitFor(waiting)
        // No Nepali bar label may remain once English is chosen.
        assertFalse("गृह" in texts())
        // After the activity is recreated, English must still be in use, so the choice has to
        // outlast recreation.
        recreate()
        waitFor("Home")
        assertFalse("गृह" in texts())
    }
}
