/*
 * Wraps the view-as role picker in a CCard and passes it an explicit 14 dp padding.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.CCard

class StaffRoleItem(
    private val state: AppState,
) {

    @Composable
    operator fun invoke() {
        CCard(padding = 14.dp) {
            StaffRoleCard(state)()
        }
    }
}
