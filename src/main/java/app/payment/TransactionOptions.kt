/*
 * Makes app.transaction.TransactionOptions reachable under the app.payment package name.
 */
package app.payment

typealias TransactionOptions = app.transaction.TransactionOptions
