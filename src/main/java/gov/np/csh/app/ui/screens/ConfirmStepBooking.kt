/*
 * Submits the final booking. It gets a booking token, builds the reserve request from the draft
 * and posts it, then either stores the reply in the draft and calls next, or writes an error to
 * msg. Any exception, including a rejected patient session, ends up as msg text.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.MutableState
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.b
import gov.np.csh.app.data.err
import gov.np.csh.app.data.i
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import org.json.JSONObject

internal suspend fun confirmStepBooking(
    d: BookDraft,
    state: AppState,
    patientName: String,
    isToday: Boolean,
    next: () -> Unit,
    msg: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    try {
        // Reuse the PIS booking token, or fetch one for the signed-in patient.
        val bookingToken = d.pisToken ?: run {
            val issued = Api.post("/m/patient/booking-token", JSONObject(), state.ptSession)
            // A reply with auth set to false means the patient session was refused. A reply
            // without an auth field counts as valid, because the default is true.
            if (!issued.optBoolean("auth", true)) {
                state.signOutPatient(); throw Exception(if (state.ne) "फेरि साइन इन गर्नुहोस्।" else "Please sign in again.")
            }
            issued.s("booking_token")
        }

        val members = d.pisInfo?.list("members") ?: emptyList()
        // For nijamati, the relation comes from the PIS member at index pisMember, with Self used
        // when no member is at that index. Other categories use d.member as entered.
        val mRel = if (d.category == "nijamati") members.getOrNull(d.pisMember)?.s("rel_en") ?: "Self" else d.member
        // The name and pt_name fields both carry patientName, and pt_sex and gender both carry
        // d.sex.
        val body = jo(
            "channel" to "web", "booking_token" to bookingToken,
            "category" to d.category, "phone" to state.ptMobile,
            "name" to patientName, "pt_name" to patientName,
            "pt_age" to d.age.toInt(), "pt_sex" to d.sex, "gender" to d.sex,
            "member" to mRel,
        )
        if (d.category == "nijamati") {
            body.put("sanket_no", d.pis); body.put("pis_member", mRel)
        }
        d.diag?.let { body.put("service_code", it.s("code")) }
            ?: run {
                // Without diag, a doctor is required.
                body.put("doctor_id", d.doctor!!.i("id"))
            }
        // The date is sent only when not booking today, for a doctor and a diagnostic alike.
        if (!isToday) body.put("date", d.day!!.s("ymd"))

        val r = Api.post("/qms/opd/reserve", body)
        if (!r.ok()) {
            // The server's Note under data becomes the message. Only a blank note falls back to
            // r.err with the localized default.
            val note = r.o("data").s("Note")
            msg.value = if (note.isBlank()) r.err(if (state.ne) "बुकिङ असफल।" else "Booking failed.") else note
        } else {
            // d.pay is set only when needs_payment is true, while result is set on every success.
            // refreshBookings is incremented before next runs.
            if (r.b("needs_payment")) d.pay = r
            d.result = r
            state.refreshBookings++
            next()
        }
    } catch (e: Exception) {
        msg.value = e.message
    }
    // Runs after both success and a caught failure, so busy always ends false.
    busy.value = false
}
