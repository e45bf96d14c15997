/*
 * Draws a week strip of seven day cards, Sunday to Saturday, and marks each one as off or open
 * from the doctor JSON. The set of off days is read once from "days_off". Each day key is then
 * checked against that set while all three lists are walked with the same index. One boolean per
 * day sets the card's background, border and both lines of text.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import org.json.JSONObject

/** Sun..Sat day cards with open/off state. */
@Composable
fun LazyItemScope.DoctorDaysOffRow(d: JSONObject) {
    // A missing "days_off" array gives an empty list, so only Saturday shows as off. Entries are
    // matched as exact strings, so "Mon" would not match the key "mon".
    val daysOff: List<String> = d.optJSONArray("days_off")?.let { arr ->
        (0 until arr.length()).map { arr.optString(it) }
    } ?: emptyList()
    // These three lists must keep the same order and a length of seven, because index i from
    // dayKeys picks both display names.
    val dayKeys = listOf("sun", "mon", "tue", "wed", "thu", "fri", "sat")
    val dayNamesNe = listOf("आइत", "सोम", "मंगल", "बुध", "बिही", "शुक्र", "शनि")
    val dayNamesEn = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        // Example: days_off ["mon","sat"] marks Mon and Sat as off and leaves the other five open;
        // the repeated Saturday changes nothing.
        dayKeys.forEachIndexed { i, key ->
            // "sat" is always the built-in weekly day off
            val off = (key in daysOff) || key == "sat"
            // Every card has weight(1f), so the row width is split evenly across all seven.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (off) C.navyFaint else C.card)
                    .border(
                        1.dp,
                        if (off) C.line else C.navy.copy(alpha = 0.35f),
                        RoundedCornerShape(12.dp),
                    )
                    .padding(vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    L(dayNamesNe[i], dayNamesEn[i]),
                    style = MaterialTheme.typography.labelMedium,
                    color = if (off) C.faint else C.navy,
                )
                // The status word and its colour follow the same off flag as the card background
                // and border.
                Text(
                    if (off) L("बिदा", "Off") else L("खुला", "Open"),
                    style = MaterialTheme.typography.labelSmall,
                    color = if (off) C.faint else C.good,
                )
            }
        }
    }
}
