/*
 * Adds one row per object in list to a lazy list, drawing each with the card builder from
 * DocCardItem inside a rounded, clickable box whose tap pushes a workspace route onto state.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.i
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Route

import org.json.JSONObject

fun LazyListScope.doctorsListItems(list: List<JSONObject>, state: AppState) {
		// Rows are identified only by position, so the same index picks the entry both for the
		// card and for the id read when the row is tapped.
		items(list.size) { index ->
			// Tapping a doctor opens their workspace
			Box(Modifier.clip(RoundedCornerShape(12.dp)).clickable { state.push(Route.Workspace(list[index].i("id"), true)) }) {
				// DocCardItem(list) returns a builder that is called with this item scope and the
				// index.
				DocCardItem(list)(this@items, index)
			}
		}
}
