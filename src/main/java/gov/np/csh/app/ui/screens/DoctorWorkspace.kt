package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.Api
import gov.np.csh.app.data.ApiError
import gov.np.csh.app.data.err
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.Msg
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.PrimaryButton
import gov.np.csh.app.ui.PriorityPill
import gov.np.csh.app.ui.SectionTitle
import gov.np.csh.app.ui.StatusPill
import gov.np.csh.app.ui.useLoad

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * A doctor's day: with no doctor chosen (and not opened by management) the picker, else today's
 * queue. Management opens it read-only, with a back arrow instead of the change-doctor icon.
 */
@Composable
fun DoctorWorkspace(state: AppState, doctorId: Int, fromMgmt: Boolean) {
    if (doctorId == 0 && !fromMgmt) { DoctorPicker(state); return }
    val ws = useLoad(doctorId) { Api.get("/app/doctor/$doctorId/queue", state.staffJwt) }
    val scope = rememberCoroutineScope()
    // busy holds the action being sent ("" when idle); msg the last refusal.
    val busy = remember { mutableStateOf("") }
    val msg = remember { mutableStateOf("") }
    Page(state, if (fromMgmt) { { state.pop() } } else null, L("आजको कतार", "Today's queue"),
        loading = ws.loading, onRefresh = { ws.reload() }) {
        val d = ws.data
        if (d == null) { DoctorWorkspaceError(ws); return@Page }
        item { with(DoctorCardItem(d.o("doctor"), fromMgmt, state)) { Content() } }
        if (!d.ok()) item { Msg(d.err(state.tx("कतार खुलेन", "Could not open the queue"))) }
        item { with(DoctorStatsItem(d.o("counts"), d)) { Content() } }
        // A null "current" reads as an empty object: the card then offers "call next".
        item { with(DoctorActionItem(d.o("current"), fromMgmt, scope, busy, msg, doctorId, state, ws)) { Content() } }
        val waiting = d.list("waiting")
        item { SectionTitle(L("पर्खँदै", "Waiting") + " (${N(waiting.size)})") }
        if (waiting.isEmpty()) item { Empty(L("कोही पर्खिरहेको छैन", "No one is waiting")) }
        items(waiting.size) { i -> QueueRow(waiting[i]) { PriorityPill(waiting[i].s("priority")) } }
        val done = d.list("done")
        SeenTodayHeader(done)
        items(done.size) { i -> QueueRow(done[i]) { StatusPill(done[i].s("status")) } }
    }
}

/** Picker: the doctor finds their own name once; the choice is kept by setDoctor. */
@Composable
private fun DoctorPicker(state: AppState) {
    val q = remember { mutableStateOf("") }
    val docs = useLoad(q.value) { Api.get("/app/doctors?q=" + Api.enc(q.value.trim()), state.staffJwt) }
    Page(state, title = L("तपाईं को हुनुहुन्छ?", "Which doctor are you?"), loading = docs.loading) {
        DoctorSearchField(q)
        val list = docs.data?.list("doctors")
        when {
            list == null -> DoctorWorkspaceError(docs)
            list.isEmpty() -> item { Empty(L("कोही भेटिएन", "No doctor found")) }
            else -> items(list.size) { i -> DoctorPickerRow(list, i, state) }
        }
    }
}

/** One queue line: token, the patient, and a trailing pill. */
@Composable
private fun QueueRow(p: JSONObject, pill: @Composable () -> Unit) {
    CCard(padding = 12.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(p.s("token"), color = C.navy, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) { PatientLine(p) }
            pill()
        }
    }
}

/** The hero card's body: the current ticket, or "call next" when no one is with the doctor. */
@Composable
fun ColumnScope.DoctorActionCard(
    cur: JSONObject, readOnly: Boolean, scope: CoroutineScope, busy: MutableState<String>,
    msg: MutableState<String>, doctorId: Int, state: AppState, ws: Load<JSONObject>,
) {
    if (cur.s("token").isNotBlank()) {
        with(DoctorWorkspaceCardContent(cur, readOnly, scope, busy, msg, doctorId, state, ws)) { Content() }
    } else {
        Text(L("अहिले कोही भित्र छैन", "No patient with the doctor now"), color = C.muted,
            style = MaterialTheme.typography.titleMedium)
        if (!readOnly) {
            Spacer(Modifier.height(12.dp))
            PrimaryButton(L("अर्को बोलाउनुहोस्", "Call next"), icon = Icons.Rounded.Campaign,
                busy = busy.value == "next") {
                doctorWorkspaceAct(scope, busy, msg, doctorId, state, ws, "next", "")
            }
        }
    }
    if (msg.value.isNotBlank()) { Spacer(Modifier.height(8.dp)); Msg(msg.value) }
}

/** Sends one queue action for the doctor, then reloads the workspace; a refusal shows in msg. */
fun doctorWorkspaceAct(
    scope: CoroutineScope, busy: MutableState<String>, msg: MutableState<String>, doctorId: Int,
    state: AppState, ws: Load<JSONObject>, action: String, token: String,
) {
    // One action at a time: a second tap while one is on its way is dropped.
    if (busy.value.isNotEmpty()) return
    busy.value = action; msg.value = ""
    scope.launch {
        try {
            val r = Api.post("/app/doctor/$doctorId/act", jo("action" to action, "token" to token), state.staffJwt)
            if (!r.ok()) msg.value = r.err(state.tx("भएन — फेरि प्रयास गर्नुहोस्", "Not done — try again"))
        } catch (e: ApiError) {
            msg.value = e.message ?: ""
        }
        busy.value = ""
        ws.reload()
    }
}

/** Ticket category: general, or nijamati (civil servant) in crimson. */
@Composable
fun CategoryPill(category: String) {
    if (category == "nijamati") Pill(L("निजामती", "Civil servant"), C.crimson, C.crimsonFaint)
    else Pill(L("सामान्य", "General"))
}
