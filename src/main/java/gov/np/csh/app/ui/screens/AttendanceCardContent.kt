package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import org.json.JSONObject

internal class AttendanceCardContent(private val e: JSONObject) {
    @Composable
    fun ColumnScope.Content() {
        // The first label falls back to name_en when name_ne is blank.
        Text(
            text = L(
                s(e, "name_ne").ifBlank { s(e, "name_en") },
                s(e, "name_en"),
            ),
            style = MaterialTheme.typography.titleMedium,
            color = C.ink,
        )
        // Blank post or group entries are dropped before joining, e.g. "Officer · Emp. no. 12".
        val meta = listOf(
            s(e, "post"),
            s(e, "group"),
            L("कर्मचारी नं. ", "Emp. no. ") + s(e, "no"),
        ).filter { it.isNotBlank() }.joinToString(" · ")
        Text(meta, style = MaterialTheme.typography.bodySmall, color = C.muted)
    }
}
