package gov.np.csh.app.ui.screens

import gov.np.csh.app.data.i

import org.json.JSONObject

// Doctors with the most waiting patients come first.
fun waitingDescending(doctors: List<JSONObject>): List<JSONObject> {
		// sortedByDescending is stable, so doctors with equal waiting keep their input order.
		return doctors.sortedByDescending { it.i("waiting") }
}
