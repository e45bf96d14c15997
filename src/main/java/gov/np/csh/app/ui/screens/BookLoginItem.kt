/*
 * Renders the patient login card as a lazy-list item, passing the fixed argument true to
 * PatientLoginCard.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState

internal class BookLoginItem(private val state: AppState) {
    @Composable
    fun LazyItemScope.Content() { PatientLoginCard(state, true) }
}
