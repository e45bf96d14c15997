/*
 * Turns a per-item content-type function into an index lookup over a fixed JSON list.
 */
package gov.np.csh.app.ui.screens

import org.json.JSONObject

private class NurseRoomContentTypeProvider(
    private val contentType: (Any) -> Any?,
    private val items: List<JSONObject>
) : (Int) -> Any? {
    /**
     * An index outside items throws before contentType is called.
     */
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
