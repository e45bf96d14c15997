/*
 * Lays out two equal-width Stat tiles in one row for the doctor JSON. The first tile shows the
 * "waiting" figure and the second shows the current "serving" value.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.i
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Stat
import org.json.JSONObject

/** Waiting count and the one now being seen, side by side. */
@Composable
fun LazyItemScope.DoctorProfileStatsRow(d: JSONObject) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // Both tiles take weight(1f), so they share the row width equally whatever the length of
        // their text.
        Stat(
            value = N(d.i("waiting")),
            label = L("अहिले पर्खँदै", "Waiting now"),
            accent = C.warn,
            modifier = Modifier.weight(1f),
        )
        // A blank serving value is shown as a dash, so the tile never shows an empty value.
        val serving = d.s("serving")
        Stat(
            value = if (serving.isBlank()) "–" else serving,
            label = L("अहिले जाँच हुँदै", "Now seeing"),
            accent = C.crimson,
            modifier = Modifier.weight(1f),
        )
    }
}
