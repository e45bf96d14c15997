/*
 * Home builds its list from two loads: the public live queue, polled every 30 s, and the signed-in
 * patient's bookings, which load again when the session or state.refreshBookings changes. The
 * first upcoming booking feeds the next-visit item. The live "serving" list feeds either a row of
 * chips, a spinner, an empty note or an error box. Pull-to-refresh reloads both loads, but the
 * page spinner follows only the live load. ServingChip and NextVisitCard each draw one JSON
 * object, and a blank Nepali name falls back to the English one. Tapping NextVisitCard switches
 * the tab to Me.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import gov.np.csh.app.R
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.StatusPill
import gov.np.csh.app.ui.Tab
import gov.np.csh.app.ui.dayName
import gov.np.csh.app.ui.shortDate
import gov.np.csh.app.ui.useLoad
import org.json.JSONObject

/** Home tab: greeting, the four shortcuts, the patient's next visit and who is being served now. */
@Composable
fun HomeScreen(state: AppState) {
    val sess = state.ptSession
    // The serving tokens refresh every 30 s while Home shows.
    val live = useLoad(every = 30_000L) { Api.get("/qms/live") }
    // Only a signed-in patient has a next visit: the first of their upcoming bookings.
    val bk = useLoad(sess, state.refreshBookings) { sess?.let { Api.get("/m/patient/bookings", it) } }
    // A missing list or an empty one leaves next null, so the next-visit item below is skipped.
    val next = bk.data?.list("upcoming")?.firstOrNull()
    val serving = live.data?.list("serving")
    // Serving and error are read separately, so a failed reload can leave an error beside earlier
    // serving data.
    val error = live.error

    // The title comes from the app_name string resource, and the spinner tracks only the live
    // load, so a slow bookings load shows none.
    Page(state, title = stringResource(R.string.app_name), loading = live.loading,
        onRefresh = { live.reload(); bk.reload() }) {
        item { HomeHeaderItem(state) }
        item { HomeShortcutGrid(state)(this) }
        if (next != null) item { NextVisitItem(state, next) }
        item { HomeSectionHeader(state)(this) }
        when {
            // The error box shows only while no serving list is held; with earlier data a failed
            // reload keeps showing the old chips.
            serving == null && error != null -> item { ErrorBox(error) { live.reload() } }
            // No data and no error yet means the first load is still running.
            serving == null -> item(content = listLoading)
            serving.isEmpty() -> item(content = noTokensCalled)
            else -> item { ServingRow(serving)(this) }
        }
    }
}

/** One token now being served, as a chip in Home's "Now serving" row. */
@Composable
fun ServingChip(p: JSONObject) {
    Column(
        Modifier.clip(RoundedCornerShape(14.dp)).background(C.card)
            .border(1.dp, C.line, RoundedCornerShape(14.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        Text(p.s("token"), style = MaterialTheme.typography.titleLarge, color = C.crimson)
        Text(L(p.s("dept_ne").ifBlank { p.s("dept_en") }, p.s("dept_en")),
            style = MaterialTheme.typography.labelMedium, color = C.ink, maxLines = 1)
        Text(L("काउन्टर ", "Counter ") + N(p.s("counter")),
            style = MaterialTheme.typography.labelSmall, color = C.muted)
    }
}

/** The patient's next booking on Home; tapping it opens Me, where the whole ticket shows. */
@Composable
fun NextVisitCard(state: AppState, next: JSONObject) {
    // This sets state.tab instead of pushing a route, so the tab bar stays in place; the navy
    // border is drawn at 35% alpha.
    CCard(border = C.navy.copy(alpha = .35f), onClick = { state.tab = Tab.ME }) {
        Text(L("तपाईंको अर्को भेट", "Your next visit"), color = C.muted,
            style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(next.s("token"), color = C.navy, style = MaterialTheme.typography.headlineSmall)
                // A diagnostic booking has no doctor, so the department names it instead.
                Text(L(next.s("doctor_ne").ifBlank { next.s("doctor_en") }, next.s("doctor_en"))
                    .ifBlank { L(next.s("dept_ne").ifBlank { next.s("dept_en") }, next.s("dept_en")) },
                    color = C.ink, style = MaterialTheme.typography.titleSmall,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Date and room are joined with " · " after blank parts are dropped, so a booking
                // with no room shows only the day and date, with no trailing separator.
                Text(listOf("${dayName(next.s("date"))} ${shortDate(next.s("date"))}",
                    if (next.s("room").isNotBlank()) L("कक्ष ", "Room ") + N(next.s("room")) else "")
                    .filter { it.isNotBlank() }.joinToString(" · "),
                    color = C.muted, style = MaterialTheme.typography.bodySmall)
            }
            // The status pill sits at the right end, after the weighted column has taken the rest
            // of the width.
            StatusPill(next.s("status"))
        }
    }
}
