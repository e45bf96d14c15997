/*
 * Renders the text inside attendance cards from JSON records read through the s accessor.
 * AttendanceCardContent shows a member's name and a dotted line of post, group and employee
 * number. AttendanceLeaveContent lays out one leave's kind, date range and day count beside a
 * colored status pill.
 */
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

internal class AttendanceCardContent(private val e: JSONObject) {
    @Composable
    fun ColumnScope.Content() {
        // The Nepali slot falls back to the English name when it is blank, so that slot only ends
        // up empty if name_en is blank too.
        Text(
            text = L(
                e.s("name_ne").ifBlank { e.s("name_en") },
                e.s("name_en"),
            ),
            style = MaterialTheme.typography.titleMedium,
            color = C.ink,
        )
        // Blank parts are dropped before joining. The employee-number part always carries its
        // label, so it is kept even when no is blank: post "Officer", a blank group and no "12"
        // give "Officer · Emp. no. 12".
        val meta = listOf(
            e.s("post"),
            e.s("group"),
            L("कर्मचारी नं. ", "Emp. no. ") + e.s("no"),
        ).filter { it.isNotBlank() }.joinToString(" · ")
        Text(meta, style = MaterialTheme.typography.bodySmall, color = C.muted)
    }
}

/**
 * Content of one leave card on the attendance tab. Named apart from the member card's content
 * above: under a ColumnScope the same name would hide that class's constructor.
 */
@Composable
fun ColumnScope.AttendanceLeaveContent(leave: JSONObject) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(leave.s("kind"), color = C.ink, style = MaterialTheme.typography.titleSmall)
            val range = "${shortDate(leave.s("from"))} – ${shortDate(leave.s("to"))}"
            // A missing or non-numeric days field becomes 0.0, which is then shown as 0.
            val d = leave.optDouble("days", 0.0)
            // Whole day counts are shown without a decimal part
            val days = if (d % 1.0 == 0.0) d.toInt().toString() else d.toString()
            Text("$range · ${N(days)}${L(" दिन", " days")}", color = C.muted,
                style = MaterialTheme.typography.bodySmall)
        }
        val status = leave.s("status")
        // Known statuses get a translated label and matching colors. Any other status shows its
        // raw text in the warning colors, the same colors as pending.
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
