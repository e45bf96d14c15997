/*
 * Content-type function that returns null for any item it is given.
 */
package gov.np.csh.app.ui.screens

object SlotStepNullContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
