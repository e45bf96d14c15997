/*
 * Shows the leave entry at index i as AttendanceLeaveContent inside a card padded by 12dp.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import gov.np.csh.app.ui.CCard

import org.json.JSONObject

@Composable
fun LazyItemScope.AttendanceLeaveItem(leave: List<JSONObject>, i: Int) {
    CCard(padding = 12.dp) {
        // i must be a valid index into leave.
        AttendanceLeaveContent(leave[i])
    }
}
