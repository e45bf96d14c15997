/*
 * Draws the month header row of the attendance list, with a label for the year-month held in ym
 * between left and right chevrons. The chevrons pass ym with -1 or 1 to shiftAttendanceMonth.
 * Since ym is a MutableState shared with the caller, any new value written there recomposes its
 * readers, this label among them.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.C

internal class MonthNavigator(private val ym: MutableState<String>) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The shape clip comes before clickable so the press ripple is rounded. Padding comes
            // after it so the 6 dp margin counts as part of the touch target.
            Icon(
                Icons.Rounded.ChevronLeft, null,
                modifier = Modifier.clip(RoundedCornerShape(10.dp))
                    .clickable { shiftAttendanceMonth(ym, -1) }.padding(6.dp),
                tint = C.navy,
            )
            // Weight 1 takes all the width left over by the icons, which keeps the icons at the
            // row's edges and the centered label between them.
            Text(
                monthLabel(ym.value),
                color = C.ink,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
            )
            Icon(
                Icons.Rounded.ChevronRight, null,
                modifier = Modifier.clip(RoundedCornerShape(10.dp))
                    .clickable { shiftAttendanceMonth(ym, 1) }.padding(6.dp),
                tint = C.navy,
            )
        }
    }
}
