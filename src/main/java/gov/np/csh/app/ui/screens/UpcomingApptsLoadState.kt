/*
 * Lazy-list placeholder for the upcoming-appointments load, showing either an error box with retry
 * or Loading.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.Loading

import org.json.JSONObject

class UpcomingApptsLoadState(
    private val load: Load<JSONObject?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
                // A non-null load.error goes to ErrorBox, whose action calls load.reload(); a null
                // error falls through the elvis to Loading().
                load.error?.let { ErrorBox(it) { load.reload() } } ?: Loading()
    }
}
