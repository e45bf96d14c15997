/*
 * Wraps NextVisitCard so the next-visit JSON can be emitted as a lazy-list item, passing both
 * arguments unchanged.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.AppState
import org.json.JSONObject

@Composable
fun LazyItemScope.NextVisitItem(state: AppState, next: JSONObject) {
    NextVisitCard(state, next)
}
