/*
 * Renders one upcoming day as a row, with date and civil-servant count on the left and the booked
 * total on the right.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.i
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.dayName
import gov.np.csh.app.ui.shortDate

import org.json.JSONObject

/**
 * Only the "date", "nijamati" and "count" fields of appt are read.
 */
class UpcomingApptsRow(
    private val appt: JSONObject,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
                // Vertical centring lines up the large count text with the two-line date column.
                Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives this column all the width the count and label leave over, which
            // pushes them to the row's end.
            Column(Modifier.weight(1f)) {
                // The same date string is formatted twice: day name first, then short date, joined
                // by a comma and a space.
                Text(dayName(appt.s("date")) + ", " + shortDate(appt.s("date")), style = MaterialTheme.typography.titleMedium, color = C.ink)
                // The nijamati number goes through N and is followed by the label L returns from
                // its Nepali and English forms.
                Text(N(appt.i("nijamati")) + L(" निजामती", " civil servants"), style = MaterialTheme.typography.bodySmall, color = C.muted)
            }
            // The booked total uses the largest style in the row and navy ink, so it reads as the
            // headline figure.
            Text(N(appt.i("count")), style = MaterialTheme.typography.headlineMedium, color = C.navy)
            // A 4 dp gap separates the count from its unit label.
            Spacer(Modifier.width(4.dp))
            Text(L("जना", "booked"), style = MaterialTheme.typography.labelMedium, color = C.muted)
        }
    }
}
