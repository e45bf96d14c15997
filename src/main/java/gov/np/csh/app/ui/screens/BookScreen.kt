package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.Loading
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.SecondaryButton
import gov.np.csh.app.ui.SectionTitle
import gov.np.csh.app.ui.useLoad
import org.json.JSONObject

/**
 * OPD booking in five steps: who, department or diagnostic, doctor and day, confirm, ticket.
 * As the Book tab it is bare (no back arrow); as Route.Book it may come with a department and a
 * doctor preset.
 */
@Composable
fun BookScreen(state: AppState, deptCode: Int?, doctorId: Int?, bare: Boolean = false) {
    val draft = remember { BookDraft() }
    val step = remember { mutableIntStateOf(0) }
    // Reloaded after each booking (refreshBookings), so the places left stay current.
    val load = useLoad("catalog", state.refreshBookings) { Api.get("/qms/opd/catalog") }
    // A fresh catalogue replaces the chosen department or service with its new copy; the first
    // one also presets the department of the route.
    LaunchedEffect(load.data) {
        val c = load.data ?: return@LaunchedEffect
        val g = draft.diag
        if (g != null) draft.diag = c.list("diagnostics").find { it.s("code") == g.s("code") }
        else (draft.dept?.i("code") ?: deptCode)?.let { k ->
            draft.dept = c.list("departments").find { it.i("code") == k }
        }
    }
    Page(state, if (bare) null else ({ state.pop() }), L("बुकिङ", "Book a visit"),
        loading = load.loading, onRefresh = { load.reload() },
        content = BookScreenItemsLambda(state, draft, load, step, doctorId, bare))
}

/** The booking list for the current step; a signed-out patient signs in first. */
fun bookScreenItems(
    state: AppState, draft: BookDraft, load: Load<JSONObject>, step: MutableIntState,
    doctorId: Int?, asTab: Boolean, scope: LazyListScope,
) = with(scope) {
    if (state.ptSession == null) {
        item { with(BookLoginItem(state)) { Content() } }
        return@with
    }
    item { with(BookStepItem(step)) { Content() } }
    // Steps 1 to 3 can go one step back; the ticket starts over through its own button.
    if (step.intValue in 1..3) item {
        SecondaryButton(L("पछाडि", "Back"), icon = Icons.AutoMirrored.Rounded.ArrowBack, small = true) {
            step.intValue--
        }
    }
    when (step.intValue) {
        0 -> {
            item { VerifiedMobileItem(state)(this) }
            item { with(BookWhoItem(state, draft, step)) { Content() } }
        }
        1 -> {
            val c = load.data
            val e = load.error
            when {
                c == null && e != null -> item { ErrorBox(e) { load.reload() } }
                c == null -> item { Loading() }
                else -> serviceItems(c, draft, step)
            }
        }
        2 -> item { with(BookSlotItem(state, draft, doctorId, step)) { Content() } }
        3 -> item { with(BookConfirmItem(state, draft, step)) { Content() } }
        else -> item { with(BookTicketItem(state, draft, asTab, step)) { Content() } }
    }
}

/** Step 1: the departments, then the diagnostic services; picking one clears the doctor and day. */
private fun LazyListScope.serviceItems(c: JSONObject, draft: BookDraft, step: MutableIntState) {
    val deps = c.list("departments")
    val diags = c.list("diagnostics")
    item { SectionTitle(L("विभाग छान्नुहोस्", "Choose a department")) }
    items(deps.size) { k ->
        val d = deps[k]
        ServiceRow(deptName(d),
            L("चिकित्सक: ", "Doctors: ") + N(d.list("doctors").size)) {
            draft.dept = d; draft.diag = null; draft.doctor = null; draft.day = null
            step.intValue = 2
        }
    }
    if (diags.isNotEmpty()) item { SectionTitle(L("डायग्नोस्टिक सेवा", "Diagnostic services")) }
    items(diags.size) { k ->
        val g = diags[k]
        ServiceRow(L(g.s("name_ne").ifBlank { g.s("name_en") }, g.s("name_en")),
            L("शुल्क रु. ", "Fee Rs. ") + N(g.i("fee"))) {
            draft.diag = g; draft.dept = null; draft.doctor = null; draft.day = null
            step.intValue = 2
        }
    }
}

@Composable
private fun ServiceRow(title: String, sub: String, onClick: () -> Unit) {
    CCard(padding = 14.dp, onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, color = C.ink, style = MaterialTheme.typography.titleMedium)
                Text(sub, color = C.muted, style = MaterialTheme.typography.bodySmall)
            }
            Icon(Icons.Rounded.ChevronRight, null, tint = C.faint)
        }
    }
}

/** Five bars for the five steps, filled up to the current one, and the current step's name. */
@Composable
fun Stepper(step: Int) {
    val names = listOf(L("को हो", "Who"), L("सेवा", "Service"), L("चिकित्सक र दिन", "Doctor & day"),
        L("पुष्टि", "Confirm"), L("टिकट", "Ticket"))
    Column {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            names.indices.forEach { k ->
                Box(Modifier.weight(1f).height(5.dp).clip(RoundedCornerShape(50))
                    .background(if (k <= step) C.navy else C.line))
            }
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(L("चरण ", "Step ") + N(step.coerceIn(0, 4) + 1) + "/" + N(5), color = C.muted,
                style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.width(8.dp))
            Text(names[step.coerceIn(0, 4)], color = C.navy, style = MaterialTheme.typography.titleSmall)
        }
    }
}
