package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.i
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.ErrorCard
import gov.np.csh.app.ui.KV
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Loading
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.NetQr
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.PrimaryButton
import gov.np.csh.app.ui.SecondaryButton
import gov.np.csh.app.ui.Tab
import gov.np.csh.app.ui.dayName
import gov.np.csh.app.ui.shortDate
import gov.np.csh.app.ui.useLoad

/**
 * Step 4: the issued token with its QR, and the payment QR when the booking needs payment.
 * From a route "Done" closes the screen; as the tab "Book another" starts over.
 */
@Composable
fun TicketStep(state: AppState, draft: BookDraft, asTab: Boolean, again: () -> Unit) {
    val r = draft.result ?: return
    val token = r.s("token")
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        CCard(border = C.good) {
            Pill(if (r.s("kind") == "appointment") L("अपोइन्टमेन्ट बुक भयो", "Appointment booked")
                else L("टोकन जारी भयो", "Token issued"), C.good, C.goodBg)
            Spacer(Modifier.height(6.dp))
            Text(token, color = C.navy, style = MaterialTheme.typography.headlineMedium)
            KV(L("विभाग", "Department"), L(r.s("dept_ne").ifBlank { r.s("dept_en") }, r.s("dept_en")))
            if (r.s("doctor_en").isNotBlank())
                KV(L("चिकित्सक", "Doctor"), L(r.s("doctor_ne").ifBlank { r.s("doctor_en") }, r.s("doctor_en")))
            if (r.s("room").isNotBlank()) KV(L("कक्ष", "Room"), N(r.s("room")))
            KV(L("दिन", "Day"), "${dayName(r.s("date"))} ${shortDate(r.s("date"))}")
            Spacer(Modifier.height(10.dp))
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { NetQr(token, 140.dp) }
        }
        if (draft.pay != null) {
            val pq = useLoad(token) { fetchTicketPayQr(token) }
            val p = pq.data
            CCard(border = C.warn) {
                Text(L("भुक्तानी गर्नुहोस्", "Pay for this booking"), color = C.ink,
                    style = MaterialTheme.typography.titleMedium)
                Text(L("यो QR स्क्यान गरेर भुक्तानी गर्नुहोस्; भुक्तानीपछि सेवा पाइन्छ।",
                    "Scan this QR to pay; the service is given once paid."),
                    color = C.muted, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(8.dp))
                when {
                    p == null && pq.error != null -> ErrorCard(pq.error!!) { pq.reload() }
                    p == null -> Loading(80.dp)
                    else -> {
                        KV(L("रकम", "Amount"), L("रु. ", "Rs. ") + N(p.i("amount").takeIf { it > 0 } ?: draft.pay!!.i("fee")))
                        if (p.s("reference").isNotBlank()) KV(L("सन्दर्भ", "Reference"), p.s("reference"))
                        Spacer(Modifier.height(8.dp))
                        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { NetQr(p.s("qr"), 200.dp) }
                    }
                }
            }
        }
        PrimaryButton(L("मेरो बुकिङ हेर्नुहोस्", "See my bookings"), icon = Icons.Rounded.Person) {
            if (!asTab) state.stack.clear()
            state.tab = Tab.ME
        }
        if (asTab) SecondaryButton(L("अर्को बुक गर्नुहोस्", "Book another"), Modifier.fillMaxWidth()) { again() }
        else SecondaryButton(L("सकियो", "Done"), Modifier.fillMaxWidth()) { state.pop() }
    }
}
