package gov.np.csh.app

import android.view.WindowManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** Patient sign-in, My bookings, family records and sign-out, on Me. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PatientTest {
    private val mobile = "9841000001"   // the stand-in's family with bookings and records

    private fun AppHost.click(text: String) { ui.onAllNodesWithText(text).onLast().performClick(); ui.waitForIdle() }
    private fun AppHost.type(label: String, text: String) =
        ui.onNodeWithText(label).run { performTextClearance(); performTextInput(text) }

    private fun AppHost.signIn() {
        click("Me")
        type("Mobile number", mobile)
        click("Send code")
        waitFor("6-digit code")
        type("6-digit code", Backend.lastCode(mobile)!!)
        click("Verify")
        waitFor("Signed in — valid until")
    }

    /** The first member's unlock dialog, scrolled to once the bookings above the family list are in. */
    private fun AppHost.openUnlock() {
        waitFor("ahead of you")
        scrollTo("Unlock")
        ui.onAllNodesWithText("Unlock")[0].performClick()
    }

    @Test
    fun signInRefusesABadNumberAndAWrongCode() = app {
        click("Me")
        // With the server down, the refusal can only come from the app itself.
        backend.stop()
        type("Mobile number", "9612345678")
        click("Send code")
        waitFor("Enter a valid mobile number.")
        // A valid number reaches for the server, and the lost connection is said.
        type("Mobile number", mobile)
        click("Send code")
        waitFor("No connection. Check your internet.")
        backend.start()
        System.setProperty("csh.api", backend.base)
        type("Mobile number", mobile)
        click("Send code")
        waitFor("6-digit code")
        val code = Backend.lastCode(mobile)!!
        type("6-digit code", if (code == "000000") "111111" else "000000")
        click("Verify")
        waitFor("Wrong code — try again")
        type("6-digit code", code)
        click("Verify")
        waitFor("Signed in — valid until")
        shot("me-signed-in")
    }

    @Test
    fun meListsTheBookingsOfTheNumber() = app {
        signIn()
        waitFor("ahead of you")
        assertTrue("Waiting" in texts())
        // The token's QR code, drawn from the image the server makes of it.
        ui.waitUntil(timeoutMillis = 10_000) { ui.onAllNodesWithContentDescription("QR code").fetchSemanticsNodes().isNotEmpty() }
        scrollTo("Aarav Thapa")
        assertTrue("Booked" in texts())
        scrollTo("Diagnostic service")
        shot("me-bookings")
        // Home shows the first of them as the next visit.
        click("Home")
        waitFor("Your next visit")
        shot("home-next")
    }

    @Test
    fun unlockOpensTheFourRecordTabsOnASecureScreen() = app {
        signIn()
        openUnlock()
        type("Date of birth (AD) YYYY-MM-DD", "1983-04-24")
        backend.stop()
        click("Unlock")
        waitFor("No connection. Check your internet.")
        backend.start()
        System.setProperty("csh.api", backend.base)
        click("Unlock")
        waitFor("That didn't match — try again")
        type("Date of birth (AD) YYYY-MM-DD", "1983-04-23")
        click("Unlock")
        waitFor("Fever and headache for 3 days")
        assertTrue("Blood B+" in texts())
        val flags = activity.window.attributes.flags
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags and WindowManager.LayoutParams.FLAG_SECURE)
        mapOf("Rx" to "Amlodipine", "Labs" to "Fasting blood sugar", "Imaging" to "Chest X-ray").forEach { (tab, text) ->
            click(tab)
            waitFor(text)
        }
        shot("records")
        back()
        waitFor("Signed in — valid until")
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun unlockAfterTheSessionLapsesClosesTheDialog() = app {
        signIn()
        openUnlock()
        // The session lapses while the dialog is open, and the next reload signs the patient out.
        System.setProperty("csh.today", "${LocalDate.parse(System.getProperty("csh.today")).plusDays(31)}")
        ui.mainClock.advanceTimeBy(20_000)
        waitFor("Sign in with your mobile")
        click("Unlock")
        ui.waitUntil { ui.onAllNodesWithText("Unlock family records").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun signOutReturnsMeToTheSignInCard() = app {
        signIn()
        scrollTo("Sign out")
        click("Sign out")
        waitFor("Sign in with your mobile")
        assertNull(texts().firstOrNull { it.startsWith("Signed in —") })
    }
}
