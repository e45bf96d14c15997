/*
 * Renders a horizontally scrolling row of small cards, one per roster entry, each showing the
 * entry's day and date above its shift label. AttendanceRosterKey applies the date lambda to the
 * entry at each index, so Compose tracks cards by date rather than by position.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.dayName
import gov.np.csh.app.ui.shortDate
import org.json.JSONObject

internal class AttendanceRosterItem(private val roster: List<JSONObject>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Places an 8dp gap between neighbouring cards, with none before the first card or after
        // the last.
        val arrangement = Arrangement.spacedBy(8.dp)
        LazyRow(horizontalArrangement = arrangement) {
            // One card per roster entry, in list order. An empty roster shows an empty row.
            // Each card is keyed by its date, which the roster holds once.
            items(roster.size, key = AttendanceRosterKey({ it.s("date") }, roster)) { i ->
                val e = roster[i]
                // Clip comes first so the white background is cut to the 14dp rounded shape.
                // Padding comes last so the 12dp inset sits inside the border.
                val modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.White)
                    .border(1.dp, C.line, RoundedCornerShape(14.dp))
                    .padding(12.dp)
                Column(modifier) {
                    // The same date value feeds both dayName and shortDate, joined by a space.
                    Text(
                        dayName(e.s("date")) + " " + shortDate(e.s("date")),
                        color = C.muted,
                        style = MaterialTheme.typography.labelMedium
                    )
                    Text(
                        shiftLabel(e.s("shift")),
                        color = C.navy,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
            }
        }
    }
}
