package gov.np.csh.app.ui.screens

// TEMPORARY scaffold so the app compiles while the real pieces are written; deleted before commit.
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import gov.np.csh.app.data.SymLex
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Load
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

@Composable fun StaffLoginScreen(state: AppState) {}
class StaffLoginCard(email: MutableState<String>, sent: MutableState<Boolean>, otp: MutableState<String>, msg: MutableState<String?>, good: MutableState<Boolean>, busy: MutableState<Boolean>, scope: CoroutineScope, state: AppState) { @Composable operator fun invoke() {} }
@Composable fun StaffProfileScreen(state: AppState) {}
@Composable fun ChooseDoctorCta() {}
@Composable fun StaffSwitchToPatientRow() {}
@Composable fun roleLabel(role: String): String = role
@Composable fun NurseScreen(state: AppState) {}
@Composable fun NurseRoomHeader(roomState: MutableState<String>) {}
@Composable fun PatientLine(p: JSONObject) {}
suspend fun savePriority(state: AppState, load: Load<JSONObject>, profile: JSONObject, value: String, edit: MutableState<JSONObject>) {}
@Composable fun AttendanceScreen(state: AppState) {}
@Composable fun MonthGrid(ym: String, days: Map<String, JSONObject>) {}
fun shiftAttendanceMonth(ym: MutableState<String>, delta: Int) {}
@Composable fun monthLabel(ym: String): String = ym
@Composable fun shiftLabel(shift: String): String = shift
