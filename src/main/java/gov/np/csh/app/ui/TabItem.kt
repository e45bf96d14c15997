package gov.np.csh.app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private at top level, so only this file can reference it.
 */
private data class TabItem(val tab: Tab, val icon: ImageVector, val ne: String, val en: String)
