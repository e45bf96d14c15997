/*
 * Lays out a record's heading name and up to three detail pills, each pill shown only when its
 * JSON field is non-blank.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Pill
import org.json.JSONObject

@Composable
internal fun ColumnScope.RecordCardContent(r: JSONObject, label: String) {
    // A blank Nepali name falls back to the English one before both are handed to L.
    val name = L(r.s("name_ne").ifBlank { r.s("name_en") }, r.s("name_en"))
    // When the chosen name is blank, the passed label becomes the heading instead.
    Text(name.ifBlank { label }, style = MaterialTheme.typography.headlineSmall, color = C.ink)
    Spacer(Modifier.height(6.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        if (r.s("blood_group").isNotBlank())
            Pill(L("रक्त समूह ", "Blood ") + r.s("blood_group"), C.crimson, C.crimsonFaint)
        if (r.s("hospital_no").isNotBlank())
            Pill(L("अस्पताल नं. ", "Hosp. no. ") + r.s("hospital_no"))
        if (r.s("dob").isNotBlank())
            // take(10) keeps at most the first ten characters of dob; shorter values are shown
            // whole.
            Pill(L("जन्म ", "DOB ") + r.s("dob").take(10), C.muted, C.navyFaint)
    }
}
