/*
 * Builds a MobilePayViewModel from the given transaction model and the saved-state handle of its
 * owner's screen.
 */
package app.mobilepay

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import app.base.PaymentViewModelFactory
import transaction.TransactionModel

internal class MobilePayViewModelFactory(defaultArgs: Bundle?, owner: SavedStateRegistryOwner, transactionModel: TransactionModel) :
    PaymentViewModelFactory(defaultArgs, owner, { MobilePayViewModel(transactionModel, it) })
