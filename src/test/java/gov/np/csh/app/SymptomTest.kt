package gov.np.csh.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SymptomTest {
    private fun AppHost.type(text: String) {
        typeIn("Symptoms", text)
        tap("Suggest a department")
    }

    @Test
    fun symptomsSuggestADepartmentToBook() = app {
        ui.onNodeWithText("Symptom checker").performClick()
        ui.waitForIdle()
        // Words that match nothing offer every department.
        type("blah blah")
        waitFor("No match")
        tap("Browse all departments")
        waitFor("Book a visit")
        back()

        type("tauko dukhyo ra jwaro, kohki")
        assertTrue(texts().containsAll(listOf("टाउको दुखाइ · Headache", "ज्वरो · Fever")))
        assertTrue("“kohki” → खोकी / Cough" in texts())
        ui.onNodeWithText("Yes").performClick()
        ui.waitForIdle()
        assertTrue("खोकी · Cough" in texts())
        // Without a duration nothing is asked of the server yet.
        waitFor("since when")
        assertFalse("Suggested departments" in texts())

        ui.onNodeWithText("2-3 days").performClick()
        tap("Suggest a department")
        // The answer lands below the card, so the list is scrolled until it shows.
        ui.waitUntil(timeoutMillis = 10_000) { runCatching { scrollTo("ENT & Dental") }.isSuccess }
        shot("symptoms")
        assertTrue("Suggested departments" in texts())
        ui.onNodeWithText("ENT & Dental").performClick()
        // Booking opens with that department chosen: after who, its doctor and days.
        signIn("9800000004")
        forSelf()
        waitFor("Dr. Manish Joshi")
        assertTrue("ENT & Dental" in texts())
    }
}
