/*
 * Holds a fixed lazy-list header lambda that calls SectionTitle with L's result. It has the same
 * shape as byDepartmentTitle.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.SectionTitle

internal val weeklyScheduleTitle: @Composable LazyItemScope.() -> Unit = {
  SectionTitle(
      L("\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0924\u093e\u0932\u093f\u0915\u093e",
          "Weekly schedule"))
}
