/*
 * Renders the slot-picking step as a lazy-list item. It hands SlotStep the optional doctorId and a
 * callback that sets the shared step counter to 3.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import gov.np.csh.app.ui.AppState

internal class BookSlotItem(
    private val state: AppState,
    private val draft: BookDraft,
    private val doctorId: Int?,
    private val step: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        SlotStep(state, draft, doctorId, { step.intValue = 3 })
    }
}
