/*
 * Renders a list cell for a Load of JSON: an error box with a retry action when the load reports
 * an error, otherwise a loading indicator.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.Loading
import org.json.JSONObject

internal class NurseDataItem(private val data: Load<JSONObject>) {
    @Composable
operator fun invoke(scope: LazyItemScope) {
            // An error takes precedence, and its retry calls reload on this same Load object.
            if (data.error != null) {
                ErrorBox(data.error!!) { data.reload() }
            } else {
                Loading()
            }
    }
}
