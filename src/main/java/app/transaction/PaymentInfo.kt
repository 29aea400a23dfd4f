/*
 * Makes model.PaymentInfo reachable under the app.transaction package name.
 */
package app.transaction

typealias PaymentInfo = model.PaymentInfo
