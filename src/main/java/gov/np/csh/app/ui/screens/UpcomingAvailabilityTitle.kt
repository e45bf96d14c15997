/*
 * Supplies a read-only lazy-list item that calls SectionTitle with the value L builds from an
 * escaped string and English text.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.SectionTitle

internal val upcomingAvailabilityTitle: @Composable LazyItemScope.() -> Unit = {
  SectionTitle(
      L("\u0906\u0917\u093e\u092e\u0940 \u0909\u092a\u0932\u092c\u094d\u0927\u0924\u093e",
          "Upcoming availability"))
}
