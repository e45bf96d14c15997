/*
 * Indexed lazy-list item that renders BookingCard for up[i] with true; i must lie within up's
 * bounds.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class UpcomingBookingItem(private val up: List<JSONObject>) {
    @Composable
    operator fun invoke(
        items: LazyItemScope,
        i: Int
    ) = BookingCard(up[i], true)
}
