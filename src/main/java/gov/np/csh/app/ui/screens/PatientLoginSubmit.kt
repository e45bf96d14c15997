/*
 * Handles one press of the patient login action in two steps: until sent is true it requests a
 * code for mob, and afterwards it posts mob and the entered code to the login endpoint and signs
 * the patient in. Both the early return and the normal end clear busy.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.MutableState
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.err
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState

/** Sends the login code if it has not been sent yet, otherwise verifies it and signs the patient in. */
internal suspend fun patientLoginSubmit(
    state: AppState, done: () -> Unit, sent: MutableState<Boolean>,
    mob: MutableState<String>, good: MutableState<Boolean>,
    msg: MutableState<String?>, otp: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    try {
        if (!sent.value) {
            val o = Api.post("/booking/otp/send", jo("mobile" to mob.value))
            // A successful send flips sent, so the next call takes the verify branch instead of
            // sending another code.
            if (o.ok()) { sent.value = true; good.value = true
                msg.value = state.tx("कोड पठाइयो — नागरिक एप वा SMS हेर्नुहोस्।", "Code sent — check the Nagarik App or SMS.")
            } else msg.value = o.err(state.tx("कोड पठाउन सकिएन।", "Couldn't send the code."))
        } else {
            // A code whose length isn't 6 is rejected before any request, and busy is cleared here
            // because return skips the final reset.
            if (otp.value.length != 6) { msg.value = state.tx("६ अंकको कोड राख्नुहोस्।", "Enter the 6-digit code."); busy.value = false; return }
            val o = Api.post("/m/patient/login", jo("mobile" to mob.value, "otp" to otp.value))
            if (o.ok()) { state.signInPatient(o.s("session"), o.s("mobile")); state.toast = state.tx("साइन इन भयो", "Signed in"); done() }
            else msg.value = o.err(state.tx("कोड मिलेन।", "Invalid or expired code."))
        }
    } catch (e: Exception) { msg.value = e.message }
    busy.value = false
}
