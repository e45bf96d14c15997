package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import gov.np.csh.app.data.Api
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.useLoad

import org.json.JSONObject

/** The doctor's coming days: booked appointments per day, as a chart and a list. */
@Composable
fun UpcomingApptsScreen(state: AppState) {
    val id = state.myDoctorId
    val load = useLoad<JSONObject?>(id) { Api.get("/app/doctor/$id/upcoming", state.staffJwt) }
    Page(state, title = L("आगामी अपोइन्टमेन्ट", "Upcoming appointments"),
        loading = load.loading, onRefresh = { load.reload() }) {
        val up = load.data?.list("days")
        if (up == null) { item { UpcomingApptsLoadState(load)(this) }; return@Page }
        // The bars share one scale, at least 1 so an empty week still draws.
        val max = maxOf(up.maxOfOrNull { it.i("count") } ?: 1, 1)
        item { UpcomingApptsChartCard(up, max)(this) }
        items(up.size) { index -> UpcomingApptsItem(up)(this, index) }
    }
}

/** One day's card body. */
@Composable
internal fun ColumnScope.CardContent(appt: JSONObject) = UpcomingApptsRow(appt)(this)
