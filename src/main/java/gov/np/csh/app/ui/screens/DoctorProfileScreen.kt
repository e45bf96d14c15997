/*
 * Shows one doctor's profile: their identity card, stats, weekly days off, the places left on the
 * coming days, and a button to book them. A single useLoad keyed on id fetches the doctor and the
 * days together. The doctor is read only from an ok answer, so a refusal falls to the error
 * branch. The code and id go to BookDoctorButton, which adds its own items to the list, and
 * AvailabilityCard turns each day into one line of pills.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.b
import gov.np.csh.app.data.err
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Avatar
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.ErrorCard
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Loading
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.dayName
import gov.np.csh.app.ui.shortDate
import gov.np.csh.app.ui.useLoad
import org.json.JSONObject

/** A doctor's profile: who they are, the queue now, the weekly days off, the next days' places. */
@Composable
fun DoctorProfileScreen(state: AppState, id: Int, code: Int) {
    // Keyed on id, so opening another doctor loads afresh; reload fetches again for
    // pull-to-refresh and the retry button.
    val prof = useLoad(id) { Api.get("/qms/doctors/$id") }
    val data = prof.data
    // d is null while loading, after a failure, or when the answer is not ok. days is empty until
    // an answer arrives.
    val d = data?.takeIf { it.ok() }?.o("doctor")
    val en = d?.s("name_en").orEmpty()
    val days = data?.list("days").orEmpty()

    Page(state, { state.pop() }, L("चिकित्सकको प्रोफाइल", "Doctor's profile"),
        loading = prof.loading, onRefresh = { prof.reload() }) {
        if (d == null) {
            item {
                // A refusal from the server, a failed load with a retry, or the first load still running.
                if (data != null) ErrorCard(data.err(L("चिकित्सक भेटिएन", "Doctor not found")))
                else prof.error?.let { ErrorBox(it) { prof.reload() } } ?: Loading()
            }
            return@Page
        }
        item {
            CCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The avatar is built from the English name, whichever language is shown.
                    Avatar(en, 56.dp, C.navy, Color.White)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        // An empty Nepali name or department falls back to the English one.
                        Text(L(d.s("name_ne").ifBlank { en }, en), color = C.ink,
                            style = MaterialTheme.typography.titleLarge)
                        Text(L(d.s("dept_ne").ifBlank { d.s("dept_en") }, d.s("dept_en")), color = C.muted,
                            style = MaterialTheme.typography.bodyMedium)
                        // The room line appears only when the server gave a room.
                        if (d.s("room").isNotBlank())
                            Text(L("कक्ष ", "Room ") + N(d.s("room")), color = C.navy,
                                style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
        }
        item { DoctorProfileStatsRow(d) }
        item(content = weeklyScheduleTitle)
        item { DoctorDaysOffRow(d) }
        item(content = upcomingAvailabilityTitle)
        item { AvailabilityCard(days) }
        // It is invoked with the list scope, so it adds its own items after the availability card.
        BookDoctorButton(state, code, id)(this)
    }
}

/** The next days, one line each: places left per category, or closed. */
@Composable
private fun AvailabilityCard(days: List<JSONObject>) {
    CCard(padding = 14.dp) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            days.forEach { day ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Today's line says Today and the others name the weekday; both end with the
                    // short date.
                    Text(
                        (if (day.b("today")) L("आज", "Today") else dayName(day.s("ymd"))) + " " + shortDate(day.s("ymd")),
                        color = C.ink, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                    // A day off or Saturday is closed whatever its counts say.
                    if (!day.b("open")) Pill(L("बन्द", "Closed"), C.faint, C.navyFaint)
                    else {
                        // An open day shows the places left in each category, green for general
                        // and navy for civil servants.
                        Pill(L("सामान्य ", "General ") + N(day.i("general")), C.good, C.goodBg)
                        Pill(L("निजामती ", "Civil servant ") + N(day.i("nijamati")), C.navy, C.navyFaint)
                    }
                }
            }
        }
    }
}
