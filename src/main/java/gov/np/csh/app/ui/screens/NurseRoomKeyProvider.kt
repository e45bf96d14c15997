/*
 * Turns a per-item key function into an index-based key lookup over a fixed JSON list.
 */
package gov.np.csh.app.ui.screens

import org.json.JSONObject

private class NurseRoomKeyProvider(
    private val key: (Any) -> Any,
    private val items: List<JSONObject>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
