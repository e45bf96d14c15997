package gov.np.csh.app.ui.screens

/** Maps an item index to the key of the item at that index. */
class KeyFromItem(private val key: (Any?) -> Any, private val items: List<*>) : (Int) -> Any {
    /**
     * An index outside items throws; the key is recomputed on every call.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
