/*
 * Supplies a lazy-list item holding a horizontal, lazily composed strip of chips, one per
 * JSONObject in the list it was built with.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal class ServingRow(private val serving: List<JSONObject>) : @Composable (LazyItemScope) -> Unit {

@Composable
override fun invoke(scope: LazyItemScope) {
              // take(20) returns the whole list when it is shorter, and empty input yields an
              // empty row.
              LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Only the first 20 entries are shown
                items(serving.take(20)) { ServingChip(it) }
              }
}
}
