package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.shortDate

import org.json.JSONObject

/** Content of one leave card on the attendance tab. */
@Composable
fun ColumnScope.AttendanceCardContent(leave: JSONObject) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weighted column takes the remaining width, so the pill stays at the row's end.
        Column(Modifier.weight(1f)) {
            Text(leave.s("kind"), color = C.ink, style = MaterialTheme.typography.titleSmall)
            val range = "${shortDate(leave.s("from"))} – ${shortDate(leave.s("to"))}"
            // A missing or non-numeric "days" falls back to 0.0 and shows as 0; 1.5 keeps its
            // decimal, while 2.0 shows as 2.
            val d = leave.optDouble("days", 0.0)
            // Whole day counts are shown without a decimal part
            val days = if (d % 1.0 == 0.0) d.toInt().toString() else d.toString()
            Text("$range · ${N(days)}${L(" दिन", " days")}", color = C.muted,
                style = MaterialTheme.typography.bodySmall)
        }
        // Any status other than approved, rejected or pending shows its raw text, and it gets the
        // same warning colours as pending.
        val status = leave.s("status")
        Pill(
            when (status) {
                "approved" -> L("स्वीकृत", "Approved")
                "rejected" -> L("अस्वीकृत", "Rejected")
                "pending" -> L("विचाराधीन", "Pending")
                else -> status
            },
            when (status) { "approved" -> C.good; "rejected" -> C.crimson; else -> C.warn },
            when (status) { "approved" -> C.goodBg; "rejected" -> C.badBg; else -> C.warnBg }
        )
    }
}
