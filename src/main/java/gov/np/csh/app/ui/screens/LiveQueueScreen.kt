package gov.np.csh.app.ui.screens

import androidx.compose.runtime.Composable
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.useLoad

/** Live queue: totals, the tokens being served and the waiting per department, refreshed every 15 s. */
@Composable
fun LiveQueueScreen(state: AppState) {
    val live = useLoad(every = 15_000L) { Api.get("/qms/live") }
    val d = live.data
    val serving = d?.list("serving").orEmpty()
    val depts = d?.list("depts").orEmpty()
    // One scale for every bar: the busiest department fills its track (at least 1, so no bar divides by 0).
    val deptRow = LiveQueueDeptItem(depts, depts.maxOfOrNull { it.i("waiting") }?.coerceAtLeast(1) ?: 1)

    Page(state, title = L("लाइभ कतार", "Live queue"), loading = live.loading, onRefresh = { live.reload() }) {
        item { StatsItem(live) }
        if (d == null) {
            val e = live.error
            if (e != null) item { ErrorBox(e) { live.reload() } } else item(content = listLoading)
            return@Page
        }
        item(content = nowServingTitle)
        if (serving.isEmpty()) item(content = noTokensCalled) else item { ServingRowItem(serving)(this) }
        item(content = byDepartmentTitle)
        items(depts.size) { i -> with(deptRow) { Content(i) } }
    }
}
