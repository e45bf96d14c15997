/*
 * Supplies a read-only lazy-list item that calls Empty with the value L builds from an escaped
 * string and its English pair, plus the MedicalServices icon.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.L

internal val noDoctorsFound: @Composable LazyItemScope.() -> Unit = {
  Empty(
      L("\u0915\u0941\u0928\u0948 \u091a\u093f\u0915\u093f\u0924\u094d\u0938\u0915 \u092d\u0947\u091f\u093f\u090f\u0928",
          "No doctors found"),
      Icons.Rounded.MedicalServices)
}
