package gov.np.csh.app.ui.screens

import org.json.JSONObject

// Maps a list index to the key of the roster entry at that index.
internal class AttendanceRosterKey(private val key: (JSONObject) -> Any, private val items: List<JSONObject>) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(it: Int): Any {
        return key.invoke(items[it])
    }
}
