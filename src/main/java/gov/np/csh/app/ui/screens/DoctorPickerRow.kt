package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import gov.np.csh.app.data.i
import gov.np.csh.app.ui.AppState

import org.json.JSONObject

@Composable
fun LazyItemScope.DoctorPickerRow(list: List<JSONObject>, i: Int, state: AppState) {
    val doctor = list[i]
    // Tapping stores the row's "id" with state.setDoctor; i must index list.
    DoctorRow(doctor, onClick = { state.setDoctor(doctor.i("id")) })
}
