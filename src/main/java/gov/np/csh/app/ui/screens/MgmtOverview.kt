/*
 * MgmtOverview loads the overview JSON with the staff token, and until it arrives only
 * overviewLoadingItem shows. After that it lays out the date, the stats, the week chart and the
 * department card, all from that one object. The "db" object goes to both the date and the stats
 * items. OverviewCardContent draws the department card body in a column, one row per entry of
 * "depts".
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.Api
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.useLoad

import org.json.JSONObject

/** Management's first tab: today's figures, the last seven days and the departments. */
@Composable
fun MgmtOverview(state: AppState) {
    // The key is a constant, so the request is not repeated on recomposition; only pull-to-refresh
    // reloads it.
    val ov = useLoad("overview") { Api.get("/app/mgmt/overview", state.staffJwt) }
    Page(state, title = L("आजको सारांश", "Today's overview"), loading = ov.loading, onRefresh = { ov.reload() }) {
        val d = ov.data
        if (d == null) { overviewLoadingItem(ov); return@Page }
        // optJSONObject gives null when "db" is absent or not an object, so both items below
        // receive it possibly null.
        val db = d.optJSONObject("db")
        overviewDateItem(db)
        overviewStatsItem(d.o("stats"), db)
        item { WeekChartItem(d)(this) }
        item { OverviewCardItem(d)(this) }
    }
}

/** The by-department summary: waiting, and served of total. */
@Composable
internal fun ColumnScope.OverviewCardContent(overview: JSONObject) {
    Text(L("विभाग अनुसार", "By department"), style = MaterialTheme.typography.titleSmall, color = C.ink)
    Spacer(Modifier.height(6.dp))
    val depts = overview.list("depts")
    // An empty list shows this one line, and the forEach below then draws no rows.
    if (depts.isEmpty()) Text(L("आज कुनै टोकन छैन", "No tokens today"), color = C.muted,
        style = MaterialTheme.typography.bodySmall)
    depts.forEach { x ->
        Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
            // The name takes the remaining width through weight(1f), which keeps the two counts
            // right-aligned.
            Text(deptName(x), Modifier.weight(1f),
                color = C.ink, style = MaterialTheme.typography.bodyMedium)
            Text(N(x.i("waiting")) + L(" पर्खँदै", " waiting"), color = C.warn, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.width(10.dp))
            // Served 12 of a total of 30 shows as "12/30", with each number passed through N.
            Text(N(x.i("served")) + "/" + N(x.i("total")), color = C.good, style = MaterialTheme.typography.labelMedium)
        }
    }
}
