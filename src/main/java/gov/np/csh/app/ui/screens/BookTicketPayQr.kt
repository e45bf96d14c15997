package gov.np.csh.app.ui.screens

import gov.np.csh.app.data.Api

import org.json.JSONObject

/**
 * The token reaches the query string only after Api.enc.
 */
internal suspend fun fetchTicketPayQr(token: String): JSONObject =
    Api.get("/qms/opd/pay-qr?token=${Api.enc(token)}")
