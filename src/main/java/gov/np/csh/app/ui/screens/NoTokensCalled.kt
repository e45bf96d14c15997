/*
 * Supplies a lazy-list item that calls Empty with the L-built text alone; its type fits
 * LazyListScope.item's content parameter directly.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.L

internal val noTokensCalled: @Composable LazyItemScope.() -> Unit = {
  Empty(
      L("\u0905\u0939\u093f\u0932\u0947 \u0915\u0941\u0928\u0948 \u091f\u094b\u0915\u0928 \u092c\u094b\u0932\u093e\u0907\u090f\u0915\u094b \u091b\u0948\u0928",
          "No tokens are being called right now"))
}
