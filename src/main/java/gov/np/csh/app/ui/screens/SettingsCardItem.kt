/*
 * Lazy-list item wrapper that renders SettingsCard for the shared AppState each time the list
 * composes it.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState

internal class SettingsCardItem(private val state: AppState) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) = SettingsCard(state)
}
