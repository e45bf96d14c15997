/*
 * Draws a horizontal row, spaced 8dp apart, that starts with a header and then has one Choice per
 * entry of the record's "rooms" list. Each entry is labelled with its room and waiting values. All
 * entries share roomState: an entry whose room value matches it shows as selected, and tapping an
 * entry stores that value.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import org.json.JSONObject

internal class NurseRoomsRow(
    private val record: JSONObject,
    private val roomState: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        scope.run {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The header is a fixed first item, so room entries sit one position after their
                // list index.
                item {
                    NurseRoomHeader(roomState)
                }

                // No key is given, so entries are tracked by position rather than by room.
                items(
                    record.list("rooms")
                ) { item ->
                    Choice(
                        L("कक्ष ", "Room ") + N(item.s("room")) + " · " + N(item.i("waiting")),
                        roomState.value == item.s("room")
                    ) {
                        // Writing the shared state recomposes the row and moves the highlight to
                        // this entry.
                        roomState.value =
                            item.s("room")
                    }
                }
            }
        }
    }
}
