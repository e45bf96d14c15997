package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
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
import gov.np.csh.app.data.err
import gov.np.csh.app.data.i
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.list
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.PriorityPill
import gov.np.csh.app.ui.SecondaryButton
import gov.np.csh.app.ui.StatusPill
import gov.np.csh.app.ui.useLoad
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The nurse's first tab: today's queue, filtered by room, with its counts, and each patient's
 * priority set from the list.
 */
@Composable
fun NurseScreen(state: AppState) {
    // Reloads every 30 s, so new arrivals and calls show without a pull.
    val q = useLoad(state.staffJwt, every = 30_000L) { Api.get("/app/nurse/queue", state.staffJwt) }
    // A blank room means all rooms.
    val room = remember { mutableStateOf("") }
    // The patient whose priority choices are open; an empty object means none.
    val edit = remember { mutableStateOf(JSONObject()) }
    val scope = rememberCoroutineScope()
    val d = q.data
    Page(state, title = L("नर्स स्टेसन", "Nurse station"), loading = q.loading,
        onRefresh = { q.reload() }) {
        // An error wins over stale data, so a failed reload is never hidden.
        if (d == null || q.error != null) { item { NurseDataItem(q)(this) }; return@Page }
        if (!d.ok()) {
            item { ErrorBox(d.err(L("कतार खुलेन।", "Queue not available."))) { q.reload() } }
            return@Page
        }
        val shown = d.list("patients").filter { room.value.isBlank() || it.s("room") == room.value }
        item { NurseRoomsRow(d, room)(this) }
        // The counts follow the room filter, like the list below them.
        item { NurseStatsItem(shown)(this) }
        if (shown.isEmpty()) item { Empty(L("कतारमा कोही छैन।", "No one in the queue.")) }
        items(shown.size, key = { shown[it].s("token") }) { i ->
            NursePatientCard(shown[i], scope, state, q, edit)
        }
    }
}

/** First chip of the rooms row: "All rooms", which clears the filter. */
@Composable
internal fun LazyItemScope.NurseRoomHeader(roomState: MutableState<String>) =
    RoomChoiceItem(roomState)(this)

/**
 * The patient behind a ticket: the name, then age, sex and minutes waited, e.g.
 * "42 yrs · Male · 35 min waited". Shared by the nurse list and the doctor's current ticket.
 */
@Composable
fun PatientLine(p: JSONObject) {
    Text(p.s("name"), color = C.ink, style = MaterialTheme.typography.titleSmall)
    val sex = when (p.s("sex").lowercase()) {
        "m", "male" -> L("पुरुष", "Male")
        "f", "female" -> L("महिला", "Female")
        else -> p.s("sex")
    }
    // Blank parts are dropped, so a missing age or sex leaves no stray separator.
    val meta = listOf(
        if (p.s("age").isBlank()) "" else N(p.s("age")) + L(" वर्ष", " yrs"),
        sex,
        L("${p.i("waited_min")} मिनेट पर्खाइ", "${p.i("waited_min")} min waited"),
    ).filter { it.isNotBlank() }.joinToString(" · ")
    Text(meta, color = C.muted, style = MaterialTheme.typography.bodySmall)
}

/**
 * Saves a patient's priority, then closes the choices and reloads the queue, so the list and
 * its counts show what the server now holds. A refusal or a lost connection is told in a toast.
 */
internal suspend fun savePriority(
    state: AppState,
    load: Load<JSONObject>,
    profile: JSONObject,
    value: String,
    edit: MutableState<JSONObject>,
) {
    try {
        val r = Api.post("/app/nurse/priority",
            jo("token" to profile.s("token"), "priority" to value), state.staffJwt)
        if (r.ok()) {
            edit.value = JSONObject()
            state.toast = state.tx("प्राथमिकता सुरक्षित भयो", "Priority saved")
            load.reload()
        } else {
            state.toast = r.err(state.tx("प्राथमिकता सुरक्षित भएन", "Priority not saved"))
        }
    } catch (e: Exception) {
        state.toast = e.message
    }
}

// One queue ticket: token and status, the patient, room and doctor, and the priority with the
// button that opens its choices.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NursePatientCard(
    p: JSONObject,
    scope: CoroutineScope,
    state: AppState,
    load: Load<JSONObject>,
    edit: MutableState<JSONObject>,
) {
    val open = edit.value.s("token") == p.s("token")
    CCard(padding = 14.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(p.s("token"), color = C.navy, style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.weight(1f))
            StatusPill(p.s("status"))
        }
        PatientLine(p)
        Text(L("कक्ष ", "Room ") + N(p.s("room")) + " · " +
            L(p.s("doctor_ne").ifBlank { p.s("doctor_en") }, p.s("doctor_en")),
            color = C.muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            PriorityPill(p.s("priority"))
            Spacer(Modifier.weight(1f))
            // Only one patient's choices are open at a time.
            SecondaryButton(if (open) L("बन्द", "Close") else L("प्राथमिकता बदल्नुहोस्", "Set priority"),
                small = true) { edit.value = if (open) JSONObject() else p }
        }
        if (open) {
            Spacer(Modifier.height(10.dp))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                PriorityChoices(p, scope, state, load, edit)
            }
        }
    }
}
