package gov.np.csh.app.ui.screens

import androidx.compose.runtime.MutableState
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.err
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.o
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState

/**
 * Send the address a one-time code, then exchange it for a token.
 * One button drives both calls; the code field only appears once a code has been sent.
 */
internal suspend fun staffLoginAction(
    state: AppState,
    sent: MutableState<Boolean>,
    email: MutableState<String>,
    good: MutableState<Boolean>,
    msg: MutableState<String?>,
    otp: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    try {
        // The sent flag decides whether this call requests a code or verifies one.
        if (!sent.value) {
            val r = Api.post("/app/login", jo("email" to email.value))
            if (r.ok()) {
                sent.value = true
                good.value = true
                msg.value = r.s("message").ifBlank {
                    state.tx("कोड पठाइयो।", "Code sent.")
                }
            } else {
                msg.value = r.err(
                    state.tx("यो इमेलको खाता छैन।", "No account for that email."),
                )
            }
        } else {
            val r = Api.post("/app/verify", jo("email" to email.value, "otp" to otp.value))
            // The token may sit at top level or under "data"; top level wins when both are
            // present.
            val t = r.s("token").ifBlank { r.o("data").s("token") }
            // An ok reply without a token still counts as failure.
            if (!r.ok() || t.isBlank()) {
                msg.value = r.err(
                    state.tx("कोड मिलेन।", "Invalid or expired code."),
                )
                // Sent stays true, so the user can retype the code without requesting another.
                return
            }
            // Load the profile with the new token before signing in.
            val me = Api.get("/app/me", t)
            if (!me.ok()) {
                msg.value = me.err("Profile unavailable.")
                return
            }
            state.signInStaff(t, me)
            state.toast = state.tx("स्वागत छ, ", "Welcome, ") + me.s("name")
        }
    } catch (e: Exception) {
        // A null exception message clears the message.
        msg.value = e.message
    } finally {
        busy.value = false
    }
}
