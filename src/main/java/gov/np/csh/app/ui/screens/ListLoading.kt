/*
 * Supplies a lazy-list item whose whole content is a Loading() call with no arguments.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.Loading

internal val listLoading: @Composable LazyItemScope.() -> Unit = {
  Loading()
}
