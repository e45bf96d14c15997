/*
 * Renders SettingsCard for the given AppState as a lazy-list item, using a block body so invoke
 * returns Unit.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState

internal class SettingsCardItem2(private val state: AppState) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        SettingsCard(state)
    }
}
