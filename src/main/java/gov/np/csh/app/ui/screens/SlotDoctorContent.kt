/*
 * Lays out one doctor's entry for slot booking inside a column: a header row with avatar, name and
 * optional room, a profile chip, and then a horizontal row of that doctor's days. The JSON object
 * doc supplies every displayed value, read through the s, i and list helpers. code, catKey, selDoc
 * and the draft d are only passed along: code goes to the profile route, and the rest go to each
 * SlotItem. Tapping the chip pushes a DoctorProfile route onto the shared AppState.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Avatar
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Route

import org.json.JSONObject

@Composable
internal fun ColumnScope.SlotDoctorContent(
    doc: JSONObject, state: AppState, code: Int,
    catKey: String, selDoc: Boolean, d: BookDraft
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Avatar(doc.s("name_en"), 42.dp)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // The first argument falls back to name_en when name_ne is blank, so both language
            // choices of L get a non-blank name whenever name_en is set.
            Text(
                L(doc.s("name_ne").ifBlank { doc.s("name_en") }, doc.s("name_en")),
                color = C.ink, style = MaterialTheme.typography.titleMedium
            )
            if (doc.s("room").isNotBlank())
                // The room row appears only when room is non-blank, and the number goes through N
                // before it is joined to the localized prefix.
                Text(L("कक्ष ", "Room ") + N(doc.s("room")),
                    color = C.muted, style = MaterialTheme.typography.bodySmall)
        }
    }
    Text(L("प्रोफाइल", "Profile"), color = C.navy,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier
            .clip(RoundedCornerShape(50)).background(C.navyFaint)
            .clickable { state.push(Route.DoctorProfile(doc.i("id"), code)) }
            .padding(horizontal = 12.dp, vertical = 6.dp))
    Spacer(Modifier.height(10.dp))
    // Each entry of "days" gets one SlotItem, which receives the same category, selection flag,
    // draft and doctor.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        val days = doc.list("days")
        items(days) { day -> SlotItem(day, catKey, selDoc, d, doc) }
    }
}
