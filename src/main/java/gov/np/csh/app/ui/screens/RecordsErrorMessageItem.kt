/*
 * Shows in a lazy list item the message err derives from a records response and "Verify again."
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.data.err
import gov.np.csh.app.ui.Msg
import org.json.JSONObject

@Composable
private fun LazyItemScope.RecordsErrorMessageItem(data: JSONObject) {
    Msg(data.err("Verify again."))
}
