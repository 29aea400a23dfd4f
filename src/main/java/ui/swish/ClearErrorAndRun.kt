/*
 * Posts a null error model to clear the error, then runs the wrapped callback.
 */
package ui.swish

class ClearErrorAndRun(
    private val viewModel: TransactionViewModel,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.errorModel.postValue(null)
        callback.invoke()
    }
}
