package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Page
import kotlinx.coroutines.CoroutineScope

/**
 * Staff sign-in, opened from "Hospital staff?" on Me. A successful sign-in switches the app to
 * staff mode, which clears this route and shows the role's tabs.
 */
@Composable
fun StaffLoginScreen(state: AppState) {
    // Held here, so the typed email and the sent step survive the card's recompositions.
    val email = remember { mutableStateOf("") }
    val sent = remember { mutableStateOf(false) }
    val otp = remember { mutableStateOf("") }
    val msg = remember { mutableStateOf<String?>(null) }
    val good = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Page(state, { state.pop() }, L("कर्मचारी साइन इन", "Staff sign-in")) {
        item { StaffLoginItem(email, sent, otp, msg, good, busy, scope, state)() }
    }
}

/**
 * Body of the staff sign-in card: StaffLoginFields in its own column, so the fields get the
 * ColumnScope they are written for.
 */
class StaffLoginCard(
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
        Column { StaffLoginFields(email, sent, otp, msg, good, busy, scope, state) }
    }
}
