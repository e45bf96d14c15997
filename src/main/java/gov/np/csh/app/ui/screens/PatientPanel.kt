/*
 * Wraps a record's card content in a CCard for one lazy list item.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.CCard
import org.json.JSONObject

@Composable
internal fun LazyItemScope.PatientPanel(r: JSONObject, label: String) {
    CCard { RecordCardContent(r, label) }
}
