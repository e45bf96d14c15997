/*
 * Records the chosen doctor and day in the draft as a reusable no-argument action.
 */
package gov.np.csh.app.ui.screens

import org.json.JSONObject

internal class SlotPickAction(
    private val draft: BookDraft,
    private val doc: JSONObject,
    private val day: JSONObject,
) : Function0<Unit> {
    override fun invoke() {
        draft.doctor = doc
        draft.day = day
    }
}
