/*
 * Wraps the booking screen's item builder as a function object. Invoking it with a LazyListScope
 * forwards every captured value, together with that scope, to bookScreenItems.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Load
import org.json.JSONObject

internal class BookScreenItemsLambda(
    private val state: AppState,
    private val draft: BookDraft,
    private val load: Load<JSONObject>,
    private val step: MutableIntState,
    private val doctorId: Int?,
    private val asTab: Boolean,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) = bookScreenItems(state, draft, load, step, doctorId, asTab, scope)
}
