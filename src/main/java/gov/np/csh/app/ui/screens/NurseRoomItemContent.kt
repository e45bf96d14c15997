/*
 * Draws one entry of a lazy list as a Choice whose label joins the room and waiting values, tied
 * to a shared room selection state. An entry shows as selected when its "room" value equals
 * roomState, and tapping it writes that value into roomState.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import gov.np.csh.app.data.i
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import org.json.JSONObject

private class NurseRoomItemContent(
    private val items: List<JSONObject>,
    private val roomState: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // scope.run makes the LazyItemScope the receiver for the content.
        scope.run {
            val item =
                items[index]

            Choice(
                L("कक्ष ", "Room ") + N(item.s("room")) + " · " + N(item.i("waiting")),
                roomState.value == item.s("room")
            ) {
                roomState.value =
                    item.s("room")
            }
        }
    }
}
