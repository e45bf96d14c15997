/*
 * The management doctor list is loaded once with the staff token under a fixed key, and the typed
 * text then filters it locally, so typing sends no request. The rows are ordered by
 * waitingDescending before filtering.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import gov.np.csh.app.data.Api
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.useLoad

/** Management's doctor list, busiest first; a doctor opens their workspace read-only. */
@Composable
fun MgmtDoctorsScreen(state: AppState) {
    val q = remember { mutableStateOf("") }
    val docs = useLoad("mgmt-doctors") { Api.get("/app/mgmt/doctors", state.staffJwt) }
    Page(state, title = L("चिकित्सकहरू", "Doctors"), loading = docs.loading, onRefresh = { docs.reload() }) {
        doctorsSearchItem(q)
        val all = docs.data?.list("doctors")
        // Until data arrives, overviewLoadingItem fills the page and nothing below runs.
        if (all == null) { overviewLoadingItem(docs); return@Page }
        // The typed text matches the doctor's name or room, ignoring case.
        val t = q.value.trim()
        // Empty text keeps everyone; otherwise, for example, "b2" matches room "B21".
        val shown = waitingDescending(all).filter { t.isEmpty() || it.s("doctor").contains(t, true) || it.s("room").contains(t, true) }
        // The empty note still runs doctorsListItems, which then gets an empty list.
        if (shown.isEmpty()) item { Empty(L("कोही भेटिएन", "No doctor found")) }
        doctorsListItems(shown, state)
    }
}
