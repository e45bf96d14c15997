/*
 * Indexed lazy-list item that renders BookingCard for shown[i] with false; i must lie within
 * shown's bounds.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class ShownBookingItem(private val shown: List<JSONObject>) {
    @Composable
    operator fun invoke(
        items: LazyItemScope,
        i: Int
    ) = BookingCard(shown[i], false)
}
