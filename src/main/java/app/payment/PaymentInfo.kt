/*
 * Makes model.PaymentInfo reachable under the app.payment package name.
 */
package app.payment

typealias PaymentInfo = model.PaymentInfo
