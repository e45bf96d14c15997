package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Page
import org.json.JSONObject

/**
 * The staff Profile tab: who is signed in, management's "view as" picker, the doctor's choice of
 * which doctor they are, the way back to the patient app, language, and sign out.
 */
@Composable
fun StaffProfileScreen(state: AppState) {
    val me = state.staffMe ?: JSONObject()
    Page(state, title = L("प्रोफाइल", "Profile")) {
        item { StaffProfileItem(me, state)() }
        // Only management may preview other roles.
        if (state.canPreview) item { StaffRoleItem(state)() }
        // The role in effect, so management previewing the doctor view can pick a doctor too.
        if (state.role == "doctor") item { ChooseDoctorItem(state)(this) }
        item { StaffSwitchToPatientItem(state)(this) }
        item { StaffSettingsItem(state)(this) }
        item { StaffSignOutItem(state)(this) }
    }
}

/** Card row that reopens the doctor picker on the Today tab. */
@Composable
fun ChooseDoctorCta() = ProfileRow(
    Icons.Rounded.MedicalServices,
    L("आफू कुन चिकित्सक हो, छान्नुहोस्", "Choose which doctor you are"),
    L("आजको कतारमा चिकित्सकको सूची खुल्छ", "Opens the doctor list on Today"),
)

/** Card row that takes a staff member to the patient app; the staff sign-in stays. */
@Composable
fun StaffSwitchToPatientRow() = ProfileRow(
    Icons.Rounded.SwapHoriz,
    L("बिरामी एपमा जानुहोस्", "Switch to the patient app"),
    L("कर्मचारी साइन इन कायमै रहन्छ", "Your staff sign-in stays"),
)

/** Display name of an app_role; any role other than nurse, doctor or management reads as staff. */
@Composable
fun roleLabel(role: String): String = when (role) {
    "nurse" -> L("नर्स", "Nurse")
    "doctor" -> L("चिकित्सक", "Doctor")
    "management" -> L("व्यवस्थापन", "Management")
    else -> L("कर्मचारी", "Staff")
}

// Icon tile, title and subtitle, and a chevron: the same shape as the staff entry on Me.
@Composable
private fun ProfileRow(icon: ImageVector, title: String, subtitle: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(42.dp).clip(RoundedCornerShape(12.dp)).background(C.navyFaint),
            contentAlignment = Alignment.Center) { Icon(icon, null, tint = C.navy) }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = C.ink, style = MaterialTheme.typography.titleSmall)
            Text(subtitle, color = C.muted, style = MaterialTheme.typography.bodySmall)
        }
        Icon(Icons.Rounded.ChevronRight, null, tint = C.faint)
    }
}
