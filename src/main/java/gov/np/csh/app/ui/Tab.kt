/*
 * Enumerates tab identifiers, which TabItem pairs with an icon and two labels.
 */
package gov.np.csh.app.ui

enum class Tab { HOME, DOCTORS, BOOK, QUEUE, ME, S_MAIN, S_SECOND, S_LIVE, S_ATT, S_PROFILE }
