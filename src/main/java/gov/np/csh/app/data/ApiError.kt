/*
 * Exception whose message Api fills with text for the user.
 */
package gov.np.csh.app.data

class ApiError(msg: String) : Exception(msg)
