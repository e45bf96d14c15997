/*
 * Toggles the first 16 lexicon symptoms in and out of the comma-separated query text; each toggle
 * also clears the analysis, both answer lists and the result.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import gov.np.csh.app.data.SymLex
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.L
import org.json.JSONObject

internal class SymptomChoiceItems(
    private val lex: SymLex,
    private val qState: MutableState<String>,
    private val yes: SnapshotStateList<Int>,
    private val no: SnapshotStateList<Int>,
    private val anaState: MutableState<SymLex.Analysis?>,
    private val resState: MutableState<JSONObject?>
) {
    @Composable
    fun FlowRowScope.Content() {
        lex.syms.take(16).forEach { s ->
            val label = L(s.ne, s.en)
            // This is a case-insensitive substring test, so a label inside longer typed text
            // counts as selected.
            val sel = qState.value.contains(label, ignoreCase = true)
            // Removal leaves ', ,' behind, which the regex collapses before trim strips edge
            // spaces and commas; for example, 'A, B, C' minus B gives 'A, C'.
            Choice(label, sel, onClick = {
                qState.value = if (qState.value.contains(label, ignoreCase = true))
                    qState.value.replace(label, "", ignoreCase = true)
                        .replace(Regex("\\s*,\\s*,"), ",").trim(' ', ',')
                else if (qState.value.isBlank()) label else "${qState.value}, $label"
                anaState.value = null
                yes.clear(); no.clear()
                resState.value = null
            })
        }
    }
}
