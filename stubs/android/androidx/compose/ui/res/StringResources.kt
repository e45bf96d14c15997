// Stand-in for Compose for Android's stringResource (desktop Compose has none).
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** The string resource [id] from the context's resources. */
@Composable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)
