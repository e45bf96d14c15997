/*
 * Supplies the records tab row with an indicator lambda that reads tab on each call, placing the
 * crimson bar under the selected tab.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import gov.np.csh.app.ui.C

/**
 * The selected index must lie within pos, or the lookup throws.
 */
@Composable
private fun TabIndicator(pos: List<TabPosition>, tab: MutableIntState) =
    TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(pos[tab.intValue]), color = C.crimson)

/** The records tab row's indicator, following the tab that [tab] selects. */
internal fun recordsTabIndicator(tab: MutableIntState): @Composable (List<TabPosition>) -> Unit =
    { pos -> TabIndicator(pos, tab) }
