package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.MutableState

import gov.np.csh.app.ui.Field
import gov.np.csh.app.ui.L

/**
 * The doctor search box: a plain text [Field] bound to the hoisted query.
 */
internal class DoctorSearchField(private val query: MutableState<String>) {
    operator fun invoke(scope: LazyListScope) = scope.searchFieldSlot(query)
}

/**
 * Each keystroke writes the raw, untrimmed text straight into the hoisted state, which the field
 * also displays, so it keeps no copy of its own.
 */
private fun LazyListScope.searchFieldSlot(query: MutableState<String>) = item {
    Field(
        value = query.value,
        onValueChange = { query.value = it },
        label = L("नाम वा विभाग खोज्नुहोस्", "Search name or department"),
        icon = Icons.Rounded.Search,
    )
}

/** Search box to find your name. */
fun LazyListScope.DoctorSearchField(q: MutableState<String>) {
    // Each edit is written straight back to q, so anything reading q sees every keystroke.
    item {
        Field(q.value, { q.value = it }, L("नाम खोज्नुहोस्","Search your name"), icon = Icons.Rounded.Search)
    }
}
