package gov.np.csh.app.ui.screens

import gov.np.csh.app.data.Api

import org.json.JSONObject

/**
 * The key reaches the query string only after Api.enc.
 */
internal suspend fun fetchTicketPayQr(qrKey: String): JSONObject =
    Api.get("/qms/opd/pay-qr?token=${Api.enc(qrKey)}")
