/*
 * Lazy-list item that draws SettingsCard with the AppState given at construction, ignoring the
 * item scope.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import gov.np.csh.app.ui.AppState

class StaffSettingsItem(
    private val state: AppState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
                SettingsCard(state) 
    }
}
