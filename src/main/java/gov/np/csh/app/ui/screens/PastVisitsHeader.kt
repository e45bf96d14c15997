/*
 * Header for the past-visits section whose action flips the shared showPast state, so the list
 * that owns it can expand or collapse.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.SectionTitle
import org.json.JSONObject

internal class PastVisitsHeader(
    private val past: List<JSONObject>,
    private val showPast: MutableState<Boolean>,
) {
    /**
     * When collapsed, the label shows All followed by N of the past count in parentheses; when
     * expanded, it shows Hide.
     */
    @Composable
    operator fun invoke(
        it: LazyItemScope
    ) = SectionTitle(
        L("पुराना भेटहरू", "Past visits"),
        if (showPast.value) L("लुकाउनुहोस्", "Hide") else L("सबै (", "All (") + N(past.size) + ")",
        { showPast.value = !showPast.value },
    )
}
