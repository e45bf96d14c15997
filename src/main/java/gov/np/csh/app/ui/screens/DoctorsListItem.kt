package gov.np.csh.app.ui.screens

import gov.np.csh.app.data.i
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Route

import org.json.JSONObject

fun androidx.compose.foundation.lazy.LazyListScope.doctorsListItems(list: List<JSONObject>, state: AppState) {
		// The tap handler reads list[index] from the same list the row was drawn from.
		items(list.size) { index ->
			// Tapping a doctor opens their workspace
			DoctorRow(list[index]) { state.push(Route.Workspace(list[index].i("id"), true)) }
		}
}
