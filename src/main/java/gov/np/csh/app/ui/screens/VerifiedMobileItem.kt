package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.CCard

/**
 * Lazy-list item that puts VerifiedMobileContent inside a CCard with 14 dp padding.
 */
internal class VerifiedMobileItem(
    private val state: AppState,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        // The card's ColumnScope receiver is passed through as the content's argument.
        CCard(padding = 14.dp) { VerifiedMobileContent(state = state)(this) }
    }
}
