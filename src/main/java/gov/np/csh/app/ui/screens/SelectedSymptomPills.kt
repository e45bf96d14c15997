/*
 * Shows one pill for each index in ok, labelled with that lexicon symptom's ne and en text joined
 * by a dot, in the good colours.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.data.SymLex
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.Pill

internal class SelectedSymptomPills(
    private val ok: List<Int>,
    private val lex: SymLex
) {
    @Composable
    fun FlowRowScope.Content() {
        ok.forEach { i ->
            Pill("${lex.syms[i].ne} · ${lex.syms[i].en}", C.good, C.goodBg)
        }
    }
}
