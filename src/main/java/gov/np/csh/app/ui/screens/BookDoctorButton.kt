package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth

import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.PrimaryButton
import gov.np.csh.app.ui.Route

/**
 * Call to action on the doctor profile: opens the booking flow pre-filled with
 * this doctor's code and id.
 */
internal class BookDoctorButton(
    private val state: AppState,
    private val code: Int,
    private val doctorId: Int,
) {
    /**
     * Route.Book takes the catalogue code first and the doctor id second.
     */
    operator fun invoke(scope: LazyListScope) = scope.bookDoctorButtonSlot(state, code, doctorId)
}

/**
 * Adds exactly one list item, and the click books the doctor whose code and id this instance was
 * built with.
 */
private fun LazyListScope.bookDoctorButtonSlot(state: AppState, code: Int, doctorId: Int) = item {
    PrimaryButton(
        text = L("यो चिकित्सकसँग बुक गर्नुहोस्", "Book with this doctor"),
        icon = Icons.Rounded.CalendarMonth,
        onClick = { state.push(Route.Book(code, doctorId)) },
    )
}
