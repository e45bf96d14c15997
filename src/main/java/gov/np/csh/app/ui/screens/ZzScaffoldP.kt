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

@Composable fun HomeScreen(state: AppState) {}
@Composable fun DoctorsScreen(state: AppState) {}
@Composable fun DoctorProfileScreen(state: AppState, id: Int, code: Int) {}
@Composable fun LiveQueueScreen(state: AppState) {}
@Composable fun DoctorRow(doctor: JSONObject, onClick: () -> Unit) {}
@Composable fun ServingChip(p: JSONObject) {}
@Composable fun deptName(x: JSONObject): String = ""
@Composable fun NextVisitCard(state: AppState, next: JSONObject) {}
@Composable fun PatientPanel(p: JSONObject, label: String) {}
@Composable fun VisitCard(v: JSONObject) {}
fun recordsTabIndicator(tab: MutableIntState): @Composable (List<TabPosition>) -> Unit = {}
