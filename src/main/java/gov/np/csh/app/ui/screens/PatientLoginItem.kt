/*
 * Lazy-list item that renders PatientLoginCard for the given state; the private extension variant
 * also passes a callback that pops state.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState

internal class PatientLoginItem(
    private val state: AppState,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) = PatientLoginCard(state)
}

@Composable
private fun LazyItemScope.PatientLoginItem(state: AppState) {
    PatientLoginCard(state) { state.pop() }
}
