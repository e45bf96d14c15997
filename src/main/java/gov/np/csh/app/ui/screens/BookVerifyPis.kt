/*
 * Posts the draft's PIS number with the patient's mobile, adding father_name when one is entered,
 * and maps the reply onto the draft and the caller's message state. An unfound number sets an
 * error message, a verified reply copies the holder's data into d, and any other reply reports a
 * mismatch. busy is set false after the try, so it ends false after a reply or a caught Exception.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.MutableState

import gov.np.csh.app.data.Api
import gov.np.csh.app.data.b
import gov.np.csh.app.data.i
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.o
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState

internal suspend fun verifyPis(
    d: BookDraft, state: AppState, msg: MutableState<String?>, busy: MutableState<Boolean>
) {
    try {
        val body = jo("pis_number" to d.pis, "mobile" to state.ptMobile)
        if (d.father.isNotBlank()) body.put("father_name", d.father)
        val j = Api.post("/qms/pis/verify", body)
        if (!j.b("found")) {
            msg.value = j.s("message").ifBlank { j.s("error") }
                .ifBlank { state.tx("यो संकेत नम्बर फेला परेन।",
                    "This PIS number was not found.") }
        } else if (j.b("verified")) {
            d.pisInfo = j
            d.pisToken = j.s("booking_token").ifBlank { null }
            d.pisMember = 0
            val h = j.o("holder")
            if (h.s("gender").isNotBlank())
                d.sex = h.s("gender").take(1).uppercase()
            if (h.i("age") > 0) d.age = h.i("age").toString()
        } else {
            // needFather is read here before it is set below, so the first mismatch suggests
            // adding the father's name and later ones say that name does not match.
            msg.value = if (d.needFather)
                state.tx("बुबाको नाम PIS रेकर्डसँग मिलेन।",
                    "Father's name doesn't match the PIS record.")
            else state.tx(
                "मोबाइल PIS रेकर्डसँग मिलेन — बुबाको नाम राखेर फेरि प्रमाणित गर्नुहोस्।",
                "Mobile doesn't match the PIS record — enter your father's name and verify again.")
            d.needFather = true
        }
    } catch (e: Exception) {
        msg.value = e.message
    }
    busy.value = false
}
