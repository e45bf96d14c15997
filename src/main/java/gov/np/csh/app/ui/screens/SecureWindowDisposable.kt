/*
 * Clears a window's screenshot-blocking secure flag when a Compose disposable effect ends.
 */
package gov.np.csh.app.ui.screens

import android.app.Activity
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

class SecureWindowDisposable(private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        // Does nothing when the activity or its window is null.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
