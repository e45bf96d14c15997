/*
 * Closed set of navigation destinations; data classes carry screen arguments, while data objects
 * take none.
 */
package gov.np.csh.app.ui

/** Navigation routes. */
sealed class Route {
    data class DoctorProfile(val id: Int, val code: Int) : Route()
    /**
     * Both arguments default to null, so booking can open with nothing preselected.
     */
    data class Book(val deptCode: Int? = null, val doctorId: Int? = null) : Route()
    data class Workspace(val doctorId: Int, val readOnly: Boolean) : Route()
    data class Records(val pid: String, val label: String) : Route()
    data object PatientLogin : Route()
    data object StaffLogin : Route()
    data object Symptoms : Route()
}
