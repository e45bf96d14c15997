package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.Tab

class ChooseDoctorItem(
    private val state: AppState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
                // Resets the chosen doctor to 0 and then switches to Tab.S_MAIN, both inside the same
                // click handler.
                CCard(onClick = { state.setDoctor(0)
                            state.tab = Tab.S_MAIN }, padding = 14.dp) { ChooseDoctorCta() }
    }
}
