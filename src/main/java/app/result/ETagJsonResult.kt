/*
 * Pairs a JSON body with its ETag, and equality compares both strings.
 */
package app.result

data class ETagJsonResult(
    val json: String,
    val etag: String
)
