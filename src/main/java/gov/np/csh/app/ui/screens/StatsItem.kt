/*
 * Shows two side-by-side counts, waiting and called, from a live load result. When there is no
 * usable payload, both fall back to a dash.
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
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Stat
import org.json.JSONObject

@Composable
fun LazyItemScope.StatsItem(live: Load<JSONObject>) {
    // The payload is used only if it is present and its "ok" flag is true. Null data, a missing
    // flag or ok=false all give null, so both tiles show "–".
    val data = live.data?.takeIf { it.optBoolean("ok") }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // Giving each tile weight(1f) splits the row width evenly between them.
        Stat(N(if (data != null) data.i("waiting") else "–"), L("पर्खँदै", "Waiting"), C.warn, Modifier.weight(1f))
        Stat(N(if (data != null) data.i("in_service") else "–"), L("बोलाइएको", "Called"), C.navy, Modifier.weight(1f))
    }
}
