/*
 * Same steps as ResetLoadingState: clear the error model, then post Unit on backNavigation.
 */
package ui.swish

class ResetLoadingStateDuplicate(
    private val viewModel: TransactionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.errorModel.postValue(null)
        viewModel.backNavigation.postValue(Unit)
    }
}
