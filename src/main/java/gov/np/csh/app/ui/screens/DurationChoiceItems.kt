/*
 * Renders a selectable chip for each lexicon duration; tapping one stores its key in the duration
 * state and clears the ask state.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import gov.np.csh.app.data.SymLex
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.L

internal class DurationChoiceItems(
    private val lex: SymLex,
    private val durState: MutableState<String?>,
    private val askState: MutableState<String?>
) {
    @Composable
    fun FlowRowScope.Content() {
        // Selection compares keys, so a null duration shows no chip selected.
        lex.duration.forEach { d ->
            Choice(L(d.ne, d.en), durState.value == d.key,
                onClick = { durState.value = d.key; askState.value = null })
        }
    }
}
