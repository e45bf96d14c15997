/*
 * Shows the step indicator as a lazy-list item; reading step.intValue during composition makes it
 * redraw whenever the step changes.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class BookStepItem(private val step: MutableIntState) {
    @Composable
    fun LazyItemScope.Content() { Stepper(step.intValue) }
}
