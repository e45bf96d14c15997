package gov.np.csh.app.ui.screens

/** Content type used when items have none. */
val NullContentType: (Any?) -> Any? = { null }
