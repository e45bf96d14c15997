package gov.np.csh.app.data

import org.json.JSONObject

// The JSON helpers of Api.kt in call form, as s(obj, key).
fun s(o: JSONObject, k: String, d: String = ""): String = o.s(k, d)
fun i(o: JSONObject, k: String, d: Int = 0): Int = o.i(k, d)
fun b(o: JSONObject, k: String): Boolean = o.b(k)
fun o(o: JSONObject, k: String): JSONObject = o.o(k)
fun list(o: JSONObject, k: String): List<JSONObject> = o.list(k)
fun ok(o: JSONObject): Boolean = o.ok()
fun err(o: JSONObject, fallback: String): String = o.err(fallback)
