/*
 * Reads the signed-in staff account from a JSON object and lays it out as one row. The avatar sits
 * on the left, and a weighted column on the right holds the name, the email and the role badge.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.Avatar
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.AppState
import org.json.JSONObject

/**
 * Staff identity summary: avatar, display name (name, else email), email,
 * and a role pill combining [roleLabel] of the real role with the
 * account's `role` field when present.
 */
class StaffProfileCard(
    private val me: JSONObject,
    private val state: AppState,
) {

    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val name = me.s("name")
            val email = me.s("email")
            // A blank name, meaning empty or whitespace only, falls back to the email, so the
            // title and avatar show the email instead of nothing.
            val displayName = if (name.isBlank()) email else name
            Avatar(displayName, 56.dp, C.navy, Color.White)
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives the text column the width left over after the 56 dp avatar and the
            // 12 dp spacer.
            Column(Modifier.weight(1f)) {
                Text(
                    text = displayName,
                    style = MaterialTheme.typography.titleLarge,
                    color = C.ink,
                )
                Text(email, style = MaterialTheme.typography.bodySmall, color = C.muted)
                Spacer(Modifier.height(4.dp))
                // For example, if roleLabel returns A and the account's role field is B, the badge
                // reads "A · B". If the role field is blank, the badge is just A.
                val badge = roleLabel(state.realRole) +
                    (me.s("role").takeIf { it.isNotBlank() }?.let { " \u00B7 $it" } ?: "")
                Pill(badge)
            }
        }
    }
}
