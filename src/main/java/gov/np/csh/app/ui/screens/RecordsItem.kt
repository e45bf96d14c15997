/*
 * Draws one record as a card: the exam name with a status pill on the right, a date line, and then
 * impression and findings text, each shown only when that field is not blank.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.KV
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.shortDate

import org.json.JSONObject

/** One record card in the records list. */
@Composable
private fun LazyItemScope.RecordsItem(
    rows: List<JSONObject>,
    index: Int
) {
    // The index must lie within rows, or the list lookup throws.
    val r = rows[index]
    CCard(padding = 14.dp) {
        Row(verticalAlignment = Alignment.Top) {
            // A weight of 1f makes the title take all width the pill leaves, so the pill sits at
            // the row's right end.
            Text(r.s("exam"), color = C.ink, style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f))
            Pill(r.s("status"))
        }
        Text(
            shortDate(r.s("date")) + " " + r.s("date").take(4),
            color = C.faint, style = MaterialTheme.typography.labelSmall
        )
        if (r.s("impression").isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            // The empty value makes this key-value row act as a heading, with the impression text
            // below it.
            KV(L("निष्कर्ष", "Impression"), "")
            Text(r.s("impression"), color = C.ink,
                style = MaterialTheme.typography.bodyMedium)
        }
        if (r.s("findings").isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(r.s("findings"), color = C.muted,
                style = MaterialTheme.typography.bodySmall)
        }
    }
}
