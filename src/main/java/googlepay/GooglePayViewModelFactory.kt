/*
 * Creates GooglePayViewModel with the given TransactionModel; a request for any class not
 * assignable from it fails the check with IllegalStateException.
 */
package googlepay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import transaction.TransactionModel

internal class GooglePayViewModelFactory(
    private val transactionModel: TransactionModel
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        check(modelClass.isAssignableFrom(GooglePayViewModel::class.java))
        return GooglePayViewModel(transactionModel) as T
    }
}
