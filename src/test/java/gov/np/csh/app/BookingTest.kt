/*
 * Drives patient booking end to end through the app's screens, and also checks the same booking
 * rules by calling confirmStepBooking and verifyPis directly. The UI helpers typeIn, tap, signIn
 * and forSelf act on an AppHost and must run in screen order. signIn ends on the step that asks
 * who the visit is for, and forSelf continues from there. The rules helper starts its own Backend,
 * points the csh.api property at it and signs a patient in over Api by OTP. It then runs the
 * block, and stops the backend even if the block throws.
 */
package gov.np.csh.app

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import backend.Backend
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.Store
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.list
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.screens.BookDraft
import gov.np.csh.app.ui.screens.confirmStepBooking
import gov.np.csh.app.ui.screens.verifyPis
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Types into the text field labelled [label]. */
@OptIn(ExperimentalTestApi::class)
internal fun AppHost.typeIn(label: String, text: String) {
    // The field is cleared first so that it ends up holding exactly text; without this, input
    // would be added to whatever the field already held. The node is found again for each call by
    // its set-text action plus the label text.
    ui.onNode(hasSetTextAction() and hasText(label)).performTextClearance()
    ui.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)
}

/**
 * Scrolls the first scrollable node until a node with text is reached, then clicks the single node
 * showing exactly that text. onNodeWithText fails when two nodes match, so the text must be unique
 * on screen.
 */
@OptIn(ExperimentalTestApi::class)
internal fun AppHost.tap(text: String) {
    // The screen's list is the first scrollable node; the day rows inside it scroll too.
    ui.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text))
    ui.onNodeWithText(text).performClick()
    ui.waitForIdle()
}

/** Signs in on the sign-in card the booking screen shows, with the code the stand-in sent. */
internal fun AppHost.signIn(mobile: String) {
    // The booking screen loads in the background, so typing before the sign-in card shows would
    // find no field.
    waitFor("Sign in with your mobile")
    typeIn("Mobile number", mobile)
    tap("Send code")
    waitFor("6-digit code")
    // Backend.lastCode gives the code the backend recorded for this mobile after Send code reached
    // it; the !! fails the test when no code was sent.
    typeIn("6-digit code", Backend.lastCode(mobile)!!)
    tap("Verify")
    // Leaves the screen on the patient step, where forSelf or the PIS path takes over.
    waitFor("Who is the visit for?")
}

/** A general booking for oneself: name, age and sex, then on. */
internal fun AppHost.forSelf() {
    typeIn("Patient's name", "Bimala Shrestha")
    typeIn("Age", "34")
    tap("Female")
    tap("Continue")
}

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class BookingTest {
    /**
     * Walks a general booking: a full day cannot be chosen, an open one can, and the issued token
     * then appears under the patient's bookings.
     */
    @Test
    fun generalBookingGivesATokenShownInMe() = app {
        ui.onNodeWithText("Book").performClick()
        signIn("9800000001")
        forSelf()
        waitFor("Choose a department")
        tap("Paediatrics")
        // Dr. Rajan Poudel's first working day is full: tapping it picks nothing.
        waitFor("Dr. Rajan Poudel")
        // A day marked Full takes the click but selects nothing, so Continue must still be
        // disabled.
        ui.onAllNodesWithText("Full").onFirst().performClick()
        ui.onNodeWithText("Continue").assertIsNotEnabled()
        // The leading space in " left" matches only day rows that show remaining places, so the
        // first such row is an open day.
        ui.onAllNodesWithText(" left", substring = true).onFirst().performClick()
        ui.onNodeWithText("Continue").assertIsEnabled()
        tap("Continue")
        waitFor("Check and confirm")
        assertTrue("Bimala Shrestha" in texts())
        tap("Confirm booking")
        waitFor("PED-")
        // waitFor matches by substring; the token is then taken as the first whole text that
        // starts with the department prefix.
        val token = texts().first { it.startsWith("PED-") }
        shot("booking-ticket")
        tap("See my bookings")
        waitFor(token)
    }

    /**
     * Runs the civil servant path: an unknown PIS is refused, a mismatched mobile asks for the
     * father's name, and a diagnostic booking ends on the payment screen.
     */
    @Test
    fun civilServantDiagnosticShowsThePaymentQr() = app {
        ui.onNodeWithText("Book").performClick()
        signIn("9800000002")
        tap("Civil servant (PIS)")
        typeIn("PIS number", "999999")
        tap("Verify PIS")
        waitFor("This PIS number was not found.")
        // A held number under another mobile asks for the father's name.
        typeIn("PIS number", "123456")
        tap("Verify PIS")
        waitFor("Mobile doesn't match")
        typeIn("Father's name", "Hari Bahadur Thapa")
        tap("Verify PIS")
        waitFor("PIS verified")
        tap("Continue")
        waitFor("Choose a department")
        tap("X-ray")
        ui.onAllNodesWithText(" left", substring = true).onFirst().performClick()
        tap("Continue")
        waitFor("Check and confirm")
        tap("Confirm booking")
        waitFor("Pay for this booking")
        waitFor("Reference")
        // The amount must appear as its own text node, because the in-check compares whole texts.
        assertTrue("Rs. 500" in texts())
        shot("booking-pay")
    }

    // ── the rules the booking rests on, through the app's own calls ──

    private fun rules(block: suspend (AppState) -> Unit) {
        // A fresh Backend for each call, and csh.api is set before any Api call so that requests
        // reach it.
        val b = Backend()
        b.start()
        System.setProperty("csh.api", b.base)
        try {
            val state = AppState(Store(RuntimeEnvironment.getApplication())).apply { setLang(false) }
            runBlocking {
                // The OTP is sent and verified straight through Api, and the returned session
                // string signs the AppState in without going through the UI.
                Api.post("/m/patient/send-otp", jo("mobile" to "9800000003"))
                val v = Api.post("/m/patient/verify-otp", jo("mobile" to "9800000003", "code" to Backend.lastCode("9800000003")))
                state.signInPatient(v.getString("session"), "9800000003")
                // The block runs inside runBlocking, so all of its suspend calls finish before
                // finally stops the backend.
                block(state)
            }
        } finally { b.stop() }
    }

    /**
     * Refetches the catalog on each call, so the counts reflect bookings made earlier in the test.
     * It throws NoSuchElementException when no doctor in any department has that id.
     */
    private suspend fun doctor(id: Int) = Api.get("/qms/opd/catalog").list("departments")
        .flatMap { it.list("doctors") }.first { it.getInt("id") == id }

    /**
     * Fills every field a booking needs, with a fixed patient; the category defaults to general.
     */
    private fun draft(doc: org.json.JSONObject, day: org.json.JSONObject, cat: String = "general") = BookDraft().apply {
        category = cat; name = "Test"; age = "30"; sex = "F"; doctor = doc; this.day = day
    }

    @Test
    fun todayGivesATokenAndALaterDayAnAppointment() = rules { state ->
        val msg = mutableStateOf<String?>(null)
        // busy starts true, so the assertFalse after the loop shows that confirmStepBooking clears
        // it.
        val busy = mutableStateOf(true)
        val days = doctor(1).list("days")
        // The first day that is neither today nor closed; the diagnostic booking below reuses it.
        val later = days.first { !it.getBoolean("today") && it.getBoolean("open") }
        // The first listed day is paired with a token and the later day with an appointment. Each
        // call is passed that day's own today flag.
        for ((day, kind) in listOf(days.first() to "token", later to "appointment")) {
            val d = draft(doctor(1), day)
            confirmStepBooking(d, state, "Test", day.getBoolean("today"), {}, msg, busy)
            assertNull(msg.value)
            assertEquals(kind, d.result!!.getString("kind"))
            assertEquals(day.getString("ymd"), d.result!!.getString("date"))
        }
        assertFalse(busy.value)
        // A diagnostic service on a later day is booked for that day too, and needs payment.
        val xray = Api.get("/qms/opd/catalog").list("diagnostics").first()
        // Clearing doctor and setting diag makes the same draft a diagnostic booking.
        val d = draft(doctor(1), later).apply { doctor = null; diag = xray }
        confirmStepBooking(d, state, "Test", false, {}, msg, busy)
        assertEquals(later.getString("ymd"), d.result!!.getString("date"))
        assertTrue(d.pay != null)
    }

    @Test
    fun aPlaceIsTakenFromTheCategoryAndAFullDayIsRefused() = rules { state ->
        val msg = mutableStateOf<String?>(null)
        val busy = mutableStateOf(false)
        val day = doctor(1).list("days").first()
        // A nijamati draft needs pisToken, so verifyPis must run before confirmStepBooking.
        val d = draft(doctor(1), day, "nijamati").apply { pis = "123456"; father = "Hari Bahadur Thapa" }
        // The civil servant's booking token comes from the PIS check.
        verifyPis(d, state, msg, busy)
        confirmStepBooking(d, state, "Test", true, {}, msg, busy)
        assertNull(msg.value)
        val after = doctor(1).list("days").first()
        // One place comes from the category that was booked. For example, 5 nijamati places before
        // leaves 4 after, while general stays the same.
        assertEquals(day.getInt("nijamati") - 1, after.getInt("nijamati"))
        assertEquals(day.getInt("general"), after.getInt("general"))
        // Dr. Rajan Poudel's full day: refused with the server's note, and the step stays.
        val full = doctor(8).list("days").first { it.getBoolean("open") && it.getInt("general") == 0 }
        var moved = false
        // The callback stands for moving on to the next step; it must not run when the server
        // refuses.
        confirmStepBooking(draft(doctor(8), full), state, "Test", false, { moved = true }, msg, busy)
        assertFalse(moved)
        assertTrue(msg.value!!.contains("No places left"))
    }

    @Test
    fun aPisMismatchAsksForTheFatherAndChecksIt() = rules { state ->
        val msg = mutableStateOf<String?>(null)
        val busy = mutableStateOf(true)
        val d = BookDraft().apply { category = "nijamati"; pis = "123456" }
        verifyPis(d, state, msg, busy)
        // With no father's name given, the mismatch sets needFather, leaves pisInfo null and puts
        // the refusal in msg.
        assertTrue(d.needFather && d.pisInfo == null && msg.value!!.startsWith("Mobile doesn't match"))
        d.father = "Someone Else"
        verifyPis(d, state, msg, busy)
        assertTrue(d.pisInfo == null && msg.value!!.startsWith("Father's name doesn't match"))
        // Different case and a doubled space are still accepted, so the name check must not be
        // exact.
        d.father = "hari bahadur  thapa"
        // msg is reset so that assertNull proves this call set no message.
        msg.value = null
        verifyPis(d, state, msg, busy)
        assertNull(msg.value)
        // A passing check fills pisToken and takes sex and age from the record, and busy ends
        // false.
        assertTrue(d.pisToken != null && d.sex == "M" && d.age.toInt() > 0 && !busy.value)
    }
}
