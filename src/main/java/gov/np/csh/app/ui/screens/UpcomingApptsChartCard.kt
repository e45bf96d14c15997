/*
 * Wraps UpcomingApptsChart in a CCard so the chart can sit in a lazy list.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import gov.np.csh.app.ui.CCard

import org.json.JSONObject

class UpcomingApptsChartCard(
    private val up: List<JSONObject>,
    private val max: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
                // The card's content receiver is passed straight through as the chart's
                // ColumnScope, and a new chart object is built on each recomposition.
                CCard { UpcomingApptsChart(up, max)(this) }
    }
}
