/*
 * Renders the appointment at a given index of a held JSON list as a padded card inside a lazy list
 * item.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.CCard
import org.json.JSONObject

internal class UpcomingApptsItem(
    private val up: List<JSONObject>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within the bounds of up, or the list lookup throws.
        val appt = up[index]
        CCard(padding = 14.dp) { CardContent(appt) }
    }
}
