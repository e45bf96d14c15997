/*
 * Supplies a lazy-list item that calls Empty with only the text built by L, passing no icon,
 * unlike noDoctorsFound.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.L

internal val noSuggestionMatch: @Composable LazyItemScope.() -> Unit = {
  Empty(
      L("\u0938\u0941\u091d\u093e\u0935 \u092d\u0947\u091f\u093f\u090f\u0928 \u2014 \u0938\u092c\u0948 \u0935\u093f\u092d\u093e\u0917 \u0939\u0947\u0930\u094d\u0928\u0941\u0939\u094b\u0938\u094d",
          "No match \u2014 browse all departments"))
}
