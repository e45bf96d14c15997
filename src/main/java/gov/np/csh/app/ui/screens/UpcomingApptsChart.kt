/*
 * Maps each upcoming-appointment JSON object to a (date, count) pair and hands that list, together
 * with max, to BarChart.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import gov.np.csh.app.data.i
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.BarChart

import org.json.JSONObject

class UpcomingApptsChart(
    val up: List<JSONObject>,
    val max: Int,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
                // Labels go through DayNameFormatter, and the order of up is kept as the bar
                // order.
                BarChart(up.map { it.s("date") to it.i("count") }, max, DayNameFormatter) 
    }
}
