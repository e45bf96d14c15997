/*
 * Drives staff sign-in and the role-based staff workspace under Robolectric, using shared helpers
 * that sign in through the UI. The one-time code comes from Backend.lastCode instead of a message,
 * so a test can type the right or a deliberately wrong code. staffGet reads the staff token the
 * app keeps in its "csh" preferences and asks the API directly, and stats reads figures off Stat
 * tiles by their labels. A sign-in test must call openStaffLogin, or staffSignIn, before any step
 * that needs the staff screens.
 */
package gov.np.csh.app

import android.content.Context
import backend.Backend
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import gov.np.csh.app.data.Api
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Opens Me → "Hospital staff?" and types [email] into the staff sign-in. */
@OptIn(ExperimentalTestApi::class)
fun AppHost.openStaffLogin(email: String) {
    // onNodeWithText expects exactly one match, so "Me" must appear only once on the current
    // screen.
    ui.onNodeWithText("Me").performClick()
    waitFor("Hospital staff?")
    ui.onNodeWithText("Hospital staff?").performClick()
    waitFor("Send code")
    ui.onNodeWithText("Email").performTextInput(email)
    // There is no wait after the send, so each caller waits for the outcome it expects: an error
    // text or "Code sent".
    ui.onNodeWithText("Send code").performClick()
}

/** Signs [email] in as a new user would, with the code the stand-in sent. */
@OptIn(ExperimentalTestApi::class)
fun AppHost.staffSignIn(email: String) {
    openStaffLogin(email)
    waitFor("Code sent")
    // The code is read from the backend's record of the last code for this address. !! fails the
    // test if no code was issued.
    ui.onNodeWithText("Code").performTextInput(Backend.lastCode(email)!!)
    ui.onNodeWithText("Sign in").performClick()
    // The "Profile" tab appears only in the signed-in staff workspace.
    waitFor("Profile")
}

/** The stand-in's answer to [path] for the signed-in staff member (the app's stored token). */
fun staffGet(path: String): JSONObject = runBlocking {
    // The token is the one the app saved under "staff_jwt" after sign-in. It is null when no staff
    // member is signed in.
    Api.get(path, RuntimeEnvironment.getApplication().getSharedPreferences("csh", Context.MODE_PRIVATE)
        .getString("staff_jwt", null))
}

/** The figures over [labels] of a row of Stat tiles, in order. */
fun AppHost.stats(vararg labels: String): List<String> {
    // texts() must list each figure immediately before its label. For example, [Title, 12,
    // Waiting, 3, Served] with labels (Waiting, Served) matches at i = 2 and gives ["12", "3"].
    val t = texts()
    // The search starts at 1 so that i - 1 is a valid index. getOrNull stops a match near the end
    // from going out of range, and first throws when the labels are not found in that pattern.
    val i = (1 until t.size).first { i -> labels.indices.all { k -> t.getOrNull(i + 2 * k) == labels[k] } }
    return labels.indices.map { k -> t[i - 1 + 2 * k] }
}

/**
 * Sign-in checks, role tabs, previewing another role, and the move between the staff and patient
 * apps.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StaffTest {
    @Test
    fun signInRefusesBadAddressesAndCodesThenShowsTheRoleTabs() = app {
        // An address without "@" must be refused by the app itself.
        openStaffLogin("nurse.csh.gov.np")
        waitFor("Enter a valid email.")
        // No code exists for the bad address, which shows the request never reached the server.
        assertNull("no call was made", Backend.lastCode("nurse.csh.gov.np"))
        // The field is found by the text it now holds.
        ui.onNodeWithText("nurse.csh.gov.np").performTextClearance()
        ui.onNodeWithText("Email").performTextInput("nobody@csh.gov.np")
        ui.onNodeWithText("Send code").performClick()
        waitFor("No account for that email.")
        ui.onNodeWithText("nobody@csh.gov.np").performTextClearance()
        ui.onNodeWithText("Email").performTextInput("nurse@csh.gov.np")
        ui.onNodeWithText("Send code").performClick()
        waitFor("Code sent")
        val code = Backend.lastCode("nurse@csh.gov.np")!!
        // Changes only the first character, to "2" if it is "1" and to "1" otherwise. The wrong
        // code keeps its length and always differs, for example "123456" becomes "223456".
        val wrong = (if (code[0] == '1') "2" else "1") + code.drop(1)
        ui.onNodeWithText("Code").performTextInput(wrong)
        ui.onNodeWithText("Sign in").performClick()
        waitFor("Invalid or expired code.")
        ui.onNodeWithText(wrong).performTextClearance()
        ui.onNodeWithText("Code").performTextInput(code)
        ui.onNodeWithText("Sign in").performClick()
        waitFor("Welcome, Sarita Gurung")
        // The nurse sees these role tabs after the welcome.
        assertTrue(texts().containsAll(listOf("Nurse station", "Patients", "Live", "Attendance", "Profile")))
    }

    @Test
    fun managementPreviewingDoctorGetsTheDoctorTabs() = app {
        staffSignIn("mgmt@csh.gov.np")
        assertTrue(texts().containsAll(listOf("Overview", "Doctors", "Live")))
        ui.onNodeWithText("Profile").performClick()
        // The management account's role is shown on Profile.
        waitFor("Medical Superintendent")
        // Choosing "Doctor" previews the doctor role. The tabs must change to the doctor's set,
        // and "Overview" must go.
        ui.onNodeWithText("Doctor").performClick()
        ui.waitForIdle()
        val tabs = texts()
        assertTrue(tabs.containsAll(listOf("Today", "Appointments", "Attendance", "Profile")))
        assertFalse("Overview" in tabs)
    }

    @Test
    fun switchToPatientAndBackKeepsTheSessionAndSignOutReturnsHome() = app {
        staffSignIn("doctor@csh.gov.np")
        ui.onNodeWithText("Profile").performClick()
        // The doctor's Profile asks which doctor the account is.
        waitFor("Choose which doctor you are")
        ui.onNodeWithText("Switch to the patient app").performClick()
        ui.onNodeWithText("Me").performClick()
        // The patient app's Me screen offers the staff workspace, so the staff session survived
        // the switch.
        waitFor("Open the staff workspace")
        ui.onNodeWithText("Hospital staff?").performClick()
        ui.waitForIdle()
        // Returning goes straight to the doctor tabs without a new sign-in.
        assertTrue(texts().containsAll(listOf("Today", "Appointments")))
        ui.onNodeWithText("Profile").performClick()
        waitFor("Dr. Anil Shrestha")
        scrollTo("Sign out of staff")
        ui.onNodeWithText("Sign out of staff").performClick()
        ui.waitForIdle()
        // After sign-out, the patient bottom bar is the last five texts, in this order.
        assertEquals(listOf("Home", "Doctors", "Book", "Live queue", "Me"), texts().takeLast(5))
        ui.onNodeWithText("Me").performClick()
        // Me again shows the staff sign-in offer, so the session is gone.
        waitFor("Doctor, nurse and management sign-in")
    }
}
