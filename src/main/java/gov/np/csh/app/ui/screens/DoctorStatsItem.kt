/*
 * Shows four equal-width Stat tiles in one row. Each value is read from a JSON field through i and
 * formatted with N. The first three tiles come from the counts object cnt, and the last comes from
 * d.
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
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Stat

import org.json.JSONObject

/** Lazy-column item: the four queue stats (waiting / with you / done / total). */
class DoctorStatsItem(
    private val cnt: JSONObject,
    private val d: JSONObject,
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top) {
            Stat(N(cnt.i("waiting")),
                L("पर्खँदै", "Waiting"), C.warn, Modifier.weight(1f))
            // The second tile adds called and serving, so 2 called plus 1 serving shows 3. Total
            // is read from d rather than cnt, so it need not equal the sum of the other tiles.
            Stat(N(cnt.i("called") + cnt.i("serving")),
                L("भित्र", "With you"), C.crimson, Modifier.weight(1f))
            Stat(N(cnt.i("served")),
                L("सम्पन्न", "Done"), C.good, Modifier.weight(1f))
            Stat(N(d.i("total")),
                L("जम्मा", "Total"), C.navy, Modifier.weight(1f))
        }
    }
}
