/*
 * Wraps dayName in a composable lambda so it can be passed around as a label formatter.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.Composable

import gov.np.csh.app.ui.dayName

val DayNameFormatter: @Composable (String) -> String = { dayName(it) }
