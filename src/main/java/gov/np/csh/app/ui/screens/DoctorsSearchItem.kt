/*
 * Adds a single search field item to a lazy list, bound both ways to q, so each edit writes
 * straight back into the state that callers read.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import gov.np.csh.app.ui.Field
import gov.np.csh.app.ui.L

fun LazyListScope.doctorsSearchItem(q: MutableState<String>) {
		val searchField: @Composable LazyItemScope.() -> Unit = {
			Field(q.value, { q.value = it }, L("खोज्नुहोस्", "Search"), icon = Icons.Rounded.Search)
		}
		// The field lambda reads q.value, so a change to the query redraws this item.
		item(content = searchField)
}
