package gov.np.csh.app.ui.screens

// TEMPORARY scaffold so the app compiles while the real pieces are written; deleted before commit.
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import gov.np.csh.app.data.SymLex
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Load
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

@Composable fun SymptomScreen(state: AppState) {}
@Composable fun BookScreen(state: AppState, deptCode: Int?, doctorId: Int?, bare: Boolean = false) {}
fun bookScreenItems(state: AppState, draft: BookDraft, load: Load<JSONObject>, step: MutableIntState, doctorId: Int?, asTab: Boolean, scope: LazyListScope) {}
@Composable fun Stepper(step: Int) {}
@Composable fun WhoStep(state: AppState, draft: BookDraft, next: () -> Unit) {}
@Composable fun SlotStep(state: AppState, draft: BookDraft, doctorId: Int?, next: () -> Unit) {}
@Composable fun ConfirmStep(state: AppState, draft: BookDraft, next: () -> Unit) {}
@Composable fun TicketStep(state: AppState, draft: BookDraft, asTab: Boolean, again: () -> Unit) {}
fun run(lex: SymLex, state: AppState, scope: CoroutineScope, q: MutableState<String>, ana: MutableState<SymLex.Analysis?>, res: MutableState<JSONObject?>, ask: MutableState<String?>, yes: SnapshotStateList<Int>, no: SnapshotStateList<Int>, dur: MutableState<String?>, sev: MutableState<String?>, busy: MutableState<Boolean>, err: MutableState<String?>) {}
fun pending(ana: MutableState<SymLex.Analysis?>, yes: List<Int>, no: List<Int>): List<SymLex.Guess> = emptyList()
fun terms(yes: List<Int>, ana: MutableState<SymLex.Analysis?>): List<Int> = emptyList()
@Composable fun FlowRowScope.symptomChoices(lex: SymLex, q: MutableState<String>, yes: SnapshotStateList<Int>, no: SnapshotStateList<Int>, ana: MutableState<SymLex.Analysis?>, res: MutableState<JSONObject?>) {}
@Composable fun FlowRowScope.understoodChips(ids: List<Int>, lex: SymLex) {}
@Composable fun FlowRowScope.sinceWhenChips(lex: SymLex, dur: MutableState<String?>, ask: MutableState<String?>) {}
@Composable fun FlowRowScope.severityChips(lex: SymLex, sev: MutableState<String?>, ask: MutableState<String?>) {}
