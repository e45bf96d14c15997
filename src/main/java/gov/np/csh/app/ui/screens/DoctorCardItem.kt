/*
 * Builds the doctor identity row from one JSON object: an avatar, a name line and a department
 * line, all read through s, plus a swap icon that writes back to AppState. For both text lines,
 * L's first argument is the _ne field, falling back to the _en field when blank, and its second
 * argument is the _en field.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Avatar
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N

import org.json.JSONObject

/** Lazy-column item: the doctor identity card (with "change doctor" swap when there is no back button). */
class DoctorCardItem(
    private val doc: JSONObject,
    private val showBack: Boolean,
    private val state: AppState,
) {
    @Composable
    fun LazyItemScope.Content() {
        CCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The avatar always takes name_en, whatever name_ne holds. The Spacer leaves 12 dp
                // before the text column.
                Avatar(doc.s("name_en"), 52.dp, C.navy, Color.White); Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text column whatever width is left after the avatar and the
                // optional icon, so long names narrow this column instead of pushing the icon out
                // of the row.
                Column(Modifier.weight(1f)) {
                    Text(
                        L(doc.s("name_ne").ifBlank { doc.s("name_en") }, doc.s("name_en")),
                        style = MaterialTheme.typography.titleLarge, color = C.ink,
                    )
                    // The room suffix is appended only when room is non-blank. For example, room
                    // "12" adds L's separator text followed by N("12"), while a blank room leaves
                    // the department text alone.
                    Text(
                        L(doc.s("dept_ne").ifBlank { doc.s("dept_en") }, doc.s("dept_en")) +
                            (if (doc.s("room").isNotBlank())
                                L(" · कक्ष ", " · Room ") + N(doc.s("room")) else ""),
                        style = MaterialTheme.typography.bodySmall, color = C.muted,
                    )
                }
                // The swap icon appears only when showBack is false; tapping it sets the chosen doctor
                // to 0.
                if (!showBack) Icon(
                    Icons.Rounded.SwapHoriz, L("चिकित्सक परिवर्तन", "Change doctor"),
                    Modifier.clip(RoundedCornerShape(10.dp)).clickable { state.setDoctor(0) }.padding(6.dp),
                    tint = C.navy,
                )
            }
        }
    }
}
