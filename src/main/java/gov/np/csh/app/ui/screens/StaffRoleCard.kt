/*
 * Shows a bilingual hint above a row of three equal-width choices. Each choice pairs a preview key
 * with a Nepali and an English label, and tapping it hands that key to state.setPreview.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.L

/**
 * "View as" preview picker. Management can switch between its own
 * management view and the doctor/nurse views.
 */
class StaffRoleCard(private val state: AppState) {

    @Composable
    operator fun invoke() {
        Text(
            L(
                "व्यवस्थापनले चिकित्सक र नर्सको दृश्य परीक्षण गर्न सक्छ।",
                "Management can try the doctor and nurse views."
            ),
            style = MaterialTheme.typography.bodySmall,
            color = C.muted,
        )
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // A choice shows as selected only when state.previewRole equals its key exactly. So
            // the management entry, whose key is the empty string, is selected only while
            // previewRole holds that same value.
            for ((key, label) in listOf(
                "" to ("व्यवस्थापन" to "Management"),
                "doctor" to ("चिकित्सक" to "Doctor"),
                "nurse" to ("नर्स" to "Nurse"),
            )) {
                // Weight 1f splits the row evenly among the three choices.
                Choice(L(label.first, label.second), state.previewRole == key, Modifier.weight(1f)) {
                    state.setPreview(key)
                }
            }
        }
    }
}
