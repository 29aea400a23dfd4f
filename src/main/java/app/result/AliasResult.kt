/*
 * Holds a single alias string as a result value.
 */
package app.result

class AliasResult(val alias: String)
