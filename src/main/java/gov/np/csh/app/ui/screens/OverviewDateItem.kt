/*
 * Adds one muted label item showing the "date" entry of db; when db is null it shows an empty
 * string, so the item is still added.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C

import org.json.JSONObject

fun LazyListScope.overviewDateItem(db: JSONObject?) {
		val label: @Composable LazyItemScope.() -> Unit = {
			Text(db?.s("date") ?: "", color = C.muted, style = MaterialTheme.typography.labelMedium)
		}
		item(content = label)
}
