package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope

import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.Load

import org.json.JSONObject

/**
 * The directory fetch failure, shown as an in-list error row with a retry.
 */
internal class DoctorsErrorItem(private val docs: Load<JSONObject>) {
    operator fun invoke(scope: LazyListScope) = scope.errorItemSlot(docs)
}

/**
 * Only add this item when docs.error is set, because the !! throws otherwise.
 */
private fun LazyListScope.errorItemSlot(docs: Load<JSONObject>) = item { ErrorBox(docs.error!!, onRetry = { docs.reload() }) }
