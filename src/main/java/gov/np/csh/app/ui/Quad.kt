package gov.np.csh.app.ui

/** Four-value tuple. */
data class Quad<A, B, C2, D>(val a: A, val b: B, val c: C2, val d: D)
