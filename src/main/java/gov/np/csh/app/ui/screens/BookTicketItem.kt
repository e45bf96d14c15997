/*
 * Renders the ticket step as a lazy-list item whose callback starts another booking with the same
 * draft object.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import gov.np.csh.app.ui.AppState

internal class BookTicketItem(
    private val state: AppState,
    private val draft: BookDraft,
    private val asTab: Boolean,
    private val step: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        TicketStep(
            state, draft, asTab,
            {
                // Clears the result, payment, doctor and day before returning to step 1, so no
                // earlier pick is carried over; the other draft fields stay.
                draft.result = null
                draft.pay = null
                draft.doctor = null
                draft.day = null
                step.intValue = 1
            }
        )
    }
}
