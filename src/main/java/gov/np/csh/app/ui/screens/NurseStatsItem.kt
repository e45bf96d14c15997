/*
 * Shows three equal-width stat tiles, each counting a different subset of the patient records. The
 * first counts records that are waiting. The second counts records whose priority is anything
 * other than routine. The third counts records that are still waiting and have waited more than 60
 * minutes.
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

internal class NurseStatsItem(private val pts: List<JSONObject>) {
    @Composable
operator fun invoke(scope: LazyItemScope) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                Stat(
                    N(pts.count { it.s("status") == "waiting" }),
                    L("पर्खँदै", "Waiting"), C.warn, Modifier.weight(1f)
                )
                Stat(
                    N(pts.count { it.s("priority") != "routine" }),
                    L("प्राथमिकता", "Priority"), C.crimson, Modifier.weight(1f)
                )
                // The comparison is strict: 61 minutes with status waiting counts, but exactly 60
                // does not. So does 90 minutes with any other status.
                Stat(
                    N(pts.count { it.i("waited_min") > 60 && it.s("status") == "waiting" }),
                    L("१ घण्टा+", "Waiting 1h+"), C.navy, Modifier.weight(1f)
                )
            }
    }
}
