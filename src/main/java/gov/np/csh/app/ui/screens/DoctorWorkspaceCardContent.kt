/*
 * Renders the body of the doctor's current-ticket card from a JSON object. It shows a status
 * label, the token in large type, priority and category pills, and the patient line. Unless the
 * card is read-only, it adds two rows of buttons. Every button calls doctorWorkspaceAct with the
 * same scope, busy and msg states, doctor id, app state and workspace load, passing the ticket's
 * token and differing only in the action string. The constructor holds everything the buttons
 * need, so Content itself takes no parameters.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.PersonOff
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.PriorityPill
import gov.np.csh.app.ui.SecondaryButton

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

/**
 * The two MutableState fields are handed to doctorWorkspaceAct by reference, so any writes made
 * through them are seen by whoever owns those states.
 */
internal class DoctorWorkspaceCardContent(
    private val cur: JSONObject,
    private val readOnly: Boolean,
    private val scope: CoroutineScope,
    private val busy: MutableState<String>,
    private val msg: MutableState<String>,
    private val doctorId: Int,
    private val state: AppState,
    private val ws: Load<JSONObject>,
) {
@Composable
    fun ColumnScope.Content() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Only the exact status 'serving' gets the consultation label; every other value,
                // including 'called' or anything unexpected, shows the called label.
                val stLabel = if (cur.s("status") == "serving")
                    L("जाँच हुँदै", "In consultation") else L("बोलाइएको", "Called")
                Text(stLabel, color = C.crimson, style = MaterialTheme.typography.labelMedium)
                Text(cur.s("token"), color = C.navy, style = MaterialTheme.typography.displayMedium)
            }
            Column(horizontalAlignment = Alignment.End) {
                PriorityPill(cur.s("priority"))
                Spacer(Modifier.height(4.dp))
                CategoryPill(cur.s("category"))
            }
        }
        PatientLine(cur)
        // In read-only mode the card stops after the patient line, so no action can be triggered.
        if (!readOnly) {
            Spacer(Modifier.height(12.dp))
            // Both buttons carry weight 1f and split the row evenly; once the status is no longer
            // 'called', Start disappears and Recall takes the full width.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // "Start" is offered only while the ticket is still in the 'called' state.
                SecondaryButton(L("फेरि बोलाउनुहोस्", "Recall"), Modifier.weight(1f), Icons.Rounded.Replay,
                    onClick = { doctorWorkspaceAct(scope, busy, msg, doctorId, state, ws, "recall", cur.s("token")) })
                if (cur.s("status") == "called") {
                    SecondaryButton(L("जाँच सुरु", "Start"), Modifier.weight(1f), Icons.Rounded.PlayArrow,
                        onClick = { doctorWorkspaceAct(scope, busy, msg, doctorId, state, ws, "serve", cur.s("token")) })
                }
            }
            Spacer(Modifier.height(8.dp))
            // Done and No-show are shown for every status, including 'serving', each sending its
            // own action string with the token.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                SecondaryButton(L("सम्पन्न", "Done"), Modifier.weight(1f), Icons.Rounded.Done,
                    tint = C.good,
                    onClick = { doctorWorkspaceAct(scope, busy, msg, doctorId, state, ws, "done", cur.s("token")) })
                SecondaryButton(L("आएन", "No-show"), Modifier.weight(1f), Icons.Rounded.PersonOff,
                    tint = C.muted,
                    onClick = { doctorWorkspaceAct(scope, busy, msg, doctorId, state, ws, "no_show", cur.s("token")) })
            }
        }
    }
}
