package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.MutableState

import gov.np.csh.app.ui.Field
import gov.np.csh.app.ui.L

/** Search box to find your name. */
fun LazyListScope.DoctorSearchField(q: MutableState<String>) {
    // Each edit is written straight back to q, so anything reading q sees every keystroke.
    item {
        Field(q.value, { q.value = it }, L("नाम खोज्नुहोस्","Search your name"), icon = Icons.Rounded.Search)
    }
}
