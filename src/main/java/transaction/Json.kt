/*
 * Null-aware readers for org.json objects, and a parser for prefixed customer address fields.
 */
package transaction

import org.json.JSONObject

/**
 * isNull is true both for a missing key and for JSON null, so either gives null; any other value
 * is converted by the opt getter.
 */
fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

fun JSONObject.intOrNull(key: String): Int? = if (isNull(key)) null else optInt(key)

fun JSONObject.booleanOrNull(key: String): Boolean? = if (isNull(key)) null else optBoolean(key)

/** Reads the address fields under [prefix] (e.g. uppCustomerFirstName); null when none is there. */
fun JSONObject.parseCustomer(prefix: String): Customer? {
    val fields = listOf("Title", "FirstName", "LastName", "Street", "Street2", "ZipCode", "City", "Country")
        .map { stringOrNull(prefix + it) }
    if (fields.all { it == null }) return null
    return Customer(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7])
}
