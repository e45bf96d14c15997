/*
 * SlotStep is booking step two, and it reads what to offer from the BookDraft. A set diag wins and
 * shows that diagnostic service; otherwise the department's doctors show. Each offered day becomes
 * a SlotItem that gets the draft, which the pick is recorded into. Continue is enabled once the
 * draft holds a day, together with a doctor unless the booking is diagnostic.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.PrimaryButton

/**
 * Step 2: the department's doctors (only the one asked for when a doctor was preset), or the
 * diagnostic service, each with its next days and the places left for the draft's category.
 * A full or closed day can't be picked.
 */
@Composable
fun SlotStep(state: AppState, draft: BookDraft, doctorId: Int?, next: () -> Unit) {
    val diag = draft.diag
    val dept = draft.dept
    val catKey = draft.category
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Only the exact category "nijamati" gets the civil-servant note; any other value, blank
        // included, shows the general one.
        Text(if (catKey == "nijamati") L("निजामती कोटाका खाली ठाउँ देखाइएको छ", "Places shown are for civil servants")
            else L("सामान्य कोटाका खाली ठाउँ देखाइएको छ", "Places shown are for general patients"),
            color = C.muted, style = MaterialTheme.typography.bodySmall)
        if (diag != null) {
            CCard {
                Text(L(diag.s("name_ne").ifBlank { diag.s("name_en") }, diag.s("name_en")), color = C.ink,
                    style = MaterialTheme.typography.titleMedium)
                Text(L("शुल्क रु. ", "Fee Rs. ") + N(diag.i("fee")), color = C.muted,
                    style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(10.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // selDoc is passed as true, since a diagnostic service has no doctor to choose
                    // first.
                    items(diag.list("days")) { day -> SlotItem(day, catKey, true, draft, diag) }
                }
            }
        } else if (dept != null) {
            Text(deptName(dept), color = C.navy,
                style = MaterialTheme.typography.titleMedium)
            val docs = dept.list("doctors")
            // With doctorId 7 and doctors 3, 7 and 9, only 7 shows; an id of 12 matches none, so
            // ifEmpty falls back to all three.
            val shown = docs.filter { doctorId == null || it.i("id") == doctorId }.ifEmpty { docs }
            // This note shows only when the department lists no doctors at all, because the
            // fallback above refills any empty filter result.
            if (shown.isEmpty()) Empty(L("यो विभागमा चिकित्सक छैनन्", "No doctors in this department"),
                Icons.Rounded.MedicalServices)
            shown.forEach { doc ->
                CCard {
                    // The flag is true when the draft's chosen doctor has this id, and the
                    // department code goes along for the profile route.
                    SlotDoctorContent(doc, state, dept.i("code"), catKey,
                        draft.doctor?.i("id") == doc.i("id"), draft)
                }
            }
        }
        // A day counts only together with its doctor, or for a diagnostic service.
        PrimaryButton(L("अगाडि बढ्नुहोस्", "Continue"),
            enabled = draft.day != null && (diag != null || draft.doctor != null)) { next() }
    }
}
