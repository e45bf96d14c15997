/*
 * Adapts an item-based content-type function to lookup by list index.
 */
package gov.np.csh.app.ui.screens

class SlotStepContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
