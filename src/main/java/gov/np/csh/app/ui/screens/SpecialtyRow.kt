/*
 * Adds a single lazy-list item holding a horizontal row of Choice chips that filter by specialty
 * code through the shared spec state. A null spec means no filter, which the leading "All" chip
 * shows and sets; each other chip stands for one "specialties" entry and holds its "code".
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Load

import org.json.JSONObject

/**
 * The horizontal specialty chip row: "All" plus one chip per department. The
 * department chips are empty until the catalogue has loaded.
 *
 * Tapping the selected department again clears the filter.
 */
internal class SpecialtyRow(
    private val specs: Load<JSONObject>,
    private val spec: MutableState<Int?>,
) {
    operator fun invoke(scope: LazyListScope) = scope.specialtyRowSlot(specs, spec)
}

private fun LazyListScope.specialtyRowSlot(
    specs: Load<JSONObject>,
    spec: MutableState<Int?>,
) = item {
    // The chips sit 8 dp apart inside one outer item, so the whole row scrolls sideways as a unit.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Choice(
                label = L("सबै", "All"),
                selected = spec.value == null,
                onClick = { spec.value = null },
            )
        }
        // While specs.data is null, orEmpty yields no entries, so only the All chip is shown.
        items(specs.data?.list("specialties").orEmpty()) { it ->
            Choice(
                label = deptName(it),
                selected = spec.value == it.i("code"),
                onClick = {
                    spec.value = if (spec.value == it.i("code")) null else it.i("code")
                },
            )
        }
    }
}
