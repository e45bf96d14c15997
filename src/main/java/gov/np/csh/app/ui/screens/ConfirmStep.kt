/*
 * Shows step 3 of the booking: a card summarising the draft (patient, age and sex, category, the
 * service or the department and doctor, and the day) above a button that starts the reservation.
 * The patient's name comes from the PIS member list for a civil servant, else from the typed name.
 * The button sets busy and clears msg, then launches confirmStepBooking in the composition's
 * coroutine scope, passing both states and next along with the draft.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.b
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.KV
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Msg
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.PrimaryButton
import gov.np.csh.app.ui.dayName
import gov.np.csh.app.ui.shortDate
import kotlinx.coroutines.launch

/** Step 3: what will be booked, and the button that reserves it. */
@Composable
fun ConfirmStep(state: AppState, draft: BookDraft, next: () -> Unit) {
    // msg holds a message shown above the button, null for none, and busy drives the button's busy
    // state; both are handed to confirmStepBooking.
    val msg = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val pis = draft.pisInfo
    // A civil servant books for the chosen PIS member, else for the holder.
    val name = if (draft.category == "nijamati")
        // getOrNull makes a pisMember index outside the list, or a missing list, fall back to the
        // holder's name, and with no PIS info the name is empty. For example, pisMember 2 with two
        // members shows the holder.
        pis?.list("members")?.getOrNull(draft.pisMember)?.s("name") ?: pis?.o("holder")?.s("name").orEmpty()
    else draft.name.trim()
    val day = draft.day
    // With no day chosen, the booking counts as for today, so the note below promises a token.
    val isToday = day?.b("today") ?: true
    CCard {
        Text(L("विवरण जाँचेर पुष्टि गर्नुहोस्", "Check and confirm"), color = C.ink,
            style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        KV(L("बिरामी", "Patient"), name)
        KV(L("उमेर / लिङ्ग", "Age / sex"), N(draft.age) + " / " + draft.sex)
        KV(L("वर्ग", "Category"), if (draft.category == "nijamati") L("निजामती", "Civil servant") + " · PIS " + N(draft.pis)
            else L("सामान्य", "General"))
        // A chosen diagnostic service shows its name and fee. The department and doctor lines
        // appear only when no service is chosen, each only if set.
        draft.diag?.let { g ->
            KV(L("सेवा", "Service"), L(g.s("name_ne").ifBlank { g.s("name_en") }, g.s("name_en")))
            KV(L("शुल्क", "Fee"), L("रु. ", "Rs. ") + N(g.i("fee")))
        } ?: run {
            val d = draft.dept
            val doc = draft.doctor
            if (d != null) KV(L("विभाग", "Department"), deptName(d))
            if (doc != null) KV(L("चिकित्सक", "Doctor"), L(doc.s("name_ne").ifBlank { doc.s("name_en") }, doc.s("name_en")))
        }
        if (day != null) KV(L("दिन", "Day"),
            if (isToday) L("आज", "Today") + " · " + shortDate(day.s("ymd")) else "${dayName(day.s("ymd"))} ${shortDate(day.s("ymd"))}")
        Text(if (isToday) L("आजको टोकन पाउनुहुनेछ।", "You will get a token for today.")
            else L("त्यस दिनको अपोइन्टमेन्ट पाउनुहुनेछ।", "You will get an appointment for that day."),
            color = C.muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        Msg(msg.value)
        PrimaryButton(L("बुकिङ पुष्टि गर्नुहोस्", "Confirm booking"), icon = Icons.Rounded.CheckCircle,
            busy = busy.value) {
            busy.value = true; msg.value = null
            scope.launch { confirmStepBooking(draft, state, name, isToday, next, msg, busy) }
        }
    }
}
