/*
 * Supplies a lazy-list item that draws a section title with two text pairs and a trailing action.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.SectionTitle
import gov.np.csh.app.ui.Tab

internal class HomeSectionHeader(private val state: AppState) : @Composable (LazyItemScope) -> Unit {

@Composable
override fun invoke(scope: LazyItemScope) {
                // The trailing lambda only sets state.tab to Tab.QUEUE, and scope goes unused.
                SectionTitle(
                  L("अहिले सेवा हुँदै", "Now serving"),
                  L("सबै", "All"),
                ) { state.tab = Tab.QUEUE }
}
}
