package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.CCard
import org.json.JSONObject

/** Item content for one department row of the live queue list. */
internal class LiveQueueDeptItem(
    private val depts: List<JSONObject>,
    private val max: Int
) {
    /**
     * Every row gets the same max, so bar lengths can be compared across departments.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must be within depts.
        val x = depts[index]
        CCard(padding = 14.dp) { LiveQueueCardContent(x, max).apply { Content() } }
    }
}
