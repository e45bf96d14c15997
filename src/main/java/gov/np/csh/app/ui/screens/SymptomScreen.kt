package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.SymLex
import gov.np.csh.app.data.b
import gov.np.csh.app.data.err
import gov.np.csh.app.data.i
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.list
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.ErrorCard
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.Route
import gov.np.csh.app.ui.SecondaryButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Symptom checker: free text or chips in, suggested departments to book in out. */
@Composable
fun SymptomScreen(state: AppState) {
    val ctx = LocalContext.current
    val lex = remember { SymLex.get(ctx) }
    val q = remember { mutableStateOf("") }
    val yes = remember { mutableStateListOf<Int>() }
    val no = remember { mutableStateListOf<Int>() }
    val ana = remember { mutableStateOf<SymLex.Analysis?>(null) }
    val res = remember { mutableStateOf<JSONObject?>(null) }
    val ask = remember { mutableStateOf<String?>(null) }
    val dur = remember { mutableStateOf<String?>(null) }
    val sev = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val err = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val content = SymptomColumnContent(q, yes, no, ana, res, lex, state, scope, ask, dur, sev, busy, err)

    Page(state, { state.pop() }, L("लक्षण जाँच", "Symptom checker")) {
        item { CCard { with(content) { invoke() } } }
        err.value?.let { e -> item { ErrorCard(e) } }
        val r = res.value ?: return@Page
        // A red-flag symptom sends the patient to Emergency before any department.
        if (r.b("redflag")) item {
            Text(L("यी लक्षण गम्भीर हुन सक्छन् — तुरुन्त आकस्मिक कक्षमा जानुहोस्।",
                "These signs can be serious — go to Emergency now."),
                color = Color.White, fontWeight = FontWeight.Bold,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(C.crimson)
                    .padding(12.dp))
        }
        val deps = r.list("departments")
        if (deps.isEmpty()) {
            item(content = noSuggestionMatch)
            item {
                SecondaryButton(L("सबै विभाग हेर्नुहोस्", "Browse all departments"), Modifier.fillMaxWidth(),
                    Icons.Rounded.MedicalServices) { state.push(Route.Book()) }
            }
            return@Page
        }
        item(content = suggestedDepartmentsTitle)
        // Each row opens booking with its department preset and no doctor chosen.
        items(deps.size) { k ->
            val d = deps[k]
            CCard(onClick = { state.push(Route.Book(d.i("code"), null)) }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(deptName(d),
                            color = C.ink, style = MaterialTheme.typography.titleMedium)
                        val why = L(d.s("why_ne").ifBlank { d.s("why_en") }, d.s("why_en"))
                        if (why.isNotBlank())
                            Text(why, color = C.muted, style = MaterialTheme.typography.bodySmall)
                    }
                    Spacer(Modifier.width(8.dp))
                    Icon(Icons.Rounded.ChevronRight, null, tint = C.faint)
                }
            }
        }
    }
}

/**
 * Analyses the text once (a change of text or chips clears the analysis), waits while a guess
 * still needs a Yes or No, asks for a duration when none is picked, then asks the server for
 * departments. Text that yields no symptom gets an empty result, which offers all departments.
 */
internal fun suggestDepartments(
    lex: SymLex, state: AppState, scope: CoroutineScope,
    q: MutableState<String>, ana: MutableState<SymLex.Analysis?>, res: MutableState<JSONObject?>,
    ask: MutableState<String?>, yes: SnapshotStateList<Int>, no: SnapshotStateList<Int>,
    dur: MutableState<String?>, sev: MutableState<String?>,
    busy: MutableState<Boolean>, err: MutableState<String?>,
) {
    if (busy.value) return
    if (ana.value == null) ana.value = lex.analyse(q.value)
    err.value = null
    if (pending(ana, yes, no).isNotEmpty()) return
    val ids = terms(yes, ana)
    if (ids.isEmpty()) { res.value = jo("ok" to true, "departments" to JSONArray()); return }
    if (dur.value == null) {
        ask.value = state.tx("लक्षण कति समयदेखि छ, छान्नुहोस्।", "Please pick since when you have had it.")
        return
    }
    ask.value = null
    busy.value = true
    scope.launch {
        try {
            val r = Api.post("/qms/symptoms/suggest", jo(
                "symptoms" to JSONArray(ids.map { lex.syms[it].key }),
                "duration" to dur.value, "severity" to sev.value))
            if (r.ok()) res.value = r
            else err.value = r.err(state.tx("सुझाव पाउन सकिएन।", "Could not get a suggestion."))
        } catch (e: Exception) {
            err.value = e.message
        }
        busy.value = false
    }
}

/** Guesses still waiting for a Yes or No. */
internal fun pending(
    ana: MutableState<SymLex.Analysis?>, yes: SnapshotStateList<Int>, no: SnapshotStateList<Int>,
): List<SymLex.Guess> = ana.value?.guess.orEmpty().filter { it.idx !in yes && it.idx !in no }

/** Symptoms understood: the exact hits plus the guesses answered Yes, each once. */
internal fun terms(yes: SnapshotStateList<Int>, ana: MutableState<SymLex.Analysis?>): List<Int> =
    (ana.value?.found.orEmpty() + yes).distinct()

@Composable
internal fun FlowRowScope.symptomChoices(
    lex: SymLex, q: MutableState<String>, yes: SnapshotStateList<Int>, no: SnapshotStateList<Int>,
    ana: MutableState<SymLex.Analysis?>, res: MutableState<JSONObject?>,
) = with(SymptomChoiceItems(lex, q, yes, no, ana, res)) { Content() }

@Composable
internal fun FlowRowScope.understoodChips(ids: List<Int>, lex: SymLex) =
    with(SelectedSymptomPills(ids, lex)) { Content() }

@Composable
internal fun FlowRowScope.sinceWhenChips(lex: SymLex, dur: MutableState<String?>, ask: MutableState<String?>) =
    with(DurationChoiceItems(lex, dur, ask)) { Content() }

@Composable
internal fun FlowRowScope.severityChips(lex: SymLex, sev: MutableState<String?>, ask: MutableState<String?>) {
    // Same chips as the duration ones; any answer clears the prompt, and Suggest asks again while
    // the duration is still missing.
    lex.severity.forEach { o ->
        Choice(L(o.ne, o.en), sev.value == o.key, onClick = { sev.value = o.key; ask.value = null })
    }
}
