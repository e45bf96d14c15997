/*
 * Hosts the doctor action card as one lazy-list item. The constructor captures every input once,
 * and Content draws them inside a bordered card. Content can only be called from within a
 * LazyItemScope.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.Load

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

/** Lazy-column item: the hero action card (serve-next / current visit). */
class DoctorActionItem(
    private val cur: JSONObject,
    private val readOnly: Boolean,
    private val scope: CoroutineScope,
    private val busy: MutableState<String>,
    private val msg: MutableState<String>,
    private val doctorId: Int,
    private val state: AppState,
    private val ws: Load<JSONObject>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The border is crimson at half alpha. DoctorActionCard gets all eight constructor values
        // in declaration order, including the two MutableState holders, so it shares those holders
        // with whoever built this item.
        CCard(border = C.crimson.copy(alpha = 0.5f)) {
            DoctorActionCard(cur, readOnly, scope, busy, msg, doctorId, state, ws)
        }
    }
}
