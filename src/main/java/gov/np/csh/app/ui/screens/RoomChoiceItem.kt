/*
 * Renders the All rooms choice for a shared room filter. It shows as selected while the filter is
 * blank, and tapping it clears the filter to an empty string.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.L

internal class RoomChoiceItem(private val roomState: MutableState<String>) {
    @Composable
operator fun invoke(scope: LazyItemScope) {
            Choice(L("सबै कक्ष", "All rooms"), roomState.value.isBlank()) { roomState.value = "" }
    }
}
