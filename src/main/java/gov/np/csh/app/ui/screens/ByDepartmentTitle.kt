package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.SectionTitle

/**
 * Read-only top-level val, unlike the reassignable fields in MeListItems.
 */
internal val byDepartmentTitle: @Composable LazyItemScope.() -> Unit = {
  SectionTitle(
      L("\u0935\u093f\u092d\u093e\u0917 \u0905\u0928\u0941\u0938\u093e\u0930",
          "By department"))
}
