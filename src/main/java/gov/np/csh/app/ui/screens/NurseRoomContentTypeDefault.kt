/*
 * Supplies a content-type function that ignores its item and always returns null.
 */
package gov.np.csh.app.ui.screens

private object NurseRoomContentTypeDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
