/*
 * Draws one record as a card in a lazy list. The header row shows the formatted date and an
 * uppercase type pill. Below it come the department line and, only when present, the doctor and
 * complaint lines. The rows list is fixed when the item is built, and invoke is called with an
 * index into it.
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
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.shortDate
import java.util.Locale
import org.json.JSONObject

internal class RecordsRowItem(
    private val rows: List<JSONObject>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside rows throws IndexOutOfBoundsException, so the list's item count must
        // match rows.size.
        val record = rows[index]
        CCard(padding = 14.dp) {
            Row(verticalAlignment = Alignment.Top) {
                // The weight lets the date take the leftover width, which pushes the pill to the
                // right edge. The first four characters of the raw date string are appended after
                // the shortDate result; a shorter string is appended whole.
                Text(
                    shortDate(record.s("date")) + " " + record.s("date").take(4),
                    Modifier.weight(1f),
                    color = C.muted,
                    style = MaterialTheme.typography.labelMedium,
                )
                // Locale.ROOT makes the uppercasing the same on every device locale.
                Pill(record.s("type").uppercase(Locale.ROOT))
            }
            val deptNe = record.s("dept_ne")
            val deptEn = record.s("dept_en")
            // The first argument falls back to the English department name when the Nepali one is
            // blank.
            val dept = L(deptNe.ifBlank { deptEn }, deptEn)
            // If both names are blank, the fixed label "OPD" is shown.
            Text(dept.ifBlank { "OPD" }, color = C.ink, style = MaterialTheme.typography.titleMedium)
            if (record.s("doctor").isNotBlank())
                Text(record.s("doctor"), color = C.muted, style = MaterialTheme.typography.bodySmall)
            // The 6dp spacer sits inside the check, so blank complaints add neither text nor a
            // gap.
            if (record.s("complaint").isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(record.s("complaint"), color = C.ink, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
