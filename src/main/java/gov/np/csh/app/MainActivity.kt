/*
 * Starts the app's single Compose screen. It builds one Store from the application context, keeps
 * an AppState around it across recompositions, and draws CshApp inside CshTheme.
 */
package gov.np.csh.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import gov.np.csh.app.data.Store
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.CshApp
import gov.np.csh.app.ui.CshTheme

// ─── Entry ──────────────────────────────────────────────────────────────────
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The Store is made before setContent, so the remembered AppState gets it on first
        // composition.
        val store = Store(applicationContext)
        setContent {
            // A single shared AppState for the whole app.
            val state = remember { AppState(store) }
            CshTheme {
                CshApp(state)
            }
        }
    }
}
