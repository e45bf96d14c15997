/*
 * Supplies a read-only lazy-list item that calls SectionTitle with the value L builds from an
 * escaped string and English text.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.SectionTitle

internal val nowServingTitle: @Composable LazyItemScope.() -> Unit = {
  SectionTitle(
      L("\u0905\u0939\u093f\u0932\u0947 \u0938\u0947\u0935\u093e \u0939\u0941\u0901\u0926\u0948",
          "Now serving"))
}
