/*
 * Adds a single lazy-list item that reflects the workspace load state.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope

import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.Loading

import org.json.JSONObject

fun LazyListScope.DoctorWorkspaceError(ws: Load<JSONObject>) {
    item {
        // A non-null error takes precedence and offers retry through ws.reload(); otherwise
        // Loading is shown.
        if (ws.error != null) ErrorBox(ws.error!!, onRetry = { ws.reload() }) else Loading()
    }
}
