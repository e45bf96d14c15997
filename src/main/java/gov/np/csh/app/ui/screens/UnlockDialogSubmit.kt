/*
 * Sends a patient unlock request and either stores the returned access grant or sets an error
 * message.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.MutableState

import gov.np.csh.app.data.Api
import gov.np.csh.app.data.err
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState

import org.json.JSONObject

private suspend fun unlockPatient(
    p: JSONObject,
    state: AppState,
    opened: () -> Unit,
    mode: MutableState<String>,
    dob: MutableState<String>,
    hno: MutableState<String>,
    msg: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    try {
        val body = jo("patient_id" to p.s("id")).apply {
            // Sends the birth date only when mode is "dob"; any other mode sends the hospital
            // number.
            if (mode.value == "dob") put("dob", dob.value) else put("hospital_no", hno.value)
        }
        val o = Api.post("/m/patient/unlock", body, state.ptSession)
        if (o.ok()) {
            // The grant is stored before opened() runs.
            state.setGrant(p.s("id"), o.s("grant"))
            opened()
        } else msg.value = o.err("Details don't match.")
    } catch (e: Exception) {
        msg.value = e.message
    }
    // Runs after success, a server error or a caught exception, so the busy flag is always reset.
    busy.value = false
}
