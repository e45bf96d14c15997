/*
 * Holds a fixed lazy-list header lambda that passes L's result for an escaped string and its
 * English pair to SectionTitle.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.SectionTitle

internal val suggestedDepartmentsTitle: @Composable LazyItemScope.() -> Unit = {
  SectionTitle(
      L("\u0938\u0941\u091d\u093e\u0935 \u0917\u0930\u093f\u090f\u0915\u093e \u0935\u093f\u092d\u093e\u0917",
          "Suggested departments"))
}
