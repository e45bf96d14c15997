/*
 * Wraps the staff login card in a CCard and passes the caller's state holders, coroutine scope and
 * app state straight through, so the login flow reads and writes state that the caller owns.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.CCard
import kotlinx.coroutines.CoroutineScope

class StaffLoginItem(
    private val email: MutableState<String>,
    private val sent: MutableState<Boolean>,
    private val otp: MutableState<String>,
    private val msg: MutableState<String?>,
    private val good: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val state: AppState,
) {

    @Composable
    operator fun invoke() {
        CCard {
            // A new StaffLoginCard is built on each recomposition and invoked at once.
            StaffLoginCard(email, sent, otp, msg, good, busy, scope, state)()
        }
    }
}
