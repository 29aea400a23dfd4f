/*
 * Builds a SelectionViewModel that holds the transaction model given at construction.
 */
package app.selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import transaction.TransactionModel

/** Makes the SelectionViewModel for a snapshot of the transaction. */
class SelectionViewModelFactory(private val transactionModel: TransactionModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // check throws IllegalStateException when the requested class cannot hold a
        // SelectionViewModel, so the cast below always matches.
        check(modelClass.isAssignableFrom(SelectionViewModel::class.java))
        return SelectionViewModel(transactionModel) as T
    }
}
