/*
 * Clears the error model, then posts Unit on backNavigation to signal a back step.
 */
package ui.swish

class ResetLoadingState(
    private val viewModel: TransactionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.errorModel.postValue(null)
        viewModel.backNavigation.postValue(Unit)
    }
}
