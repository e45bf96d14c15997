package gov.np.csh.app.ui.screens

/** Maps an item index to the content type of the item at that index. */
class ContentTypeFromItem(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    /**
     * An index outside items throws; the result may be null.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
