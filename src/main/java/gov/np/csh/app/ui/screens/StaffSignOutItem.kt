/*
 * Lazy-list item holding a single staff sign-out button, bound to the AppState passed in when the
 * item is built.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.SecondaryButton

/**
 * State is held only so the button's click handler can reach signOutStaff.
 */
class StaffSignOutItem(
    private val state: AppState,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The LazyItemScope argument is unused; the button needs nothing from the list item's scope.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
                // Full-width button tinted C.crimson; L receives the Nepali and English labels,
                // and a click only calls state.signOutStaff().
                SecondaryButton(L("कर्मचारी साइन आउट", "Sign out of staff"), Modifier.fillMaxWidth(), icon = Icons.AutoMirrored.Rounded.Logout, tint = C.crimson, onClick = { state.signOutStaff() })
    }
}
