/*
 * Builds the Swish TransactionViewModel by giving PaymentViewModelFactory a lambda that creates it
 * from the given transaction.
 */
package ui.swish

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import app.base.PaymentViewModelFactory
import transaction.TransactionModel

class SwishViewModelFactory(defaultArgs: Bundle?, owner: SavedStateRegistryOwner, transactionModel: TransactionModel) :
    PaymentViewModelFactory(defaultArgs, owner, { TransactionViewModel(transactionModel) })
