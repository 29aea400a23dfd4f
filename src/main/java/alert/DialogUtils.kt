/*
 * Makes app.dialog.DialogUtils reachable under the alert package name.
 */
package alert

typealias DialogUtils = app.dialog.DialogUtils
