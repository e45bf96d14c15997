/*
 * Fills the attendance list's loading slot: while att reports an error it shows an error box whose
 * retry calls reload, and otherwise the Loading indicator.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.Loading
import org.json.JSONObject

internal class AttendanceLoadingItem(private val att: Load<JSONObject>) {
    @Composable
    fun LazyItemScope.Content() {
        when {
            att.error != null -> ErrorBox(att.error!!) { att.reload() }
            else -> Loading()
        }
    }
}
