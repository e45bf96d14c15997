package gov.np.csh.app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** One bottom-bar entry: its tab, icon and Nepali and English labels. */
data class TabItem(val tab: Tab, val icon: ImageVector, val ne: String, val en: String)
