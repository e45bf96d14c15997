/*
 * In a lazy list item, shows an ErrorBox whose action calls rec.reload() when rec has an error,
 * otherwise Loading.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.Loading
import org.json.JSONObject

@Composable
private fun LazyItemScope.RecordsLoadingItem(rec: Load<JSONObject>) {
    rec.error?.let { ErrorBox(it) { rec.reload() } } ?: Loading()
}
