/*
 * Draws a four-tab row for visits, medicines, labs and imaging. The selected index lives in a
 * MutableIntState that the caller supplies. A tab click writes its index to that state. Reading
 * intValue during composition makes the row recompose when the state changes. The same state goes
 * to recordsTabIndicator, which keeps the indicator and the selected tab in step.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Biotech
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Medication
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L

internal class RecordsTabRowItem(
    private val tabState: MutableIntState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Each Triple holds the Nepali label, the English label and the icon. List position is the
        // index stored in tabState, so reordering entries changes which index means which tab.
        val tabs = listOf(
            Triple("भेट", "Visits", Icons.Rounded.History),
            Triple("औषधि", "Medicines", Icons.Rounded.Medication),
            Triple("ल्याब", "Labs", Icons.Rounded.Biotech),
            Triple("इमेजिङ", "Imaging", Icons.Rounded.Image),
        )
        // tabState should hold 0 to 3 so that it matches one of the tabs.
        TabRow(
            selectedTabIndex = tabState.intValue,
            modifier = Modifier.clip(RoundedCornerShape(14.dp)),
            containerColor = Color.White,
            contentColor = C.navy,
            indicator = recordsTabIndicator(tabState),
        ) {
            tabs.forEachIndexed { index, spec ->
                val selected = tabState.intValue == index
                // remember(index) reuses one click lambda per tab across recompositions. It
                // captures the class's tabState, so the cached lambda still writes to that state.
                // The icon has a null content description because the text already labels the tab,
                // and maxLines = 1 keeps each label on one line.
                Tab(
                    selected = selected,
                    onClick = remember(index) { { tabState.intValue = index } },
                    text = { Text(L(spec.first, spec.second), maxLines = 1) },
                    icon = { Icon(spec.third, null) },
                    selectedContentColor = C.navy,
                    unselectedContentColor = C.faint,
                )
            }
        }
    }
}
