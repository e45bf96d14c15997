/*
 * Turns a list of doctor JSON objects into lazy-list rows: invoke hands the scope to rowSlot,
 * which emits one DoctorRow per object.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope

import gov.np.csh.app.data.i
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Route

import org.json.JSONObject

/** One directory row per doctor; tapping it opens that doctor's profile. */
internal class DoctorRowItem(
    private val list: List<JSONObject>,
    private val state: AppState,
) {
    operator fun invoke(scope: LazyListScope) = scope.rowSlot(list, state)
}

/**
 * Each tap pushes a DoctorProfile route with the row's "id" first, then its "code".
 */
private fun LazyListScope.rowSlot(list: List<JSONObject>, state: AppState) = items(list.size) { i ->
    DoctorRow(
        doctor = list[i],
        onClick = { state.push(Route.DoctorProfile(list[i].i("id"), list[i].i("code"))) },
    )
}
