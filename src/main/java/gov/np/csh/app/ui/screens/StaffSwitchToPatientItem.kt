/*
 * Lazy-list item showing StaffSwitchToPatientRow inside a clickable card with 14 dp padding.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.CCard

class StaffSwitchToPatientItem(
    private val state: AppState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
                // The whole card is the tap target; a tap passes the literal mode "patient" to
                // state.switchMode.
                CCard(onClick = { state.switchMode("patient") }, padding = 14.dp) { StaffSwitchToPatientRow() }
    }
}
