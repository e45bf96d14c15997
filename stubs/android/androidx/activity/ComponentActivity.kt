// Stand-in for androidx.activity.ComponentActivity (Jetpack's androidx.activity is not served here;
// Compose for desktop runs the UI and Robolectric supplies android.app.Activity). It keeps the
// content that setContent received, for whoever hosts the activity to show, and the back handlers.
package androidx.activity

import android.app.Activity
import androidx.compose.runtime.Composable

open class ComponentActivity : Activity() {
    /** The content handed to setContent. On a phone the window shows it; here the host does. */
    var content: (@Composable () -> Unit)? = null
        internal set

    internal class BackCallback(var enabled: Boolean, var onBack: () -> Unit)

    internal val backCallbacks = mutableListOf<BackCallback>()

    /** A back press reaches the newest enabled handler, else the activity's own default. */
    @Deprecated("As in Activity")
    override fun onBackPressed() {
        val callback = backCallbacks.lastOrNull { it.enabled }
        if (callback != null) callback.onBack() else @Suppress("DEPRECATION") super.onBackPressed()
    }
}
