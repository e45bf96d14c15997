/*
 * Draws a card titled "Last 7 days" holding a bar chart of the overview's week entries. Each entry
 * supplies a date string and a count, and the chart is passed the largest count, floored at 1.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.BarChart
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.dayName
import org.json.JSONObject

/** Card with a bar chart of the daily counts of the last seven days. */
internal class WeekChartItem(private val overview: JSONObject) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CCard {
            Text(L("पछिल्ला ७ दिन", "Last 7 days"), style = MaterialTheme.typography.titleSmall, color = C.ink)
            Spacer(Modifier.height(10.dp))
            val week = overview.list("week")
            val points = week.map { it.s("date") to it.i("n") }
            // An empty week makes maxOfOrNull return null, so the elvis gives 1. maxOf then lifts
            // a top count of 0 to 1. Counts 0,0,0 pass 1, while counts 3,7,2 pass 7.
            BarChart(points, maxOf(points.maxOfOrNull { it.second } ?: 1, 1)) { iso -> dayName(iso) }
        }
    }
}
