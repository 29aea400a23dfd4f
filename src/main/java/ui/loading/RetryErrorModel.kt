/*
 * Extends ErrorModel with retry and cancel callbacks, fixing its third argument to 0.
 */
package ui.loading

class RetryErrorModel(
    titleId: Int,
    messageId: Int,
    val retryAction: () -> Unit,
    val cancelAction: () -> Unit
) : ErrorModel(titleId, messageId, 0)
