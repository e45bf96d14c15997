/*
 * Renders the booking confirmation step as a lazy-list item; when ConfirmStep calls its callback,
 * the shared step counter is set to 4.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import gov.np.csh.app.ui.AppState

internal class BookConfirmItem(
    private val state: AppState,
    private val draft: BookDraft,
    private val step: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() { ConfirmStep(state, draft, { step.intValue = 4 }) }
}
