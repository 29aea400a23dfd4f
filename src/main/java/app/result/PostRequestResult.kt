/*
 * Holds an optional name and value plus a parameter map whose keys may be null.
 */
package app.result

class PostRequestResult(
    val name: String?,
    val value: String?,
    val parameters: Map<String?, *>
)
