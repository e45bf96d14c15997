/*
 * Groups four composable lambdas as mutable fields of one singleton object. Any code in the module
 * can reassign a field, and every later read of that field returns the replacement. Three fields
 * take a LazyItemScope receiver, which matches the content parameter of LazyListScope.item, so
 * they can be passed to item() as they are. noHealthRecords takes a ColumnScope receiver instead,
 * so it runs as a Column's content rather than as a lazy item.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material.icons.rounded.Folder
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Loading
import gov.np.csh.app.ui.SectionTitle

object MeListItems {
  internal var noUpcomingBookings: @Composable LazyItemScope.() -> Unit = {
    Empty(
        L("\u0915\u0941\u0928\u0948 \u0906\u0917\u093e\u092e\u0940 \u092c\u0941\u0915\u093f\u0919 \u091b\u0948\u0928",
            "No upcoming bookings"),
        Icons.Rounded.Event)
  }

  internal var healthRecordsTitle: @Composable LazyItemScope.() -> Unit = {
    SectionTitle(
        L("\u0938\u094d\u0935\u093e\u0938\u094d\u0925\u094d\u092f \u0930\u0947\u0915\u0930\u094d\u0921",
            "Health records"))
  }

  /**
   * Passes 80.dp to Loading, whereas the top-level listLoading calls Loading() with no argument.
   */
  internal var recordsLoading: @Composable LazyItemScope.() -> Unit = {
    Loading(80.dp)
  }

  /**
   * Because the receiver is ColumnScope, item() will not accept this lambda.
   */
  internal var noHealthRecords: @Composable ColumnScope.() -> Unit = {
    Empty(
        L("\u092f\u094b \u092e\u094b\u092c\u093e\u0907\u0932\u092e\u093e \u0905\u0938\u094d\u092a\u0924\u093e\u0932 \u0926\u0930\u094d\u0924\u093e \u092d\u0947\u091f\u093f\u090f\u0928\u0964 \u092a\u0939\u093f\u0932\u094b \u092d\u0947\u091f\u092a\u091b\u093f \u0930\u0947\u0915\u0930\u094d\u0921 \u092f\u0939\u093e\u0901 \u0926\u0947\u0916\u093f\u0928\u094d\u091b\u0964",
            "No hospital registration found for this mobile yet. Records appear here after your first visit."),
        Icons.Rounded.Folder)
  }
}
