/*
 * Adds one item that shows ErrorBox, with ov.reload() as its retry action, while ov holds an
 * error, and otherwise shows the Loading indicator.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

import gov.np.csh.app.ui.ErrorBox
import gov.np.csh.app.ui.Load
import gov.np.csh.app.ui.Loading

import org.json.JSONObject

fun LazyListScope.overviewLoadingItem(ov: Load<JSONObject>) {
		val loadingItem: @Composable LazyItemScope.() -> Unit = {
			if (ov.error != null) ErrorBox(ov.error!!, { ov.reload() }) else Loading()
		}
		item(content = loadingItem)
}
