/*
 * Makes transaction.PaymentOptions reachable under the app.payment package name.
 */
package app.payment

typealias PaymentOptions = transaction.PaymentOptions
