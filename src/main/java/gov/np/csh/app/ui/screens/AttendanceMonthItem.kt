/*
 * Renders a list item: a card showing the month grid for ym's current month, filled from the days
 * map.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import gov.np.csh.app.ui.CCard
import org.json.JSONObject

internal class AttendanceMonthItem(private val days: Map<String, JSONObject>, private val ym: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CCard {
            // Reading ym.value during composition makes this card recompose whenever the selected
            // month changes.
            MonthGrid(ym.value, days)
        }
    }
}
