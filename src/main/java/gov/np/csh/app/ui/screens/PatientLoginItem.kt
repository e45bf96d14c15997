package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState

/**
 * Lazy-list item that draws PatientLoginCard for the AppState given at construction.
 */
internal class PatientLoginItem(
    private val state: AppState,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) = PatientLoginCard(state)
}
