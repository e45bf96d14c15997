/*
 * Renders one selectable chip per priority value inside a flow row and marks the chip whose value
 * equals the profile's stored priority. Tapping a chip launches savePriority in the given scope
 * with that value. The highlight follows only the profile passed in, so it moves once the caller
 * supplies an updated profile.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Load
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Priority options for a profile; tapping one saves it as the profile's priority.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.PriorityChoices(
    profile: JSONObject,
    scope: CoroutineScope,
    state: AppState,
    load: Load<JSONObject>,
    edit: MutableState<JSONObject>,
) {
    // Each entry pairs the stored value with its Nepali and English labels, and the list order is
    // the display order.
    val items = listOf(
        "routine" to ("सामान्य" to "Routine"),
        "emergency" to ("आकस्मिक" to "Emergency"),
        "pregnant" to ("गर्भवती" to "Pregnant"),
        "elderly" to ("ज्येष्ठ" to "Elderly"),
        "child" to ("बालबालिका" to "Child"),
        "disabled" to ("अपाङ्ग" to "Disabled"),
    )
    // If the stored value matches none of the six keys, no chip shows as selected.
    val current = profile.s("priority")
    for ((value, label) in items) {
        Choice(
            label = L(label.first, label.second),
            selected = current == value,
            onClick = { scope.launch { savePriority(state, load, profile, value, edit) } },
        )
    }
}
