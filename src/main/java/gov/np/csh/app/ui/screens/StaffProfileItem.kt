/*
 * Places the staff profile card inside a CCard and passes the account JSON and app state through
 * unchanged.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.CCard
import org.json.JSONObject

class StaffProfileItem(
    private val me: JSONObject,
    private val state: AppState,
) {

    @Composable
    operator fun invoke() {
        CCard {
            StaffProfileCard(me, state)()
        }
    }
}
