package gov.np.csh.app.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Loading state holder; bumping tick via reload() requests a new load. */
class Load<T> { var data by mutableStateOf<T?>(null); var error by mutableStateOf<String?>(null); var loading by mutableStateOf(true); var tick by mutableIntStateOf(0); fun reload() { tick++ } }
