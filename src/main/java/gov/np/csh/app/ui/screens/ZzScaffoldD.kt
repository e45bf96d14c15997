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

@Composable fun DoctorWorkspace(state: AppState, doctorId: Int, fromMgmt: Boolean) {}
@Composable fun DoctorActionCard(cur: JSONObject, readOnly: Boolean, scope: CoroutineScope, busy: MutableState<String>, msg: MutableState<String>, doctorId: Int, state: AppState, ws: Load<JSONObject>) {}
fun doctorWorkspaceAct(scope: CoroutineScope, busy: MutableState<String>, msg: MutableState<String>, doctorId: Int, state: AppState, ws: Load<JSONObject>, action: String, token: String) {}
@Composable fun UpcomingApptsScreen(state: AppState) {}
@Composable fun CardContent(appt: JSONObject) {}
@Composable fun MgmtOverview(state: AppState) {}
@Composable fun OverviewCardContent(overview: JSONObject) {}
@Composable fun MgmtDoctorsScreen(state: AppState) {}
@Composable fun CategoryPill(category: String) {}
