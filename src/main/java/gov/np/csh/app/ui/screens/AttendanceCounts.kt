/*
 * Tallies a month's day records by their status field and shows three stat tiles of equal width
 * for present, leave and absent.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Stat
import org.json.JSONObject

internal class AttendanceCounts(private val days: Map<String, JSONObject>) {
    @Composable
    fun LazyItemScope.Content() {
        // Each record is counted once under its status. Statuses other than the four read below
        // are counted but never shown. For example, 3 leave and 2 half_day records show 5 on the
        // Leave tile.
        val counts = days.values.groupingBy { it.s("status") }.eachCount()
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A status with no records is missing from the map, so each tile falls back to 0.
            Stat(
                N(counts["present"] ?: 0),
                L("उपस्थित", "Present"),
                C.good,
                Modifier.weight(1f),
            )
            // Half days are counted together with leave.
            Stat(
                N((counts["leave"] ?: 0) + (counts["half_day"] ?: 0)),
                L("बिदा", "Leave"),
                C.warn,
                Modifier.weight(1f),
            )
            Stat(
                N(counts["absent"] ?: 0),
                L("अनुपस्थित", "Absent"),
                C.crimson,
                Modifier.weight(1f),
            )
        }
    }
}
