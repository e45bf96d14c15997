/*
 * Shows the load's error in an ErrorBox whose action calls reload; compose it only while error is
 * non-null, or !! throws.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.Load
import org.json.JSONObject

internal class LoadErrorItem(private val bk: Load<JSONObject>) {
    @Composable
    operator fun invoke(
        it: LazyItemScope
    ) = ErrorBox(bk.error!!) { bk.reload() }
}
