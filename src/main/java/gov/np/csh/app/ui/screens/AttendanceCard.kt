/*
 * Wraps one member's attendance header in a padded card for a lazy list row, and hands the name
 * and details to AttendanceCardContent.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.CCard
import org.json.JSONObject

internal class AttendanceCard(private val e: JSONObject) {
    @Composable
    fun LazyItemScope.Content() {
        CCard(padding = 14.dp) {
            with(AttendanceCardContent(e)) { Content() }
        }
    }
}
