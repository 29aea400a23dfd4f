/*
 * Holds a card alias, its masked card number and an optional extra value.
 */
package app.result

class CardAliasResult(val alias: String, val maskedCardNo: String, val extra: String?)
