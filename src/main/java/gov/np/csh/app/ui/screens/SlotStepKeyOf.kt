/*
 * Maps a list index to the key that the key function returns for that item.
 */
package gov.np.csh.app.ui.screens

class SlotStepKeyOf(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
