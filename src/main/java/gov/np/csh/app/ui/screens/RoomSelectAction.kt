/*
 * A no-argument click callback that sets the shared room filter to this record's room value.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.MutableState
import gov.np.csh.app.data.s
import org.json.JSONObject

internal class RoomSelectAction(private val record: JSONObject, private val roomState: MutableState<String>) : (
    ) -> Unit {
    override operator fun invoke() {
        roomState.value = record.s("room")
    }
}
