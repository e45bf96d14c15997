package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

/** One visit in the health records: the records list's row, drawn for this visit alone. */
@Composable
internal fun LazyItemScope.VisitCard(v: JSONObject) = with(RecordsRowItem(listOf(v))) { invoke(0) }
