/*
 * Renders the patient-details step as a lazy-list item. Its callback goes to step 2 when the draft
 * already has a department, and to step 1 otherwise.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import gov.np.csh.app.ui.AppState

internal class BookWhoItem(
    private val state: AppState,
    private val draft: BookDraft,
    private val step: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        WhoStep(
            state, draft,
            { step.intValue = if (draft.dept != null) 2 else 1 }
        )
    }
}
