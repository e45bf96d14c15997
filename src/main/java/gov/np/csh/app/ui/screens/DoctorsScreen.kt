package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Avatar
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.useLoad
import org.json.JSONObject

/** Doctors tab: search by name or department, narrow by specialty, open a profile. */
@Composable
fun DoctorsScreen(state: AppState) {
    val q = remember { mutableStateOf("") }
    val spec = remember { mutableStateOf<Int?>(null) }
    val specs = useLoad("specialties") { Api.get("/qms/specialties") }
    // Each keystroke and each chip asks the server again; the text is sent trimmed.
    val text = q.value.trim()
    val code = spec.value
    val docs = useLoad(text, code) {
        Api.get("/qms/doctors?q=" + Api.enc(text) + (code?.let { "&code=$it" } ?: ""))
    }
    val list = docs.data?.list("doctors")
    // Built here: inside the list scope the same name means the staff-side name search.
    val search = DoctorSearchField(q)

    Page(state, title = L("चिकित्सक", "Doctors"), loading = docs.loading,
        onRefresh = { docs.reload(); specs.reload() }) {
        search(this)
        SpecialtyRow(specs, spec)(this)
        when {
            docs.error != null -> DoctorsErrorItem(docs)(this)
            list == null -> item(content = listLoading)
            list.isEmpty() -> item(content = noDoctorsFound)
            else -> DoctorRowItem(list, state)(this)
        }
    }
}

/** One doctor in a list: name, department and room, and how many wait for them now. */
@Composable
fun DoctorRow(doctor: JSONObject, onClick: () -> Unit) {
    val en = doctor.s("name_en")
    val waiting = doctor.i("waiting")
    CCard(padding = 12.dp, onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Avatar(en, 44.dp)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(L(doctor.s("name_ne").ifBlank { en }, en), color = C.ink,
                    style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(listOf(L(doctor.s("dept_ne").ifBlank { doctor.s("dept_en") }, doctor.s("dept_en")),
                    if (doctor.s("room").isNotBlank()) L("कक्ष ", "Room ") + N(doctor.s("room")) else "")
                    .filter { it.isNotBlank() }.joinToString(" · "),
                    color = C.muted, style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            if (waiting > 0) Pill(N(waiting) + L(" पर्खँदै", " waiting"), C.warn, C.warnBg)
            Icon(Icons.Rounded.ChevronRight, null, tint = C.faint)
        }
    }
}

/** A department's name in the active language; a blank Nepali name shows the English one. */
@Composable
fun deptName(x: JSONObject): String = L(x.s("name_ne").ifBlank { x.s("name_en") }, x.s("name_en"))
