/*
 * Column content that shows the patient's mobile number from the shared AppState in one row,
 * between a phone icon and a Verified pill.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Pill

internal class VerifiedMobileContent(
    private val state: AppState,
) {
    @Composable
    operator fun invoke(
        column: ColumnScope
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The content description is null, so accessibility services treat the icon as
            // decorative and skip it.
            Icon(
                Icons.Rounded.Phone,
                null,
                tint = C.navy
            )
            Spacer(modifier = Modifier.width(10.dp))
            val ptMobile = state.ptMobile
            // A null number still renders, as the +977 prefix followed by N of an empty string;
            // weight(1f) lets the text fill the space between the icon and the pill, which pushes
            // the pill to the row's end.
            Text(
                text = "+977 ${N(ptMobile ?: "")}",
                modifier = Modifier.weight(1f),
                color = C.ink,
                style = MaterialTheme.typography.titleMedium
            )
            Pill(
                L("प्रमाणित", "Verified"),
                C.good,
                C.goodBg
            )
        }
    }
}
