/*
 * Draws the body of the symptom card: a free-text field, a row of symptom choices, the symptoms
 * already understood, a box confirming guessed words, chips for duration and severity, an optional
 * message and a suggest button. All state lives in the MutableState and SnapshotStateList holders
 * passed to the constructor, so changing any of them recomposes this content. Editing the text
 * resets the analysis, every yes and no answer and the result. Each guess can be confirmed or
 * refused, and when no guess is left pending the same department suggestion is asked for as from
 * the button, with the same thirteen arguments.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Psychology
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.SymLex
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.Field
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Msg
import gov.np.csh.app.ui.PrimaryButton

import org.json.JSONObject

import kotlinx.coroutines.CoroutineScope

/** Content of the symptom card (CCard) in SymptomScreen. */
internal class SymptomColumnContent(
    private val q: MutableState<String>,
    private val yes: SnapshotStateList<Int>,
    private val no: SnapshotStateList<Int>,
    private val ana: MutableState<SymLex.Analysis?>,
    private val res: MutableState<JSONObject?>,
    private val lex: SymLex,
    private val state: AppState,
    private val scope: CoroutineScope,
    private val ask: MutableState<String?>,
    private val dur: MutableState<String?>,
    private val sev: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val err: MutableState<String?>,
) {
    /**
     * Because it is declared as an operator extension on ColumnScope, it can only be invoked
     * inside a Column scope, where its children stack vertically. The opt-in is needed for the
     * experimental FlowRow used four times below.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun ColumnScope.invoke() {
        // Each label passes L a Nepali string first and an English one second.
        Text(L("तपाईंलाई के भइरहेको छ?", "What are you feeling?"),
            color = C.ink, style = MaterialTheme.typography.titleMedium)
        Text(L("नेपाली, English वा रोमन (जस्तै: tauko dukhyo, jwaro) — जसरी सजिलो लाग्छ।",
            "Nepali, English or romanized (e.g. tauko dukhyo, jwaro) — whatever is easiest."),
            color = C.muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))

        // Each keystroke clears ana, both answer lists and res. Earlier answers hold symptom
        // indexes tied to the old analysis, so they are dropped with it. For example, after one
        // guess has been confirmed, typing a single character empties yes and hides both the
        // Understood row and the guess box, because ana becomes null.
        Field(
            value = q.value,
            onValueChange = {
                q.value = it; ana.value = null
                yes.clear(); no.clear(); res.value = null
            },
            label = L("लक्षण", "Symptoms"),
            minLines = 3,
            placeholder = L("जस्तै: ३ दिनदेखि ज्वरो र खोकी", "e.g. fever and cough for 3 days"),
        )
        Spacer(Modifier.height(10.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The choice chips get the same q, yes, no, ana and res holders as the text field, so
            // a tap there can change what this content shows.
            symptomChoices(lex, q, yes, no, ana, res)
        }

        // The value is read once into a local so the null check smart-casts. It also registers the
        // read, so any later change to ana recomposes this block.
        val analysis = ana.value
        if (analysis != null) {
            // The Understood heading and its chips appear only when terms returns a non-empty list
            // for the current answers.
            val ids = terms(yes, ana)
            if (ids.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Text(L("बुझियो:", "Understood:"),
                    color = C.muted, style = MaterialTheme.typography.labelMedium)
                Spacer(Modifier.height(6.dp))
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    understoodChips(ids, lex)
                }
            }
            // pending is recomputed on every recomposition from ana and both answer lists. The
            // yellow box is drawn only while it returns at least one guess.
            val guesses = pending(ana, yes, no)
            if (guesses.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                        .background(C.warnBg).padding(12.dp),
                ) {
                    Text(L("तपाईंले यो भन्न खोज्नुभएको हो?", "Did you mean this?"),
                        color = C.warn, style = MaterialTheme.typography.titleSmall)
                    for (g in guesses) {
                        // g.idx is used directly as a list index, so every pending guess must
                        // point at an existing entry in lex.syms.
                        val sym = lex.syms[g.idx]
                        Spacer(Modifier.height(8.dp))
                        // Shows the word as written, then the symptom it was matched to in Nepali
                        // and English, for example “jwaro” → ज्वरो / fever.
                        Text("“${g.word}” → ${sym.ne} / ${sym.en}",
                            color = C.ink, fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium)
                        Spacer(Modifier.height(6.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top) {
                            // Modifier order matters here: clip comes before background so the
                            // navy fill is rounded. clickable comes before padding so the padded
                            // area around the text also takes the tap.
                            Text(L("हो", "Yes"),
                                Modifier.clip(RoundedCornerShape(10.dp)).background(C.navy)
                                    .clickable {
                                        // The answer is added before pending is recomputed, so
                                        // only the click that settles the last open guess starts
                                        // the suggestion, not each earlier one.
                                        yes.add(g.idx)
                                        if (pending(ana, yes, no).isEmpty())
                                            suggestDepartments(lex, state, scope,
                                                q, ana, res, ask, yes, no, dur, sev, busy, err)
                                    }
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                color = Color.White, fontWeight = FontWeight.ExtraBold)
                            // The border uses the same rounded shape as the clip, so the outline
                            // follows the white chip's corners.
                            Text(L("होइन", "No"),
                                Modifier.clip(RoundedCornerShape(10.dp))
                                    .border(1.dp, C.line2, RoundedCornerShape(10.dp))
                                    .background(Color.White)
                                    .clickable {
                                        // Same rule as Yes: the suggestion is asked for only when this
                                        // refusal leaves no guess pending.
                                        no.add(g.idx)
                                        if (pending(ana, yes, no).isEmpty())
                                            suggestDepartments(lex, state, scope,
                                                q, ana, res, ask, yes, no, dur, sev, busy, err)
                                    }
                                    .padding(horizontal = 14.dp, vertical = 8.dp),
                                color = C.muted, fontWeight = FontWeight.ExtraBold)
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(14.dp))
        Text(L("कति समयदेखि?", "Since when?"),
            color = C.muted, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(6.dp))
        // The duration chips and the severity chips below each get their own holder plus ask. They
        // share the message slot that is shown after them.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) { sinceWhenChips(lex, dur, ask) }

        Spacer(Modifier.height(12.dp))
        Text(L("कति गम्भीर?", "How severe?"),
            color = C.muted, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(6.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) { severityChips(lex, sev, ask) }

        // Read into a local for the same smart-cast reason as analysis. Msg is drawn only while a
        // message is set.
        val askMessage = ask.value
        if (askMessage != null) {
            Spacer(Modifier.height(10.dp))
            Msg(askMessage)
        }

        Spacer(Modifier.height(12.dp))
        // Disabled for empty or whitespace-only text; it asks for the same suggestion as the last
        // guess answer does.
        PrimaryButton(
            text = L("विभाग सुझाव पाउनुहोस्", "Suggest a department"),
            icon = Icons.Rounded.Psychology,
            busy = busy.value,
            enabled = q.value.isNotBlank(),
        ) { suggestDepartments(lex, state, scope, q, ana, res, ask, yes, no, dur, sev, busy, err) }
    }
}
